package com.dortavex.boyt;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game as the README's start does, in MicroEmulator's headless
 * mode inside this JVM, and drives it as a user would.
 */
public final class Phone {

    /** The port the emulator's HTTP proxy points at; nothing listens there unless a test starts the ads-flag stand-in. */
    public static final int PROXY_PORT = freePort();

    public static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Phone() {
    }

    /** A step of a test that may throw. */
    public interface Action {
        void run() throws Exception;
    }

    /** Starts the MIDlet from the built classes with the manifest's attributes, IOF set to the given value. */
    public static void start(String iof) throws Exception {
        // The proxy is set before the MIDlet starts, so the game's HTTP request goes to PROXY_PORT
        // on loopback. With nothing listening there, the connection is refused.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PROXY_PORT));
        // Only the exact text "IOF: Yes" is replaced. If the manifest holds any other IOF value,
        // the argument has no effect.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/jad/MANIFEST.MF")), StandardCharsets.UTF_8);
        File jad = File.createTempFile("colourbash", ".jad");
        // The temporary JAD is removed when the JVM exits, not when the MIDlet ends.
        jad.deleteOnExit();
        Files.write(jad.toPath(), manifest.replace("IOF: Yes", "IOF: " + iof).getBytes(StandardCharsets.UTF_8));
        // The system class loader lets the tests read the same MIDlet classes and statics the
        // emulator runs.
        Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", jad.getPath(), "com.dortavex.boyt.BoyTeaserMidlet"});
    }

    /** Starts unregistered, with no ads server, and dismisses the splash into the main menu. */
    public static MainCanvas startToMenu() throws Exception {
        start("Yes");
        awaitDismissableSplash();
        return dismissSplash();
    }

    public static void awaitDismissableSplash() throws Exception {
        waitFor("a dismissable splash", () -> current() instanceof SplashCanvas && ((SplashCanvas) current()).dismissEnabled);
    }

    /** Presses a key until the splash gives way to the main menu. */
    public static MainCanvas dismissSplash() throws Exception {
        // FIRE is pressed again on every poll while the splash shows, since a press before
        // dismissal is enabled may be ignored. The 300 ms pause keeps presses apart.
        waitFor("the main menu", () -> {
            if (current() instanceof SplashCanvas) {
                press(FIRE);
                Thread.sleep(300);
            }
            return current() instanceof MainCanvas;
        });
        return (MainCanvas) current();
    }

    public static Displayable current() {
        DisplayAccess access = display();
        // Null before a MIDlet has a display and after it is destroyed.
        return access == null ? null : access.getCurrent();
    }

    public static boolean destroyed() {
        // True once the current MIDlet is not this game, including when none runs.
        return !(MIDletBridge.getCurrentMIDlet() instanceof BoyTeaserMidlet);
    }

    /** Presses and releases a key, and lets the screen paint. */
    public static void press(int keyCode) throws Exception {
        // Throws NullPointerException if no MIDlet is running.
        DisplayAccess access = display();
        access.keyPressed(keyCode);
        access.keyReleased(keyCode);
        settle();
    }

    public static void tap(int x, int y) throws Exception {
        DisplayAccess access = display();
        access.pointerPressed(x, y);
        access.pointerReleased(x, y);
        settle();
    }

    /** Waits for the events sent so far to be handled and painted. */
    public static void settle() throws Exception {
        // Events are handled on the emulator's threads with no completion signal. A fixed 200 ms
        // wait comes first, then any pending paints are flushed.
        Thread.sleep(200);
        if (display() != null) {
            display().serviceRepaints();
        }
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 20 s deadline, polled every 5 ms. An exception from the condition ends the wait at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** Paints the current screen into an image, as the display does; fails where its paint throws. */
    public static Image paint() {
        Displayable screen = current();
        // Needs a current screen; with none this throws NullPointerException.
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        display().paint(image.getGraphics());
        return image;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) throws Exception {
        return (T) field(target, name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static int freePort() {
        // Port 0 lets the OS pick a free port. The socket is closed at once, so the port is left
        // unbound.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
