/*
 * Checks the trial limit kept in the "firstPlay_rms" record store. Creating a phone counts as the
 * first start and opens the splash. From the eleventh start on, an Alert is shown instead, and its
 * EXIT command ends the MIDlet.
 */
package com.zallario.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameMidletTest {

	@Test
	public void startCountsItselfAndOpensTheSplash() throws Exception {
		Phone phone = new Phone();
		assertTrue(phone.current() instanceof SplashScreen);
		RecordStore starts = RecordStore.openRecordStore("firstPlay_rms", false);
		assertEquals(1, starts.getNumRecords());
		starts.closeRecordStore();
	}

	@Test
	public void tenthStartStillOpensTheEleventhShowsTheAlertWhoseExitEndsTheGame() {
		Phone phone = new Phone();
		// Starts 2 to 10 are counted by calling checkValidity directly, so the startApp call below
		// is the eleventh.
		for (int start = 2; start <= 10; start++) {
			assertTrue("start " + start, phone.midlet.checkValidity());
		}
		phone.midlet.startApp();
		Alert alert = (Alert) phone.current();
		assertTrue(alert.getString().startsWith("Your trials are over"));
		assertFalse(phone.midlet.checkValidity());
		phone.command("EXIT");
		assertTrue(phone.ended());
	}
}
