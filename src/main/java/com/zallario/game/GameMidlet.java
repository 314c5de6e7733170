/*
 * Runs the application lifecycle and switches the display between the splash, menu, game and
 * trial-over screens. Each start waits about two seconds and then counts records in a record store
 * to limit how many launches are allowed. callMenu and callGame swap between a lazily built menu
 * screen and a game canvas, and each drops its reference to the other screen. score,
 * pointsAfterTarget and targetReached are package fields that game objects such as Flyer update
 * directly.
 */
package com.zallario.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.HighScores;
import unnamed.MidiPlayer;
import unnamed.TextRenderer;

public class GameMidlet extends MIDlet implements CommandListener {

	public Display display = null;

	private Displayable pendingScreen = null;

	private GameCanvas gameScreen = null;
	public TextRenderer chardraw = null;
	/**
	 * Running score for the current game. It is reset only by callGame.
	 */
	int score;
	int pointsAfterTarget;
	/**
	 * Once this is set, Flyer also adds each catch bonus to pointsAfterTarget.
	 */
	boolean targetReached = false;
	private boolean started;
	private SplashScreen splashScreen;

	GameScreen menuScreen = null;
	MidiPlayer musicPlayer = null;
	HighScores highScores = null;
	static boolean soundEnabled = true;
	private RecordStore recordStore = null;
	/**
	 * Name of the record store whose record count serves as the launch counter.
	 */
	private String recordStoreName = "firstPlay_rms";
	private boolean valid = false;
	private Alert trialAlert = null;
	private Command exitCMD = null;

	public GameMidlet() {
		this.display = Display.getDisplay(this);
		this.musicPlayer = new MidiPlayer();
		this.chardraw = new TextRenderer();
		this.highScores = new HighScores();
	}

	/**
	 * Busy-waits for two seconds before doing anything else, so the launch check and the first
	 * screen only appear after that pause.
	 */
	public void startApp() {
		long delay = System.currentTimeMillis();
		while (System.currentTimeMillis() - delay < 2000) {
		}
		valid = checkValidity();
		if (valid) {
			// started makes the splash appear only on the first start; later calls just set the
			// current screen again.
			if (!started) {
				started = true;
				if (this.splashScreen == null) {
					this.splashScreen = new SplashScreen(this);
				}
				this.display.setCurrent(this.splashScreen);
			} else if (this.display != null) {
				this.display.setCurrent(this.display.getCurrent());
			}
		} else {
			if (this.display == null) {
				this.display = Display.getDisplay(this);
			}
			// Once launches are used up, only this alert is shown. It never times out, and its
			// EXIT command ends the application through commandAction.
			trialAlert = new Alert(
					"Message",
					"Your trials are over for this trail version Contact our CS deptt. for further details at customer_service@gamestudio.example !",
					null, AlertType.CONFIRMATION);
			trialAlert.setTimeout(javax.microedition.lcdui.Alert.FOREVER);
			exitCMD = new Command("EXIT", Command.EXIT, 0);
			trialAlert.addCommand(exitCMD);
			trialAlert.setCommandListener(this);
			display.setCurrent(trialAlert);
		}
	}

	/**
	 * Builds or reuses the menu screen and loads each of its image sets only if that set is still
	 * null. It then resets the menu's navigation and bubble state and frees the game canvas.
	 */
	public void callMenu(boolean style) {
		if (this.splashScreen != null) {
			this.splashScreen = null;
		}
		if (this.menuScreen == null) {
			this.menuScreen = new GameScreen(this);
		}
		// load the menu images and reset the menu state
		GameScreen menu = this.menuScreen;
		// If any image fails to load, the rest of this block is skipped, including the state
		// resets below. Only a message is printed, and the menu is still shown.
		try {
			if (menu.backgroundImage == null) {
				menu.backgroundImage = Image.createImage("/Image/menu/menu-bg.png");
			}
			if (menu.selectorImage == null) {
				menu.selectorImage = Image.createImage("/Image/menu/selecter.png");
			}
			if (menu.menuItemImages == null) {
				menu.menuItemImages = new Image[6];
				if (menu.menuItemImages[0] == null) {
					menu.menuItemImages[0] = Image.createImage("/Image/menu/new-game.png");
				}
				if (menu.menuItemImages[1] == null) {
					menu.menuItemImages[1] = Image.createImage("/Image/menu/option.png");
				}
				if (menu.menuItemImages[2] == null) {
					menu.menuItemImages[2] = Image.createImage("/Image/menu/high-score.png");
				}
				if (menu.menuItemImages[3] == null) {
					menu.menuItemImages[3] = Image.createImage("/Image/menu/about.png");
				}
				if (menu.menuItemImages[4] == null) {
					menu.menuItemImages[4] = Image.createImage("/Image/menu/help.png");
				}
				if (menu.menuItemImages[5] == null) {
					menu.menuItemImages[5] = Image.createImage("/Image/menu/exit.png");
				}
			}
			if (menu.bigMenuItemImages == null) {
				menu.bigMenuItemImages = new Image[6];
				if (menu.bigMenuItemImages[0] == null) {
					menu.bigMenuItemImages[0] = Image.createImage("/Image/menu/big-new-game.png");
				}
				if (menu.bigMenuItemImages[1] == null) {
					menu.bigMenuItemImages[1] = Image.createImage("/Image/menu/big-option.png");
				}
				if (menu.bigMenuItemImages[2] == null) {
					menu.bigMenuItemImages[2] = Image.createImage("/Image/menu/big-high-score.png");
				}
				if (menu.bigMenuItemImages[3] == null) {
					menu.bigMenuItemImages[3] = Image.createImage("/Image/menu/big-about.png");
				}
				if (menu.bigMenuItemImages[4] == null) {
					menu.bigMenuItemImages[4] = Image.createImage("/Image/menu/big-help.png");
				}
				if (menu.bigMenuItemImages[5] == null) {
					menu.bigMenuItemImages[5] = Image.createImage("/Image/menu/big-exit.png");
				}
			}
			if (menu.optionImages == null) {
				menu.optionImages = new Image[3];
				if (menu.optionImages[0] == null) {
					menu.optionImages[0] = Image.createImage("/Image/menu/sound-on.png");
				}
				if (menu.optionImages[1] == null) {
					menu.optionImages[1] = Image.createImage("/Image/menu/sound-off.png");
				}
				if (menu.optionImages[2] == null) {
					menu.optionImages[2] = Image.createImage("/Image/menu/reset-score.png");
				}
			}
			if (menu.bigOptionImages == null) {
				menu.bigOptionImages = new Image[3];
				if (menu.bigOptionImages[0] == null) {
					menu.bigOptionImages[0] = Image.createImage("/Image/menu/big-sound-on.png");
				}
				if (menu.bigOptionImages[1] == null) {
					menu.bigOptionImages[1] = Image.createImage("/Image/menu/big-sound-off.png");
				}
				if (menu.bigOptionImages[2] == null) {
					menu.bigOptionImages[2] = Image.createImage("/Image/menu/big-reset-score.png");
				}
			}
			if (menu.bubbleImages == null) {
				menu.bubbleImages = new Image[4];
				for (int i = 0; i < menu.bubbleImages.length; i++) {
					if (menu.bubbleImages[i] == null) {
						// Loads bubbel-0.png through bubbel-3.png, one for each array slot.
						menu.bubbleImages[i] = Image.createImage("/Image/menu/bubbel-" + i + ".png");
					}
				}
			}
			menu.selectedMenuItem = 1;
			menu.selectedButtonItem = 1;
			menu.state = 1;
			menu.textStartY = 100;
			// The text line spacing is the height of the first large menu item image, so every
			// menu row uses that height.
			menu.TEXT_LINE_GAP = menu.bigMenuItemImages[0].getHeight();
			menu.Up = false;
			menu.Down = false;
			menu.bubbleTimer = -4;
			menu.bubbles = new Vector<>();
			menu.random = new Random();
			menu.bubble = null;
		} catch (IOException e) {
			System.out.println("error in load menu images");
		}
		// Frees the canvas's images before dropping the reference, so a later callGame builds a
		// fresh GameCanvas.
		if (this.gameScreen != null) {
			this.gameScreen.releaseImages();
		}

		this.gameScreen = null;

		// Music stops whenever the menu is shown.
		musicPlayer.stop();
		this.display.setCurrent(this.menuScreen);
	}

	/**
	 * Only score is reset here; pointsAfterTarget and targetReached keep their values. Dropping
	 * menuScreen makes the next callMenu build the menu and reload its images.
	 */
	public void callGame() {
		this.score = 0;
		if (this.menuScreen != null) {
			this.menuScreen = null;
		}
		if (this.gameScreen == null) {
			gameScreen = new GameCanvas(this);
		}

		this.display.setCurrent(this.gameScreen);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Calls destroyApp and then notifyDestroyed; any exception is printed, not rethrown.
	 */
	public void exitToGame() {
		try {
			destroyApp(false);
			notifyDestroyed();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each allowed launch adds one record. The first launch sees 0 records, the tenth sees 9 and
	 * adds the tenth, and the eleventh sees 10 and returns false. If opening the store fails, the
	 * count stays 0 and the launch is treated as the first.
	 */
	public boolean checkValidity() {
		int noOfRecords = 0;
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			noOfRecords = recordStore.getNumRecords();
		} catch (Exception e) {
			System.out.println("  openRecordStore  " + e);
		}

		System.out.println("numrec  " + noOfRecords);
		if (noOfRecords == 0) {
			updateCountRecord(1);
			return true;
		} else if (noOfRecords < 10) {
			updateCountRecord(++noOfRecords);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Appends a one-byte record that holds true; the argument only appears in the log. The record
	 * is added only when the store has more free space than the data needs, and store errors are
	 * ignored.
	 */
	public void updateCountRecord(int _count) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		System.out.println("  _count " + _count);
		try {
			dos.writeBoolean(true);
		} catch (Exception e) {
			System.out.println("dos  write error " + e);
		}
		byte[] data = bos.toByteArray();
		try {
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			if (recordStore.getSizeAvailable() > data.length) {
				recordStore.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		}

		// Closes the store opened above; if it was never opened, the exception is swallowed.
		try {
			recordStore.closeRecordStore();
		} catch (Exception ex) {

		}

	}

	/**
	 * Only the trial alert's EXIT command is handled; any other command is ignored.
	 */
	public void commandAction(Command cmd, Displayable d) {

		if (cmd == exitCMD) {
			System.out.println("  EXITCMD ");
			exitToGame();
		}
	}

}
