package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The extra ball that the wheel gives: it drops from the top bar into an empty slot and fills it
 * as a landed ball does. t counts its ticks.
 */
public class ZengQiu {
	Bitmap image;
	boolean visible;
	float x, y;
	int k, t;

	public ZengQiu(Resources r) {
		image = BitmapFactory.decodeResource(r, R.drawable.ball);
	}

	public void reset() {
		visible = false;
	}

	public void create() {
		k = emptySlot();
		if (k < 0)
			return;
		x = 90 + k * 50;
		y = 60;
		t = 0;
		visible = true;
	}

	public void render(Canvas canvas, Paint paint) {
		if (visible)
			Tools.paintImage(canvas, image, x - 21, y - 21, 0, 0, 42, 42, paint);
	}

	public void upData() {
		if (!visible)
			return;
		t++;
		if (y < Ball.SLOT_Y) {
			// The ball falls 30 a tick from 60: t 15 gives 510, and t 16 clamps to 515.
			y = Math.min(60 + t * 30, Ball.SLOT_Y);
			return;
		}
		// It waits while a round ends or the win plays; a slot filled meanwhile sends it to another.
		if (BallManager.id < -1)
			return;
		if (Game.d[k] == 1)
			k = emptySlot();
		visible = false;
		// With no empty slot left, the ball is dropped and nothing is filled.
		if (k < 0)
			return;
		Game.game.bm.create(90 + k * 50);
		MC.playSound(4);
		Ball.fill(k);
	}

	private static int emptySlot() {
		int n = 0;
		for (byte b : Game.d)
			if (b == 0)
				n++;
		if (n == 0)
			return -1;
		// n picks among the empty slots only. With d 1,0,1,0,0,1,1 and n 1, it returns 3.
		n = Game.ran.nextInt(n);
		for (int i = 0; i < Game.d.length; i++)
			if (Game.d[i] == 0 && n-- == 0)
				return i;
		return -1;
	}
}
