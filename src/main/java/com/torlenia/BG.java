/*
 * Draws a layered background scene with three light beams that swing like pendulums. The
 * constructor loads five bitmaps and sets the starting angles, upData advances each swing once per
 * call, and render draws the backdrop, then the beams at partial opacity through
 * Tools.paintRotateImage, then two foreground layers placed from baseY downward.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BG
{
    Bitmap bg;
    Bitmap fang1;
    Bitmap fang2;
    Bitmap guang1;
    int baseY;
    Bitmap guang2;
    float angle1;
    float angle2;
    float angle3;
    float angleSpeed1;
    float angleSpeed2;
    float angleSpeed3;
    float angleAccel1;
    float angleAccel2;
    float angleAccel3;
    
    public BG(final Resources res) {
        bg = BitmapFactory.decodeResource(res, R.drawable.bg);
        fang1 = BitmapFactory.decodeResource(res, R.drawable.fangzi01);
        fang2 = BitmapFactory.decodeResource(res, R.drawable.fangzi02);
        guang1 = BitmapFactory.decodeResource(res, R.drawable.guang01);
        guang2 = BitmapFactory.decodeResource(res, R.drawable.guang02);
        baseY = 510;
        angle1 = 50.0f;
        angle2 = -30.0f;
        angle3 = 40.0f;
    }
    
    public void render(final Canvas canvas, final Paint paint) {
        canvas.drawBitmap(bg, 0.0f, 0.0f, paint);
        // The alpha of 200 covers only the three beams; it is set back to 255 below so the
        // foreground layers and later users of the shared paint draw opaque.
        paint.setAlpha(200);
        Tools.paintRotateImage(canvas, guang1, 81.0f, this.baseY + 147, angle1, 13.0f, 364.0f, paint);
        // The second and third beams are drawn at angle2 + 50 and angle3 - 40, so each swings
        // about its own offset direction while the swing itself stays centred on zero.
        Tools.paintRotateImage(canvas, guang2, 10.0f, this.baseY + 110, 50.0f + angle2, 25.0f, 461.0f, paint);
        Tools.paintRotateImage(canvas, guang2, 415.0f, this.baseY + 35, angle3 - 40.0f, 25.0f, 461.0f, paint);
        paint.setAlpha(255);
        canvas.drawBitmap(fang1, 0.0f, baseY, paint);
        canvas.drawBitmap(fang2, 0.0f, this.baseY + 252, paint);
    }
    
    public void upData() {
        // Each angle moves like an undamped pendulum: acceleration is the sine of the angle (3.14
        // stands in for pi) times a gain. Speed starts at zero, so for angle1 the first step gives
        // sin(50°) × 0.24 ≈ 0.184, speed -0.184 and angle ≈ 49.82. With no damping the swing keeps
        // its amplitude.
        angleAccel1 = (float)(Math.sin(angle1 * 3.14 / 180.0) * 0.24);
        angleSpeed1 -= angleAccel1;
        angle1 += angleSpeed1;
        angleAccel2 = (float)(Math.sin(angle2 * 3.14 / 180.0) * 0.6);
        angleSpeed2 -= angleAccel2;
        angle2 += angleSpeed2;
        angleAccel3 = (float)(Math.sin(angle3 * 3.14 / 180.0) * 0.42);
        angleSpeed3 -= angleAccel3;
        angle3 += angleSpeed3;
    }
}
