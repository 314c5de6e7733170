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

	public final void move() {
		if (this.direction == 1) {
			if (this.x < (240 + image.getWidth())) {
				this.x += 2;
				this.y--;
			} else {
				if (owner.hazard != null) {
					owner.hazard = null;
					owner.hazardSpawned = false;
				}
			}
		} else {
			if (this.x > -2 * image.getWidth()) {
				this.x -= 2;
				this.y--;

			} else {
				if (owner.hazard != null) {
					owner.hazard = null;
					owner.hazardSpawned = false;
				}
			}

		}

		// checking the hook for a collision with this flyer
		final Flyer hazard = this;
		boolean hit = false;

		if (hazard.owner.extending) {

			hit = hazard.owner.collisionChecker.hits(hazard.x, hazard.y,
					hazard.image);

		}
		if (hit) {

			hazard.owner.hasCatch = true;
			hazard.owner.shaking = true;
			hazard.owner.shakeX = hazard.owner.hookX;
			hazard.owner.shakeY = hazard.owner.hookY;
			hazard.owner.catchImage = hazard.owner.seaHorseLeftImages[0];
			if (hazard.owner.hazard != null) {
				hazard.owner.hazard = null;
				hazard.owner.hazardSpawned = false;
				hazard.owner.extending = false;
				hazard.owner.bonus = 4;
				hazard.owner.midlet.score += hazard.owner.bonus;
				if (hazard.owner.midlet.targetReached) {
					hazard.owner.midlet.pointsAfterTarget += 4;
				}
			}

		}
	}

	public final void draw(Graphics g) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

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
