/*
 * Particle sprite that, on each upData, steps one animation frame and moves by its velocity; its
 * anchor is half its width and height.
 */
package com.torlenia;

import android.graphics.Bitmap;

public class TX extends MySprite {
	float velocityX, velocityY;

	public TX(float X, float Y, Bitmap[] i, int[][] FrameSequences,
                    int width, int height, float vx, float vy) {
		super(X, Y, i, 0, 0, FrameSequences, width, height, width / 2, height / 2);
		velocityX = vx;
		velocityY = vy;
	}
	
	public void upData() {
		nextFrame();
		x += velocityX;
		y += velocityY;
	}

}
