/*
 * Launches the app through Device and checks the logo screen, the main menu and the help pages by
 * stepping MC's loop one tick at a time, tapping in the 480x800 game space and reading MC's buffer
 * pixels, screen index and music players. Each Device.start or Device.menu call launches a fresh
 * activity.
 */
package com.torlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	@Test
	public void theLogoScreenFillsItsBarWhileLoadingThenTheMenuPlaysItsMusic() throws Exception {
		Device.start();
		// Device.start ends on the first frame, so nine more steps reach tick 10.
		Device.step(9);
		// the bar under the 240x120 logo is half full at tick 10 of 20
		assertEquals(Color.BLACK, MC.mc.buf.getPixel(175, 431));
		assertEquals(Color.WHITE, MC.mc.buf.getPixel(250, 431));
		assertEquals(0, MC.canvasIndex);
		// Ten more steps reach tick 20, where loading ends and the menu, screen 10, starts.
		Device.step(10);
		assertEquals(10, MC.canvasIndex);
		assertTrue(MC.mc.menuMusic.isPlaying());

		// without a surface to draw on the loop still waits out its 80 ms a tick
		Device.holder.gone = true;
		// With gone set, each lock returns null at once, so only MC's own delay paces the loop;
		// 800 ms at 80 ms a tick gives about 10 locks, and 12 leaves slack.
		int locks = Device.holder.locks;
		Device.holder.go.release();
		Thread.sleep(800);
		Device.holder.gone = false;
		// Once gone is cleared, the next lock blocks again and releases waiting, which puts the
		// loop back in step with the test.
		Device.holder.waiting.acquireUninterruptibly();
		assertTrue(Device.holder.locks - locks <= 12);
	}

	@Test
	public void theMenuTurnsSoundOffAndOnStartsAGameAndClosesTheApp() {
		Device.menu();
		Device.tap(80, 690);
		assertFalse(MC.isSound);
		assertFalse(MC.mc.menuMusic.isPlaying());
		Device.tap(80, 690);
		assertTrue(MC.isSound);
		assertTrue(MC.mc.menuMusic.isPlaying());
		Device.tap(240, 550);
		assertEquals(19, MC.canvasIndex);
		assertTrue(MC.mc.gameMusic.isPlaying());

		// The earlier launch's loop stays blocked at its lock, so only the new activity reacts.
		Device.menu();
		Device.tap(400, 690);
		assertTrue(Device.activity.isFinishing());
		Device.menu();
		Device.back();
		assertTrue(Device.activity.isFinishing());
	}

	@Test
	public void helpTurnsItsFourPagesShowsThePrivacyTextAndReturns() {
		Device.menu();
		Device.tap(240, 690);
		assertEquals(1, MC.mc.menu.canvasIndex);
		Device.tap(80, 750);
		Device.step(6);
		assertEquals(0, MC.mc.menu.helpID);
		int page0 = MC.mc.buf.getPixel(240, 170);
		Device.touch(MotionEvent.ACTION_DOWN, 400, 400);
		Device.touch(MotionEvent.ACTION_MOVE, 200, 400);
		Device.step(1);
		// page 0 slides out to the left as page 1 comes in from the right
		assertEquals(page0, MC.mc.buf.getPixel(100, 170));
		assertNotEquals(page0, MC.mc.buf.getPixel(400, 170));
		Device.step(6);
		Device.touch(MotionEvent.ACTION_UP, 200, 400);
		assertEquals(1, MC.mc.menu.helpID);
		assertNotEquals(page0, MC.mc.buf.getPixel(240, 170));
		// From page 1, the first two taps reach page 3 and the third leaves it there.
		for (int i = 0; i < 3; i++) {
			Device.tap(400, 750);
			Device.step(6);
		}
		assertEquals(3, MC.mc.menu.helpID);
		Device.tap(80, 750);
		Device.step(6);
		assertEquals(2, MC.mc.menu.helpID);

		Device.tap(240, 680);
		assertEquals(Device.activity.getString(R.string.privacy),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Device.tap(240, 750);
		assertEquals(0, MC.mc.menu.canvasIndex);
		Device.tap(240, 690);
		// Back in help returns to the menu instead of closing the app.
		Device.back();
		assertEquals(0, MC.mc.menu.canvasIndex);
		assertFalse(Device.activity.isFinishing());
	}
}
