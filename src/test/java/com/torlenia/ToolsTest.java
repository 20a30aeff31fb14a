/*
 * Checks Tools' number and image painters by drawing onto a 100x100 bitmap and reading pixels
 * back. The strip's colours encode which digit cell each pixel came from, so one read shows both
 * where drawing landed and from which part of the source.
 */
package com.torlenia;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsTest {
	/**
	 * A new instance per test gives each test a blank, transparent bitmap, so a pixel of 0 means
	 * nothing was drawn there.
	 */
	final Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
	final Canvas canvas = new Canvas(out);
	final Paint paint = new Paint();

	/** A digit strip whose digit d is a 10x10 cell of colour d + 1. */
	static Bitmap strip() {
		Bitmap strip = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 100; x++)
			for (int y = 0; y < 10; y++)
				strip.setPixel(x, y, 0xff000000 | (x / 10 + 1));
		return strip;
	}

	static int digit(int pixel) {
		return (pixel & 0xffffff) - 1;
	}

	@Test
	public void numbersArePaddedFromTheLeftOrAlignedToTheRight() {
		Bitmap strip = strip();
		// Cells land at x 0, 12 and 24: two zeros pad 7 to three digits, and x 35 stays empty.
		Tools.paintNum(canvas, strip, 0, 0, 7, 3, 2, paint);
		assertEquals(0, digit(out.getPixel(5, 5)));
		assertEquals(0, digit(out.getPixel(17, 5)));
		assertEquals(7, digit(out.getPixel(29, 5)));
		assertEquals(0, out.getPixel(35, 5));
		assertEquals(25, Tools.getNumWidth(strip, 45, 5));
		// Two 10-wide digits and a 5 gap give 25, so right-aligned at 100 the 4 starts at x 75.
		Tools.paintNum1(canvas, strip, 100, 20, 45, 5, paint);
		assertEquals(0, out.getPixel(74, 25));
		assertEquals(4, digit(out.getPixel(76, 25)));
		assertEquals(5, digit(out.getPixel(99, 25)));
	}

	@Test
	public void imagesAreCutMirroredAndRotatedAboutTheirPivot() {
		Bitmap strip = strip();
		Tools.paintImage(canvas, strip, 50, 50, 30, 0, 10, 10, paint);
		assertEquals(3, digit(out.getPixel(55, 55)));
		assertEquals(0, out.getPixel(61, 55));
		Tools.paintMImage(canvas, strip, 0, 0, paint);
		assertEquals(9, digit(out.getPixel(1, 5)));
		assertEquals(0, digit(out.getPixel(98, 5)));
		// rotated a quarter turn about (0,0), which lands on (50,20): the strip runs down from there
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		Tools.paintRotateImage(canvas, strip, 50, 20, 90, 0, 0, paint);
		// Row 25 is 5 pixels down the strip, in the cell of digit 0; row 75 is 55 pixels down, in
		// the cell of digit 5.
		assertEquals(0, digit(out.getPixel(45, 25)));
		assertEquals(5, digit(out.getPixel(45, 75)));
		assertEquals(0, out.getPixel(55, 25));
	}
}
