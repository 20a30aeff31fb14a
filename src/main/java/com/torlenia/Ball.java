package com.torlenia;

import android.graphics.Bitmap;

/**
 * A ball of the game board, drawn centred on x,y from 42x42 frames. m is its state: 1 waits at
 * the top, 2 falls, 7 has ended the round on a filled slot, 12 rests in a slot, 20 leaves. In the
 * bonus stage Bonus moves the ball itself and only draws and animates it.
 */
public class Ball extends MySprite {
	/**
	 * Animations: 0 still, 1 rolling, 2 lit, 3 leaving, 4 falling, 5 bounce, 6 sliding on the top,
	 * 7 landed.
	 */
	static final int[][] FRAMES = { { 0 }, { 0, 1, 2, 3 }, { 5 }, { 6, 7 }, { 0, 1, 2, 3 },
			{ 4, 0 }, { 0, 1, 2, 3 }, { 5 } };
	// The peg rows that Game.render draws; a ball lands 30 above a row.
	static final int[] ROWS = { 270, 330, 390, 450 };
	public static final float TOP_Y = 170;
	public static final float SLOT_Y = 515;
	public static final float BOX_Y = 588;

	public float vx, vy;
	public int m;
	public boolean visible;
	float targetX;
	int row, time;

	public Ball(Bitmap[] frames) {
		super(240, TOP_Y, frames, 6, 0, FRAMES, 42, 42, 21, 21);
		m = 1;
		vx = 12;
		visible = true;
	}

	public void upData() {
		nextFrame();
		switch (m) {
		case 1:
			x += vx;
			// Checked after the move, so the ball overshoots before it turns. From 240 it reaches
			// 444 and then turns, so x spans about 28 to 452.
			if (x < 40)
				vx = 12;
			else if (x > 440)
				vx = -12;
			break;
		case 2:
			fall();
			break;
		case 12:
			setFs(7);
			break;
		case 20:
			time--;
			if (time <= 0) {
				visible = false;
				// Only the last ball to vanish while id is -2 resets the board and sets id to -1.
				if (BallManager.id == -2 && lastOne()) {
					Game.resetD();
					BallManager.id = -1;
				}
			}
			break;
		}
	}

	/**
	 * As the bonus ball does: at the first row the ball turns to a column at 40 + 50k, at the next
	 * two it steps 25 left or right (inward at the walls), and from the last row it drops straight
	 * into the "?" box (x 40 or 440) or slot k (x 90 + 50k) below.
	 */
	void fall() {
		float oldY = y;
		y += vy;
		vy += 6;
		if (row < ROWS.length && y >= ROWS[row] - 30) {
			// Clamped so that each bounce starts exactly 30 above the row, however far vy
			// overshot.
			y = ROWS[row] - 30;
			// The int cast truncates toward zero, so every x lands on a column from 40 to 440. For
			// example, x 140 gives (125/50)*50+40 = 140, x 14 gives 40 and x 452 gives 440.
			if (row == 0)
				targetX = ((int) ((x - 15) / 50)) * 50 + 40;
			else if (row < ROWS.length - 1) {
				// Two steps of 25 always end back on a 40 + 50k column, for example 140, 165, 190.
				// The values 15 and 465 lie outside the walls and turn back inward.
				if (targetX == 15)
					targetX = 40;
				else if (targetX == 465)
					targetX = 440;
				else if (Game.ran.nextFloat() < 0.5f)
					targetX -= 25;
				else
					targetX += 25;
			}
			vy = -3;
			row++;
			setFs(5);
			MC.playSound(0);
			return;
		}
		if (vy > 10)
			setFs(4);
		// The ball moves 5 a tick, so a 25 step takes 5 ticks.
		if (row > 0 && x < targetX)
			x = Math.min(x + 5, targetX);
		else if (row > 0 && x > targetX)
			x = Math.max(x - 5, targetX);
		Luck luck = Game.game.luck;
		// Testing the crossing with oldY means each ball meets Luck at most once.
		if (oldY < luck.posY && y >= luck.posY && Math.abs(x - luck.posX) < 40) {
			luck.frame = 0;
			// A wheel that is already running is not restarted.
			if (Game.game.mtl.canvasIndex == -1)
				Game.game.mtl.canvasIndex = 0;
		}
		if (row == ROWS.length)
			land();
	}

	void land() {
		boolean box = targetX == 40 || targetX == 440;
		if (y < (box ? BOX_Y : SLOT_Y))
			return;
		x = targetX;
		vy = 0;
		MC.playSound(4);
		// 20 + nextInt(4) gives 20 to 23 ticks.
		if (box) {
			// Game spins the box for this many ticks and pays when it stops on cell 2 of 4.
			if (x == 40)
				Game.wen1 = 20 + Game.ran.nextInt(4);
			else
				Game.wen2 = 20 + Game.ran.nextInt(4);
			y = BOX_Y;
			BallManager.id = -1;
			dead();
			return;
		}
		// x 90 to 390 gives slots 0 to 6; for example, 190 gives 2.
		int k = ((int) x - 90) / 50;
		if (Game.d[k] == 1) {
			// The slot is taken: the ball stays on the one resting there and the round ends.
			y = SLOT_Y - 42;
			m = 7;
			setFs(7);
			BallManager.id = -3;
			return;
		}
		y = SLOT_Y;
		m = 12;
		setFs(7);
		// fill sets id to -4 on a win, so -1 is only set when there is no win.
		if (!fill(k))
			BallManager.id = -1;
	}

	/**
	 * Fills slot k and counts the chain again; a chain of 7 starts the win, and true tells so.
	 */
	static boolean fill(int k) {
		Game.d[k] = 1;
		Game.lian = Game.getDL();
		if (Game.lian < 7)
			return false;
		BallManager.id = -4;
		BallManager.time = 0;
		return true;
	}

	/**
	 * Starts the ball's exit; once it is over the ball is no longer visible.
	 */
	public void dead() {
		m = 20;
		time = 6;
		setFs(3);
	}

	private boolean lastOne() {
		for (Ball b : Game.game.bm.ball)
			if (b != null && b != this && b.visible)
				return false;
		return true;
	}
}
