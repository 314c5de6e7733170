/*
 * Moves one seahorse diagonally across the screen, swaps between its two animation frames and
 * tests it against the hook. All shared state lives in the owning GameCanvas: its seaHorse and
 * seaHorseSpawned are cleared when the seahorse leaves the screen or is caught, and a catch sets
 * the canvas's catch fields and adds a bonus to the midlet's score.
 */
package com.zallario.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Flyer {

	// SeaHorse
	private int x;
	private int y;

	private byte direction;
	private Image image = null;
	private int frame;

	private GameCanvas owner = null;

	public Flyer(GameCanvas owner, int x, int y, byte direction) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.direction = direction;
		if (this.direction == 1) {
			image = this.owner.seaHorseRightImages[0];
		} else {
			image = this.owner.seaHorseLeftImages[0];

		}

		frame = 0;

	}

	/**
	 * Each move shifts x by 2 and y up by 1. Direction 1 goes right until x reaches 240 plus the
	 * image width; any other value goes left until x reaches minus twice the width.
	 */
	public final void move() {
		if (this.direction == 1) {
			if (this.x < (240 + image.getWidth())) {
				this.x += 2;
				this.y--;
			} else {
				if (owner.seaHorse != null) {
					owner.seaHorse = null;
					owner.seaHorseSpawned = false;
				}
			}
		} else {
			if (this.x > -2 * image.getWidth()) {
				this.x -= 2;
				this.y--;

			} else {
				if (owner.seaHorse != null) {
					owner.seaHorse = null;
					owner.seaHorseSpawned = false;
				}
			}

		}

		// checking the hook for a collision with this flyer
		boolean hit = false;

		if (this.owner.extending) {

			hit = this.owner.collisionChecker.hits(this.x, this.y,
					this.image);

		}
		if (hit) {

			this.owner.hasCatch = true;
			this.owner.shaking = true;
			this.owner.shakeX = this.owner.hookX;
			this.owner.shakeY = this.owner.hookY;
			this.owner.catchImage = this.owner.seaHorseLeftImages[0];
			// Scoring only happens while the owner still holds a seahorse; the bonus of 4 also
			// goes to pointsAfterTarget once the target is reached.
			if (this.owner.seaHorse != null) {
				this.owner.seaHorse = null;
				this.owner.seaHorseSpawned = false;
				this.owner.extending = false;
				this.owner.bonus = 4;
				this.owner.midlet.score += this.owner.bonus;
				if (this.owner.midlet.targetReached) {
					this.owner.midlet.pointsAfterTarget += 4;
				}
			}

		}
	}

	public final void draw(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * frame counts 1 to 7 and then wraps: frames 1 and 2 show image 1, and frames 3 to 7 show
	 * image 0, so every seven calls give two of one pose and five of the other.
	 */
	public final void animate() {
		if (frame > 6) {
			frame = 0;
		}
		frame++;
		if (frame < 3) {
			if (direction == 1) {
				image = owner.seaHorseRightImages[1];
			} else if (direction == 2) {
				image = owner.seaHorseLeftImages[1];
			}

		} else {
			if (direction == 1) {
				image = owner.seaHorseRightImages[0];
			} else if (direction == 2) {
				image = owner.seaHorseLeftImages[0];
			}
		}
	}

}
