package SuperPackage;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.EventDispatcher;

/**
 * Starts ApplicationMidlet in MicroEmulator's headless host, in this JVM, and drives it as a user
 * does: keys and taps go through the host's display, and what the MIDlet hands to the host
 * (platformRequest URLs, errors) is collected.
 */
public final class Harness {

    public static final Vector messages = new Vector();

    /** Starts the MIDlet with the given JAD properties and returns it. */
    public static ApplicationMidlet start(String sound, String ads) throws Exception {
        File jad = File.createTempFile("pirate", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: The Pirate Story, /res/logo.png, SuperPackage.ApplicationMidlet\n"
                + "MIDlet-Name: The Pirate Story\nMIDlet-Vendor: Acme Studio\nMIDlet-Version: 1.0.0\n"
                + "App-ID: test\nstore: ovi\ncontentNo: 7\nsound: " + sound + "\nads: " + ads + "\n");
        w.close();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        // Uncapped, the host repaints without pause under the lock serviceRepaints() waits on, and the game's tick starves on two cores.
        EventDispatcher.maxFps = 200;
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                "SuperPackage.ApplicationMidlet", "--propertiesjad", jad.getPath()});
        return midlet();
    }

    public static ApplicationMidlet midlet() {
        return (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
    }

    public static boolean ended(ApplicationMidlet m) {
        return MIDletBridge.getCurrentMIDlet() != m;
    }

    public static Displayable current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then lets the event queue run. */
    public static void key(int code) throws Exception {
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        settle();
    }

    public static void tap(int x, int y) throws Exception {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
    }

    public static void drag(int x, int y) throws Exception {
        display().pointerDragged(x, y);
        settle();
    }

    public static void command(javax.microedition.lcdui.Command c) throws Exception {
        display().commandAction(c, current());
        settle();
    }

    public static void settle() throws Exception {
        Thread.sleep(150);
    }

    /** True once the host was asked to open the URL. */
    public static boolean requested(String url) {
        for (int i = 0; i < messages.size(); i++) {
            if (((String) messages.elementAt(i)).endsWith(": " + url)) {
                return true;
            }
        }
        return false;
    }

    /** Reads a field the screens keep to themselves. */
    public static Object get(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void await(String what, Condition c) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; host messages " + messages);
            }
            Thread.sleep(20);
        }
    }

    /** True if the condition holds at some moment within the time. */
    public static boolean seen(Condition c, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (c.holds()) {
                return true;
            }
            // A native call each turn, so the JIT can't hoist the game's unsynchronized fields out of this loop.
            Thread.yield();
        }
        return false;
    }

    public static MenuCanvas toMenu() throws Exception {
        return toMenu(1);
    }

    /** Waits for the splash's press prompt, presses select that many times in a row and waits for the main menu. */
    public static MenuCanvas toMenu(int presses) throws Exception {
        await("the splash", new Condition() {
            public boolean holds() {
                return current() instanceof SplashScreen;
            }
        });
        final SplashScreen splash = (SplashScreen) current();
        await("the press prompt", new Condition() {
            public boolean holds() throws Exception {
                return ((Integer) get(splash, "frame")).intValue() == 11;
            }
        });
        for (int i = 0; i < presses; i++) {
            display().keyPressed(-5);
            display().keyReleased(-5);
        }
        settle();
        await("the main menu", new Condition() {
            public boolean holds() {
                return current() instanceof MenuCanvas;
            }
        });
        return (MenuCanvas) current();
    }
}
