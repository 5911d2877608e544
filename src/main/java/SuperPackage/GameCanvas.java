/*
 * Runs the game's main screen. The constructor scales every image, builds the sprites, layers and
 * sound players, and starts a Timer that runs a GameTickTask every tickPeriod milliseconds. paint
 * draws by currentMode (play, settings overlay, or play with the full-screen ad on top) and, in
 * play, by screenState, which moves from player selection to opponent-country selection, ready,
 * running, paused and game over. Key and pointer handlers drive those changes, move the plane
 * through PlayerPlane's static x and y, and hand input to OverlayPainter or FullScreenAd when
 * their mode is active. Most game state is public and static, so every instance and other classes
 * share it.
 */
package SuperPackage;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.BackgroundLayer;
import unnamed.HeavyMissile;
import unnamed.HudLayer;
import unnamed.MissileSprite;
import unnamed.ModeLayer;
import unnamed.PlayerPlane;
import unnamed.ScoreLayer;

public final class GameCanvas extends Canvas {

	/**
	 * Only a starting value; drawPlayScreen replaces it with a new font each time it draws a text
	 * screen.
	 */
	private static Font sharedFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Set by movement, drags and taps in the play area while not locked, and cleared only by
	 * pointerReleased in overlay mode and by startGame.
	 */
	public static boolean moved;

	/**
	 * The two bonus flags are raised together with moved, but only once score is at least 100.
	 */
	public static boolean bonusActive;

	public static boolean bonusEnabled;

	private Font hudFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL);



	/**
	 * Copied from ScreenConfig when the canvas is built; sizeChanged compares the live size
	 * against ScreenConfig, not against these copies.
	 */
	public int screenHeight = ScreenConfig.screenHeight;

	public int screenWidth = ScreenConfig.screenWidth;

	/**
	 * The smaller and larger screen dimensions; longSide sets the size of the country icons.
	 */
	private int shortSide = 0;

	private int longSide = 0;

	public static int MODE_PLAY = 1;

	public static int MODE_SETTINGS = 2;

	public static int MODE_OVERLAY = 3;

	/**
	 * Static, so a mode set here (for example by showRateMe) stays in force until something
	 * assigns it again.
	 */
	public static int currentMode = MODE_PLAY;

	/**
	 * selectedSlot picks a horizontal band: 0 is the top ad, centerSlot (1) is the game area and
	 * centerSlot + 1 is the bottom ad.
	 */
	private int centerSlot = 1;

	int selectedSlot = centerSlot;

	/**
	 * firstSlot and lastSlot bound the up/down key cycling. With ads on they are 0 and 2; with ads
	 * off both are 1, so selectedSlot never leaves the game area.
	 */
	private int firstSlot;

	private int lastSlot;

	/**
	 * Whether the top and bottom ad banners are drawn; static, and overwritten from
	 * ApplicationMidlet.isAdOn in the constructor.
	 */
	private static boolean[] adSlots = { true, true };

	/**
	 * While true, every movement path (keys, drags, taps) leaves the plane and the moved flag
	 * alone; startGame clears it.
	 */
	public static boolean locked = false;

	/**
	 * False while the canvas size differs from ScreenConfig; paint then shows only the orientation
	 * message, and key and press/release handlers ignore input.
	 */
	private boolean sizeOk = true;

	public static int STATE_STOP = 0;

	public static int STATE_START = 1;

	public static int STATE_READY = 2;

	public static int STATE_GAMEOVER = 3;

	public static int STATE_CONGRAT = 4;

	public static int STATE_SHOW_WIN_SCREEN = 5;

	public static int STATE_PLAYER_SEL_SCREEN = 6;

	public static int STATE_COUNTRY_SEL_SCREEN = 7;

	/**
	 * Current screen of play mode, compared against the STATE_ constants in paint and the input
	 * handlers.
	 */
	public static int screenState = STATE_STOP;



	private Image soundButtonImage;

	private Image leftArrowImage;

	private Image rightArrowImage;

	private Image viewImage;

	private Image playerImage;

	private Image country1Image;

	private Image country2Image;

	private Image country3Image;

	private Image country4Image;

	private Sprite soundSprite;

	private Sprite viewSprite;

	private Sprite country1Sprite;

	private Sprite country2Sprite;

	private Sprite country3Sprite;

	private Sprite country4Sprite;

	private Sprite[] playerSprites;

	private Image bgImage1;

	private Image bgImage2;

	private Image readyImage;

	private Image gameOverImage;

	private Image youWinImage;

	private Image pauseImage;

	public Image scoreboardImage;

	/**
	 * 10 on screens shorter than 320 pixels, otherwise 0. It moves the top band edge up from 50
	 * and the bottom band edge down from screenHeight - 50.
	 */
	public static int topInset = 0;

	/**
	 * Kept as a double but drawn truncated to int; saveMaxScore stores it as a double string.
	 */
	public static double score = 0;

	public static double maxScore = 0;

	/**
	 * Timer period in milliseconds for GameTickTask.
	 */
	public static int tickPeriod = 100;

	/**
	 * Index 0 to 3 of the chosen opponent country; the selection methods clamp it to that range.
	 */
	private static int opponentIndex = 0;

	/**
	 * 0 or 2, set by the player-selection screen or read from the stored "viewRms" value in
	 * startGame.
	 */
	public static int viewSetting = 0;

	private String maxScoreText = "";

	private String levelText = "";

	private String viewText = "";

	/**
	 * Read only by toggleSound: while true the next toggle starts the music and clears it; while
	 * false the next toggle stops all sound and sets it. startGame sets it false.
	 */
	private boolean soundOn = true;

	/**
	 * Set by the fire key and cleared only by startGame; handleAction advances the selection
	 * screens only while it is true.
	 */
	private boolean fireHeld = false;


	/**
	 * Frame shown by soundSprite; 0 is also the condition under which taps and drags play music
	 * and the fire sound.
	 */
	public int soundFrame = 0;

	/**
	 * Left edge of the first country icon on the selection row; icon i is drawn at opponentBaseX +
	 * i * opponentStep.
	 */
	private static int opponentBaseX;

	/**
	 * Distance between icons: one icon width plus a tenth of the screen width. With 40-pixel icons
	 * on a 240-pixel screen, base = 20 + 10 = 30 and step = 40 + 24 = 64, giving x = 30, 94, 158,
	 * 222.
	 */
	private static int opponentStep;

	private Player bgMusic;

	private Player bombSound;

	private Player fireSound;

	private Timer gameTimer;

	private ApplicationMidlet midlet;

	private OverlayPainter scoreOverlay;

	FullScreenAd fullScreenAd;

	private BackgroundLayer background;

	private PlayerPlane plane;

	public MissileSprite missile1;

	public ScoreLayer missile2;

	public HudLayer missile3;

	public HeavyMissile missile4;

	public ModeLayer modeLayer;

	/**
	 * Called by the platform when the canvas size changes; any size other than the configured one
	 * (for example after rotation) turns sizeOk off until the original size returns.
	 */
	protected final void sizeChanged(int newWidth, int newHeight) {
		if (newWidth != ScreenConfig.screenWidth
				|| newHeight != ScreenConfig.screenHeight) {
			sizeOk = false;
		} else {
			sizeOk = true;
		}
	}

	/**
	 * Images are loaded before createSprites because it reads their widths and heights. If a load
	 * fails and leaves an image null, createSprites fails on that image.
	 */
	public GameCanvas(ApplicationMidlet midlet) {
		setFullScreenMode(true);
		// On a 240x300 screen topInset is 10, so the top band ends at y = 40 and the bottom band
		// starts at y = 260.
		if (screenHeight < 320) {
			topInset = 10;
		} else {
			topInset = 0;
		}
		if (screenWidth < screenHeight) {
			shortSide = screenWidth;
			longSide = screenHeight;
		} else {
			shortSide = screenHeight;
			longSide = screenWidth;
		}
		scoreOverlay = new OverlayPainter(this, midlet);
		this.midlet = midlet;
		opponentIndex = 0;
		sizeOk = true;
		// The ad flags follow the global setting, and the slot bounds follow the flags: both on
		// gives slots 0..2, both off gives 1..1.
		if (ApplicationMidlet.isAdOn) {
			adSlots[0] = true;
			adSlots[1] = true;
		} else {
			adSlots[0] = false;
			adSlots[1] = false;
		}
		if (adSlots[0]) {
			firstSlot = 0;
		} else {
			firstSlot = 1;
		}
		if (adSlots[1]) {
			lastSlot = centerSlot + 1;
		} else {
			lastSlot = centerSlot;
		}
		background = new BackgroundLayer();
		plane = new PlayerPlane(this);
		modeLayer = new ModeLayer(this);
		missile1 = new MissileSprite(this);
		missile2 = new ScoreLayer(this);
		missile3 = new HudLayer(this);
		missile4 = new HeavyMissile(this);
		playerSprites = new Sprite[2];
		loadPlayerImage();
		loadSoundButton();
		loadViewImage();
		loadCountryImages();
		// Every image is scaled to a fraction of the screen size. Any failure is logged and skips
		// the rest of this block, so later images stay null.
		try {
			bgImage1 = SplashScreen.scaleImage(Image
					.createImage("/res/item/background/background1.png"),
					(screenWidth), (screenHeight));
			bgImage2 = SplashScreen.scaleImage(Image
					.createImage("/res/item/background/background2.png"),
					(screenWidth), (screenHeight));
			readyImage = SplashScreen
					.scaleImage(Image
							.createImage("/res/item/decorator/ready.png"),
							(int) (screenWidth * 0.5033333333333334),
							(int) (screenHeight * 0.2525));
			gameOverImage = SplashScreen.scaleImage(Image
					.createImage("/res/item/decorator/gameover.png"),
					(int) (screenWidth * 0.5033333333333334),
					(int) (screenHeight * 0.2525));
			youWinImage = SplashScreen
					.scaleImage(Image
							.createImage("/res/item/decorator/youwin.png"),
							(screenWidth), (int) (screenHeight * 0.35625));
			scoreboardImage = SplashScreen.scaleImage(Image
					.createImage("/res/item/decorator/scoreboard.png"),
					(screenWidth), (screenHeight));
			pauseImage = SplashScreen
					.scaleImage(Image
							.createImage("/res/item/decorator/pause.png"),
							(int) (screenWidth * 0.5033333333333334),
							(int) (screenHeight * 0.2525));
			SplashScreen.scaleImage(Image.createImage("/res/add.png"),
					(screenWidth), (int) (screenHeight * 0.15625));
			leftArrowImage = SplashScreen
					.scaleImage(Image.createImage("/res/actors/left.png"),
							(int) (screenWidth * 0.125),
							(int) (screenHeight * 0.12916666666666668));
			rightArrowImage = SplashScreen
					.scaleImage(Image.createImage("/res/actors/right.png"),
							(int) (screenWidth * 0.125),
							(int) (screenHeight * 0.12916666666666668));
		} catch (Exception e) {
			System.out.println("Exception in Lod Img GC=" + e);
		}
		// initLayout takes the height first, then the width.
		fullScreenAd = new FullScreenAd(midlet, this);
		fullScreenAd.initLayout(screenHeight, screenWidth);
		createSprites();
		try {
			bgMusic = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/bgsound.mid"), "audio/midi");
			bombSound = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/bomb.wav"), "audio/x-wav");
			fireSound = Manager.createPlayer(getClass().getResourceAsStream(
					"/sound/fire.wav"), "audio/x-wav");
		} catch (IOException e) {
			System.out.println("SoundIOException=" + e);
		} catch (MediaException e) {
			System.out.println("SoundMediaException=" + e);
		}
		// If a createPlayer call above failed, that player and the ones after it are null; the
		// catches here and in the sound methods below then skip them, and the game runs silent.
		try {
			// Loop count -1 repeats the music until it is stopped; the two effects play once per
			// start.
			bgMusic.setLoopCount(-1);
			bombSound.setLoopCount(1);
			fireSound.setLoopCount(1);
			// Realizing and then prefetching ahead of time means later start calls only begin
			// playback.
			bgMusic.realize();
			bombSound.realize();
			fireSound.realize();
		} catch (Exception e) {
			System.out.println("SoundMediaException=" + e);
		}
		try {
			bgMusic.prefetch();
			bombSound.prefetch();
			fireSound.prefetch();
		} catch (Exception e) {
			System.out.println("SoundMediaException=" + e);
		}
		// The first tick runs after 1 ms, then every tickPeriod ms, on the Timer's own thread.
		if (gameTimer == null) {
			gameTimer = new Timer();
			gameTimer.schedule(new GameTickTask(this), 1, tickPeriod);
		}
	}

	/**
	 * A missing player or a media error is only logged, so callers never see an exception.
	 */
	public final void startMusic() {
		try {
			bgMusic.start();
		} catch (Exception e) {
			System.out.println("SoundMediaException1=" + e);
		}
	}

	/**
	 * The players are stopped in order inside one try, so a failure on one leaves the later ones
	 * playing.
	 */
	final void stopAllSound() {
		try {
			bgMusic.stop();
			bombSound.stop();
			fireSound.stop();
		} catch (Exception e) {
			System.out.println("SoundMediaException2=" + e);
		}
	}

	/**
	 * Plays the one-shot explosion effect. Exceptions, including a missing player, are printed and
	 * never reach the caller.
	 */
	public final void playBomb() {
		try {
			bombSound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playFire() {
		try {
			fireSound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets a round and shows the player-selection screen. It lays out the country row, reads
	 * stored settings (an empty string counts as nothing stored) and resets score, flags, sprite
	 * frames and every moving actor.
	 */
	final void startGame() {
		locked = false;
		screenState = STATE_PLAYER_SEL_SCREEN;
		// With 40-pixel icons the row starts at 20 + 10 = 30.
		opponentBaseX = (country1Sprite.getWidth() / 2)
				+ (country1Sprite.getWidth() / 4);
		opponentStep = country2Sprite.getWidth()
				+ (screenWidth / 10);
		levelText = Storage.read("LevelRms1");
		if (levelText.length() != 0) {
			try {
				Integer.parseInt(levelText);
			} catch (Exception e) {
			}
		}
		viewText = Storage.read("viewRms");
		// A stored view value that fails to parse leaves viewSetting at its previous value.
		if (viewText.length() == 0) {
			viewSetting = 0;
		} else {
			try {
				viewSetting = Integer.parseInt(viewText);
			} catch (Exception e) {
			}
		}
		playerSprites[0].setFrame(1);
		maxScoreText = Storage.read("MaxScore");
		if (maxScoreText.length() == 0) {
			maxScore = 0;
		} else {
			try {
				// MaxScore is written by saveMaxScore as a double string such as "120.0". A
				// malformed value leaves maxScore at its previous value.
				maxScore = Double.parseDouble(maxScoreText);
			} catch (Exception e) {
			}
		}
		// When an ad image has loaded, the round opens with the full-screen ad painted over the
		// selection screen, and keys go to fullScreenAd until the mode changes.
		if (FullScreenAd.adImage != null) {
			currentMode = MODE_OVERLAY;
		} else {
			currentMode = MODE_PLAY;
		}
		score = 0;
		soundOn = false;
		soundFrame = 0;
		moved = false;
		bonusActive = false;
		bonusEnabled = false;
		fireHeld = false;
		viewSprite.setFrame(0);
		playerSprites[0].setFrame(1);
		playerSprites[1].setFrame(1);
		plane.reset();
		modeLayer.resetBullets();
		missile1.randomizeY();
		missile2.respawn();
		missile3.respawn();
		missile4.randomizeY();
	}

	/**
	 * When the canvas is hidden, sound stops and a running game drops to the paused state; other
	 * states are kept as they are.
	 */
	protected final void hideNotify() {
		super.hideNotify();
		stopAllSound();
		if (screenState == STATE_START) {
			screenState = STATE_STOP;
		}
	}

	/**
	 * The image holds two frames side by side, so the frame width is made even and then doubled;
	 * createSprites later splits it in half. A computed width of 25 becomes 24 and the image 48
	 * wide.
	 */
	private void loadSoundButton() {
		try {
			int width = (int) (screenWidth * 0.10833333333333334);
			int height = (int) (screenHeight * 0.078125);
			if (width % 2 != 0) {
				width -= width % 2;
			}
			soundButtonImage = SplashScreen.scaleImage(Image
					.createImage("/res/sound.png"),
					width << 1, height);
		} catch (Exception e) {
		}
	}

	/**
	 * Square icons one eighth of the longer side: 40x40 on a 240x320 screen. A failure is silently
	 * ignored and leaves the icons null.
	 */
	private void loadCountryImages() {
		try {
			int width = (int) (longSide * 0.125);
			int height = (int) (longSide * 0.125);
			country1Image = SplashScreen.scaleImage(Image
					.createImage("/res/l1.png"), width, height);
			country2Image = SplashScreen.scaleImage(Image
					.createImage("/res/l2.png"), width, height);
			country3Image = SplashScreen.scaleImage(Image
					.createImage("/res/l3.png"), width, height);
			country4Image = SplashScreen.scaleImage(Image
					.createImage("/res/l4.png"), width, height);
		} catch (Exception e) {
		}
	}

	/**
	 * Two square frames side by side, each sized from the screen height, with the width evened
	 * before doubling.
	 */
	private void loadViewImage() {
		try {
			int width = (int) (0.4166666666666667 * screenHeight);
			int height = (int) (0.4166666666666667 * screenHeight);
			if (width % 2 != 0) {
				width -= width % 2;
			}
			viewImage = SplashScreen.scaleImage(Image
					.createImage("/res/actors/View.png"), width << 1,
					height);
		} catch (Exception e) {
			System.out.println("Exception in load car view" + e);
		}
	}

	/**
	 * Two frames, each a fifth of the screen width wide and a tenth of its height tall: on a
	 * 240x320 screen each frame is 48x32 and the image 96x32.
	 */
	private void loadPlayerImage() {
		try {
			int width = (int) (0.2 * screenWidth);
			int height = (int) (0.1 * screenHeight);
			if (width % 2 != 0) {
				width -= width % 2;
			}
			playerImage = SplashScreen.scaleImage(Image
					.createImage("/res/actors/B&P.png"), width << 1,
					height);
		} catch (Exception e) {
			System.out.println("Exception in BuyImg" + e);
		}
	}

	/**
	 * The two-frame images are split at half their width; the country icons use the whole image as
	 * one frame.
	 */
	private void createSprites() {
		background.setImage(bgImage2, bgImage2.getWidth(), bgImage2
				.getHeight());
		for (int k = 0; k < 2; k++) {
			playerSprites[k] = new Sprite(playerImage, playerImage
					.getWidth() / 2, playerImage.getHeight());
		}
		viewSprite = new Sprite(viewImage, viewImage.getWidth() / 2,
				viewImage.getHeight());
		soundSprite = new Sprite(soundButtonImage, soundButtonImage
				.getWidth() / 2, soundButtonImage.getHeight());
		// The sound button sits 50 pixels above the bottom on screens up to 320 tall and 80 above
		// it on taller ones, raised further by topInset. On a 240x320 screen it is at y = 270.
		if (screenHeight <= 320) {
			soundSprite.setPosition(0, (screenHeight - 50) - topInset);
		} else {
			soundSprite.setPosition(0, (screenHeight - 80) - topInset);
		}
		country1Sprite = new Sprite(country1Image,
				country1Image.getWidth(), country1Image.getHeight());
		country2Sprite = new Sprite(country2Image,
				country2Image.getWidth(), country2Image.getHeight());
		country3Sprite = new Sprite(country3Image,
				country3Image.getWidth(), country3Image.getHeight());
		country4Sprite = new Sprite(country4Image,
				country4Image.getWidth(), country4Image.getHeight());
		System.out.println("Hello  ....");
	}

	/**
	 * Ends by calling repaint, so the canvas asks for another paint after each one and redraws
	 * continuously.
	 */
	public final void paint(Graphics g) {
		// A wrong size also forces the paused state, so the game does not keep running behind the
		// message.
		if (!sizeOk) {
			screenState = STATE_STOP;
			int width = getWidth();
			int height = getHeight();
			g.setColor(25, 25, 25);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", width / 2, 55,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("is not supported", width / 2, 75,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("Please switch back to", width / 2, 95,
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("previous screen orientation", width / 2, 115,
					Graphics.HCENTER | Graphics.TOP);
			return;
		}
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, screenWidth, screenHeight);
		background.paint(g);
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		// Settings mode draws only the score overlay; overlay mode draws the play screen and then
		// the ad on top of it.
		if (currentMode == MODE_PLAY && currentMode != MODE_OVERLAY) {
			drawPlayScreen(g);
		} else if (currentMode == MODE_SETTINGS) {
			scoreOverlay.paintOverlay(g);
		} else if (currentMode == MODE_OVERLAY) {
			drawPlayScreen(g);
			fullScreenAd.paintAd(g);
		} else if (currentMode == MODE_OVERLAY) {
			drawWinScreen(g);
			fullScreenAd.paintAd(g);
		}
		// Ad banners and the back button are drawn only when the full-screen ad is not showing.
		if (currentMode != MODE_OVERLAY) {
			if (ApplicationMidlet.isAdOn) {
				try {
					// A yellow bar marks the selected ad slot: a 2-pixel line at the top band
					// edge, or a filled block at the bottom band edge.
					if (selectedSlot == 0) {
						g.setColor(246, 234, 46);
						g.fillRect(0, 50 - topInset, MenuCanvas.topAdImage
								.getWidth(), 2);
					}
					if (selectedSlot == centerSlot + 1) {
						g.setColor(246, 234, 46);
						g.fillRect(0, (screenHeight - 50) - 2 + topInset,
								MenuCanvas.bottomAdImage.getWidth(),
								MenuCanvas.bottomAdImage.getHeight());
					}
					if (adSlots[0]) {
						// Bottom-left anchoring puts the top banner wholly above y = 50 -
						// topInset.
						g.drawImage(MenuCanvas.topAdImage, 0,
								50 - topInset, Graphics.BOTTOM | Graphics.LEFT);
					}
					if (adSlots[1]) {
						g.drawImage(MenuCanvas.bottomAdImage, 0, (screenHeight - 50)
								+ topInset, Graphics.TOP | Graphics.LEFT);
					}
				} catch (Exception e) {
					System.out.println("Exception in draw Add......" + e);
				}
			}
			// The back button sits in the bottom-right corner; the pointer handlers treat taps in
			// that corner as going back.
			g.drawImage(SplashScreen.backImage, screenWidth
							- SplashScreen.backImage.getWidth(), screenHeight
							- SplashScreen.backImage.getHeight(),
							Graphics.TOP | Graphics.LEFT);
		}
		repaint();
	}

	protected final void showNotify() {
		super.showNotify();
	}

	/**
	 * Because paint runs continuously, saveMaxScore runs on every frame while this screen shows.
	 */
	private void drawWinScreen(Graphics g) {
		g.setFont(hudFont);
		g.setColor(255, 255, 255);
		g.drawImage(youWinImage, 0, screenHeight / 2, Graphics.TOP
				| Graphics.LEFT);
		saveMaxScore();
	}

	/**
	 * Draws the centred backdrop and then the content for the current screenState.
	 */
	private void drawPlayScreen(Graphics g) {
		g.setColor(255, 255, 255);
		g.drawImage(bgImage1, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		if ((screenState == STATE_PLAYER_SEL_SCREEN) && currentMode != MODE_OVERLAY) {
			// The view sprite is centred; its frame (0 or 1) is chosen by the left and right
			// controls.
			viewSprite.setPosition((screenWidth / 2)
					- (viewSprite.getWidth() / 2), (screenHeight / 2)
					- (viewSprite.getHeight() / 2));
			viewSprite.paint(g);
			sharedFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(sharedFont);
			g.setColor(0, 0, 0);
			g.drawString("SELECT PLAYER :", screenWidth / 4, 50, Graphics.TOP | Graphics.LEFT);
			g.drawImage(leftArrowImage, 0, (screenHeight / 2)
					- (leftArrowImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
			g.drawImage(rightArrowImage, screenWidth
					- rightArrowImage.getWidth(), (screenHeight / 2)
					- (rightArrowImage.getHeight() / 2), Graphics.TOP
					| Graphics.LEFT);
			// The player sprite is placed just above the bottom band, horizontally centred.
			playerSprites[0].setPosition((screenWidth / 2)
					- (playerSprites[0].getWidth() / 2), (screenHeight - 50)
					- playerSprites[0].getHeight());
			playerSprites[0].paint(g);
		} else if (screenState == STATE_COUNTRY_SEL_SCREEN) {
			sharedFont = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(sharedFont);
			g.setColor(0, 0, 0);
			g.drawString("SELECT OPPONENT COUNTRY :", screenWidth / 4, 50, Graphics.TOP | Graphics.LEFT);
			// Every icon is drawn at the same height, half the screen height less a quarter of the
			// icon height.
			country1Sprite.setPosition(opponentBaseX, (screenHeight / 2)
					- (country1Sprite.getHeight() / 4));
			country1Sprite.paint(g);
			country2Sprite.setPosition(opponentBaseX + opponentStep, (screenHeight / 2)
					- (country1Sprite.getHeight() / 4));
			country2Sprite.paint(g);
			country3Sprite.setPosition(opponentBaseX + (opponentStep << 1), (screenHeight / 2)
					- (country1Sprite.getHeight() / 4));
			country3Sprite.paint(g);
			country4Sprite.setPosition(opponentBaseX + (opponentStep * 3), (screenHeight / 2)
					- (country1Sprite.getHeight() / 4));
			country4Sprite.paint(g);
			g.setColor(255, 255, 0);
			// A yellow frame one pixel larger than an icon marks opponentIndex on the row.
			g.drawRect(opponentBaseX + (opponentStep * opponentIndex),
					(screenHeight / 2) - (country1Sprite.getHeight() / 4),
					country1Sprite.getWidth() + 1, country1Sprite.getHeight() + 1);
		} else if (screenState == STATE_READY) {
			g.drawImage(readyImage, screenWidth / 2,
					screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);
		} else if (screenState == STATE_START) {
			// Layers are painted back to front, so the plane and missiles cover modeLayer and the
			// background.
			background.paint(g);
			modeLayer.paint(g);
			plane.paint(g);
			missile1.paint(g);
			missile2.paint(g);
			missile3.paint(g);
			missile4.paint(g);
			sharedFont = Font.getFont(Font.FACE_PROPORTIONAL,
					Font.STYLE_BOLD, Font.SIZE_SMALL);
			g.setFont(sharedFont);
			g.setColor(0, 0, 0);
			g.drawString("SCORE:" + (int) score, screenWidth / 2, 50
					- topInset, Graphics.TOP | Graphics.LEFT);
			soundSprite.setFrame(soundFrame);
			soundSprite.paint(g);
			// Only the chosen opponent's icon is shown, in the top-right corner.
			switch (opponentIndex) {
			case 0:
				country1Sprite.setPosition(screenWidth
						- country1Sprite.getWidth(), 30 - topInset);
				country1Sprite.paint(g);
				break;
			case 1:
				country2Sprite.setPosition(screenWidth
						- country1Sprite.getWidth(), 30 - topInset);
				country2Sprite.paint(g);
				break;
			case 2:
				country3Sprite.setPosition(screenWidth
						- country1Sprite.getWidth(), 30 - topInset);
				country3Sprite.paint(g);
				break;
			case 3:
				country4Sprite.setPosition(screenWidth
						- country1Sprite.getWidth(), 30 - topInset);
				country4Sprite.paint(g);
				break;
			}
		} else if (screenState == STATE_STOP) {
			// Sound is stopped on every frame while paused; the pause image is drawn only in plain
			// play mode.
			stopAllSound();
			if (currentMode == MODE_PLAY) {
				g.drawImage(pauseImage, screenWidth / 2,
						screenHeight / 2, Graphics.HCENTER
								| Graphics.VCENTER);
			}
		} else if (screenState == STATE_CONGRAT) {
		} else if (screenState == STATE_SHOW_WIN_SCREEN) {
			drawWinScreen(g);
		} else if (screenState == STATE_GAMEOVER) {
			stopAllSound();
			g.drawImage(gameOverImage, screenWidth / 2,
					screenHeight / 2, Graphics.HCENTER
							| Graphics.VCENTER);
		}
	}

	/**
	 * Uses >=, so an equal score is written again. It is stored as a double string: a score of 120
	 * is saved as "120.0", which startGame parses back.
	 */
	public static void saveMaxScore() {
		if (score >= maxScore) {
			maxScore = score;
			Storage.write("MaxScore", "" + maxScore);
		}
	}

	/**
	 * Stops sound before handing control to the midlet's rating check.
	 */
	public final void showRateMe() {
		stopAllSound();
		// Input and painting now go to scoreOverlay.
		currentMode = MODE_SETTINGS;
		midlet.checkRateMe();
	}

	/**
	 * serviceRepaints blocks until the pending paint has finished, so the screen is up to date
	 * when this returns.
	 */
	public final void refresh() {
		repaint();
		serviceRepaints();
	}

	/**
	 * Handles key presses only while the size is correct, and always refreshes afterwards. Play
	 * mode maps each key code to an action; the other modes pass the code on unchanged.
	 */
	protected final void keyPressed(int keyCode) {
		if (sizeOk) {
			if (currentMode == MODE_PLAY) {
				switch (keyCode) {
				case -7:
					quitGame();
					break;
				case -6:
					toggleSound();
					break;
				case -5:
					fireHeld = true;
					handleAction();
					break;
				case -4:
					selectNextPlayer();
					break;
				case -3:
					selectPrevPlayer();
					break;
				case -2:
					// Cycling wraps at the slot bounds: with ads on, repeated presses give 1, 2,
					// 0, 1. Leaving the game area pauses a running game, and returning to it
					// resumes a paused one.
					selectedSlot++;
					if (selectedSlot > lastSlot) {
						selectedSlot = firstSlot;
					}
					if (selectedSlot != centerSlot
							&& screenState == STATE_START) {
						screenState = STATE_STOP;
						stopAllSound();
					}
					if (selectedSlot == centerSlot
							&& screenState == STATE_STOP) {
						screenState = STATE_START;
					}
					break;
				case -1:
					selectedSlot--;
					if (selectedSlot < firstSlot) {
						selectedSlot = lastSlot;
					}
					if (selectedSlot != centerSlot
							&& screenState == STATE_START) {
						screenState = STATE_STOP;
						stopAllSound();
					}
					if (selectedSlot == centerSlot
							&& screenState == STATE_STOP) {
						screenState = STATE_START;
					}
					break;
				// The MIDP digit-key codes for 2, 4, 6 and 8 and the character codes for b, f, h
				// and t steer the plane.
				case 50:
					moveUp();
					break;
				case 52:
					moveLeft();
					break;
				case 54:
					moveRight();
					break;
				case 56:
					moveDown();
					break;
				case 98:
					moveDown();
					break;
				case 102:
					moveLeft();
					break;
				case 104:
					moveRight();
					break;
				case 116:
					moveUp();
					break;
				}
			} else if (currentMode == MODE_SETTINGS) {
				scoreOverlay.handleKey(keyCode);
			} else {
				fullScreenAd.handleKey(keyCode);
			}
			refresh();
		}
	}

	protected final void keyReleased(int keyCode) {
	}

	/**
	 * Moves the plane 5 pixels only in the running game with the game slot selected. The bound is
	 * checked before the step, so x can end up to 4 pixels past it.
	 */
	private void moveRight() {
		if (selectedSlot == centerSlot && currentMode == MODE_PLAY
				&& screenState == STATE_START && PlayerPlane.x < screenWidth
				&& !locked) {
			PlayerPlane.x += 5;
			moved = true;
			if (score >= 100) {
				bonusActive = true;
				bonusEnabled = true;
			}
		}
	}

	private void moveLeft() {
		if (selectedSlot == centerSlot && currentMode == MODE_PLAY
				&& screenState == STATE_START && PlayerPlane.x > 0 && !locked) {
			PlayerPlane.x -= 5;
			moved = true;
			if (score >= 100) {
				bonusActive = true;
				bonusEnabled = true;
			}
		}
	}

	/**
	 * The top limit is the top band edge, 50 - topInset.
	 */
	private void moveUp() {
		if (selectedSlot == centerSlot && currentMode == MODE_PLAY
				&& screenState == STATE_START
				&& PlayerPlane.y > 50 - topInset && !locked) {
			PlayerPlane.y -= 5;
			moved = true;
			if (score >= 100) {
				bonusActive = true;
				bonusEnabled = true;
			}
		}
	}

	/**
	 * The bottom limit keeps the whole plane above the bottom band edge.
	 */
	private void moveDown() {
		if (selectedSlot == centerSlot && currentMode == MODE_PLAY
				&& screenState == STATE_START
				&& PlayerPlane.y < (screenHeight - 50) + topInset
						- PlayerPlane.planeSprite.getHeight() && !locked) {
			PlayerPlane.y += 5;
			moved = true;
			if (score >= 100) {
				bonusActive = true;
				bonusEnabled = true;
			}
		}
	}

	/**
	 * Performs the fire action for the selected slot. An ad slot pauses the game and opens the ad
	 * link; game over restarts the round; the game slot resumes a paused game and then, if fire is
	 * held, advances the current screen.
	 */
	private void handleAction() {
		if (selectedSlot == 0) {
			if (screenState == STATE_START) {
				screenState = STATE_STOP;
				stopAllSound();
			}
			if (ApplicationMidlet.isAdOn) {
				try {
					midlet.platformRequest(MenuCanvas.adUrl);
				} catch (Exception e) {
					System.out.println("Add=" + e);
				}
			}
		} else if (selectedSlot == centerSlot + 1) {
			if (screenState == STATE_START) {
				screenState = STATE_STOP;
				stopAllSound();
			}
			if (ApplicationMidlet.isAdOn) {
				try {
					midlet.platformRequest(MenuCanvas.adUrl);
				} catch (Exception e) {
					System.out.println("Add" + e);
				}
			}
		} else if (screenState == STATE_GAMEOVER) {
			startGame();
		} else {
			// Resuming also calls toggleSound, which now sees the running state and flips the
			// music.
			if (screenState == STATE_STOP) {
				screenState = STATE_START;
				toggleSound();
			}
			if (!fireHeld) {
			} else if (currentMode == MODE_PLAY
					&& screenState == STATE_PLAYER_SEL_SCREEN) {
				confirmPlayer();
			} else if (currentMode == MODE_PLAY
					&& screenState == STATE_COUNTRY_SEL_SCREEN) {
				screenState = STATE_READY;
			} else if (currentMode == MODE_PLAY
					&& screenState == STATE_START && !locked) {
				moved = true;
				if (score >= 100) {
					bonusActive = true;
					bonusEnabled = true;
				}
			}
		}
	}

	/**
	 * Has no effect unless the game is running; otherwise it flips the music and the button frame.
	 */
	private void toggleSound() {
		if (screenState == STATE_START) {
			if (soundOn) {
				soundFrame = 0;
				soundSprite.setFrame(soundFrame);
				startMusic();
				soundOn = false;
				return;
			}
			soundFrame = 1;
			soundOn = true;
			stopAllSound();
		}
	}

	private void quitGame() {
		stopAllSound();
		midlet.showMainMenu();
	}

	/**
	 * On player selection this picks frame 0 with view setting 0; on country selection it steps
	 * left, stopping at index 0.
	 */
	private void selectPrevPlayer() {
		if (screenState == STATE_PLAYER_SEL_SCREEN) {
			viewSetting = 0;
			playerSprites[0].setFrame(1);
			viewSprite.setFrame(0);
		} else if (screenState == STATE_COUNTRY_SEL_SCREEN && opponentIndex != 0) {
			opponentIndex--;
		}
	}

	/**
	 * Picks frame 1 with view setting 2, or steps right, stopping at index 3.
	 */
	private void selectNextPlayer() {
		if (screenState == STATE_PLAYER_SEL_SCREEN) {
			viewSetting = 2;
			playerSprites[0].setFrame(1);
			viewSprite.setFrame(1);
		} else if (screenState == STATE_COUNTRY_SEL_SCREEN && opponentIndex < 3) {
			opponentIndex++;
		}
	}

	/**
	 * Both paths lead to country selection; only frame 1 also sets viewSetting to 2.
	 */
	private void confirmPlayer() {
		if (viewSprite.getFrame() == 0) {
			screenState = STATE_COUNTRY_SEL_SCREEN;
			return;
		}
		viewSetting = 2;
		if (viewSetting == 2) {
			playerSprites[0].setFrame(1);
			screenState = STATE_COUNTRY_SEL_SCREEN;
		}
	}

	/**
	 * Handles taps only while the size is correct. Selection taps are tested first; then the tap
	 * goes either to the non-running-game handling (overlay, ad bands, back corner) or to the
	 * running-game handling.
	 */
	protected final void pointerPressed(int x, int y) {
		if (sizeOk) {
			if (currentMode == MODE_PLAY
					&& screenState == STATE_PLAYER_SEL_SCREEN) {
				// Each arrow hit box spans from half the arrow height above centre to a full arrow
				// height below it. The right box uses the left arrow's size, since both arrows are
				// scaled alike.
				if (x > 0
						&& x < leftArrowImage.getWidth()
						&& y > (screenHeight / 2)
								- (leftArrowImage.getHeight() / 2)
						&& y < (screenHeight / 2) + leftArrowImage.getHeight()) {
					selectPrevPlayer();
				} else if (screenWidth - leftArrowImage.getWidth() < x
						&& x < screenWidth
						&& y > (screenHeight / 2)
								- (leftArrowImage.getHeight() / 2)
						&& y < (screenHeight / 2)
								+ leftArrowImage.getHeight()) {
					selectNextPlayer();
				}
				if (playerSprites[0].getX() < x
						&& x < playerSprites[0].getX()
								+ playerSprites[0].getWidth()
						&& playerSprites[0].getY() < y
						&& y < playerSprites[0].getY()
								+ playerSprites[0].getHeight()) {
					confirmPlayer();
				}
			} else if (currentMode == MODE_PLAY && screenState == STATE_STOP) {
				// The state changes before the test below, so a tap that resumes a paused game is
				// also handled as a running-game tap in the same call.
				screenState = STATE_START;
			}
			if (currentMode != MODE_PLAY || screenState != STATE_START) {
				if (currentMode == MODE_SETTINGS) {
					scoreOverlay.handlePointer(x, y);
				} else if (y < 50 - topInset) {
					midlet.mainMenu.openAdUrl();
				} else if (y > (screenHeight - 50) + topInset
						&& x < screenWidth - SplashScreen.backImage.getWidth()) {
					midlet.mainMenu.openAdUrl();
				} else if (x <= screenWidth - SplashScreen.backImage.getWidth()
						|| y <= screenHeight
								- SplashScreen.backImage.getHeight()) {
				} else {
					midlet.showMainMenu();
				}
			} else {
				// Music and the fire sound start only when the button shows frame 0 and the tap is
				// strictly between y = 50 and screenHeight - 50.
				if (soundFrame != 0 || y <= 50 || y >= screenHeight - 50) {
				} else {
					startMusic();
					playFire();
				}
				if (soundSprite.getX() < x
						&& soundSprite.getX() + soundSprite.getWidth() > x
						&& y > soundSprite.getY()
						&& y < soundSprite.getY()
								+ soundButtonImage.getHeight()) {
					toggleSound();
				}
				// Regions are tested in order: back corner, bottom band, top band, then the play
				// area. Each sets selectedSlot before handleAction so the right action runs.
				if (x > screenWidth - SplashScreen.backImage.getWidth()
						&& y > screenHeight - SplashScreen.backImage.getHeight()) {
					screenState = STATE_STOP;
					quitGame();
				} else if (y >= (screenHeight - 50) + topInset) {
					System.out.println("Bottum ADS");
					selectedSlot = centerSlot + 1;
					handleAction();
				} else if (y < 50 - topInset) {
					System.out.println("top ADS");
					selectedSlot = 0;
					handleAction();
				} else {
					if (!locked) {
						moved = true;
						if (score >= 100) {
							bonusActive = true;
							bonusEnabled = true;
						}
					}
					selectedSlot = centerSlot;
					handleAction();
				}
				refresh();
			}
		}
	}

	/**
	 * In play and settings modes a release in the back corner returns to the main menu, and on
	 * country selection a release over an icon picks it and shows the ready screen. In overlay
	 * mode it clears the movement flags and passes the release to fullScreenAd.
	 */
	protected final void pointerReleased(int x, int y) {
		if (sizeOk) {
			if (currentMode == MODE_PLAY || currentMode == MODE_SETTINGS) {
				if (x > screenWidth - SplashScreen.backImage.getWidth()
						&& y > screenHeight - SplashScreen.backImage.getHeight()) {
					midlet.showMainMenu();
					return;
				}
				if (currentMode == MODE_PLAY
						&& screenState == STATE_COUNTRY_SEL_SCREEN) {
					if (x > country1Sprite.getX()
							&& x < country1Sprite.getX()
									+ country1Sprite.getWidth()
							&& y > country1Sprite.getY()
							&& y < country1Sprite.getY()
									+ country1Sprite.getHeight()) {
						opponentIndex = 0;
						screenState = STATE_READY;
					}
					if (x > country2Sprite.getX()
							&& x < country2Sprite.getX()
									+ country2Sprite.getWidth()
							&& y > country2Sprite.getY()
							&& y < country2Sprite.getY()
									+ country2Sprite.getHeight()) {
						screenState = STATE_READY;
						opponentIndex = 1;
					}
					if (x > country3Sprite.getX()
							&& x < country3Sprite.getX()
									+ country3Sprite.getWidth()
							&& y > country3Sprite.getY()
							&& y < country3Sprite.getY()
									+ country3Sprite.getHeight()) {
						screenState = STATE_READY;
						opponentIndex = 2;
					}
					if (x > country4Sprite.getX()
							&& x < country4Sprite.getX()
									+ country4Sprite.getWidth()
							&& y > country4Sprite.getY()
							&& y < country4Sprite.getY()
									+ country4Sprite.getHeight()) {
						screenState = STATE_READY;
						opponentIndex = 3;
					}
				}
				return;
			}
			moved = false;
			if (score >= 100) {
				bonusActive = false;
				bonusEnabled = false;
			}
			fullScreenAd.handlePointer(x, y);
		}
	}

	/**
	 * Unlike the other handlers, this does not check sizeOk. The plane's left edge goes one plane
	 * width right of the touch and its middle level with it: a 20x20 plane dragged to (100, 150)
	 * is placed at (120, 140).
	 */
	protected final void pointerDragged(int x, int y) {

		if (currentMode == MODE_PLAY && screenState == STATE_START
				&& x < screenWidth - PlayerPlane.planeSprite.getHeight() * 3
				&& y > 50 - topInset && y < (screenHeight - 50) + topInset
				&& !locked) {
			PlayerPlane.x = x + PlayerPlane.planeSprite.getWidth();
			PlayerPlane.y = y - (PlayerPlane.planeSprite.getHeight() / 2);
			moved = true;
			// The fire sound plays on each accepted drag step while the sound button shows frame
			// 0.
			if (soundFrame == 0 && y > 50 && y < screenHeight - 50) {
				playFire();
			}
			if (score >= 100) {
				bonusActive = true;
				bonusEnabled = true;
			}
		}
	}
}
