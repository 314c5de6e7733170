/*
 * Holds a bubble's position, index and animation frame. Kinds 1 to 3 take owner.bubbleImages at
 * kind minus 1; any other kind leaves image null.
 */
package com.zallario.game;

import javax.microedition.lcdui.Image;

public final class Item {

	GameCanvas owner = null;
	int x;
	int y;
	byte index;
	Image image = null;
	int frame;

	public Item(GameCanvas owner, int x, int y, byte kind, byte index) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.index = index;
		if (kind == 1) {
			image = this.owner.bubbleImages[kind - 1];
		} else if (kind == 2) {
			image = this.owner.bubbleImages[kind - 1];
		} else if (kind == 3) {
			image = this.owner.bubbleImages[kind - 1];
		}
		frame = 0;

	}

}
