package com.torlenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.FileOutputStream;

/**
 * Static drawing helpers. Number strips hold the ten digits 0..9 side by side, each a tenth of the
 * strip's width.
 */
public class Tools {

	/**
	 * Draws bmp rotated by angle degrees about its point (px,py), which lands on (x,y).
	 */
	public static void paintRotateImage(Canvas canvas, Bitmap bmp, float x, float y,
			float angle, float px, float py, Paint paint) {
		canvas.save();
		canvas.rotate(angle, x, y);
		// The canvas turns about (x,y), and the offset puts the pivot (px,py) on that point.
		canvas.drawBitmap(bmp, x - px, y - py, paint);
		canvas.restore();
	}

	/**
	 * Draws bmp mirrored left to right, its left edge at x.
	 */
	public static void paintMImage(Canvas canvas, Bitmap bmp, float x, float y, Paint paint) {
		canvas.save();
		// The bitmap is mirrored about its own centre line, so it keeps its place. A bitmap 40
		// wide at x 100 flips about 120 and still covers 100 to 140.
		canvas.scale(-1, 1, x + bmp.getWidth() / 2f, y);
		canvas.drawBitmap(bmp, x, y, paint);
		canvas.restore();
	}

	/**
	 * Draws the w x h cell at (srcX,srcY) of bmp at (x,y).
	 */
	public static void paintImage(Canvas canvas, Bitmap bmp, float x, float y, int srcX,
			int srcY, int w, int h, Paint paint) {
		canvas.drawBitmap(bmp, new Rect(srcX, srcY, srcX + w, srcY + h),
				new RectF(x, y, x + w, y + h), paint);
	}

	/**
	 * Draws num from its left edge at x, padded with zeros to len digits, gap pixels apart.
	 */
	public static void paintNum(Canvas canvas, Bitmap strip, float x, float y, int num,
			int len, int gap, Paint paint) {
		String s = String.valueOf(num);
		// This only pads: a num longer than len is drawn whole, and len 0 adds nothing.
		while (s.length() < len)
			s = "0" + s;
		// A strip 200 wide gives digits 20 pixels wide.
		int w = strip.getWidth() / 10;
		for (int i = 0; i < s.length(); i++) {
			paintImage(canvas, strip, x + i * (w + gap), y, (s.charAt(i) - '0') * w, 0, w,
					strip.getHeight(), paint);
		}
	}

	/**
	 * Draws num with its right edge at x.
	 */
	public static void paintNum1(Canvas canvas, Bitmap strip, float x, float y, int num,
			int gap, Paint paint) {
		paintNum(canvas, strip, x - getNumWidth(strip, num, gap), y, num, 0, gap, paint);
	}

	public static int getNumWidth(Bitmap strip, int num, int gap) {
		int n = String.valueOf(num).length();
		// For example, num 20 on a 200-wide strip with gap 2 gives 2*20 + 1*2 = 42.
		return n * strip.getWidth() / 10 + (n - 1) * gap;
	}

	/**
	 * Writes bitmap as a JPEG file; a failed write leaves no usable file and is only logged.
	 */
	public static void saveBitmap(Bitmap bitmap, String fileName) {
		try {
			FileOutputStream os = new FileOutputStream(fileName);
			// JPEG quality is 90 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		} catch (Exception e) {
			Log.d("Tools", "save failed " + fileName);
		}
	}
}
