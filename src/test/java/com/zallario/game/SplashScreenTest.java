/*
 * Samples the splash eight times, 200 ms apart, to see "PRESS ANY KEY" both shown and hidden. It
 * then checks that an ordinary key opens the menu on its first item.
 */
package com.zallario.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SplashScreenTest {

	@Test
	public void pressAnyKeyBlinksAndAnyKeyOpensTheMenu() {
		Phone phone = new Phone();
		boolean shown = false, hidden = false;
		for (int i = 0; i < 8; i++) {
			boolean now = phone.frame().shows("PRESS ANY KEY");
			shown |= now;
			hidden |= !now;
			Phone.sleep(200);
		}
		assertTrue(shown && hidden);
		// The key code for the character '7' shows that any key, not just SELECT, leaves the
		// splash.
		phone.press('7');
		GameScreen menu = (GameScreen) phone.current();
		assertEquals(1, menu.state);
		assertTrue(phone.frame().images.contains(menu.bigMenuItemImages[0]));
	}
}
