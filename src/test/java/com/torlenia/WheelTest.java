/*
 * Drives a running game through the luck wheel: opening it, stopping it at a chosen angle, and
 * each payout path, from a flat score bonus to a filled slot to the bonus stage. Each test starts
 * a fresh game in @Before, and every test ends its wheel through stop, which checks that the wheel
 * has closed.
 */
package com.torlenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WheelTest {

	@Before
	public void play() {
		Device.play();
		Device.fix(0.9f, 0);
	}

	/** Stops the wheel at the given angle and lets it pay. */
	static void stop(float angle) {
		// Setting the angle just before the tap fixes where the wheel halts, so each test's angle
		// leads to the payout it checks.
		Game.game.mtl.angle = angle;
		Device.tap(240, 400);
		Device.step(10);
		assertEquals(-1, Game.game.mtl.canvasIndex);
	}

	@Test
	public void aBallThatMeetsLuckStartsTheWheelWithItsMusicAndATouchStopsItForPoints() {
		assertTrue(Device.wheel(0));
		assertTrue(Game.game.luck.frame < 5);
		assertTrue(Device.stepUntil(() -> Game.game.mtl.canvasIndex == 5, 30));
		assertTrue(MC.mc.lunMusic.isPlaying());
		assertFalse(MC.mc.gameMusic.isPlaying());
		Ball waiting = Game.game.bm.ball[BallManager.id];
		float x = waiting.x;
		// A tap above the centre while the wheel is up leaves the waiting ball's x unchanged.
		Device.tap(240, 300);
		Device.step(3);
		assertEquals(1, waiting.m);
		assertEquals(x, waiting.x, 0);

		int score = Game.score;
		stop(300);
		assertEquals(score + 5, Game.score);
		assertTrue(Game.game.jtx.visible);
		assertTrue(MC.mc.gameMusic.isPlaying());
		assertFalse(MC.mc.lunMusic.isPlaying());
	}

	@Test
	public void theWheelsExtraBallFillsAnEmptySlotAndCanCompleteTheChain() {
		assertTrue(Device.wheel(5));
		// Slot 0 is empty and slots 1 to 6 are filled, so the wheel's extra ball has exactly one
		// place to go and completes the chain of seven.
		for (int i = 0; i < 7; i++)
			Game.d[i] = (byte) (i == 0 ? 0 : 1);
		stop(240);
		assertTrue(Device.stepUntil(() -> !Game.game.zq.visible, 30));
		assertEquals(1, Game.d[0]);
		assertEquals(7, Game.lian);
		assertEquals(-4, BallManager.id);
		boolean resting = false;
		for (Ball b : Game.game.bm.ball)
			resting |= b != null && b.m == 12 && b.x == 90;
		assertTrue(resting);
	}

	@Test
	public void theBonusStageIsPlayedToItsEndAndPaysThroughTheAwardPanel() {
		assertTrue(Device.wheel(5));
		stop(0);
		assertEquals(22, MC.canvasIndex);
		assertEquals(View.GONE, Device.activity.ads.banner.getVisibility());
		assertTrue(Device.stepUntil(() -> MC.mc.bonus.canvasIndex == 5, 200));
		// The score is taken after the bonus stage reaches state 5 and before the closing tap, so
		// the check below measures only what the award panel pays.
		int score = Game.score;
		Device.tap(240, 400);
		assertTrue(Device.stepUntil(() -> MC.canvasIndex == 20, 400));
		assertTrue(MC.mc.bonus.score > 20);
		assertEquals(score + MC.mc.bonus.score, Game.score);
		assertTrue(Game.game.jtx.visible);
		assertEquals(View.VISIBLE, Device.activity.ads.banner.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("MC").isEmpty());
	}
}
