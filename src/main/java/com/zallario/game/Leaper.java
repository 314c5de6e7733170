/*
 * Moves a two-frame sprite across the owning GameCanvas in a zigzag. From (-15, 170) it steps one
 * pixel right and up per update until y is at most 106, then right and down until y reaches 320
 * minus three frame heights, and repeats. Once past the right edge it clears the owner's crab
 * fields. While the hook is extending, a hit sets the owner's catch and shake state and, if crab
 * is still set, adds 2 points.
 */
package com.zallario.game;

import javax.microedition.lcdui.Graphics;

public final class Leaper {

	private int posX;
	private int posY;
	private int frameCounter;
	private int frameIndex;
	private boolean rising, falling;
	private GameCanvas owner = null;

	/**
	 * i and j are ignored; the start position is fixed.
	 */
	public Leaper(GameCanvas owner, int i, int j) {
		this.owner = owner;
		this.posX = -15;
		this.posY = 170;
		this.frameCounter = 0;
		this.frameIndex = 0;
		this.rising = true;
		this.falling = false;
	}

	public final void update() {
		if (this.posX < 240 + this.owner.kekdaImages[0].getWidth()) {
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
				if (this.posY < 320 - 3 * this.owner.kekdaImages[this.frameIndex].getHeight()) {
					++this.posX;
					++this.posY;
					this.falling = true;
				} else {
					this.rising = true;
					this.falling = false;
				}
			}
		} else {
			if (this.owner.crab != null) {
				this.owner.crab = null;
			}
			this.owner.crabSpawned = false;
		}
		boolean hit = false;
		if (this.owner.extending) {
			hit = this.owner.collisionChecker.hits(this.posX, this.posY, this.owner.kekdaImages[this.frameIndex]);
		}
		if (hit) {
			this.owner.hasCatch = true;
			this.owner.shaking = true;
			this.owner.shakeX = this.owner.hookX;
			this.owner.shakeY = this.owner.hookY;
			this.owner.catchImage = this.owner.pickImages[6];
			if (this.owner.crab != null) {
				this.owner.crab = null;
				this.owner.crabSpawned = false;
				this.owner.extending = false;
				this.owner.bonus = 2;
				this.owner.midlet.score += this.owner.bonus;
				if (this.owner.midlet.targetReached) {
					this.owner.midlet.pointsAfterTarget += 2;
				}
			}
		}
	}

	public final void draw(Graphics graphics) {
		graphics.drawImage(this.owner.kekdaImages[this.frameIndex], this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The counter cycles 1..7, so frame 0 shows for counts 1-2 and frame 1 for 3-7.
	 */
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
