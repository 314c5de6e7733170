/*
 * Shows a splash image with a blinking "PRESS ANY KEY" line and opens the menu on the first key
 * press. A thread started in showNotify flips count every 500 ms and repaints, and paint draws the
 * prompt only when count is 1, so it is visible every other half-second. Clearing running and
 * splashThread ends the loop at its next check.
 */
package com.zallario.game;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
extends Canvas
implements Runnable {

	private Image splashImage = null;
	private int count;
	private Thread splashThread;
	private boolean running;
	private GameMidlet midlet;
	private Font font;

	public SplashScreen(GameMidlet midlet) {
		this.count = 1;
		this.splashThread = null;
		this.setFullScreenMode(true);
		this.midlet = midlet;
		try {
			// A failed load is only logged, leaving splashImage null.
			this.splashImage = Image.createImage("/Image/menu/splash.png");
		}
		catch (IOException iOException) {
			System.out.println("error in loading splash image");
		}
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		if (GameMidlet.soundEnabled) {
			midlet.musicPlayer.play("splash", -1);
		}
	}

	public final void showNotify() {
		if (this.splashThread == null) {
			this.splashThread = new Thread(this);
		}
		this.running = true;
		this.splashThread.start();
	}

	public final void hideNotify() {
		this.running = false;
		if (this.splashThread != null) {
			this.splashThread = null;
		}
	}

	protected final void paint(Graphics graphics) {
		graphics.drawImage(this.splashImage, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
		graphics.setColor(0xFFFFFF);
		graphics.setFont(this.font);
		if (this.count == 1) {
			this.midlet.chardraw.drawText(graphics, "PRESS ANY KEY", 120, 300, 1, 0, 1);
		}
	}

	public final void run() {
		while (this.running && this.splashThread == Thread.currentThread()) {
			if (this.count == 1) {
				this.count = 0;
			} else {
                this.count = 1;
			}
			this.repaint();
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Any key stops the blink thread, opens the menu and releases the image reference.
	 */
	protected final void keyPressed(int n) {
		this.running = false;
		if (this.splashThread != null) {
			this.splashThread = null;
		}
		this.midlet.callMenu(false);
		if (this.splashImage != null) {
			this.splashImage = null;
		}
	}
}
