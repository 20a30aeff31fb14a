/*
 * Keeps a fixed pool of TX particles: create fills the first empty slot, upData moves each live
 * one and frees it once y drops below 0, and render draws those left.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class TXManager {
	TX[] particles;
	Bitmap[][] frames;
	int[][][] frameSeqs = { { { 0, 1, 2, 3, 4, 5 } } ,};
	Random random;

	public TXManager(int l, Resources r) {
		particles = new TX[l];
		frames = new Bitmap[2][];
		frames[0] = MySprite.makeImage(BitmapFactory.decodeResource(r, R.drawable.tx), 46, 46);

		random = Game.ran;
	}
	
	public void reset() {
		for (int i = 0; i < particles.length; i++) {
			particles[i] = null;
		}
	}

	public void render(Canvas canvas, Paint paint) {
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null) {
				particles[i].paint(canvas, paint);
			}
		}
	}

	public void upData() {
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null) {
				particles[i].upData();
				if (particles[i].y < 0) {
					particles[i] = null;
				}

			}
		}
	}

	public void create(int index, float x1, float y1, float x2, float y2) {
		int ID = -1;
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] == null) {
				ID = i;
				break;
			}
		}
		// 没有空位时不创建
		if (ID == -1) {
			return;
		}
		// One tenth of the distance per update, so a particle reaches (x2, y2) after ten updates:
		// from (100, 400) to (200, 0) gives vx 10 and vy -40.
		float vx = (x2 - x1) / 10.0f;
		float vy = (y2 - y1) / 10.0f;
		// Only index 1 builds a particle; any other index leaves the slot empty.
		switch (index) {
		case 1:
			particles[ID] = new TX(x1, y1, frames[0], frameSeqs[0], 46, 46, vx, vy);
			particles[ID].n = random.nextFloat() * 360.0f;
			// The remainder lies between -4 and 4, so abs gives a start frame from 0 to 4.
			particles[ID].fi = Math.abs(random.nextInt() %5);
			break;
		}

	}

}
