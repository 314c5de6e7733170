/*
 * Describes one fish: its position, kind, swim mode, index and animation frame, plus the owner
 * canvas whose per-kind image arrays supply its first image. The class has only this constructor
 * and no methods of its own.
 */
package com.zallario.game;

import javax.microedition.lcdui.Image;

public final class Obstacle {

	int x;
	int y;
	byte kind;
	byte mode;
	byte index;
	Image image;
	boolean swimmingLeft;
	boolean swimmingRight;
	int frame;
	GameCanvas owner = null;

	public Obstacle(GameCanvas owner, int x, int y, byte kind, byte mode,
			byte index) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.mode = mode;
		this.index = index;
		frame = 0;
		// Mode 1 sets swimmingRight and uses the kind's right-facing first frame; any other mode
		// swims left. Kinds 1 to 6 pick the fish image set, and any other kind leaves image null.
		if (mode == 1) {
			swimmingRight = true;
			if (kind == 1) {
				image = owner.fishRightImages[0];
			} else if (kind == 2) {
				
				image = owner.goldenRightImages[0];
			} else if (kind == 3) {
				image = owner.redRightImages[0];
			} else if (kind == 4) {
				image = owner.yellowRightImages[0];
			} else if (kind == 5) {
				image = owner.yellowBlackRightImages[0];
			} else if (kind == 6) {
				image = owner.greenRightImages[0];
			}
		} else {
			swimmingLeft = true;
			if (kind == 1) {
				image = owner.fishLeftImages[0];
			} else if (kind == 2) {
				image = owner.goldenLeftImages[0];
			} else if (kind == 3) {
				image = owner.redLeftImages[0];
			} else if (kind == 4) {
				image = owner.yellowLeftImages[0];
			} else if (kind == 5) {
				image = owner.yellowBlackLeftImages[0];
			} else if (kind == 6) {
				image = owner.greenLeftImages[0];
			}
		}
	}
}
