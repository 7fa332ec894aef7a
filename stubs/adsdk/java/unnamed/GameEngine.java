/*
 * Stand-in for the ad SDK's GameEngine (the SDK itself can't be had): the
 * engine that fetches an ad for GameCanvas. No ad is served, so loading fails
 * and GameCanvas.launch returns null.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class GameEngine {

    Animation animation = new Animation();
    private int mode;
    private int status = 0;

    GameEngine(MIDlet midlet, int width, int height) {
    }

    void start(boolean fast) {
        new EngineThread(this, fast).start();
    }

    static void setMode(GameEngine engine, int mode) {
        engine.mode = mode;
    }

    static void setStatus(GameEngine engine, int status) {
        engine.status = status;
    }

    /**
     * Asks for an ad, after the time a request would take; none is served.
     */
    static void loadContent(GameEngine engine, boolean fast) throws AppException {
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        throw new AppException("no ad served");
    }

    int getStatus() {
        return status;
    }

    String getUrl() {
        return null;
    }

    Image getImage() {
        return null;
    }

    void showFrame(Image frame) {
    }

    /** The frames of an animated ad: none. */
    static final class Animation {

        int getFrameCount() {
            return 0;
        }

        Image getFrame(int index) {
            return null;
        }

        int getFrameDelay(int index) {
            return 0;
        }
    }
}
