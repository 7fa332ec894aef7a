/*
 * Stand-in for the ad SDK's MainAppListener (the SDK itself can't be had):
 * what the MIDlet is told when the start or exit ads are over.
 */
package unnamed;

public interface MainAppListener {

    void startMainApp();

    void ExisMainApp();
}
