package com.torlenia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.util.Random;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

/**
 * The device's part of a run under Robolectric: a surface that MC locks (a Canvas over the screen
 * bitmap), media that MediaPlayer knows, mounted external storage, and the user's taps and keys.
 * Each frame MC's loop waits at the surface lock until step lets it draw and go on, so a launch's
 * frames are counted and an earlier launch's loop stays still.
 */
public class Device {
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Both semaphores start at 0. A lock releases waiting and blocks on go, and each step
		 * trades one go for the next waiting, so there is one frame per step.
		 */
		final Semaphore go = new Semaphore(0), waiting = new Semaphore(0);
		/** While gone, the surface is not there (as before it is made): the lock gives no Canvas. */
		volatile boolean gone;
		volatile int locks;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// Locks are counted even while gone, to measure how fast the loop runs without a
			// surface.
			locks++;
			// While gone, the lock returns without blocking, so the loop runs at its own pace
			// until gone is cleared.
			if (gone)
				return null;
			waiting.release();
			go.acquireUninterruptibly();
			return new Canvas(screen);
		}
	}

	static MainActivity activity;
	static Holder holder;
	static Bitmap screen;

	/** Launches the app and waits for its first frame: the logo screen. */
	static MainActivity start() {
		// Every media source claims 1000 ms and no delay, so MediaPlayer can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Storage is mounted, so the game can make its photo folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The bitmap takes the real screen size; MC scales its 480x800 frame onto it.
		screen = Bitmap.createBitmap(MainActivity.SW, MainActivity.SH, Bitmap.Config.ARGB_8888);
		holder = ((Screen) Shadow.extract(MC.mc)).holder;
		// The first lock means frame one is ready to draw.
		holder.waiting.acquireUninterruptibly();
		return activity;
	}

	/** Launches the app and lets it load up to the main menu. */
	static MainActivity menu() {
		start();
		// With frame one taken, 19 more ticks end the 20-tick logo screen.
		step(19);
		return activity;
	}

	/** From the menu into play, today's reward taken already, a ball waiting and Luck far off. */
	static void play() {
		menu();
		// Setting today's day number keeps the reward card from coming up.
		Game.day = System.currentTimeMillis() / (24 * 3600 * 1000);
		tap(240, 550);
		step(1);
		// No ball can come within 40 of Luck here, so none starts the wheel.
		Game.game.luck.posX = -1000;
	}

	/** Makes every peg send a ball right (f >= 0.5) or left, and nextInt(n) give i. */
	static void fix(float f, int i) {
		Game.ran = new Random() {
			@Override
			public float nextFloat() {
				return f;
			}

			@Override
			public int nextInt(int n) {
				return i;
			}
		};
	}

	/** Drops the waiting ball from x and steps until it has landed. */
	static Ball drop(float x) {
		Ball ball = Game.game.bm.ball[BallManager.id];
		ball.x = x;
		tap(240, 300);
		// m leaves 2 once land or dead sets another state.
		stepUntil(() -> ball.m != 2, 60);
		return ball;
	}

	/** Drops a ball that Luck follows, and steps until the wheel it starts is in the state. */
	static boolean wheel(int state) {
		Ball ball = Game.game.bm.ball[BallManager.id];
		tap(240, 300);
		return stepUntil(() -> {
			// Luck is kept under the ball each tick so the ball surely crosses it.
			Game.game.luck.posX = ball.x;
			return Game.game.mtl.canvasIndex == state;
		}, 100);
	}

	/** Lets the game loop run n more ticks, then runs what they handed to the UI thread. */
	static void step(int n) {
		for (int i = 0; i < n; i++) {
			holder.go.release();
			holder.waiting.acquireUninterruptibly();
		}
		// This runs what runOnUiThread posted, such as the ad calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Steps until done holds, at most max ticks; tells whether it came. */
	static boolean stepUntil(BooleanSupplier done, int max) {
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			step(1);
		return done.getAsBoolean();
	}

	/** A tap at x,y of the 480x800 game space, on the real screen. */
	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void touch(int action, float x, float y) {
		// Touches are scaled the same way MC scales back to 480x800.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * MainActivity.SW / 480,
				y * MainActivity.SH / 800, 0));
	}

	static void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void save(String file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
