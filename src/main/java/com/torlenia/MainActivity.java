package com.torlenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import java.io.File;

import ads.Ads;

/**
 * The start: shows MC full screen with the ad banner over its bottom, and hands keys to the game.
 * The ad calls may come from the game thread, so they run on the UI thread.
 */
public class MainActivity extends Activity {
	/**
	 * This is the latest activity; the static helpers and the game thread reach it through this
	 * field.
	 */
	public static MainActivity mid;
	// the real screen size in pixels, which MC scales its 480x800 drawing and the touches to
	public static int SW, SH;
	Ads ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mid = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These are read before MC is made, because MC scales by them.
		SW = dm.widthPixels;
		SH = dm.heightPixels;
		ads = new Ads(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(new MC(this));
		// The banner is added after MC, so the FrameLayout draws it on top.
		layout.addView(ads.banner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(layout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys that MC does not take go on to the Activity's own handling, where Back ends it.
		return MC.mc.keyPressed(keyCode) || super.onKeyDown(keyCode, event);
	}

	public void openAdvs() {
		runOnUiThread(() -> ads.showBanner(true));
	}

	public void closeAdvs() {
		runOnUiThread(() -> ads.showBanner(false));
	}

	public void openInt() {
		runOnUiThread(ads::showInterstitial);
	}

	public void openRewardAdvs() {
		// The reward is paid from the ad's callback, not here.
		runOnUiThread(() -> ads.showRewarded(() -> MC.mc.buy.buyFreeScoreCallBack(true)));
	}

	public static void showPrivacy() {
		mid.runOnUiThread(() -> new AlertDialog.Builder(mid).setMessage(R.string.privacy)
				.setPositiveButton(android.R.string.ok, null).show());
	}

	/**
	 * Hands the saved photo file to Android's share sheet.
	 */
	public static void sharePhoto(String fileName, Bitmap photo) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("image/jpeg");
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
		// The intent is built on the calling thread; only the start runs on the UI thread.
		mid.runOnUiThread(() -> mid.startActivity(Intent.createChooser(send, null)));
	}
}
