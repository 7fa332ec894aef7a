/*
 * Full-screen canvas that shows whatever image the game engine currently supplies and turns taps
 * and keys into either opening the engine's URL or dismissing the display. launch creates the
 * GameEngine, starts it, then blocks the caller on a shared lock until wakeWaiter clears the
 * waiting flag, so something on the engine side must call wakeWaiter to release it. paint pulls
 * the engine's image on every call, stretches tall images to fill the screen, and records the
 * drawn rectangle that pointerPressed uses for hit testing. run either repaints forever or, with
 * repaintOnly set, loops through the engine's animation frames while animating stays true.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main display Canvas. Manages the screen rendering, pointer input
 * and key input. The {@link #launch} method starts the engine and
 * blocks until it is woken, then returns the results vector.
 */
public final class GameCanvas extends Canvas
        implements Runnable, CommandListener {

    /**
     * Eager single instance; the constructor is private, so all other access goes through
     * getInstance.
     */
    private static GameCanvas instance = new GameCanvas();
    private static int screenWidth;
    private static int screenHeight;
    protected static MIDlet midlet;
    private GameEngine engine;
    /**
     * Monitor shared by launch, which waits on it, and wakeWaiter, which notifies it.
     */
    private static Object lock = new Object();
    private int pointerX;
    private int pointerY;
    private Image currentImage;
    protected Vector results;
    private int imageWidth;
    private int imageHeight;
    private int imageX;
    private int imageY;
    /**
     * True while launch is blocked; it is cleared only inside wakeWaiter, under the lock.
     */
    private static boolean waiting = false;
    /**
     * Selects which branch run takes; launch resets it to false.
     */
    static boolean repaintOnly = false;
    /**
     * Keeps the animation loop in run going; openUrl and stopAndDismiss clear it.
     */
    static boolean animating = false;
    /**
     * Last horizontal direction pressed: 1 after RIGHT, 2 after LEFT, 0 before any press. FIRE
     * acts on it.
     */
    private int keyState;

    /**
     * Screen size is captured once, when the instance is created, and later used to scale images
     * in paint.
     */
    private GameCanvas() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    /**
     * Creates and starts the engine, then blocks until woken.
     * @return results vector, or null if the engine status is neither 0 nor 3
     */
    public static Vector launch(MIDlet midletRef) {
        try {
            midlet = midletRef;
            // Fresh two-slot vector for each launch; it is returned to the caller only on the
            // success statuses below.
            getInstance().results = new Vector(2);
            repaintOnly = false;
            // Set before the engine starts, so a wakeWaiter call that arrives before the wait
            // below is not lost: the loop then sees false and never waits.
            waiting = true;
            getInstance().engine = new GameEngine(midlet, screenWidth, screenHeight);
            getInstance().engine.start(false);

            try {
                synchronized (lock) {
                    // Looping on the flag, rather than waiting once, also covers wakeups that
                    // arrive without wakeWaiter having cleared it.
                    while (waiting)
                        lock.wait();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Statuses 0 and 3 count as success; for example, EngineThread sets status 1 when
            // loading fails, which makes launch return null.
            if (getInstance().engine.getStatus() != 0
                    && getInstance().engine.getStatus() != 3) {
                return null;
            }
            return getInstance().results;
        } catch (Exception exception) {
            // Any failure while creating or starting the engine also yields null, the same as a
            // bad status.
            return null;
        }
    }

    static GameCanvas getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return instance = new GameCanvas();
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            openUrl();
        } else if (command.getCommandType() == Command.EXIT) {
            stopAndDismiss();
        }
    }

    /**
     * Stops the animation loop first, then asks the platform to handle the engine's URL.
     */
    private void openUrl() {
        animating = false;
        String promoUrl = engine.getUrl();
        try {
            // A true result means the MIDlet must exit before the request can be served, so it
            // destroys itself. Either way the display is cleared afterwards.
            if (midlet.platformRequest(promoUrl)) {
                midlet.notifyDestroyed();
            }
            dismissDisplay();
        } catch (ConnectionNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    private static void stopAndDismiss() {
        animating = false;
        Display.getDisplay(midlet).setCurrent(null);
    }

    /**
     * notify wakes a single waiter, which is enough because launch is the only code shown that
     * waits on this lock.
     */
    protected static void wakeWaiter() {
        synchronized (lock) {
            try {
                lock.notify();
                // Cleared while the lock is still held, so the woken launch loop re-checks the
                // flag and exits instead of waiting again.
                waiting = false;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    public final void paint(Graphics graphics) {
        // Saves the caller's clip so it can be restored at the end, after the full-screen fill and
        // scaling have changed it.
        int clip[] = new int[4];
        clip[0] = graphics.getClipX();
        clip[1] = graphics.getClipY();
        clip[2] = graphics.getClipWidth();
        clip[3] = graphics.getClipHeight();
        graphics.setColor(0xF5F5F5);
        graphics.setClip(0, 0, getWidth(), getHeight());
        graphics.fillRect(0, 0, getWidth(), getHeight());

        if (null != getInstance().engine) {
            getInstance().currentImage = getInstance().engine.getImage();
            if (null != getInstance().currentImage) {
                imageWidth = getInstance().currentImage.getWidth();
                imageHeight = getInstance().currentImage.getHeight();

                Image image;
                // Only images taller than 100 pixels are stretched to the full screen; smaller
                // ones are drawn centred at their natural size.
                if (imageHeight > 100) {
                    // stretch the image to the screen, first horizontally, then vertically
                    Image source = getInstance().currentImage;
                    int srcWidth = source.getWidth();
                    int srcHeight = source.getHeight();
                    Image rowScaled = Image.createImage(screenWidth, srcHeight);
                    Graphics scaledGraphics = rowScaled.getGraphics();

                    // Source step per screen column in 16.16 fixed point, starting half a step in
                    // for centre sampling. Example: 120-wide source on a 240-wide screen gives
                    // step 32768 (0.5), so screen columns 0, 1, 2 and 3 read source columns 0, 0,
                    // 1 and 1.
                    int step = (srcWidth << 16) / screenWidth;
                    int pos = step / 2;
                    for (int x = 0; x < screenWidth; x++) {
                        scaledGraphics.setClip(x, 0, 1, srcHeight);
                        // Clipped to a one-pixel column, drawing the source shifted left by the
                        // sampled column index puts exactly that source column at x
                        // (nearest-neighbour scaling).
                        scaledGraphics.drawImage(source, x - (pos >> 16), 0, Graphics.TOP | Graphics.LEFT);
                        pos += step;
                    }

                    Image fullScaled = Image.createImage(screenWidth, screenHeight);
                    scaledGraphics = fullScaled.getGraphics();

                    // Same fixed-point sampling, applied to rows of the width-scaled image, gives
                    // the final screen-sized image.
                    step = (srcHeight << 16) / screenHeight;
                    pos = step / 2;
                    for (int y = 0; y < screenHeight; y++) {
                        scaledGraphics.setClip(0, y, screenWidth, 1);
                        scaledGraphics.drawImage(rowScaled, 0, y - (pos >> 16), Graphics.TOP | Graphics.LEFT);
                        pos += step;
                    }

                    image = fullScaled;
                    // The scaled image is screen-sized, so the hit rectangle computed below starts
                    // at 0,0 and covers the whole screen.
                    imageWidth = image.getWidth();
                    imageHeight = image.getHeight();
                } else {
                    image = getInstance().currentImage;
                }

                // Stores the image rectangle for pointerPressed; it matches the centred drawImage
                // below.
                imageX = (screenWidth - imageWidth) / 2;
                imageY = (screenHeight - imageHeight) / 2;
                graphics.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                // A null image from the engine means nothing is left to show, so the display is
                // cleared.
                dismissDisplay();
            }
        }
        graphics.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    protected final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        // Inclusive bounds: a tap anywhere on the drawn image, edges included, opens the URL.
        if (pointerX >= imageX && pointerX <= imageX + imageWidth
                && pointerY >= imageY && pointerY <= imageY + imageHeight) {
            openUrl();
        }
        repaint();
    }

    protected final void pointerReleased(int x, int y) {
        pointerX = x;
        pointerY = y;
        repaint();
    }

    protected final void keyReleased(int keyCode) {
    }

    protected final void keyPressed(int keyCode) {
        // Game actions map device keys to directions; keys that map to none of the three cases
        // only trigger the repaint below.
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case Canvas.LEFT:
                keyState = 2;
                break;
            case Canvas.RIGHT:
                keyState = 1;
                break;
            case Canvas.FIRE:
                // FIRE opens the URL only if RIGHT was the last direction pressed; after LEFT, or
                // with no direction yet, it dismisses instead.
                if (keyState == 1) {
                    openUrl();
                } else {
                    stopAndDismiss();
                }
                break;
        }
        repaint();
    }

    private static void dismissDisplay() {
        Display.getDisplay(midlet).setCurrent(null);
    }

    public final void run() {
        if (!repaintOnly) {
            // Never exits, so with repaintOnly false the frame animation below is never reached
            // and the canvas repaints about every 50 ms.
            while (true) {
                try {
                    repaint();
                    synchronized (this) {
                        wait(50L);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        if (engine != null && getInstance().engine.getImage() != null) {
            while (animating) {
                // animating is checked only after each full pass, so a stop request still lets the
                // current pass of frames finish.
                int frameCount = engine.animation.getFrameCount();
                for (int j = 0; j < frameCount; j++) {
                    // display frame
                    engine.showFrame(engine.animation.getFrame(j));
                    int delay = engine.animation.getFrameDelay(j);

                    // paint this frame
                    repaint();
                    // Forces the frame to paint before sleeping, so each frame stays on screen for
                    // its own delay.
                    serviceRepaints();
                    try {
                        Thread.sleep(delay);
                    } catch (Exception exception1) {
                    }
                }
            }
        }
    }
}
