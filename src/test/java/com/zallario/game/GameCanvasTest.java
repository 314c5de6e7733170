/*
 * Drives the fishing game through the headless phone and checks scoring, level progress, pausing,
 * leaving and saving a high score. Each test starts a new phone and presses its way into the game.
 * Private fields are read or set by reflection to force outcomes, such as letting the clock run
 * out or placing a fish in the hook's path. The game's own thread keeps running throughout, so
 * results are waited for with polling rather than read at once.
 */
package com.zallario.game;

import static com.zallario.game.Phone.DOWN;
import static com.zallario.game.Phone.FIVE;
import static com.zallario.game.Phone.LEFT_SOFT;
import static com.zallario.game.Phone.RIGHT_SOFT;
import static com.zallario.game.Phone.SELECT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class GameCanvasTest {

	private Phone phone;

	/**
	 * The first SELECT leaves the splash and the second picks the menu's first item, so the game
	 * canvas is current with its level screen showing.
	 */
	private GameCanvas newGame() {
		phone = new Phone();
		phone.press(SELECT, SELECT);
		return (GameCanvas) phone.current();
	}

	/** Runs the level's time out: the game's thread ends the level on its next tick. */
	private void timeOut(GameCanvas game) throws Exception {
		// With no time left, the game thread ends the level on its next tick; waitFor then polls
		// up to four seconds until the state byte leaves 1.
		Phone.setField(game, "timeLeft", 0);
		Phone.waitFor(() -> (byte) Phone.field(game, "state") != 1);
	}

	/** Casts the line and puts the fish just ahead of the hook on its way down; casts again if the hook passed by. */
	private void hook(GameCanvas game, Obstacle fish) throws Exception {
		int score = phone.midlet.score;
		// Up to six casts are made, and casting stops as soon as the score changes, which shows
		// the hook caught something.
		for (int cast = 0; cast < 6 && phone.midlet.score == score; cast++) {
			Phone.waitFor(() -> (boolean) Phone.field(game, "swinging"));
			phone.press(FIVE);
			// The hook's offset from the pivot gives the line's direction, and the fish is centred
			// twice that far out. For example, a pivot at (120,40) and a hook at (130,60) give dx
			// 10 and dy 20, so the fish is centred at (150,100), lowered by the hook image's
			// height.
			int dx = game.hookX - (int) Phone.field(game, "pivotX"), dy = game.hookY - (int) Phone.field(game, "pivotY");
			fish.x = game.hookX + dx * 2 - fish.image.getWidth() / 2;
			fish.y = game.hookY + dy * 2 + game.kantaImages[0].getHeight() - fish.image.getHeight() / 2;
			// Each cast waits up to 1.5 seconds (15 × 100 ms) for a catch before the next cast is
			// tried.
			for (int i = 0; i < 15 && phone.midlet.score == score; i++) {
				Phone.sleep(100);
			}
		}
	}

	@Test
	public void levelScreenThenTheCastLineCatchesAFish() throws Exception {
		GameCanvas game = newGame();
		Screen level = phone.frame();
		assertTrue(level.shows("LEVEL : 1"));
		assertTrue(level.shows("YOUR TARGET : " + Phone.field(game, "targetScore")));
		phone.press(SELECT);
		assertTrue(phone.frame().shows("SCORE : 0"));
		// Waits until the seventh fish slot is filled before a fish is picked.
		Phone.waitFor(() -> game.fishes[6] != null);
		// The spawn flags are set and both creatures are cleared, so no crab or sea horse is
		// around to take the hook before the chosen fish.
		game.crabSpawned = game.seaHorseSpawned = true;
		game.crab = null;
		game.seaHorse = null;
		Obstacle fish = game.fishes[3];
		// Per the asserts below, a kind-4 fish scores 15 and is shown with pickImages[3].
		fish.kind = 4;
		hook(game, fish);
		assertEquals(15, phone.midlet.score);
		Screen caught = phone.frame();
		assertTrue(caught.shows("SCORE : 15"));
		assertTrue(caught.images.contains(game.pickImages[3]));
		assertTrue((int) Phone.field(game, "timeLeft") < 5000);
	}

	@Test
	public void hookedSeaHorseScoresFourAndCrabTwo() throws Exception {
		GameCanvas game = newGame();
		// The game is paused after it starts, so the test can call move and update by hand without
		// the game thread moving things as well.
		phone.press(SELECT, LEFT_SOFT);
		Phone.sleep(200);
		game.extending = true;
		game.seaHorse = new Flyer(game, 100, 320, (byte) 1);
		game.hookDrawX = 110;
		// The hook is drawn at the sea horse's height, less the hook image's height, and 10 pixels
		// to the right of the sea horse's x.
		game.hookDrawY = 320 - game.kantaImages[0].getHeight();
		game.seaHorse.move();
		assertEquals(4, phone.midlet.score);
		assertNull(game.seaHorse);
		game.extending = true;
		game.crab = new Leaper(game, -15, 170);
		game.hookDrawX = -5;
		game.hookDrawY = 172 - game.kantaImages[0].getHeight();
		game.crab.update();
		// The score goes from 4 to 6, so the crab adds 2.
		assertEquals(6, phone.midlet.score);
		assertNull(game.crab);
	}

	/** A level's roll is at most 250, so level 1 completes with 250 and level 2 asks for more than that. */
	@Test
	public void reachedTargetCompletesTheLevelYesPlaysTheNextWithTheShownGrownTargetToReach() throws Exception {
		GameCanvas game = newGame();
		phone.press(SELECT);
		phone.midlet.score = 250;
		timeOut(game);
		assertTrue(phone.frame().shows("LEVEL IS COMPLETE"));
		phone.press(SELECT);
		assertTrue(phone.frame().shows("LEVEL : 2"));
		phone.press(SELECT);
		int target = (int) Phone.field(game, "targetScore");
		assertTrue(phone.frame().shows("TARGET : " + target));
		assertTrue(target > 250);
		// The score carries over into level 2 rather than restarting.
		assertEquals(250, phone.midlet.score);
		timeOut(game);
		assertTrue(phone.frame().shows("GAME IS OVER"));
		phone.press(LEFT_SOFT);
		// LEFT_SOFT on the game-over screen replays, showing the level screen with levelTarget.
		assertTrue(phone.frame().shows("YOUR TARGET : " + Phone.field(game, "levelTarget")));
	}

	@Test
	public void missedTargetEndsTheGameYesPlaysAgainFromZeroAndNoGoesToTheMenu() throws Exception {
		GameCanvas game = newGame();
		phone.press(SELECT);
		phone.midlet.score = 20;
		timeOut(game);
		assertTrue(phone.frame().shows("GAME IS OVER"));
		phone.press(SELECT);
		// SELECT on the game-over screen starts over with the score set back to zero.
		assertEquals(0, phone.midlet.score);
		assertTrue(phone.frame().shows("YOUR TARGET : " + Phone.field(game, "levelTarget")));
		phone.press(SELECT);
		timeOut(game);
		assertTrue(phone.frame().shows("GAME IS OVER"));
		phone.press(RIGHT_SOFT);
		// RIGHT_SOFT on game over returns to the menu, whose main list is state 1.
		assertEquals(1, ((GameScreen) phone.current()).state);
	}

	@Test
	public void leftSoftPausesAndResumesRightSoftAsksBeforeLeaving() throws Exception {
		GameCanvas game = newGame();
		phone.press(SELECT, LEFT_SOFT);
		Screen paused = phone.frame();
		assertTrue(paused.shows("RESUME"));
		assertTrue(paused.images.contains(Phone.field(game, "pausedImage")));
		phone.press(LEFT_SOFT);
		assertTrue(phone.frame().shows("SCORE : 0"));
		phone.press(RIGHT_SOFT);
		assertTrue(phone.frame().shows("DO YOU REALLY WANT TO"));
		phone.press(RIGHT_SOFT);
		assertTrue(phone.frame().shows("SCORE : 0"));
		// RIGHT_SOFT opens the exit prompt again, and this time SELECT leaves the game for the
		// menu.
		phone.press(RIGHT_SOFT, SELECT);
		assertEquals(1, ((GameScreen) phone.current()).state);
	}

	/** Plays a game, scores 40 and leaves it by its exit prompt. */
	private void leaveWithScore40() {
		newGame();
		phone.press(SELECT);
		phone.midlet.score = 40;
		// RIGHT_SOFT asks before leaving and LEFT_SOFT confirms. On an empty table, 40 qualifies
		// as a high score, so the name form follows.
		phone.press(RIGHT_SOFT, LEFT_SOFT);
	}

	@Test
	public void aHighScoreAsksForTheNameAndOkSavesItUpperCased() throws Exception {
		leaveWithScore40();
		assertEquals("HighScore", ((Form) phone.current()).getTitle());
		phone.midlet.menuScreen.nameField.setString("bob7");
		phone.command("OK");
		assertEquals(3, ((GameScreen) phone.current()).state);
		// The name is stored upper-cased and joined to the score with '~'.
		assertEquals("BOB7~40", phone.scores()[0]);
		assertTrue(phone.frame().shows("BOB7"));
	}

	@Test
	public void cancelOnTheHighScoreFormOpensTheWorkingMenuWithoutSaving() throws Exception {
		leaveWithScore40();
		phone.command("Cancel");
		GameScreen menu = (GameScreen) phone.current();
		phone.press(DOWN);
		// DOWN moves the selection from 1 to 2, which shows the menu still takes keys after
		// Cancel.
		assertEquals(2, menu.selectedMenuItem);
		Phone.waitFor(() -> menu.bubbles.size() > 0);
		assertEquals(0, phone.scores().length);
	}

	@Test
	public void namesWithOtherThanLettersAndDigitsAreSavedEmpty() throws Exception {
		// Both an empty name and a name containing a space end up saved with an empty name part.
		for (String name : new String[] {"", "A B"}) {
			leaveWithScore40();
			phone.midlet.menuScreen.nameField.setString(name);
			phone.command("OK");
			assertEquals("~40", phone.scores()[0]);
		}
	}
}
