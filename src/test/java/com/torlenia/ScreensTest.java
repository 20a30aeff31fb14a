/*
 * Checks the screens around play: the daily reward card and its streak, the XOR-coded save file,
 * the pause menu, photos shared through the chooser, the shop, and when the banner and
 * interstitial show. Ads show here as dialogs, so a dialog's message tells which ad ran, and
 * Billing.answerPaid decides whether a purchase pays.
 */
package com.torlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import ads.Ads;
import billing.Billing;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	/**
	 * Days since the epoch in UTC, the same count Game.day holds.
	 */
	static final long TODAY = System.currentTimeMillis() / (24 * 3600 * 1000);

	static int banner() {
		return Device.activity.ads.banner.getVisibility();
	}

	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Shows the reward card of a game started now, and takes it with Back. */
	static void reward(long lastDay, int streakDay) {
		Game.day = lastDay;
		Game.keepDay = streakDay;
		// reset with an earlier day shows the reward card, screen 19; after seven ticks, Back
		// takes it and play, screen 20, starts.
		MC.mc.game.reset();
		assertEquals(19, MC.canvasIndex);
		Device.step(7);
		Device.back();
		assertEquals(20, MC.canvasIndex);
	}

	@Test
	public void theFirstGameOfADayPaysTheStreakDayAndSaves() {
		Device.menu();
		Device.tap(240, 550);
		assertEquals(19, MC.canvasIndex);
		Device.step(7);
		assertEquals(View.GONE, banner());
		// The tap at 400,750 takes the reward: 110 points, with the streak moved to day 2.
		Device.tap(400, 750);
		assertEquals(20, MC.canvasIndex);
		assertEquals(110, Game.score);
		assertEquals(2, Game.keepDay);
		Game.score = 0;
		// Reloading after clearing the score shows that the reward and today's day were saved.
		Data.load();
		assertEquals(110, Game.score);
		assertEquals(TODAY, Game.day);
	}

	@Test
	public void theStreakWrapsAfterDaySevenAndStartsAgainAfterAMissedDay() {
		Device.menu();
		// A streak at day 7 yesterday pays 200 and wraps to day 1.
		reward(TODAY - 1, 7);
		assertEquals(100 + 200, Game.score);
		assertEquals(1, Game.keepDay);
		// Once the file is deleted the next reward starts from 100 points; after a missed day the
		// streak restarts and pays 10.
		Device.activity.deleteFile(Data.fileName);
		reward(TODAY - 2, 5);
		assertEquals(100 + 10, Game.score);
		assertEquals(2, Game.keepDay);
	}

	@Test
	public void theSaveFileKeepsTheGameXoredWithAChecksumAndABrokenOneGives100() throws Exception {
		Device.menu();
		Game.score = 1234;
		Game.fileNum = 5;
		Game.keepDay = 3;
		Data.save();
		File file = Device.activity.getFileStreamPath(Data.fileName);
		byte[] bytes = Files.readAllBytes(file.toPath());
		// The file is 20 bytes XORed with 0x17 plus a check byte that XORs the 20 decoded bytes;
		// byte 3 carries the low byte of the score.
		assertEquals(21, bytes.length);
		assertEquals(1234 & 0xff, (bytes[3] ^ 0x17) & 0xff);
		byte sum = 0;
		for (int i = 0; i < 20; i++)
			sum ^= bytes[i] ^ 0x17;
		assertEquals(sum, bytes[20]);
		Game.score = Game.fileNum = Game.keepDay = 0;
		Data.load();
		assertEquals(1234, Game.score);
		assertEquals(5, Game.fileNum);
		assertEquals(3, Game.keepDay);
		assertEquals(TODAY, Game.day);

		// Flipping one bit breaks the check, and, as with a missing file, the load falls back to
		// 100.
		bytes[3] ^= 1;
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		Data.load();
		assertEquals(100, Game.score);
		Game.score = 7;
		file.delete();
		Data.load();
		assertEquals(100, Game.score);
	}

	@Test
	public void thePauseMenuContinuesTogglesSoundAndRefundsOnTheWayToTheMenu() {
		Device.play();
		Device.tap(440, 30);
		assertEquals(21, MC.canvasIndex);
		// 440,30 pauses on screen 21, and Back resumes play.
		Device.step(5);
		Device.back();
		Device.step(5);
		assertEquals(20, MC.canvasIndex);

		Device.tap(440, 30);
		Device.step(5);
		Device.tap(240, 290);
		assertFalse(MC.isSound);
		assertFalse(MC.mc.gameMusic.isPlaying());
		Device.tap(240, 290);
		assertTrue(MC.mc.gameMusic.isPlaying());

		Game.d[0] = Game.d[1] = 1;
		int score = Game.score;
		// Leaving at 360,380 with two filled slots and a waiting ball must add 2 + 1, return to
		// the menu with its music, and save the score.
		Device.tap(360, 380);
		assertTrue(Device.stepUntil(() -> MC.canvasIndex == 10, 20));
		assertEquals(score + 2 + 1, Game.score);
		assertTrue(MC.mc.menuMusic.isPlaying());
		Game.score = 0;
		Data.load();
		assertEquals(score + 3, Game.score);
	}

	@Test
	public void aPhotoIsSavedAsAJpegAndSharedOrClosed() {
		Device.play();
		File dir = new File(Environment.getExternalStorageDirectory(), "magicballPhoto");
		assertTrue(dir.isDirectory());
		// 360,30 saves a 480x800 photoN.jpg numbered by Game.fileNum and shows screen 25.
		Device.tap(360, 30);
		assertEquals(25, MC.canvasIndex);
		File photo = new File(dir, "photo0.jpg");
		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(480, saved.getWidth());
		assertEquals(800, saved.getHeight());
		assertEquals(1, Game.fileNum);
		Device.step(5);
		// 170,680 shares: the chooser wraps an ACTION_SEND whose stream is the saved file.
		Device.tap(170, 680);
		assertEquals(20, MC.canvasIndex);
		Intent chooser = shadowOf(Device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

		Device.tap(360, 30);
		assertTrue(new File(dir, "photo1.jpg").exists());
		Device.step(5);
		Device.tap(280, 680);
		assertEquals(20, MC.canvasIndex);
		assertNull(shadowOf(Device.activity).getNextStartedActivity());

		// Without SD, the share tap keeps screen 25, 300,500 leaves it, and fileNum stays 2;
		// haveSD is static, so it is set back.
		MC.haveSD = false;
		Device.tap(360, 30);
		Device.step(5);
		Device.tap(170, 680);
		assertEquals(25, MC.canvasIndex);
		Device.tap(300, 500);
		assertEquals(20, MC.canvasIndex);
		assertEquals(2, Game.fileNum);
		MC.haveSD = true;
	}

	@Test
	public void theShopsRewardedAdAddsTenAndAnUnpaidPackAddsNothing() {
		Device.play();
		Device.tap(236, 30);
		assertEquals(30, MC.canvasIndex);
		// The shop raises the background base to 510; in play it is 360.
		assertEquals(510, MC.mc.background.baseY);
		int score = Game.score;
		Device.tap(240, 690);
		assertEquals("Rewarded ad", dialog());
		// Running the looper for the rewarded ad's length fires its callback, which adds 10 and
		// saves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Ads.REWARDED_MS));
		assertEquals(score + 10, Game.score);
		Game.score = 0;
		Data.load();
		assertEquals(score + 10, Game.score);

		// With unpaid answers a pack tap adds nothing; with a paid answer the pack at 400,360 adds
		// 200.
		Device.tap(400, 250);
		assertEquals(score + 10, Game.score);
		Billing.answerPaid(true);
		Device.tap(400, 360);
		Billing.answerPaid(false);
		assertEquals(score + 10 + 200, Game.score);

		Device.tap(400, 760);
		assertEquals(20, MC.canvasIndex);
		assertEquals(360, MC.mc.background.baseY);
		Device.tap(236, 30);
		Device.back();
		assertEquals(20, MC.canvasIndex);
	}

	@Test
	public void theBannerShowsInPlayOnlyAndAnInterstitialFollowsAnAward() {
		Device.menu();
		assertEquals(View.GONE, banner());
		Device.play();
		assertEquals(View.VISIBLE, banner());
		Game.d[0] = Game.d[1] = Game.d[2] = Game.d[3] = 1;
		Game.lian = 4;
		// Cashing in a chain of 4 shows the interstitial; leaving through the pause menu hides the
		// banner.
		Device.tap(240, 700);
		Device.step(1);
		assertEquals("Ad", dialog());
		Device.tap(440, 30);
		Device.step(5);
		Device.tap(360, 380);
		Device.stepUntil(() -> MC.canvasIndex == 10, 20);
		assertEquals(View.GONE, banner());
	}
}
