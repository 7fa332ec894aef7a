/*
 * Stand-in for the ad SDK's AdScreen (the SDK itself can't be had): an ad
 * network with nothing to show. Its banners are 0 px high and paint nothing,
 * and no full-screen ad is ever drawn, so the canvases take their own no-ad paths.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdScreen {

    public static final int ACTION_SKIP = 1;

    private static AdScreen instance;

    private AdScreen() {
    }

    public static AdScreen getInstance(MIDlet midlet, int width, int height, AdsListener listener, Canvas canvas, boolean rfwp) {
        if (instance == null) {
            instance = new AdScreen();
        }
        return instance;
    }

    public int getTopBannerHeight() {
        return 0;
    }

    public int getBottomBannerHeight() {
        return 0;
    }

    public int getAdType() {
        return -1;
    }

    public boolean paintFullScreen(Graphics g) {
        return false;
    }

    public void paint(Graphics g, int x, int y) {
    }

    public void resetBackground(int color) {
    }

    public void setFullScreenMode(boolean fullScreen) {
    }

    public void setBannerFlags(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
