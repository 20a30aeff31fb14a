/*
 * Each test starts in play through Device.play, sets slots with board and fixes Game.ran with
 * Device.fix so the pegs and the box spin go one way. It then drops balls or steps ticks and
 * checks the score, the slots in Game.d, the chain in Game.lian and BallManager.id.
 */
package com.torlenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest {

	@Before
	public void play() {
		Device.play();
	}

	/**
	 * Sets all 7 slots and recounts the chain as Ball.fill does; slots needs at least 7 values.
	 */
	static void board(int... slots) {
		for (int i = 0; i < 7; i++)
			Game.d[i] = (byte) slots[i];
		Game.lian = Game.getDL();
	}

	@Test
	public void aBallCostsAPointFallsThroughThePegsAndFillsItsSlot() {
		assertEquals(99, Game.score);
		Device.fix(0.9f, 0);
		// From x 140, row 0 picks column ((int)(125/50))*50+40 = 140, two right steps give 165 and
		// 190, and slot (190-90)/50 = 2 fills.
		Ball ball = Device.drop(140);
		assertEquals(12, ball.m);
		assertEquals(190, ball.x, 0);
		assertArrayEquals(new byte[] { 0, 0, 1, 0, 0, 0, 0 }, Game.d);
		assertEquals(1, Game.lian);
		// The point is taken on the tick after the landing, when the next ball waits.
		Device.step(1);
		assertEquals(98, Game.score);
		assertEquals(1, Game.game.bm.ball[BallManager.id].m);
	}

	@Test
	public void theChainIsTheLongestRunOfFilledSlots() {
		board(1, 1, 0, 1, 1, 1, 0);
		assertEquals(3, Game.lian);
		board(1, 0, 1, 0, 1, 0, 1);
		assertEquals(1, Game.lian);
	}

	@Test
	public void aBallInABoxSpinsItAndPaysOnePointOnItsPayCell() {
		Device.fix(0.1f, 2);
		// From 90, row 0 picks 90 and two left steps reach 65 and 40, so the ball lands in the
		// left box and spins for 20 + 2 ticks.
		Ball ball = Device.drop(90);
		assertEquals(40, ball.x, 0);
		assertEquals(22, Game.wen1);
		int score = Game.score;
		assertTrue(Device.stepUntil(() -> Game.wen1 == 0 && Game.game.went1 == 0, 40));
		// The point paid on the pay cell and the point the next ball costs cancel out.
		assertEquals(score + 1 - 1, Game.score);
		assertFalse(ball.visible);
	}

	@Test
	public void aBallOnAFilledSlotEndsTheRoundAndPaysTheChainAtHalfPrice() {
		board(1, 1, 1, 0, 0, 0, 0);
		Device.fix(0.9f, 0);
		int score = Game.score;
		// From 40 the path is 40, 65, 90, so slot 0, already filled, ends the round with id -3.
		Device.drop(40);
		assertEquals(-3, BallManager.id);
		Device.step(1);
		assertEquals(score + 3, Game.score);
		assertTrue(Game.game.jtx.banner);
		assertTrue(Device.stepUntil(() -> BallManager.id >= 0, 20));
		assertArrayEquals(new byte[7], Game.d);
		for (Ball b : Game.game.bm.ball)
			assertTrue(b == null || b.m == 1);

		// Each pair is a chain length and the pay it must bring; setting id -3 directly ends a
		// round without a drop.
		int[][] halves = { { 4, 6 }, { 5, 12 }, { 6, 25 }, { 2, 0 } };
		for (int[] half : halves) {
			board(1, 1, 1, 1, 1, 1, 0);
			Game.lian = half[0];
			score = Game.score;
			BallManager.id = -3;
			Device.step(1);
			assertEquals(half[0] + " slots", score + half[1], Game.score);
			Device.stepUntil(() -> BallManager.id >= 0, 20);
		}
	}

	@Test
	public void cashingInPaysTheChainClearsTheBoardAndShowsAnAd() {
		// Each pair is a chain length and its cash-in pay; the tap at 240,700 cashes in.
		int[][] pays = { { 3, 6 }, { 4, 12 }, { 5, 24 }, { 6, 50 } };
		for (int[] pay : pays) {
			board(0, 1, 1, 1, 1, 1, 1);
			Game.lian = pay[0];
			int score = Game.score;
			Device.tap(240, 700);
			Device.step(1);
			// the waiting ball comes back as a point, and the next one costs it again
			assertEquals(pay[0] + " slots", score + pay[1], Game.score);
			assertArrayEquals(new byte[7], Game.d);
		}
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A chain of 2 pays nothing, so the tap leaves the score and the chain as they were.
		board(1, 1, 0, 0, 0, 0, 0);
		int score = Game.score;
		Device.tap(240, 700);
		assertEquals(score, Game.score);
		assertEquals(2, Game.lian);
	}

	@Test
	public void aChainOfSevenPlaysTheWinAndPays200Less50() {
		board(1, 1, 1, 1, 1, 1, 0);
		Device.fix(0.9f, 0);
		int score = Game.score;
		// From 340 the path is 340, 365, 390, which fills slot 6 and completes the chain of 7.
		Device.drop(340);
		assertEquals(7, Game.lian);
		assertEquals(-4, BallManager.id);
		Device.step(5);
		assertTrue(MC.mc.winMusic.isPlaying());
		assertFalse(MC.mc.gameMusic.isPlaying());
		Device.step(15);
		assertEquals(score + 150, Game.score);
		Device.step(30);
		assertTrue(MC.mc.gameMusic.isPlaying());
		assertTrue(Device.stepUntil(() -> BallManager.id >= 0, 60));
		assertArrayEquals(new byte[7], Game.d);
	}

	@Test
	public void belowFiftyPointsEvery1200TicksAddThree() {
		// With the timer at 2, two ticks run it out: at 49 the score gets 3 and the timer restarts
		// at 1200; at 52 it only restarts.
		Game.score = 49;
		Game.game.time = 2;
		Device.step(2);
		assertEquals(52, Game.score);
		assertEquals(1200, Game.game.time);
		Game.game.time = 2;
		Device.step(2);
		assertEquals(52, Game.score);
		assertEquals(1200, Game.game.time);
	}
}
