/*
 * Stand-in for the ad SDK's TimerCanvas (the SDK itself can't be had): the
 * screen of the start and exit ads. It asks GameCanvas for an ad (none is
 * served), shows a plain screen while AnimationLoop counts a few seconds,
 * then hands back to the MIDlet once.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class TimerCanvas extends Canvas {

    private MIDlet midlet;
    private MainAppListener listener;
    private boolean exitAds;
    private boolean running;
    private int ticks;
    private int tickLimit = 30;

    public TimerCanvas(MIDlet midlet, int smId, String stats, MainAppListener listener) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.listener = listener;
    }

    public void showStartAds() {
        show(false);
    }

    public void showExitAds() {
        show(true);
    }

    private void show(boolean exit) {
        exitAds = exit;
        GameCanvas.launch(midlet);
        Display.getDisplay(midlet).setCurrent(this);
        new Thread(new AnimationLoop(this)).start();
    }

    static void startTimer(TimerCanvas canvas) {
        canvas.ticks = 0;
        canvas.running = true;
    }

    static boolean isRunning(TimerCanvas canvas) {
        return canvas.running;
    }

    static void tick(TimerCanvas canvas) {
        canvas.ticks++;
    }

    static int getTicks(TimerCanvas canvas) {
        return canvas.ticks;
    }

    static int getTickLimit(TimerCanvas canvas) {
        return canvas.tickLimit;
    }

    void setState(int state) {
        if (state != 0 || !running) {
            return;
        }
        running = false;
        if (exitAds) {
            listener.ExisMainApp();
        } else {
            listener.startMainApp();
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
