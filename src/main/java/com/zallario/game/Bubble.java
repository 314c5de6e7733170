/*
 * Plain mutable record of a bubble's position, kind, direction, topY limit and active flag; the
 * constructor overwrites both field defaults.
 */
package com.zallario.game;

final class Bubble {
	int x;
	int y=330;
	int kind;
	int direction;
	int topY;
	boolean active=true;
	
	public Bubble(int x, int y, int kind, int direction,int topY,boolean active) {
		this.x = x;
		this.y = y;
		this.kind = kind;
		this.direction = direction;
		this.topY = topY;
		this.active = active;
	}
	
	
	
}
