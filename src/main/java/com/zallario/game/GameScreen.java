/*
 * Runs the front-end menu on a 240x320 full-screen canvas, with one page per value of the integer
 * state: a main menu, sound and score-reset options, a high-score table, an about page, a
 * scrolling help page and yes/no prompts. A thread started in showNotify animates rising bubbles,
 * scrolls the help text and repaints about every 100 ms. On the event thread, keyPressed moves
 * between states and menu rows. Both threads share state, the selection indices, the scroll flags
 * and the bubbles vector. paint draws the background, the active bubbles, the body for the current
 * state and then the soft-key labels, while commandAction handles the score form.
 */
package com.zallario.game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.HighScores;
import unnamed.TextRenderer;

public final class GameScreen
extends Canvas
implements Runnable,
CommandListener {

	GameMidlet midlet;
	Image backgroundImage;
	Image selectorImage;
	Image[] menuItemImages;
	Image[] bigMenuItemImages;
	Image[] optionImages;
	Image[] bigOptionImages;
	Image[] bubbleImages;
	/**
	 * Page selector read by paint, run and keyPressed: 1 main menu, 2 options, 3 high scores, 4
	 * about, 5 help, 6 exit prompt, 7 reset prompt, 8 reset done; any other value draws only
	 * background and bubbles.
	 */
	int state;
	/**
	 * 1-based highlighted main-menu row, kept in 1..6 by wrap-around in keyPressed; paint compares
	 * it with its 0-based row index plus one.
	 */
	int selectedMenuItem;
	/**
	 * 1-based highlighted options row: 1 toggles sound, 2 opens the reset prompt.
	 */
	int selectedButtonItem;
	int textStartY;
	int TEXT_LINE_GAP;
	/**
	 * Help-page scroll requests set by the direction keys and cleared by run once TextRenderer
	 * reports that direction is exhausted.
	 */
	boolean Up;
	boolean Down;
	private Thread gameThread;
	private boolean running;
	Form scoreForm;
	StringItem scoreItem;
	TextField nameField;
	Command okCommand;
	Command backCommand;
	int score;
	/**
	 * Counts run ticks 0..2; a bubble may spawn only on the tick it reads 2, so one every third
	 * tick.
	 */
	int bubbleTimer;
	/**
	 * Shared by run, which adds, moves and removes bubbles, and paint, which draws them; it is
	 * dereferenced without a null check.
	 */
	Vector bubbles;
	Random random;
	Bubble bubble;
	/**
	 * Soft-key labels sit yPos above the bottom edge (y 310) and xPos in from the left or right
	 * edge.
	 */
	private int yPos;
	private int xPos;
	private int optionImageIndex;
	private String[] scoreArray;
	private int bubbleSpeedX;
	private int bubbleSpeedY;
	private byte[] bytes;
	private String name;

	/**
	 * Sets only defaults and full-screen mode; images, bubbles, random, textStartY, the layout gap
	 * and the form fields are not assigned here.
	 */
	GameScreen(GameMidlet midlet) {
		this.gameThread = null;
		this.bubbleTimer = 0;
		this.yPos = 10;
		this.xPos = 5;
		this.scoreArray = new String[2];
		this.bubbleSpeedX = 1;
		this.bubbleSpeedY = 3;
		this.setFullScreenMode(true);
		this.midlet = midlet;
	}

	/**
	 * Starts the animation thread each time the canvas is shown; hideNotify nulls gameThread, so
	 * the next show builds a fresh thread.
	 */
	public final void showNotify() {
		if (this.gameThread == null) {
			this.gameThread = new Thread(this);
		}
		this.running = true;
		this.gameThread.start();
	}

	/**
	 * Stops run without interrupting it: the loop exits at its next check because running is false
	 * and gameThread no longer matches the looping thread.
	 */
	public final void hideNotify() {
		this.running = false;
		if (this.gameThread != null) {
			this.gameThread = null;
		}
	}

	protected final void paint(Graphics graphics) {
		graphics.drawImage(this.backgroundImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);

		if (this.bubbles.size() != 0) {
			for (int i = 0; i < this.bubbles.size(); ++i) {
				Bubble bubble = (Bubble)this.bubbles.elementAt(i);

				// kind 1..4 picks bubbleImages[kind - 1]; any other kind is not drawn.
				if (bubble.active) {
					switch (bubble.kind) {
					case 1: {
						graphics.drawImage(this.bubbleImages[0], bubble.x, bubble.y, Graphics.TOP | Graphics.LEFT);
						break;
					}
					case 2: {
						graphics.drawImage(this.bubbleImages[1], bubble.x, bubble.y, Graphics.TOP | Graphics.LEFT);
						break;
					}
					case 3: {
						graphics.drawImage(this.bubbleImages[2], bubble.x, bubble.y, Graphics.TOP | Graphics.LEFT);
						break;
					}
					case 4: {
						graphics.drawImage(this.bubbleImages[3], bubble.x, bubble.y, Graphics.TOP | Graphics.LEFT);
						break;
					}
					}
				}
			}
		}
		
		switch (this.state) {
		case 1: {
			// The highlighted row gets the selector plus the large image centred half a gap lower,
			// e.g. textStartY 100 and gap 30 put row 2 at y 100 + 60 + 15 = 175.
			for (int n = 0; n < 6; ++n) {
				if (n == this.selectedMenuItem - 1) {
					graphics.drawImage(this.selectorImage, 120, this.textStartY + n * this.TEXT_LINE_GAP - this.bigMenuItemImages[0].getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
					graphics.drawImage(this.bigMenuItemImages[n], 120, this.textStartY + n * this.TEXT_LINE_GAP + this.TEXT_LINE_GAP / 2, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					graphics.drawImage(this.menuItemImages[n], 120, this.textStartY + n * this.TEXT_LINE_GAP, Graphics.TOP | Graphics.HCENTER);
				}
			}
			break;
		}
		case 2: {
			// Row 0 shows image 1 with sound on and 0 with it off, row 1 always image 2; rows
			// start at y 160 instead of textStartY.
			for (int n2 = 0; n2 < 2; ++n2) {
				if (n2 == 0) {
					if (GameMidlet.soundEnabled) {
						this.optionImageIndex = 1;
					} else {
						this.optionImageIndex = 0;
					}
				} else {
					this.optionImageIndex = 2;
				}
				if (n2 == this.selectedButtonItem - 1) {
					graphics.drawImage(this.selectorImage, 120, 160 + n2 * this.TEXT_LINE_GAP - this.bigMenuItemImages[0].getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
					graphics.drawImage(this.bigOptionImages[this.optionImageIndex], 120, 160 + n2 * this.TEXT_LINE_GAP + this.TEXT_LINE_GAP / 2, Graphics.HCENTER | Graphics.VCENTER);
				} else {
					graphics.drawImage(this.optionImages[this.optionImageIndex], 120, 160 + n2 * this.TEXT_LINE_GAP, Graphics.TOP | Graphics.HCENTER);
				}
			}
			break;
		}
		case 3: {
			// Each entry is a name and score joined by '~'; rows begin three 15-pixel lines below
			// textStartY, and dashes pad the table to five rows when fewer entries exist.
			String[] stringArray = this.midlet.highScores.getHighScores();
			this.midlet.chardraw.drawText(graphics, "NAME", 20, this.textStartY + 15, 0, 0, 1);
			this.midlet.chardraw.drawText(graphics, "HIGHSCORE", 220, this.textStartY + 15, 2, 0, 1);
			for (int n3 = 0; n3 < stringArray.length; ++n3) {
				this.scoreArray = HighScores.splitString(stringArray[n3], '~');
				this.midlet.chardraw.drawText(graphics, this.scoreArray[0].toUpperCase(), 20, this.textStartY + (n3 + 3) * 15, 0, 0, 1);
				this.midlet.chardraw.drawText(graphics, this.scoreArray[1].toUpperCase(), 220, this.textStartY + (n3 + 3) * 15, 2, 0, 1);
			}
			for (int n4 = stringArray.length; n4 < 5; ++n4) {
				this.midlet.chardraw.drawText(graphics, "-------", 20, this.textStartY + (n4 + 3) * 15, 0, 0, 1);
				this.midlet.chardraw.drawText(graphics, "-------", 220, this.textStartY + (n4 + 3) * 15, 2, 0, 1);
			}
			break;
		}
		case 4: {
			this.midlet.chardraw.drawText(graphics, "PRESENTS", 90, this.textStartY + 50, 2, 0, 1);
			this.midlet.chardraw.drawText(graphics, "HUNTER BUNTER", 120, this.textStartY + 5 + 60 + 10, 1, 0, 1);
			this.midlet.chardraw.drawText(graphics, "VERSION 1.0", 120, this.textStartY + 5 + 70 + 15, 1, 0, 1);
			this.midlet.chardraw.drawText(graphics, "COPYRIGHT 2010", 120, this.textStartY + 5 + 80 + 20, 1, 0, 1);
			break;
		}
		case 5: {
			this.midlet.chardraw.drawWrappedText(graphics, "CHILL OUT YOUR DAY BY CATCHING FISH AND EARNING POINTS. YOUR AIM IS TO CATCH THE FISH TO EARN POINTS AND BEWARE OF ENEMIES.YOU HAVE TO GET AT LEAST YOUR TARGET SCORE IN THE GIVEN TIME TO MOVE IN THE NEXT LEVEL.                             CONTROLS:             PRESS 5 OR DOWN ARROW KEY TO CATCH THE FISH.                         SOFT1 OR SOFT2 TO PAUSE THE GAME .", this.textStartY, this.textStartY + 13, -58);
			// Redrawing the background inside the band above textStartY + 10 hides help lines
			// scrolled past the top of the text area.
			graphics.setClip(0, 0, 240, this.textStartY + 10);
			graphics.drawImage(this.backgroundImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			break;
		}
		case 6: {
			this.midlet.chardraw.drawText(graphics, "DO YOU WANT TO ", 120, 160, 1, 0, 1);
			this.midlet.chardraw.drawText(graphics, "EXIT ?", 120, 170, 1, 0, 1);
			break;
		}
		case 7: {
			this.midlet.chardraw.drawText(graphics, "DO YOU WANT TO ", 120, 160, 1, 0, 1);
			this.midlet.chardraw.drawText(graphics, "RESET THE SCORE ?", 120, 170, 1, 0, 1);
			break;
		}
		case 8: {
			this.midlet.chardraw.drawText(graphics, "SCORE RESETTED.", 120, 160, 1, 0, 1);
			break;
		}
		}

		// Second pass draws soft-key labels; in keyPressed, -6 performs the left label's action
		// and -7 the right one's.
		switch (this.state) {
		case 1: {
			this.midlet.chardraw.drawText(graphics, "SELECT", this.xPos, 320 - this.yPos, 0, 0, 1);
			this.midlet.chardraw.drawText(graphics, "EXIT", 240 - this.xPos, 320 - this.yPos, 2, 0, 1);
			return;
		}
		case 2: {
			this.midlet.chardraw.drawText(graphics, "SELECT", this.xPos, 320 - this.yPos, 0, 0, 1);
			this.midlet.chardraw.drawText(graphics, "BACK", 240 - this.xPos, 320 - this.yPos, 2, 0, 1);
			return;
		}
		case 3:
		case 4:
		case 5:
		case 8: {
			this.midlet.chardraw.drawText(graphics, "BACK", 240 - this.xPos, 320 - this.yPos, 2, 0, 1);
			return;
		}
		case 6:
		case 7: {
			this.midlet.chardraw.drawText(graphics, "YES", this.xPos, 320 - this.yPos, 0, 0, 1);
			this.midlet.chardraw.drawText(graphics, "NO", 240 - this.xPos, 320 - this.yPos, 2, 0, 1);
			return;
		}
		}
	}

	public final void run() {
		while (this.running && this.gameThread == Thread.currentThread()) {

			// Spawns only while fewer than 12 bubbles exist; the arguments are x in 1..240, y 310,
			// a value in 1..4, one in 1..2 and a limit in textStartY+1..2*textStartY.
			if (this.bubbleTimer == 2) {
				if (this.bubbles.size() < 12) {
					this.bubble = new Bubble(this.randomInt(240), 310, this.randomInt(4), this.randomInt(2), this.textStartY + this.randomInt(this.textStartY), true);
					this.bubbles.addElement(this.bubble);
				}
				this.bubbleTimer = 0;
			} else {
				++this.bubbleTimer;
			}

			if (this.bubbles.size() != 0) {
				for (int i = 0; i < this.bubbles.size(); ++i) {
					this.bubble = (Bubble)this.bubbles.elementAt(i);
					if (this.bubble == null) continue;
					// A bubble outside 0..240 horizontally or at or above its topY is marked
					// inactive and left for removal; otherwise it rises bubbleSpeedY and drifts
					// left if direction is 1, right otherwise.
					if (this.bubble.x < 0 | this.bubble.x > 240 | this.bubble.y <= this.bubble.topY) {
						this.bubble.active = false;
						continue;
					}
					this.bubble.y -= this.bubbleSpeedY;
					if (this.bubble.direction == 1) {
						this.bubble.x -= this.bubbleSpeedX;
						continue;
					}
					this.bubble.x += this.bubbleSpeedX;
				}
			}

			// Removes at most one inactive bubble per tick; breaking right after the removal
			// avoids skipping the element that shifts into index i.
			for (int i = 0; i < this.bubbles.size(); ++i) {
				this.bubble = (Bubble)this.bubbles.elementAt(i);
				if (this.bubble.active) continue;
				this.bubbles.removeElementAt(i);
				break;
			}

			this.repaint();

			// Each tick scrolls the help text 2 pixels in the requested direction until
			// TextRenderer reports no more room that way.
			if (this.state == 5) {
				if (this.Up) {
					if (TextRenderer.canScrollUp) {
						TextRenderer.scrollOffset -= 2;
					} else {
						this.Up = false;
					}
				} else if (this.Down) {
					if (TextRenderer.canScrollDown) {
						TextRenderer.scrollOffset += 2;
					} else {
						this.Down = false;
					}
				}
				this.repaint();
			}
			try {
				Thread.sleep(100);
			}
			catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
		}
	}

	/**
	 * Gives a value in 1..n, e.g. n = 4 yields 1, 2, 3 or 4; n must be positive.
	 */
	private int randomInt(int n) {
		return 1 + Math.abs(this.random.nextInt()) % n;
	}

	/**
	 * -2/KEY_NUM8 advance the selection with wrap-around and -1/KEY_NUM2 step it back, while
	 * -5/KEY_NUM5 select.
	 */
	protected final void keyPressed(int n) {
		switch (n) {
		// Leaves the main menu for the exit prompt, returns other pages to the main menu, and
		// sends the reset prompt and its result page back to options.
		case -7: {
			switch (this.state) {
			case 1: {
				this.state = 6;
				break;
			}
			case 2: 
			case 3: 
			case 4: 
			case 5: 
			case 6: {
				this.state = 1;
				break;
			}
			case 7: 
			case 8: {
				this.state = 2;
				break;
			}
			}
			this.repaint();
			break;
		}
		// Confirms exit or score reset on the prompts; on any other page it repeats the select
		// handling.
		case -6: {
			if (this.state == 6) {
				this.midlet.exitToGame();
			} else if (this.state == 7) {
				this.midlet.highScores.resetHighScores();
				this.state = 8;
			} else {
				this.keyPressed(-5);
			}
			this.repaint();
			return;
		}
		case KEY_NUM5: 
		// Select acts only on the main menu and options; other pages ignore it.
		case -5: {
			switch (this.state) {
			case 1: {
				switch (this.selectedMenuItem) {
				case 1: {
					this.midlet.callGame();
					break;
				}
				case 2: {
					this.state = 2;
					this.selectedButtonItem = 1;
					break;
				}
				case 3: {
					this.state = 3;
					break;
				}
				case 4: {
					this.state = 4;
					break;
				}
				case 5: {
					// Entering help clears pending scroll requests and restarts the text at offset
					// 10.
					this.Down = false;
					this.Up = false;
					TextRenderer.scrollOffset = 10;
					this.state = 5;
					break;
				}
				case 6: {
					this.state = 6;
					break;
				}
				}
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("select", 1);
				}
				this.repaint();
				return;
			}
			case 2: {
				// Because the flag flips before the check below, the select sound plays only when
				// sound has just been switched on.
				if (this.selectedButtonItem == 1) {
					if (GameMidlet.soundEnabled) {
						GameMidlet.soundEnabled = false;
					} else {
						GameMidlet.soundEnabled = true;
					}
				} else {
					this.state = 7;
				}
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("select", 1);
				}
				this.repaint();
				break;
			}
			}
			return;
		}
		case -2: 
		case KEY_NUM8: {
			switch (this.state) {
			case 1: {
				if (this.selectedMenuItem == 6) {
					this.selectedMenuItem = 1;
				} else {
					++this.selectedMenuItem;
				}
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("up-Down", 1);
				}
				break;
			}
			case 2: {
				// With only two rows, either direction just swaps 1 and 2.
				this.selectedButtonItem = this.selectedButtonItem == 1 ? 2 : 1;
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("up-Down", 1);
				}
				break;
			}
			// On help this key group requests scrolling toward a smaller scrollOffset, the group
			// below toward a larger one.
			case 5: {
				this.Down = false;
				this.Up = true;
				break;
			}
			}
			this.repaint();
			return;
		}
		case -1: 
		case KEY_NUM2: {
			switch (this.state) {
			case 1: {
				if (this.selectedMenuItem == 1) {
					this.selectedMenuItem = 6;
				} else {
					--this.selectedMenuItem;
				}
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("up-Down", 1);
				}
				break;
			}
			case 2: {
				this.selectedButtonItem = this.selectedButtonItem == 1 ? 2 : 1;
				if (GameMidlet.soundEnabled) {
					this.midlet.musicPlayer.play("up-Down", 1);
				}
				break;
			}
			case 5: {
				this.Up = false;
				this.Down = true;
				break;
			}
			}
			this.repaint();
		}
		}
	}

	/**
	 * Reacts only to the score form: OK stores the score with the checked name and reopens the
	 * menu on page 3, while back reopens the menu without storing.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == this.scoreForm) {
			if (command == this.okCommand) {
				// The qualification result is only printed; addScore is reached on every OK press.
				System.out.println(">>>>>>>>    isHighScore = " + this.midlet.highScores.qualifiesForHighScore(this.score));
				this.name = this.nameField.getString().toUpperCase();
				this.bytes = this.nameField.getString().toUpperCase().getBytes();
				// The first byte outside the allowed ranges blanks the whole name and ends the
				// scan, e.g. "AB1" is kept but "A B" is stored as an empty name.
				for (int i = 0; i < this.bytes.length; ++i) {
					System.out.println("byte " + i + " = " + this.bytes[i]);
					// only letters A-Z and digits 0-9 are accepted in a name
					if (!((this.bytes[i] >= 65 && this.bytes[i] <= 90) | (this.bytes[i] >= 48 && this.bytes[i] <= 57))) {
						this.name = "";
						break;
					}
				}
				this.midlet.highScores.addScore(this.name, this.score);
				this.midlet.callMenu(false);
				this.midlet.menuScreen.state = 3;
			} else if (command == this.backCommand) {
				this.midlet.callMenu(false);
			}
		}
	}
}
