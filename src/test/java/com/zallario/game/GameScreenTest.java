/*
 * Walks the menu screen through its states with key presses: the main list, options, high scores,
 * about, help and the exit prompt. It checks each state by its number, its text or the images it
 * paints. Help scrolling is driven by setting TextRenderer's static scrollOffset and by pressing
 * keys.
 */
package com.zallario.game;

import static com.zallario.game.Phone.DOWN;
import static com.zallario.game.Phone.LEFT_SOFT;
import static com.zallario.game.Phone.RIGHT_SOFT;
import static com.zallario.game.Phone.SELECT;
import static com.zallario.game.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.TextRenderer;

public class GameScreenTest {

	private Phone phone;

	private GameScreen menu() {
		phone = new Phone();
		phone.press(SELECT);
		return (GameScreen) phone.current();
	}

	@Test
	public void menuWrapsAroundOpensItsItemsAndBubblesRise() throws Exception {
		GameScreen menu = menu();
		phone.press(UP);
		// The menu wraps, so UP from the first item selects item 6.
		assertEquals(6, menu.selectedMenuItem);
		phone.press(DOWN, DOWN, DOWN);
		assertEquals(3, menu.selectedMenuItem);
		// The highlighted item's large image is drawn from index selectedMenuItem − 1.
		assertTrue(phone.frame().images.contains(menu.bigMenuItemImages[2]));
		phone.press(SELECT);
		assertEquals(3, menu.state);
		phone.press(RIGHT_SOFT);
		assertEquals(1, menu.state);
		// Waits for the first bubble to rise above y 310, then checks it is drawn with
		// bubbleImages[kind − 1].
		Phone.waitFor(() -> !menu.bubbles.isEmpty() && ((Bubble) menu.bubbles.firstElement()).y < 310);
		Bubble bubble = (Bubble) menu.bubbles.firstElement();
		assertTrue(phone.frame().images.contains(menu.bubbleImages[bubble.kind - 1]));
		phone.press(RIGHT_SOFT);
		assertEquals(6, menu.state);
	}

	@Test
	public void optionsTurnTheSoundOffAndResetTheScores() {
		GameScreen menu = menu();
		phone.midlet.highScores.addScore("AL", 50);
		phone.press(DOWN, SELECT);
		assertEquals(2, menu.state);
		assertTrue(phone.frame().images.contains(menu.bigOptionImages[1]));
		// SELECT on the first option turns the sound off, and the option's image changes from
		// index 1 to 0.
		phone.press(SELECT);
		assertFalse(GameMidlet.soundEnabled);
		assertTrue(phone.frame().images.contains(menu.bigOptionImages[0]));
		phone.press(DOWN, SELECT);
		assertTrue(phone.frame().shows("RESET THE SCORE ?"));
		// On the reset prompt, RIGHT_SOFT declines and keeps the one score, and LEFT_SOFT confirms
		// and clears the table.
		phone.press(RIGHT_SOFT);
		assertEquals(2, menu.state);
		assertEquals(1, phone.scores().length);
		phone.press(SELECT, LEFT_SOFT);
		assertTrue(phone.frame().shows("SCORE RESETTED."));
		assertEquals(0, phone.scores().length);
		phone.press(RIGHT_SOFT, RIGHT_SOFT);
		assertEquals(1, menu.state);
	}

	@Test
	public void highScoresListTheBestFirstAndDashesForEmptyRows() {
		menu();
		phone.midlet.highScores.addScore("AL", 50);
		phone.midlet.highScores.addScore("BOB", 70);
		phone.press(DOWN, DOWN, SELECT);
		// Five rows are listed: the two saved scores, best first, and then three empty rows, each
		// shown as two lines of dashes.
		String dashes = "-------\n-------\n";
		assertEquals("NAME\nHIGHSCORE\nBOB\n70\nAL\n50\n" + dashes + dashes + dashes + "BACK\n", phone.frame().text());
	}

	@Test
	public void aboutShowsTheGameAndHelpIsWrappedAndScrolls() {
		GameScreen menu = menu();
		// Going up three times from item 1 wraps to item 4 (1, 6, 5, 4), which is about.
		phone.press(UP, UP, UP, SELECT);
		assertTrue(phone.frame().shows("HUNTER BUNTER"));
		phone.press(RIGHT_SOFT, DOWN, SELECT);
		assertEquals(5, menu.state);
		Screen help = phone.frame();
		assertTrue(help.lines.size() > 8);
		for (String line : help.lines) {
			// Every help line fits in 27 characters.
			assertTrue(line, line.length() <= 27);
		}
		int top = help.y("CHILL OUT YOUR DAY BY");
		// A large negative offset scrolls the text far enough to show its last line.
		TextRenderer.scrollOffset = -100;
		assertTrue(phone.frame().shows("PAUSE THE GAME ."));
		TextRenderer.scrollOffset = 10;
		phone.press(DOWN);
		Phone.sleep(500);
		int scrolled = phone.frame().y("CHILL OUT YOUR DAY BY");
		assertTrue(scrolled < top);
		phone.press(UP);
		Phone.sleep(300);
		assertTrue(phone.frame().y("CHILL OUT YOUR DAY BY") > scrolled);
	}

	@Test
	public void exitFromTheMenuAsksFirst() {
		GameScreen menu = menu();
		phone.press(RIGHT_SOFT);
		assertTrue(phone.frame().shows("EXIT ?"));
		phone.press(RIGHT_SOFT);
		assertEquals(1, menu.state);
		assertFalse(phone.ended());
		phone.press(RIGHT_SOFT, LEFT_SOFT);
		assertTrue(phone.ended());
	}
}
