package com.zallario.game;

import javax.microedition.lcdui.Image;

public final class CollisionChecker {

	private GameCanvas game = null;

	public CollisionChecker(GameCanvas g) {
		this.game = g;
	}

	// true when the tip of the hook lies inside the given image's bounds
	public final boolean hits(int x, int y, Image image) {
		boolean didhit = false;
		if(game.hookDrawX >= x && game.hookDrawX <= x+image.getWidth()
				&&
				game.hookDrawY+game.kantaImages[0].getHeight() >= y && (game.hookDrawY+game.kantaImages[0].getHeight() < y +image.getHeight()))
		{
			didhit = true;
		}
		return didhit;
	}
}
