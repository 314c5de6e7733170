/*
 * Records a screen's paint calls instead of drawing them. Text is rebuilt from TextRenderer's
 * glyph blits, which are 8×10 clips into a font strip, and any other image is kept as is. Tests
 * then read the text lines with their y positions, or search the list of images.
 */
package com.zallario.game;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A Graphics that keeps what a screen paints: the lines of bitmap-font text (TextRenderer's 8x10 cells) and the other images. */
final class Screen extends Graphics {
	/**
	 * Glyph order in the font strip: a cell's index into this string gives its character.
	 */
	private static final String FONT = "ABCDEFGHIJKLMNOPQRSTUVWXYZ./0123456789?',-:!&()";

	final List<String> lines = new ArrayList<>();
	final List<Integer> lineY = new ArrayList<>();
	final List<Image> images = new ArrayList<>();
	private int clipX, clipW, clipH, lastX;

	public void setClip(int x, int y, int width, int height) {
		clipX = x;
		clipW = width;
		clipH = height;
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		// Only an 8×10 clip counts as a glyph; any other draw is recorded as an image.
		if (clipW != 8 || clipH != 10) {
			images.add(image);
			return;
		}
		// The strip is drawn shifted left so that the wanted cell falls inside the clip. For
		// example, clipX 40 with x 24 gives cell 2, which is 'C'. Indices outside the string
		// become a space.
		int cell = (clipX - x) / 8;
		char c = cell >= 0 && cell < FONT.length() ? FONT.charAt(cell) : ' ';
		int last = lines.size() - 1;
		// A glyph extends the last line when it has the same y and sits exactly one cell to the
		// right of the previous glyph; otherwise it starts a new line.
		if (last >= 0 && lineY.get(last) == y && clipX == lastX + 8) {
			lines.set(last, lines.get(last) + c);
		} else {
			lines.add(String.valueOf(c));
			lineY.add(y);
		}
		lastX = clipX;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
	}

	public void setColor(int rgb) {
	}

	public void setColor(int red, int green, int blue) {
	}

	public void setFont(Font font) {
	}

	/** The text lines, trimmed, one a line. */
	String text() {
		StringBuilder all = new StringBuilder();
		for (String line : lines) {
			all.append(line.trim()).append('\n');
		}
		return all.toString();
	}

	boolean shows(String line) {
		// Matches whole trimmed lines only, so "SCORE : 1" does not match "SCORE : 15".
		return ("\n" + text()).contains("\n" + line + "\n");
	}

	int y(String line) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).trim().equals(line)) {
				return lineY.get(i);
			}
		}
		throw new AssertionError("no line " + line + " in\n" + text());
	}
}
