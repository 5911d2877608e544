/*
 * Runs the application lifecycle: the constructor reads the sound and ads JAD properties and
 * builds the splash, menu and game canvases, and every startApp rebuilds the string table, rate-me
 * commands and story form before choosing a screen from ScreenNo. A rate-me counter lives as one
 * byte in the record store "RateMyAppTPS": checkRateMe increments it and prompts at 5, and
 * commandAction stores the user's answer. startMainApp must run before checkRateMe or
 * commandAction, since strings, formShower and the commands are only created there.
 */
package SuperPackage;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ScreenStack;
import unnamed.StringTable;

public class ApplicationMidlet extends MIDlet implements CommandListener {

    SplashCanvas adBanner;
    private SplashScreen splashScreen;
    MenuCanvas mainMenu;
    GameCanvas gameScreen;
    static String appId = "";
    /**
     * Screen in use: 0 splash, 1 main menu, 2 game; startMainApp reads it to restore the same
     * screen on resume.
     */
    public static int ScreenNo;
    public static boolean isAdOn;
    public static boolean isSoundOn = false;
    // contentNo is read from the JAD property "contentNo" and is used to build commentsUrl.
    private static String contentNo = "";
    private static String commentsUrl = "";
    public static Command RATEME_NOW;
    public static Command RATEME_LATER;
    public static Command RATEME_CANCEL;
    private StringTable strings;
    private Form storyForm = null;
    private int rateCount;
    private ScreenStack formShower = null;

    public ApplicationMidlet() {
        ScreenNo = 0;
        appId = getAppProperty("App-ID");
        getAppProperty("store");
        // The JAD must define "sound" and "ads": getAppProperty returns null for a missing
        // property, and the equals call would then throw.
        if (getAppProperty("sound").equals("true")) {
            isSoundOn = true;
        } else {
            isSoundOn = false;
        }
        if (getAppProperty("ads").equals("true")) {
            isAdOn = true;
        } else {
            isAdOn = false;
        }

        // adBanner stays null when ads are off.
        if (isAdOn) {
            adBanner = new SplashCanvas(this);
        }
        splashScreen = new SplashScreen(this);
        mainMenu = new MenuCanvas(this);
        gameScreen = new GameCanvas(this);

    }

    final void exitApp() {
        notifyDestroyed();
    }

    protected void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    final void showMainMenu() {
        gameScreen.stopAllSound();
        // ScreenNo is set before switching so that a later startApp returns to the menu.
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(mainMenu);
    }

    final void showGameScreen() {
        ScreenNo = 2;
        gameScreen.startGame();
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    public void commandAction(Command c, Displayable d) {
        // platformRequest returning true means the midlet must exit before the request is handled,
        // so it is destroyed; otherwise it is only paused. Either way the stored count becomes 6,
        // past the prompt value of 5.
        if (c == RATEME_NOW) {
            formShower.back();
            try {
                if (platformRequest(commentsUrl)) {
                    saveRateCount(6);
                    notifyDestroyed();
                } else {
                    saveRateCount(6);
                    notifyPaused();
                }
            } catch (Exception exc) {
                // If the request throws, an error alert shows for 3 seconds and then the story
                // form.
                Alert alert = new Alert(strings.getString("RATE_ERROR_TITLE"));
                alert.setString(strings.getString("RATE_ERROR_MESSAGE"));
                alert.setType(AlertType.ERROR);
                alert.setTimeout(3000);
                Display.getDisplay(this).setCurrent(alert, storyForm);
            }
        } else if (c == RATEME_LATER || c == RATEME_CANCEL) {
            // Resetting to 0 makes the prompt return after five more calls to checkRateMe.
            rateCount = 0;
            saveRateCount(rateCount);
            formShower.back();
        }
    }

    public void checkRateMe() {
        byte[] data = OverlayPainter.readRecord("RateMyAppTPS");
        // No record, or an unreadable store, starts the count at 0. The count is one signed byte,
        // so past 127 it reads back negative and later climbs to 5 again.
        rateCount = (data != null) ? data[0] : 0;
        rateCount++;
        saveRateCount(rateCount);
        // The prompt fires only when the count is exactly 5, e.g. on the fifth call after a reset
        // to 0.
        if (rateCount == 5) {
            Alert alert = new Alert(strings.getString("RATE_ME_TITLE"));
            alert.setString(strings.getString("RATE_ME_MESSAGE"));
            alert.setCommandListener(this);
            alert.addCommand(RATEME_NOW);
            alert.addCommand(RATEME_CANCEL);
            alert.setTimeout(Alert.FOREVER);
            formShower.show(alert);
        }
    }

    /**
     * Keeps exactly one record: an existing one is removed by deleting and recreating the whole
     * store, so readRecord's first record is always the latest value.
     */
    private static void saveRateCount(int rateNo) {
        byte[] data = new byte[1];
        // The cast keeps only the low 8 bits, e.g. 128 is stored as -128.
        data[0] = (byte) rateNo;
        RecordStore rs = null;
        String rsName = "RateMyAppTPS";
        try {
            rs = RecordStore.openRecordStore(rsName, true);
            if (rs.getNumRecords() != 0) {
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(rsName);
                rs = RecordStore.openRecordStore(rsName, true);
            }
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (RecordStoreException recordStoreException) {
            // The Exception catch also covers rs being null when the open itself failed; deleting
            // the store afterwards means the next read yields a count of 0.
            try {
                rs.closeRecordStore();
            } catch (Exception ex) {
            }
            try {
                RecordStore.deleteRecordStore(rsName);
            } catch (RecordStoreException ex2) {
            }
        }
    }

    public void startMainApp() {
        contentNo = getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo);
        commentsUrl = "http://store.ovi.mobi/content/" + contentNo + "/comments/add";

        strings = StringTable.load(null);
        RATEME_NOW = new Command(strings.getString("RATE_ME_NOW"), Command.OK, 2);
        RATEME_LATER = new Command(strings.getString("RATE_ME_LATER"), Command.CANCEL, 3);
        RATEME_CANCEL = new Command(strings.getString("RATE_ME_CANCEL"), Command.CANCEL, 4);
        formShower = new ScreenStack(this);

        storyForm = new Form(strings.getString("ThePirateStory"));
        storyForm.setCommandListener(this);
        StringItem contentItem = new StringItem(strings.getString("LABEL"), strings.getString("CONTENT"));
        storyForm.append(contentItem);
        formShower.show(storyForm);
        // On first start ScreenNo is 0 and the splash shows; on resume the game is shown again and
        // its music restarted without calling startGame.
        if (ScreenNo == 1) {
            showMainMenu();
        } else if (ScreenNo == 2) {
            Display.getDisplay(this).setCurrent(gameScreen);
            gameScreen.startMusic();
        } else {
            Display.getDisplay(this).setCurrent(splashScreen);
        }

    }

    /**
     * Called on every start and resume, so all of startMainApp's objects are rebuilt each time.
     */
    public void startApp() {
        startMainApp();

    }
}
