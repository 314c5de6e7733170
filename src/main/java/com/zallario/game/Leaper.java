package com.zallario.game;

import javax.microedition.lcdui.Graphics;

public final class Leaper {

	private int posX;
	private int posY;
	private int frameCounter;
	private int frameIndex;
	private boolean rising, falling;
	private GameCanvas level = null;

	public Leaper(GameCanvas level, int i, int j) {
		this.level = level;
		this.posX = -15;
		this.posY = 170;
		this.frameCounter = 0;
		this.frameIndex = 0;
		this.rising = true;
		this.falling = false;
	}

	public final void update() {
		if (this.posX < 240 + this.level.kekdaImages[0].getWidth()) {
			if (this.rising) {
				if (this.posY > 106) {
					++this.posX;
					--this.posY;
					this.rising = true;
				} else {
					this.rising = false;
					this.falling = true;
				}
			} else if (this.falling) {
				if (this.posY < 320 - 3 * this.level.kekdaImages[this.frameIndex].getHeight()) {
					++this.posX;
					++this.posY;
					this.falling = true;
				} else {
					this.rising = true;
					this.falling = false;
				}
			}
		} else {
			if (this.level.bird != null) {
				this.level.bird = null;
			}
			this.level.birdSpawned = false;
		}
		Leaper leaper = this;
		boolean bl = false;
		if (leaper.level.extending) {
			Leaper leaper2 = leaper;
			bl = leaper2.level.collisionChecker.hits(leaper2.posX, leaper2.posY, leaper2.level.kekdaImages[leaper2.frameIndex]);
		}
		if (bl) {
			leaper.level.hasCatch = true;
			leaper.level.shaking = true;
			leaper.level.shakeX = leaper.level.hookX;
			leaper.level.shakeY = leaper.level.hookY;
			leaper.level.catchImage = leaper.level.pickImages[6];
			if (leaper.level.bird != null) {
				leaper.level.bird = null;
				leaper.level.birdSpawned = false;
				leaper.level.extending = false;
				leaper.level.bonus = 2;
				leaper.level.midlet.score += leaper.level.bonus;
				if (leaper.level.midlet.targetReached) {
					leaper.level.midlet.pointsAfterTarget += 2;
				}
			}
		}
	}

	public final void draw(Graphics graphics) {
		graphics.drawImage(this.level.kekdaImages[this.frameIndex], this.posX, this.posY, 20);
	}

	public final void advanceFrame() {
		if (this.frameCounter > 6) {
			this.frameCounter = 0;
		}
		++this.frameCounter;
		if (this.frameCounter < 3) {
			this.frameIndex = 0;
		} else {
			this.frameIndex = 1;
		}
	}
}
