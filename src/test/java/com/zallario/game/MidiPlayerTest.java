/*
 * Follows the music player's Player field across key presses to see which tune is playing.
 */
package com.zallario.game;

import static com.zallario.game.Phone.DOWN;
import static com.zallario.game.Phone.SELECT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class MidiPlayerTest {

	private static Player tune(Phone phone) throws Exception {
		return (Player) Phone.field(phone.midlet.musicPlayer, "player");
	}

	@Test
	public void tunesPlayWhileTheSoundIsOnStopOnLeavingAndNoneWhileItIsOff() throws Exception {
		Phone phone = new Phone();
		Player splash = tune(phone);
		assertEquals(Player.STARTED, splash.getState());
		phone.press(SELECT);
		// Leaving the splash closes its tune, and the DOWN key's sound gets a new Player.
		assertEquals(Player.CLOSED, splash.getState());
		phone.press(DOWN);
		Player upDown = tune(phone);
		assertNotSame(splash, upDown);
		phone.press(SELECT);
		Player select = tune(phone);
		assertNotSame(upDown, select);
		assertEquals(Player.STARTED, select.getState());
		// After SELECT on options turns the sound off, further keys create no new Player.
		phone.press(SELECT, DOWN, DOWN);
		assertSame(select, tune(phone));
	}
}
