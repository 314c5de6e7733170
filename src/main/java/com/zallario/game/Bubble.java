package com.zallario.game;

final class Bubble {
	int x;
	int y=330;
	int width;
	int height;
	int speed;
	boolean active=true;
	
	public Bubble(int x, int y, int width, int height,int speed,boolean active) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.speed = speed;
		this.active = active;
	}
	
	
	
}
