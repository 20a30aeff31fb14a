package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class BG {
    int y;
    float angle1, angle2, angle3;
    float angleSpeed1, angleSpeed2, angleSpeed3;
    float angleAccel1, angleAccel2, angleAccel3;
    Bitmap bg, fang1, fang2, guang1, guang2;

    public BG(Resources res) {
        bg = BitmapFactory.decodeResource(res, R.drawable.bg);
        fang1 = BitmapFactory.decodeResource(res, R.drawable.fangzi01);
        fang2 = BitmapFactory.decodeResource(res, R.drawable.fangzi02);
        guang1 = BitmapFactory.decodeResource(res, R.drawable.guang01);
        guang2 = BitmapFactory.decodeResource(res, R.drawable.guang02);
        y = 510;
        // The start angles set how far each beam swings. The offsets added in render (+50, -40)
        // move where each beam rests on screen.
        angle1 = 50;
        angle2 = -30;
        angle3 = 40;
    }

    public void render(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bg, 0, 0, paint);
        // The beams are drawn at partial alpha. Alpha is set back to 255 before the houses so
        // those stay opaque.
        paint.setAlpha(200);
        Tools.paintRotateImage(canvas, guang1, 81, y + 147, angle1, 13, 364, paint);
        Tools.paintRotateImage(canvas, guang2, 10, y + 110, angle2 + 50, 25, 461, paint);
        Tools.paintRotateImage(canvas, guang2, 415, y + 35, angle3 - 40, 25, 461, paint);
        paint.setAlpha(255);
        canvas.drawBitmap(fang1, 0, y, paint);
        canvas.drawBitmap(fang2, 0, y + 252, paint);
    }

    public void upData() {
        // the light beams swing like pendulums
        angleAccel1 = (float) (Math.sin(angle1 * 3.14 / 180) * 0.24);
        angleSpeed1 -= angleAccel1;
        angle1 += angleSpeed1;

        angleAccel2 = (float) (Math.sin(angle2 * 3.14 / 180) * 0.6);
        angleSpeed2 -= angleAccel2;
        angle2 += angleSpeed2;

        angleAccel3 = (float) (Math.sin(angle3 * 3.14 / 180) * 0.42);
        angleSpeed3 -= angleAccel3;
        angle3 += angleSpeed3;
    }
}
