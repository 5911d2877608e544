/*
 * Shows the start-up splash: until an ad arrives, it paints an intro line scrolling left and an
 * animated loading sprite, driven by SplashTask through animTimer. As an AdListener it receives
 * the ad result. With an image, it shows the ad centred, stops the timer and offers soft-key
 * commands; otherwise it goes straight on. startsMainApp decides whether going on means starting
 * the main application or exiting, so one canvas serves both the launch and exit splash.
 */
package SuperPackage;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.AdLoader;

public final class SplashCanvas extends Canvas implements AdListener,
CommandListener{

	private Image adImage=null;
	private String adUrl;
	ApplicationMidlet midlet;
	public static AdLoader adManager; 
	/**
	 * Sizes are read when the instance is created. sizeChanged updates them later, but textX and
	 * the sprite keep their first values.
	 */
	int canvasWidth = getWidth();
	int canvasHeight =getHeight();
	
	private String introText = "Acme Studio believes in rapid, iterative customer driven development. Please download and try our products! As we are continually updating our products we welcome your suggestions. Send feedback to support@acmestudio.example";
	
	
	
	Timer animTimer;
	private Command clickCommand, optionCommand,optionCommandAlt, skipCommand, exitCommand;
	boolean startsMainApp = true;
	// Set by the menu's Exit item when it shows this canvas; nothing reads them.
	int selectedIndex;
	boolean adsLoaded;
	private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	
	int frameCount=0;
	/**
	 * Start point of the scrolling text, three quarters across. SplashTask moves it left by a
	 * twelfth of the width per tick.
	 */
	public int textX = canvasWidth*3/4;
	public final void sizeChanged(int w, int h){
	    canvasHeight = h;
	    canvasWidth= w;
	}

	
	
	private Image spriteSheet;
	public Sprite loadingSprite;
	
	
	private int[] frameSequence = {
			0, 1, 2,3,4,5,6,7,8,9,10,11
	};
	
	public SplashCanvas(ApplicationMidlet midlet) {
		this.midlet = midlet;
		// If loading or scaling fails, the exception is swallowed and spriteSheet and
		// loadingSprite stay null.
		try {
			// The sheet holds 12 equal frames side by side. On a 240 by 320 canvas each frame
			// becomes 35 by 35 and the scaled sheet 420 by 35.
			int individualImageWidth = (int) (canvasWidth*0.14583333333333334);
			int finalImageWidth = individualImageWidth*12; // individualImageWidth*12images
			int finalImageHeight = (int) (canvasHeight*0.109375);
			spriteSheet = SplashScreen.scaleImage(Image.createImage("/res/loading.png"), finalImageWidth, finalImageHeight);
			loadingSprite = new Sprite(spriteSheet, spriteSheet.getWidth()/12, spriteSheet.getHeight());


			loadingSprite.setFrameSequence(frameSequence);



		} catch (Exception e) {
		}
	}


	protected final void paint(Graphics g) {
		// Both comparisons use the same literal, so the background is always white and the text
		// black.
		if("nokia1".equals("nokia1")){
			g.setColor(255, 255, 255);
		}
		else 
			g.setColor(0, 0, 0);
		g.fillRect(0, 0, canvasWidth, canvasHeight);

		g.setFont(textFont);

		if ("nokia1".equals("nokia1"))
			g.setColor(0, 0, 0);
		else
			g.setColor(255, 255, 255);


		if (adImage != null) {

			g.drawImage(adImage,canvasWidth/2,canvasHeight/2, Graphics.VCENTER | Graphics.HCENTER);
		} else {

			g.drawString(introText, textX, canvasHeight/3, Graphics.TOP | Graphics.LEFT);
			// The sheet width divided by 24 is half a frame width, which centres the current frame
			// horizontally.
			loadingSprite.setPosition((canvasWidth/2)-(spriteSheet.getWidth()/24),canvasHeight/2 - (spriteSheet.getHeight()/2));
			loadingSprite.paint(g);
		}

	}




	protected final void pointerPressed(int x, int y) {

		// A tap anywhere on the canvas opens adUrl.
		if ((x < getWidth()) && (y < getHeight()))
			openAdUrl();

		repaint();
	}

	final void cancelTimer() {
		if(animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}
	}



	/**
	 * An exception stops the remaining removals and is only printed. Commands not yet created are
	 * still null here.
	 */
	private void removeAllCommands() {
		try {
			removeCommand(clickCommand);
			removeCommand(optionCommand);
			removeCommand(skipCommand);
			removeCommand(optionCommandAlt);
			removeCommand(exitCommand);
		} catch(Exception e) {
			System.out.println("Exception in showOptionMenu "+e);
		}
	}

	/**
	 * Element 0 must be the ad Image and element 1 its URL String. With an image, the timer is
	 * cancelled so SplashTask no longer moves on by itself. The commands then become Click plus an
	 * Option whose follow-up is Skip or Exit, chosen by startsMainApp. Without an image, the
	 * splash ends at once.
	 */
	public final void adsReceived(Vector novaResponseVector) {

		adImage = (Image)novaResponseVector.elementAt(0);
		adUrl = (String)novaResponseVector.elementAt(1);

		if(adImage != null) {
			if(startsMainApp) {
				repaint();
				serviceRepaints();

				removeAllCommands();

				clickCommand = new Command("Click", Command.OK, 1);
				optionCommand = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(optionCommand);
				setCommandListener(this);

			} else {
				repaint();
				serviceRepaints();

				removeAllCommands();

				clickCommand = new Command("Click", Command.OK, 1);
				optionCommandAlt = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(optionCommandAlt);
				setCommandListener(this);

			}
			cancelTimer();
		} else {
			if(startsMainApp) {
				midlet.startMainApp();
			} else {
				midlet.exitApp();
			}
			cancelTimer();
		}
	} 

	public final void adsReceivedError(int errorCode) {
		if(startsMainApp) {
			midlet.startMainApp();
		} else {
			midlet.exitApp();
		}
		cancelTimer();
	} 

	/**
	 * Option and its alternate each replace every command with a single follow-up. Skip starts the
	 * main application and Exit ends it.
	 */
	public final void commandAction(Command command, Displayable displayable) {

		if(command == clickCommand) {
			openAdUrl();

		}

		if(command == optionCommand) {
			repaint();
			serviceRepaints();

			removeAllCommands();

			skipCommand = new Command("Skip", Command.CANCEL, 3);
			addCommand(skipCommand);
			setCommandListener(this);

		}

		if(command == optionCommandAlt) {
			repaint();
			serviceRepaints();

			removeAllCommands();

			exitCommand = new Command("Exit", Command.EXIT, 3);
			addCommand(exitCommand);
			setCommandListener(this);

		}

		if(command == skipCommand) {
			midlet.startMainApp();

		}

		if(command == exitCommand) {
			midlet.exitApp();
		}

	}

	private void openAdUrl() {
		try {
			midlet.platformRequest(adUrl);
		} catch (ConnectionNotFoundException e) {
			System.out.println("Exception commandAction : "+e);
		}
	}

}
