/*
 * Checks that the table keeps five entries, best first, with each stored as "name~score". A score
 * enters the full table only if it is strictly above the fifth, and it then pushes out the lowest.
 * The check ends with splitString on an entry whose name is empty.
 */
package com.zallario.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.HighScores;

public class HighScoresTest {

	@Test
	public void fiveScoresAreKeptAndANewOneMustBeatTheFifthToReplaceTheLowest() {
		HighScores scores = new Phone().midlet.highScores;
		for (int score : new int[] {30, 10, 50, 20}) {
			assertTrue(scores.qualifiesForHighScore(1));
			scores.addScore("P" + score, score);
		}
		scores.addScore("", 40);
		assertArrayEquals(new String[] {"P50~50", "~40", "P30~30", "P20~20", "P10~10"}, scores.getHighScores());
		// With a full table whose fifth score is 10, a score of 10 does not qualify but 11 does.
		assertFalse(scores.qualifiesForHighScore(10));
		assertTrue(scores.qualifiesForHighScore(11));
		scores.addScore("NEW", 35);
		assertArrayEquals(new String[] {"P50~50", "~40", "NEW~35", "P30~30", "P20~20"}, scores.getHighScores());
		assertArrayEquals(new String[] {"", "40"}, HighScores.splitString("~40", '~'));
	}
}
