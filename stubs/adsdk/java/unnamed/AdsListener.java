/*
 * Stand-in for the ad SDK's AdsListener (the SDK itself can't be had):
 * the callbacks the game's canvases take from the ad screen.
 */
package unnamed;

public interface AdsListener {

    void onAdsError(int flag);

    void onAdsReceived();
}
