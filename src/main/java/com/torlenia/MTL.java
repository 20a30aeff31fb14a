package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The lucky wheel that a ball starts by meeting Luck. canvasIndex: -1 idle; 0 appears small and 1
 * waits for the dropped ball to finish, while play goes on; 3 grows to the middle and play waits;
 * 5 turns with its own music until a touch stops it; 6 shows the prize under the pointer, then
 * pays it and hands back to play.
 */
public class MTL {
	/**
	 * These are prize markers, so a points prize must stay above 0 to be told apart from them.
	 */
	static final int BONUS = 0;
	static final int BALL = -1;
	// Clockwise from the top, 60 degrees apart: the bonus stage, points, or an extra ball.
	static final int[] PRIZES = { BONUS, 5, BALL, 10, BALL, 20 };
	static final float CX = 240, CY = 400, SMALL_Y = 220, SIZE = 300;

	int canvasIndex;
	int t;
	float angle;
	Bitmap wheel, pointer, diamond, ball, digits;

	public MTL(Resources r) {
		wheel = BitmapFactory.decodeResource(r, R.drawable.lun);
		pointer = BitmapFactory.decodeResource(r, R.drawable.lunzhen);
		diamond = BitmapFactory.decodeResource(r, R.drawable.bonuszuan);
		ball = BitmapFactory.decodeResource(r, R.drawable.ball);
		digits = BitmapFactory.decodeResource(r, R.drawable.jshu);
		canvasIndex = -1;
	}

	public void render(Canvas canvas, Paint paint) {
		if (canvasIndex < 0)
			return;
		float size = 80, cy = SMALL_Y;
		// The wheel grows 16 a tick: t 1 to 5 gives 16 to 80, the small size.
		if (canvasIndex == 0)
			size = 16 * t;
		else if (canvasIndex == 3) {
			// Alpha rises 30 a tick: t 5 gives 150 = 0x96, the shade that state 5 keeps.
			canvas.drawColor(t * 30 << 24);
			// Over 5 ticks the size goes from 80 to 300 and the centre from 220 to 400. For
			// example, t 2 gives 168 and 292.
			size = 80 + (SIZE - 80) * t / 5;
			cy = SMALL_Y + (CY - SMALL_Y) * t / 5;
		} else if (canvasIndex >= 5) {
			canvas.drawColor(0x96000000);
			size = SIZE;
			cy = CY;
		}
		canvas.save();
		canvas.rotate(angle, CX, cy);
		canvas.drawBitmap(wheel, null, new RectF(CX - size / 2, cy - size / 2, CX + size / 2, cy + size / 2), paint);
		canvas.restore();
		if (canvasIndex < 5)
			return;
		for (int i = 0; i < PRIZES.length; i++) {
			// Prize i sits i*60 degrees clockwise from the top once the wheel has turned by angle.
			// Screen y grows downward, hence the minus cos.
			double a = Math.toRadians(i * 60 + angle);
			float x = CX + (float) (Math.sin(a) * 100);
			float y = CY - (float) (Math.cos(a) * 100);
			// paintNum1 puts its right edge at x, so adding half the width centres the number.
			if (PRIZES[i] == BONUS)
				Tools.paintImage(canvas, diamond, x - 31, y - 34, 248, 0, 62, 68, paint);
			else if (PRIZES[i] == BALL)
				Tools.paintImage(canvas, ball, x - 21, y - 21, 0, 0, 42, 42, paint);
			else
				Tools.paintNum1(canvas, digits, x + Tools.getNumWidth(digits, PRIZES[i], 0) / 2,
						y - digits.getHeight() / 2, PRIZES[i], 0, paint);
		}
		canvas.drawBitmap(pointer, CX - pointer.getWidth() / 2, CY - SIZE / 2 - pointer.getHeight() / 2, paint);
	}

	public void upData() {
		switch (canvasIndex) {
		case 0:
			angle = (angle + 15) % 360;
			if (++t >= 5)
				canvasIndex = 1;
			break;
		case 1:
			angle = (angle + 15) % 360;
			// && binds before ||, so the wheel grows once id is -1 or the current ball waits at
			// the top with m 1.
			if (BallManager.id == -1 || BallManager.id >= 0 && Game.game.bm.ball[BallManager.id].m == 1) {
				canvasIndex = 3;
				t = 0;
			}
			break;
		case 3:
			if (++t >= 5) {
				canvasIndex = 5;
				if (MC.isSound) {
					MC.mc.gameMusic.pause();
					MC.mc.lunMusic.seekTo(0);
					MC.mc.lunMusic.start();
				}
			}
			break;
		case 5:
			angle = (angle + 15) % 360;
			break;
		case 6:
			// The spin stops on entering state 6, so the prize paid after 10 ticks is the one
			// shown.
			if (++t >= 10) {
				canvasIndex = -1;
				t = 0;
				if (MC.isSound) {
					MC.mc.lunMusic.pause();
					MC.mc.gameMusic.start();
				}
				// The prize under the top pointer satisfies i*60 + angle = 360. Angle 0 gives 6 %
				// 6 = 0, the bonus; angle 120 gives 4, a ball.
				int prize = PRIZES[Math.round((360 - angle) / 60) % PRIZES.length];
				if (prize == BONUS) {
					MC.mc.bonus.reset();
					MC.canvasIndex = 22;
				} else if (prize == BALL)
					Game.game.zq.create();
				else
					Game.game.jtx.create(prize, false);
			}
			break;
		}
	}

	public void touchDown(float x, float y) {
		if (Data.TOUCH_MTL && canvasIndex == 5) {
			canvasIndex = 6;
			t = 0;
		}
	}
}
