package com.zallario.game;

import javax.microedition.lcdui.Image;

public final class Item {

	GameCanvas owner = null;
	int x;
	int y;
	byte type;
	Image image = null;
	int frame;

	public Item(GameCanvas owner, int x, int y, byte mode, byte type) {
		this.owner = owner;
		this.x = x;
		this.y = y;
		this.type = type;
		if (mode == 1) {
			image = this.owner.bubbleImages[mode - 1];
		} else if (mode == 2) {
			image = this.owner.bubbleImages[mode - 1];
		} else if (mode == 3) {
			image = this.owner.bubbleImages[mode - 1];
		}
		frame = 0;

	}

}
