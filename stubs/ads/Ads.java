package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's SDK, which can't be had here: no ad is fetched. The banner is a
 * plain labelled strip that shows and hides, an interstitial is a plain dialog, and a rewarded ad
 * is a dialog that plays for REWARDED_MS and then, watched to the end, rewards.
 */
public class Ads {
	public static final long REWARDED_MS = 3000;
	public final TextView banner;
	private final Activity activity;

	public Ads(Activity activity) {
		this.activity = activity;
		banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setVisibility(View.GONE);
	}

	public void showBanner(boolean show) {
		banner.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showInterstitial() {
		new AlertDialog.Builder(activity).setMessage("Ad").setPositiveButton(android.R.string.ok, null).show();
	}

	public void showRewarded(Runnable onRewarded) {
		AlertDialog ad = new AlertDialog.Builder(activity).setMessage("Rewarded ad").setCancelable(false).show();
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			ad.dismiss();
			onRewarded.run();
		}, REWARDED_MS);
	}
}
