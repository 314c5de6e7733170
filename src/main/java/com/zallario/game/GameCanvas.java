/*
 * Runs a fishing game on a full-screen canvas, with the canvas also serving as the body of its own
 * update thread. The thread ticks about every 50 ms: while playing it fills seven fish lanes and
 * twenty bubble slots, moves sprites, checks hook collisions, adds score, runs the countdown and
 * decides the level result. paint draws whichever screen the state byte selects, and keyPressed
 * moves between screens. The Obstacle, Item, Flyer and Leaper objects read and write this canvas's
 * fields and arrays through their owner reference. Images must be loaded before resetLevel runs,
 * because it measures the boat image.
 */
package com.zallario.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.RandomUtil;
import unnamed.TrigTables;

/**
 * A thread only keeps running while it is the one held in gameThread and running is true, so
 * pausing needs no join.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	// Constants
	private static final byte MAX_ANIMATION_FRAME_COUNT           = 6;
	/**
	 * Compared with Obstacle.mode to choose the right-facing image set.
	 */
	private static final byte MOTION_TYPE_RIGHT             = 1;
	/**
	 * Compared with Obstacle.mode to choose the left-facing image set.
	 */
	private static final byte MOTION_TYPE_LEFT              = 2;
			// Member Variables of the class
	// State management
	private byte state;
	/**
	 * Holds 1 or 4 while the exit prompt is open, so that answering NO returns to the same screen.
	 */
	private byte previousState;	
	private int boatX;
	/**
	 * Bubbles stop rising at the boat's bottom edge, which is worked out from this value.
	 */
	public int boatY;
	// Fishing rod state
	private int angle;
	/**
	 * Swing counter that the run loop moves between 5 and 25 and back; it starts at 0 each level.
	 */
	private int swing;
	/**
	 * Fixed point the rod turns around, near the right edge of the boat image.
	 */
	private int pivotX;
	private int pivotY;
	/**
	 * Rod tip, recomputed on each play-state paint as a 25-pixel segment from the pivot.
	 */
	public int hookX;
	public int hookY;
	/**
	 * Where the hook sprite is drawn: the rod tip while swinging, the line tip once cast.
	 */
	public int hookDrawX;
	public int hookDrawY; 
	/**
	 * Hook sprite index, either 0 or 1, set from hookFrameTimer.
	 */
	private byte hookFrame;
	private byte hookFrameTimer;
	/**
	 * True while the rod oscillates; a cast sets it false until the line comes back.
	 */
	private boolean swinging;
	/**
	 * True while the line is out; casting keys are ignored while it is set.
	 */
	private boolean reeling;
	/**
	 * Direction in which swing is currently counting.
	 */
	private boolean swingRight;
	// Animation states
	private byte bgFrameTimer;
	private byte bgFrame;
	private byte boatFrame;
	private byte boatFrameTimer;
	/**
	 * When false the update loop exits and paint shows only the pause or exit layer.
	 */
	private boolean running;
	/**
	 * Set on a catch; paint then advances shakeX and shakeY until shakeY reaches -10.
	 */
	public boolean shaking;
	/**
	 * Next lane to fill during the staggered start of a level, from 0 to 7.
	 */
	private int spawnFishCount;
	/**
	 * Counts play ticks so that spawning happens on every third tick only.
	 */
	private int frameCounter;
	private boolean spawningFish; 
	private Image[] bgImages = null;
	public Image[] boatImages = null;
	public Image[] kantaImages = null;
	public Image[] fishLeftImages = null;
	public Image[] fishRightImages = null;
	public Image[] goldenLeftImages = null;
	public Image[] goldenRightImages = null;
	public Image[] yellowLeftImages = null;
	public Image[] yellowRightImages = null;
	public Image[] redLeftImages = null;
	public Image[] redRightImages = null;
	public Image[] yellowBlackLeftImages = null;
	public Image[] yellowBlackRightImages = null;
	public Image[] greenLeftImages = null;
	public Image[] greenRightImages = null;
	/**
	 * Set to pickImages[kind - 1] on a catch and drawn at the hook while hasCatch is true.
	 */
	public Image catchImage = null;
	public Image[] pickImages = null;
	public Image[] seaHorseLeftImages = null;
	public Image[] seaHorseRightImages = null;
	private Image[] lifeImages = null;	
	// Sprites
	public Flyer seaHorse = null;
	/**
	 * Stops a second sea horse from spawning in the same level; only resetLevel clears it.
	 */
	public boolean seaHorseSpawned;
	public Image[] kekdaImages = null;
	public Leaper crab = null;
	public boolean crabSpawned;	
	// UI And State variables
	private Image stripImage = null;
	private Image pausedImage = null;
	/**
	 * Countdown that loses 5 on every second play tick, so its 5000 gives 1000 steps.
	 */
	private int timeLeft;
	/**
	 * Drawn as the filled hearts; one is lost each time timeLeft reaches a multiple of 500, so all
	 * 10 run out exactly when timeLeft reaches 0.
	 */
	private int lives;
	public GameMidlet midlet = null;
	private Thread gameThread = null;
	/**
	 * One slot per lane; lane i swims at y = 125 + 27*i.
	 */
	Obstacle[] fishes;
	public CollisionChecker collisionChecker = null;
	public boolean hasCatch;
	public Image[] bubbleImages = null;
	Item[] bubbles;
	private boolean spawningBubbles;
	private int bubbleSpawnIndex;
	/**
	 * This level's share of the target; it is added to targetScore.
	 */
	private int levelTarget;
	/**
	 * Running total of every level's target so far; it is compared with the running score and is
	 * set back to 0 only for a new game.
	 */
	private int targetScore = 0;
	private int level = 1;		// Current level number	
	int shakeX;
	int shakeY;
	/**
	 * Points given by the most recent catch.
	 */
	int bonus = 0;
	// Fishing line state
	private int lineTipY;
	private int lineTipX;
	/**
	 * Grows by 10 on each paint while casting, up to 244, and shrinks by 10 while reeling in.
	 */
	private int lineLength;
	/**
	 * Fish are only checked for collisions while this is true; a catch clears it so the line reels
	 * in.
	 */
	boolean extending = true;
	/**
	 * Halves the rate of movement, animation and the countdown; only even values act.
	 */
	private int slowTick;	// Slow animation timer
	/**
	 * Order matters here: loadImages must run before resetLevel reads boatImages[0], and bubbles
	 * must exist before the thread starts reading it. If any step throws, the exception is only
	 * printed and later steps are skipped.
	 */
	public GameCanvas(GameMidlet midlet)
	{
		try
		{
			setFullScreenMode(true);
			this.midlet = midlet;
			loadImages();
			bubbles = new Item[20];
			resetLevel();
			startThread();
		}
		catch(Exception exception)
		{
			System.out.println("Exception in game canvas constructor" + exception.getMessage());
		}
	}

	/**
	 * Starts a level: it clears the sprites, rebuilds the lane array and collision checker, and
	 * sets the timer, lives, rod and spawn counters back to their starting values. It also draws
	 * this level's target and leaves the canvas on the intro screen. Score is not touched, so
	 * callers decide whether it carries over.
	 */
	private void resetLevel()
	{
		midlet.targetReached = false;
		midlet.pointsAfterTarget = 0;
		running = true;
		// A new array drops every fish from the previous level, and the staggered spawn refills
		// it.
		fishes = new Obstacle[7];
		collisionChecker = new CollisionChecker(this);
		crab = null;
		seaHorse = null;
		timeLeft = 5000;
		lives = 10;
		bgFrameTimer = 0;
		bgFrame = 0;
		boatFrame = 0;
		boatFrameTimer = 0;
		angle = 0;
		swing = 0;
		boatX = 15;
		boatY = 30;
		// Pivot sits 2 pixels inside the right edge of the first boat frame, so the boat image
		// must already be loaded.
		pivotX = boatX + boatImages[0].getWidth() - 2;
		pivotY = boatY + 2;
		hookY = 0;
		hookX = 0;
		hookDrawX = hookX;
		hookDrawY = hookY;
		hookFrame = 0;
		hookFrameTimer = 0;
		swingRight = true;
		swinging = true;
		reeling = false;
		lineLength = 0;
		spawnFishCount = 0;
		frameCounter = 0;
		spawningFish = true;
		seaHorseSpawned = false;
		crabSpawned = false;
		hasCatch = false;
		spawningBubbles = true;
		bubbleSpawnIndex = 0;
		int roll = RandomUtil.nextInRange(100);
		// Rounds the roll to a multiple of ten, where a last digit of 6 or more rounds up and 5
		// rounds down. For example, roll 47 gives 40 + 10 = 50 and a target of 200, while roll 43
		// gives 40 and a target of 190.
		levelTarget = 150 +(10 * (roll / 10) +((roll % 10) <= 5 ? 0 : 10));
		// Makes targetScore cumulative, so on a later level the score must cover this level's
		// target and all earlier ones.
		targetScore = levelTarget +targetScore;
		state = 4;
	}

	/**
	 * Loads every sprite from the JAR resources under /game_Image. If any single load throws, the
	 * remaining slots stay null and the error is only printed.
	 */
	private void loadImages()
	{
		try
		{
			bgImages = new Image[5];
			boatImages = new Image[5];
			kantaImages = new Image[2];
			fishLeftImages = new Image[2];
			fishRightImages = new Image[2];
			goldenLeftImages = new Image[2];
			goldenRightImages = new Image[2];
			yellowLeftImages = new Image[2];
			yellowRightImages = new Image[2];
			redLeftImages = new Image[2];
			redRightImages = new Image[2];
			yellowBlackLeftImages = new Image[2];
			yellowBlackRightImages = new Image[2];
			greenLeftImages = new Image[2];
			greenRightImages = new Image[2];
			seaHorseLeftImages = new Image[2];
			seaHorseRightImages = new Image[2];
			kekdaImages = new Image[2];
			pickImages = new Image[7];
			lifeImages = new Image[3];
			bubbleImages = new Image[3];
			// The strip and pause images are created only when no earlier load has set them.
			if(stripImage == null)
				stripImage = Image.createImage("/game_Image/STRIP.png");
			if(pausedImage == null)
				pausedImage = Image.createImage("/game_Image/PAUSED.png");
			for(int i = 0; i < bgImages.length; i++)
				if(bgImages[i] == null)
					bgImages[i] = Image.createImage("/game_Image/bg" + (i + 1) + ".png");

			for(int i = 0; i < boatImages.length; i++)
				if(boatImages[i] == null)
					boatImages[i] = Image.createImage("/game_Image/boat-" + (i + 1) + ".png");

			for(int i = 0; i < kantaImages.length; i++)
				if(kantaImages[i] == null)
					kantaImages[i] = Image.createImage("/game_Image/kanta" + (i + 1) + ".png");

			// Every one of these sets holds two animation frames, so a single loop of 2 fills them
			// all.
			for(int i = 0; i < 2; i++)
			{
				if(fishLeftImages[i] == null)
					fishLeftImages[i] = Image.createImage("/game_Image/fish-left-" + (i + 1) + ".png");
				if(fishRightImages[i] == null)
					fishRightImages[i] = Image.createImage("/game_Image/fish-right-" + (i + 1) + ".png");
				if(goldenLeftImages[i] == null)
					goldenLeftImages[i] = Image.createImage("/game_Image/golden-left-" + (i + 1) + ".png");
				if(goldenRightImages[i] == null)
					goldenRightImages[i] = Image.createImage("/game_Image/golden-right-" + (i + 1) + ".png");
				if(yellowLeftImages[i] == null)
					yellowLeftImages[i] = Image.createImage("/game_Image/yellow-left-" + (i + 1) + ".png");
				if(yellowRightImages[i] == null)
					yellowRightImages[i] = Image.createImage("/game_Image/yellow-right-" + (i + 1) + ".png");
				if(redLeftImages[i] == null)
					redLeftImages[i] = Image.createImage("/game_Image/red-left-" + (i + 1) + ".png");
				if(redRightImages[i] == null)
					redRightImages[i] = Image.createImage("/game_Image/red-right-" + (i + 1) + ".png");
				if(yellowBlackLeftImages[i] == null)
					yellowBlackLeftImages[i] = Image.createImage("/game_Image/yellowBlack-left-" + (i + 1) + ".png");
				if(yellowBlackRightImages[i] == null)
					yellowBlackRightImages[i] = Image.createImage("/game_Image/yellowBlack-right-" + (i + 1) + ".png");
				if(greenLeftImages[i] == null)
					greenLeftImages[i] = Image.createImage("/game_Image/green-left-" + (i + 1) + ".png");
				if(greenRightImages[i] == null)
					greenRightImages[i] = Image.createImage("/game_Image/green-right-" + (i + 1) + ".png");
				if(seaHorseLeftImages[i] == null)
					seaHorseLeftImages[i] = Image.createImage("/game_Image/sea-horse-left-" + (i + 1) + ".png");
				if(seaHorseRightImages[i] == null)
					seaHorseRightImages[i] = Image.createImage("/game_Image/sea-horse-right-" + (i + 1) + ".png");
				if(kekdaImages[i] == null)
					kekdaImages[i] = Image.createImage("/game_Image/kekda-" + (i + 1) + ".png");
			}

			// Seven catch pictures, indexed by fish kind minus one when a catch is made.
			for(int i = 0; i < pickImages.length; i++)
				if(pickImages[i] == null)
					pickImages[i] = Image.createImage("/game_Image/pick-" + (i + 1) + ".png");

			for(int i = 0; i < lifeImages.length; i++)
				if(lifeImages[i] == null)
					lifeImages[i] = Image.createImage("/game_Image/life-" + (i + 1) + ".png");

			for(int i = 0; i < bubbleImages.length; i++)
				if(bubbleImages[i] == null)
					bubbleImages[i] = Image.createImage("/game_Image/pointBubble-" + (i + 1) + ".png");

		}
		catch(Exception exception)
		{
			System.out.println("exception in game Image loader method" + exception);
		}
	}

	/**
	 * Drops the image references so they can be garbage collected. The arrays themselves stay
	 * allocated.
	 */
	public final void releaseImages()
	{
		if(stripImage != null)
			stripImage = null;
		if(pausedImage != null)
			pausedImage = null;
		for(int i = 0; i < boatImages.length; i++)
			if(boatImages[i] != null)
				boatImages[i] = null;

		for(int i = 0; i < bgImages.length; i++)
			if(bgImages[i] != null)
				bgImages[i] = null;

		for(int i = 0; i < kantaImages.length; i++)
			if(kantaImages != null)
				kantaImages[i] = null;

		// This bound works for each two-frame set because all of them have length 2.
		for(int i = 0; i < fishLeftImages.length; i++)
		{
			if(fishLeftImages[i] != null)
				fishLeftImages[i] = null;
			if(fishRightImages[i] != null)
				fishRightImages[i] = null;
			if(goldenLeftImages[i] != null)
				goldenLeftImages[i] = null;
			if(goldenRightImages[i] != null)
				goldenRightImages[i] = null;
			if(yellowLeftImages[i] != null)
				yellowLeftImages[i] = null;
			if(yellowRightImages[i] != null)
				yellowRightImages[i] = null;
			if(redLeftImages[i] != null)
				redLeftImages[i] = null;
			if(redRightImages[i] != null)
				redRightImages[i] = null;
			if(yellowBlackLeftImages[i] != null)
				yellowBlackLeftImages[i] = null;
			if(yellowBlackRightImages[i] != null)
				yellowBlackRightImages[i] = null;
			if(greenLeftImages[i] != null)
				greenLeftImages[i] = null;
			if(greenRightImages[i] != null)
				greenRightImages[i] = null;
			if(seaHorseLeftImages[i] != null)
				seaHorseLeftImages[i] = null;
			if(seaHorseRightImages[i] != null)
				seaHorseRightImages[i] = null;
			if(kekdaImages[i] != null)
				kekdaImages[i] = null;
		}

		for(int i = 0; i < lifeImages.length; i++)
			if(lifeImages[i] != null)
				lifeImages[i] = null;

		for(int i = 0; i < bubbleImages.length; i++)
			if(bubbleImages[i] != null)
				bubbleImages[i] = null;

	}

	/**
	 * Key codes -5/5 and -2 act as fire; -6 acts for the left on-screen label (PLAY, RESUME, YES)
	 * and -7 for the right one (EXIT, NO). A refresh follows every key, so the change shows even
	 * when the thread is stopped.
	 */
	protected final void keyPressed(int i)
	{
		switch(i)
		{
		case -5:
		case KEY_NUM5:
			// Casting is only accepted when the previous line has fully come back.
			if(state == 1)
			{
				if(reeling)
					break;
				swinging = false;
				extending = true;
				break;
			}
			if(state == 4)
			{
				if(GameMidlet.soundEnabled)
					midlet.musicPlayer.play("gameplay", -1);
				state = 1;
				break;
			}
			if(state == 2)
			{
				// A new game clears the score, the cumulative target and the level before
				// resetLevel adds a fresh target.
				midlet.score = 0;
				targetScore = 0;
				level = 1;
				resetLevel();
				if(GameMidlet.soundEnabled)
					midlet.musicPlayer.play("gameplay", -1);
				state = 4;
				break;
			}
			if(state == 3)
			{
				// Going to the next level keeps the score and targetScore, so resetLevel adds the
				// new target on top.
				level++;
				resetLevel();
				state = 4;
			} else
			if(state == 8)
				goToMenu();
			break;

		case -6:
			if(state == 1)
			{
				// Pausing clears the thread reference so the loop ends on its next check; resuming
				// starts a new thread.
				if(running)
				{
					running = false;
					midlet.musicPlayer.stop();
					stopThread();
				} else
				{
					if(GameMidlet.soundEnabled)
						midlet.musicPlayer.play("gameplay", -1);
					running = true;
					startThread();
				}
				break;
			}
			if(state == 4)
			{
				if(GameMidlet.soundEnabled)
					midlet.musicPlayer.play("gameplay", -1);
				state = 1;
			} else
			if(state == 8)
				goToMenu();
			else
			if(state == 2)
			{
				midlet.score = 0;
				targetScore = 0;
				level = 1;
				resetLevel();
				state = 4;
			} else
			if(state == 3)
			{
				level++;
				resetLevel();
				state = 4;
			}
			break;

		case -7:
			// Opening the exit prompt stops the update loop and remembers which screen to return
			// to.
			if(state == 1 || state == 4)
			{
				previousState = state;
				state = 8;
				running = false;
				stopThread();
			} else
			if(state == 2)
				goToMenu();
			else
			if(state == 3)
				goToMenu();
			else
			if(state == 8)
			{
				state = previousState;
				running = true;
				startThread();
			}
			break;

		case -2:
			if(state == 1 && !reeling)
			{
				swinging = false;
				extending = true;
			}
			break;

		default:
			break;
		}
		refresh();
	}

	/**
	 * Leaves the game for the menu. If the score qualifies for the high-score table, it builds a
	 * name-entry form with a 5-character field, with the new GameScreen listening for its OK and
	 * Cancel commands; otherwise it shows the menu directly.
	 */
	private void goToMenu()
	{
		stopThread();
		midlet.musicPlayer.stop();
		midlet.menuScreen = new GameScreen(midlet);
		if(midlet.score > 0 && midlet.highScores.qualifiesForHighScore(midlet.score))
		{
			GameScreen gameScreen = midlet.menuScreen;
			gameScreen.score = midlet.score;
			gameScreen.scoreForm = new Form("HighScore");
			gameScreen.scoreItem = new StringItem("", "You Have Got A High Score.\nEnter Your Name");
			gameScreen.scoreForm.append(gameScreen.scoreItem);
			gameScreen.nameField = new TextField("Name", "", 5, TextField.ANY);
			gameScreen.scoreForm.append(gameScreen.nameField);
			gameScreen.okCommand = new Command("OK", Command.OK, 1);
			gameScreen.backCommand = new Command("Cancel", Command.CANCEL, 1);
			gameScreen.scoreForm.addCommand(gameScreen.okCommand);
			gameScreen.scoreForm.addCommand(gameScreen.backCommand);
			gameScreen.scoreForm.setCommandListener(gameScreen);
			gameScreen.midlet.display.setCurrent(gameScreen.scoreForm);
		} else
		{
			midlet.callMenu(false);
		}
	}

	/**
	 * Draws the screen that state selects. In play it also advances the cast line and the shake by
	 * one step on each call, so those move once per paint and not once per tick.
	 */
	protected final void paint(Graphics graphics)
	{
		// A paused canvas shows only the pause or exit layer, over which nothing else is drawn.
		if(!running)
		{
			paintPauseMenu(graphics);
			return;
		}
		try
		{
			if(state == 1)
			{
				paintBackground(graphics);
				for(int i = 0; i < bubbles.length; i++)
					if(bubbles[i] != null)
						graphics.drawImage(bubbles[i].image, bubbles[i].x, bubbles[i].y, Graphics.TOP | Graphics.LEFT);

				if(hasCatch)
					graphics.drawImage(catchImage, hookDrawX - 4, hookDrawY - 4, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(boatImages[boatFrame], boatX, boatY, Graphics.TOP | Graphics.LEFT);
				// The rod follows swing only while swinging; after a cast the angle stays where
				// the cast began.
				if(swinging)
					angle = 360 - 5 * swing - 5;
				if(angle >= 360)
					angle -= 360;
				// Table values are divided by 10000, so they are read as sines and cosines scaled
				// by 10000. Screen y grows downward, which is why the sine is subtracted.
				hookX = pivotX + (TrigTables.cosTable[angle] * 25) / 10000;
				hookY = pivotY - (TrigTables.sinTable[angle] * 25) / 10000;
				graphics.drawLine(pivotX, pivotY, hookX, hookY);
				if(!swinging)
				{
					reeling = true;
					// The line grows along the rod's angle, starting from the rod tip; the tip is
					// computed before the length grows, so on the first step it sits at the rod
					// tip.
					if(extending)
						if(lineLength < 244)
						{
							angle = 360 - 5 * swing - 5;
							if(angle >= 360)
								angle -= 360;
							lineTipX = hookX +(TrigTables.cosTable[angle] * lineLength) / 10000;
							lineTipY = hookY -(TrigTables.sinTable[angle] * lineLength) / 10000;
							lineLength += 10;
						} else
						{
							extending = false;
						}
					else
					if(lineTipY > hookY)
					{
						angle = 360 - 5 * swing - 5;
						if(angle >= 360)
							angle -= 360;
						lineTipX = hookX +(TrigTables.cosTable[angle] * lineLength) / 10000;
						lineTipY = hookY -(TrigTables.sinTable[angle] * lineLength) / 10000;
						lineLength -= 10;
					} else
					{
						// Once back at the rod tip, the rod swings again and any catch picture is
						// cleared.
						hasCatch = false;
						swinging = true;
						extending = false;
						lineLength = 0;
						reeling = false;
					}
					hookDrawX = lineTipX;
					hookDrawY = lineTipY;
					graphics.drawLine(hookX,hookY,lineTipX, lineTipY);
				}
				graphics.drawImage(kantaImages[hookFrame],hookDrawX - 2,hookDrawY - 2,Graphics.TOP | Graphics.LEFT
				);
				paintButtons(graphics);
				// Ten empty heart slots are drawn first, then the filled hearts for the remaining
				// lives are drawn over them, each spaced twice the heart width apart from x = 14.
				graphics.drawImage(lifeImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
				for(int j = 0; j < 10; j++)
					graphics.drawImage(lifeImages[2],(14 + 2 * lifeImages[2].getWidth() * j),7,Graphics.TOP | Graphics.LEFT);
				for(int k = 0; k < lives; k++)
					graphics.drawImage(lifeImages[1],(14 + 2 * lifeImages[2].getWidth() * k),7,Graphics.TOP | Graphics.LEFT);
				if(swinging && shaking)
				{
					// Moves shakeX up by 7 and shakeY down by 4 on each paint until shakeY reaches
					// -10.
					if(shakeY > -10)
					{
						shakeX += 7;
						shakeY -= 4;
					} else
					{
						shaking = false;
					}
					bonus = 0;
				}
				midlet.chardraw.drawText(graphics, "SCORE : " + midlet.score,235,15,2,0,1);
				midlet.chardraw.drawText(graphics, "TARGET : " + targetScore, 130, 15, 2, 0, 1);
				for(int l = 0; l < fishes.length; l++)
					if(fishes[l] != null)
					{
						Obstacle sprite = fishes[l];
						// Each fish has its own try, so one failed draw does not skip the fish
						// after it.
						try
						{
							graphics.drawImage(sprite.image, sprite.x, sprite.y, Graphics.TOP | Graphics.LEFT);
						}
						catch(Exception exception1)
						{
							System.out.println("error in printinv   ===  " + exception1.getMessage());
						}
					}

				if(seaHorse != null)
					seaHorse.draw(graphics);
				if(crab != null)
					crab.draw(graphics);
				return;
			}
			if(state == 8)
			{
				paintBackground(graphics);
				paintExitPrompt(graphics);
				return;
			}
			if(state == 2)
			{
				paintBackground(graphics);
				midlet.chardraw.drawText(graphics,"GAME IS OVER",120,150,1,0,1);
				midlet.chardraw.drawText(graphics,"DO YOU WANT PLAY MORE ? ",120,170,1,0,1);
				paintButtons(graphics);
				return;
			}
			if(state == 4)
			{
				paintBackground(graphics);
				midlet.chardraw.drawText(graphics, "LEVEL : " + level,120, 150, 1, 0, 1);
				midlet.chardraw.drawText(graphics, "YOUR TARGET : " + targetScore, 120, 170, 1, 0, 1);
				midlet.chardraw.drawText(graphics, "PLAY", 0, 310, 0, 0, 1);
				midlet.chardraw.drawText(graphics, "EXIT", 240, 310, 2, 0, 1);
				return;
			}
			if(state == 3)
			{
				paintBackground(graphics);
				midlet.chardraw.drawText(graphics, "LEVEL IS COMPLETE", 120, 150, 1, 0, 1);
				midlet.chardraw.drawText(graphics, "DO YOU WANT PLAY MORE ?", 120, 170, 1, 0, 1);
				paintButtons(graphics);
				return;
			}
		}
		catch(Exception exception)
		{
			System.out.println("exception in game canvas paint" + exception);
		}
	}

	/**
	 * With the loop stopped during play, draws the pause picture over horizontal strips tiled
	 * every 4 pixels; with the exit prompt open, draws the background and the prompt.
	 */
	private void paintPauseMenu(Graphics graphics)
	{
		if(state == 1)
		{
			for(int i = 0; i <= 320; i += 4)
				graphics.drawImage(stripImage, 0, i, Graphics.TOP | Graphics.LEFT);

			graphics.drawImage(pausedImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
			midlet.chardraw.drawText(graphics, "RESUME", 0, 310, 0, 0, 1);
			midlet.chardraw.drawText(graphics, "EXIT", 240, 310, 2, 0, 1);
		} else
		if(state == 8)
		{
			paintBackground(graphics);
			paintExitPrompt(graphics);
		}
	}

	/**
	 * bgImages[2] is the fixed top layer, while bgFrame (0 or 1) picks the animated middle layer
	 * from slots 3–4 and the bottom layer from slots 0–1.
	 */
	private void paintBackground(Graphics graphics)
	{
		graphics.drawImage(bgImages[2], 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(bgImages[3 + bgFrame], 0, 72, Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(bgImages[bgFrame], 0, 320, Graphics.BOTTOM | Graphics.LEFT);
	}

	private void paintExitPrompt(Graphics graphics)
	{
		midlet.chardraw.drawText(graphics, "DO YOU REALLY WANT TO", 120, 160, 1, 0, 1);
		midlet.chardraw.drawText(graphics, "EXIT ?", 120, 170, 1, 0, 1);
		midlet.chardraw.drawText(graphics, "NO", 223, 295, 2, 0, 1);
		midlet.chardraw.drawText(graphics, "YES", 17, 295, 0, 0, 1);
	}

	/**
	 * Adds the soft-key labels for the current screen; on the two result screens the left key
	 * means YES and the right key means NO.
	 */
	private void paintButtons(Graphics graphics)
	{
		if(state == 1)
		{
			if(!running)
			{
				for(int i = 0; i <= 320; i += 4)
					graphics.drawImage(stripImage, 0, i, Graphics.TOP | Graphics.LEFT);

				graphics.drawImage(pausedImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
				midlet.chardraw.drawText(graphics, "RESUME", 0, 310, 0, 0, 1);
				midlet.chardraw.drawText(graphics, "EXIT", 240, 310, 2, 0, 1);
			}
		} else
		if(state == 2)
		{
			midlet.chardraw.drawText(graphics, "YES", 0, 310, 0, 0, 1);
			midlet.chardraw.drawText(graphics, "NO", 240, 310, 2, 0, 1);
		} else
		if(state == 3)
		{
			midlet.chardraw.drawText(graphics, "YES", 0, 310, 0, 0, 1);
			midlet.chardraw.drawText(graphics, "NO", 240, 310, 2, 0, 1);
		}
	}

	/**
	 * Refills one lane only if it is empty. A random side decides whether the fish starts off the
	 * left edge or past x = 240, at a random distance made of whole fish widths plus a small
	 * extra. The kind value, the side and the lane index are then passed to the Obstacle.
	 */
	final void spawnFish(int i)
	{
		if(fishes[i] == null)
		{
			int j = RandomUtil.nextInRange(2);
			int k= RandomUtil.nextInRange(6);
			if(j == 1)
			{
				fishes[i] = new Obstacle(this, -RandomUtil.nextInRange(5) * fishLeftImages[0].getWidth() - RandomUtil.nextInRange(50), 125 + i * 27, (byte)k, (byte)j, (byte)i);
			} else
			{
				fishes[i] = new Obstacle(this, 240 + RandomUtil.nextInRange(5) * fishLeftImages[0].getWidth() + RandomUtil.nextInRange(50), 125 + i * 27, (byte)k, (byte)j, (byte)i);
			}
		}
	}

	/**
	 * Puts a bubble into an empty slot at a random x, below the 320-pixel bottom by a random
	 * number of bubble heights, so refilled bubbles enter at staggered times.
	 */
	final void spawnBubble(int i)
	{
		int j = RandomUtil.nextInRange(bubbleImages.length);
		if(bubbles[i] == null)
			bubbles[i] = new Item(this, RandomUtil.nextInRange(240), 320 + RandomUtil.nextInRange(10) * bubbleImages[1].getHeight(), (byte)j, (byte)i);
	}

	protected final void showNotify()
	{
		refresh();
	}

	/**
	 * Leaving the screen during play pauses the game the same way the left soft key does.
	 */
	protected final void hideNotify()
	{
		if(state == 1)
		{
			running = false;
			midlet.musicPlayer.stop();
			stopThread();
		}
		refresh();
	}

	/**
	 * Does nothing if a thread is already held, so repeated resumes cannot start two loops.
	 */
	private void startThread()
	{
		if(gameThread == null)
		{
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/**
	 * Only drops the reference; the old thread exits on its next check because it is no longer
	 * gameThread, even if a new thread has been started in the meantime.
	 */
	private void stopThread()
	{
		if(gameThread != null)
			gameThread = null;
	}

	/**
	 * Each pass updates play when state is 1, then refreshes and sleeps 50 ms. Outside play it
	 * only repaints. An exception is printed and the loop carries on.
	 */
	public final void run()
	{
		do
		{
			if(!running || gameThread != Thread.currentThread())
				break;
			try
			{
				if(state == 1)
				{
					frameCounter++;
					// On every third tick one lane and one bubble slot are filled in order until
					// all are full, which staggers the entry at the start of a level.
					if(frameCounter % 3 == 0)
					{
						if(spawningFish)
						{
							if(spawnFishCount < 7)
							{
								// spawnFishCount only advances when it fills an empty slot.
								if(fishes[spawnFishCount] == null)
								{
									int i = RandomUtil.nextInRange(2);
									int l = RandomUtil.nextInRange(6);
									if(i == 1)
										fishes[spawnFishCount] = new Obstacle(this, -RandomUtil.nextInRange(5) * fishLeftImages[0].getWidth() - RandomUtil.nextInRange(50), 125 + spawnFishCount * 27, (byte)l, (byte)i, (byte)spawnFishCount);
									else
										fishes[spawnFishCount] = new Obstacle(this, 240 + RandomUtil.nextInRange(5) * fishLeftImages[0].getWidth() + RandomUtil.nextInRange(50), 125 + spawnFishCount * 27, (byte)l, (byte)i, (byte)spawnFishCount);
									spawnFishCount++;
								}
							} else
							{
								spawningFish = false;
							}
						}
						if(spawningBubbles)
							if(bubbleSpawnIndex < bubbles.length)
							{
								if(bubbles[bubbleSpawnIndex] == null)
								{
									int j = RandomUtil.nextInRange(bubbleImages.length);
									bubbles[bubbleSpawnIndex] = new Item(this, RandomUtil.nextInRange(240), 320 + RandomUtil.nextInRange(10) * bubbleImages[1].getHeight(), (byte)j, (byte)bubbleSpawnIndex);
									bubbleSpawnIndex++;
								}
							} else
							{
								spawningBubbles = false;
							}
					}
					// On each tick, three of the possible rolls spawn the sea horse at a random
					// side edge, at most once per level.
					if(!seaHorseSpawned)
					{
						int k = 0;
						if(((k = RandomUtil.nextInRange(15)) == 5 || k == 10 || k == 12) && seaHorse == null)
						{
							byte side = (byte)RandomUtil.nextInRange(2);
							if(side == 1)
								seaHorse = new Flyer(this, -10, 320, side);
							else
								seaHorse = new Flyer(this, 250, 320, side);
							seaHorseSpawned = true;
						}
					}
					if(!crabSpawned)
					{
						int l = 0;
						// The crab is rolled the same way with three other values and always
						// enters from the left, at y = 170.
						if(((l = RandomUtil.nextInRange(15)) == 2 || l == 9 || l == 14) && crab == null)
						{
							crab = new Leaper(this, -15, 170);
							crabSpawned = true;
						}
					}
					slowTick++;
					if(slowTick % 2 == 0)
					{
						if(timeLeft > 0)
						{
							timeLeft -= 5;
							if(timeLeft % 500 == 0 && lives > 0)
								lives--;
						} else
						if(midlet.score >= targetScore - midlet.pointsAfterTarget)
						{
							state = 3;
							if(GameMidlet.soundEnabled)
								midlet.musicPlayer.play("levelup", -1);
						} else
						{
							if(GameMidlet.soundEnabled)
								midlet.musicPlayer.play("gameover", -1);
							state = 2;
						}
						// Once set, later catches also add to pointsAfterTarget.
						if(midlet.score >= targetScore)
							midlet.targetReached = true;
						bgFrameTimer++;
						// Timer values 1–4 show frame 0 and 5–9 show frame 1, and at 10 the timer
						// wraps to 0, giving a 10-step cycle.
						if(bgFrameTimer < 10)
						{
							if(bgFrameTimer < 5)
								bgFrame = 0;
							else
								bgFrame = 1;
						} else
						{
							bgFrameTimer = 0;
						}
						boatFrameTimer++;
						// The boat advances one frame every 5 timer steps; once it reaches the
						// last frame, the next step sets it straight back to frame 0.
						if(boatFrame < boatImages.length - 1)
						{
							if(boatFrameTimer > 4)
							{
								boatFrame++;
								boatFrameTimer = 0;
							}
						} else
						{
							boatFrame = 0;
						}
						hookFrameTimer++;
						if(hookFrameTimer < 10)
						{
							if(hookFrameTimer < 5)
								hookFrame = 0;
							else
								hookFrame = 1;
						} else
						{
							hookFrameTimer = 0;
						}
						if(seaHorse != null)
						{
							seaHorse.animate();
							seaHorse.move();
						}
						if(crab != null)
						{
							crab.advanceFrame();
							crab.update();
						}
						for(int i1 = 0; i1 < fishes.length; i1++)
							if(fishes[i1] != null)
							{
								Obstacle fish = fishes[i1];
								boolean flag = false;
								// A fish moves 3 pixels per step, and once it is two widths past
								// the edge its lane is cleared and refilled.
								if(fish.swimmingLeft)
								{
									if(fish.x < -2 * fish.image.getWidth())
									{
										fish.swimmingLeft = false;
										if(fish.owner.fishes[fish.index] != null)
										{
											fish.owner.fishes[fish.index] = null;
											fish.owner.spawnFish(fish.index);
										}
									} else
									{
										fish.x -= 3;
									}
								} else
								if(fish.swimmingRight)
								{
									if(fish.x > 240 + 2 * fish.image.getWidth())
									{
										if(fish.owner.fishes[fish.index] != null)
										{
											fish.swimmingRight = false;
											fish.owner.fishes[fish.index] = null;
											fish.owner.spawnFish(fish.index);
										}
									} else
									{
										fish.x += 3;
									}
								}
								// Collisions are only tested while the line is going out, so a
								// line that is reeling in cannot catch.
								if(fish.owner.extending)
									flag = fish.owner.collisionChecker.hits(fish.x, fish.y, fish.image);
								if(flag)
								{
									// A catch shows the kind's picture on the hook, frees and
									// refills the lane, turns the line back, and adds 10 points
									// for kinds 1, 2, 3 and 5, 15 for kind 4, or 2 for kind 6.
									fish.owner.hasCatch = true;
									fish.owner.shaking = true;
									fish.owner.shakeX = fish.owner.hookX;
									fish.owner.shakeY = fish.owner.hookY;
									fish.owner.catchImage = fish.owner.pickImages[fish.kind - 1];
									if(fish.owner.fishes[fish.index] != null)
									{
										fish.swimmingRight = false;
										fish.owner.fishes[fish.index] = null;
										if(fish.kind == 1 || fish.kind == 2 || fish.kind == 3 || fish.kind == 5)
										{
											fish.owner.bonus = 10;
											if(fish.owner.midlet.targetReached)
												fish.owner.midlet.pointsAfterTarget += 10;
										} else
										if(fish.kind == 4)
										{
											fish.owner.bonus = 15;
											if(fish.owner.midlet.targetReached)
												fish.owner.midlet.pointsAfterTarget += 15;
										} else
										if(fish.kind == 6)
										{
											fish.owner.bonus = 2;
											if(fish.owner.midlet.targetReached)
												fish.owner.midlet.pointsAfterTarget += 2;
										}
										fish.owner.spawnFish(fish.index);
										fish.owner.extending = false;
										fish.owner.midlet.score += fish.owner.bonus;
									}
								}
								// the slot may now hold a freshly spawned fish
								fish = fishes[i1];
								// Frame runs through 1 to 7: frames 1–2 use the first image and
								// 3–7 use the second.
								if(fish.frame > 6)
									fish.frame = 0;
								fish.frame++;
								if(fish.frame < 3)
								{
									// Mode picks the facing, and kind picks the colour set used
									// for that facing.
									if(fish.mode == MOTION_TYPE_RIGHT)
									{
										if(fish.kind == 1)
											fish.image = fish.owner.fishRightImages[0];
										else
										if(fish.kind == 2)
											fish.image = fish.owner.goldenRightImages[0];
										else
										if(fish.kind == 3)
											fish.image = fish.owner.redRightImages[0];
										else
										if(fish.kind == 4)
											fish.image = fish.owner.yellowRightImages[0];
										else
										if(fish.kind == 5)
											fish.image = fish.owner.yellowBlackRightImages[0];
										else
										if(fish.kind == 6)
											fish.image = fish.owner.greenRightImages[0];
									} else
									if(fish.mode == MOTION_TYPE_LEFT)
									{
										if(fish.kind == 1)
											fish.image = fish.owner.fishLeftImages[0];
										else
										if(fish.kind == 2)
											fish.image = fish.owner.goldenLeftImages[0];
										else
										if(fish.kind == 3)
											fish.image = fish.owner.redLeftImages[0];
										else
										if(fish.kind == 4)
											fish.image = fish.owner.yellowLeftImages[0];
										else
										if(fish.kind == 5)
											fish.image = fish.owner.yellowBlackLeftImages[0];
										else
										if(fish.kind == 6)
											fish.image = fish.owner.greenLeftImages[0];
									}
								} else
								if(fish.mode == MOTION_TYPE_RIGHT)
								{
									if(fish.kind == 1)
										fish.image = fish.owner.fishRightImages[1];
									else
									if(fish.kind == 2)
										fish.image = fish.owner.goldenRightImages[1];
									else
									if(fish.kind == 3)
										fish.image = fish.owner.redRightImages[1];
									else
									if(fish.kind == 4)
										fish.image = fish.owner.yellowRightImages[1];
									else
									if(fish.kind == 5)
										fish.image = fish.owner.yellowBlackRightImages[1];
									else
									if(fish.kind == 6)
										fish.image = fish.owner.greenRightImages[1];
								} else
								if(fish.mode == MOTION_TYPE_LEFT)
								{
									if(fish.kind == 1)
										fish.image = fish.owner.fishLeftImages[1];
									else
									if(fish.kind == 2)
										fish.image = fish.owner.goldenLeftImages[1];
									else
									if(fish.kind == 3)
										fish.image = fish.owner.redLeftImages[1];
									else
									if(fish.kind == 4)
										fish.image = fish.owner.yellowLeftImages[1];
									else
									if(fish.kind == 5)
										fish.image = fish.owner.yellowBlackLeftImages[1];
									else
									if(fish.kind == 6)
										fish.image = fish.owner.greenLeftImages[1];
								}
							}


						for(int j1 = 0; j1 < bubbles.length; j1++)
							if(bubbles[j1] != null)
							{
								Item item = bubbles[j1];
								// Frames 0–2 drift up and left and frames 3–5 drift up and right,
								// which makes a zigzag. A bubble that reaches the boat's depth is
								// replaced from the bottom.
								if(item.frame < MAX_ANIMATION_FRAME_COUNT)
								{
									if(item.frame < 3)
									{
										if(item.y > item.owner.boatY + item.owner.boatImages[0].getHeight() + 15)
										{
											item.y--;
											item.x--;
										} else
										{
											if(item.owner.bubbles[item.index] != null)
												item.owner.bubbles[item.index] = null;
											item.owner.spawnBubble(item.index);
										}
									} else
									if(item.y > item.owner.boatY + item.owner.boatImages[0].getHeight())
									{
										item.y--;
										item.x++;
									} else
									{
										if(item.owner.bubbles[item.index] != null)
											item.owner.bubbles[item.index] = null;
										item.owner.spawnBubble(item.index);
									}
									item.frame++;
								} else
								{
									item.frame = 0;
								}
							}

					}
					// Runs on every tick, unlike the slowed block, so the rod swings between swing
					// values 5 and 25 twice as fast as the fish move.
					if(swinging)
					{
						if(swingRight)
						{
							if(swing < 25)
								swing++;
							else
								swingRight = false;
						} else
						if(swing > 5)
							swing--;
						else
							swingRight = true;
						hookDrawX = hookX;
						hookDrawY = hookY;
					}
				}
				refresh();
				Thread.sleep(50L);
			}
			catch(Exception exception)
			{
				System.out.println("exception in run method" + exception.getMessage());
			}
		} while(true);
	}

	/**
	 * serviceRepaints first waits for any pending paint to finish, and only then is a new repaint
	 * requested.
	 */
	private void refresh()
	{
		serviceRepaints();
		repaint();
	}
}
