package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class BallManager {
    /**
     * id is a state code. -1 means a new ball may be made. 0 and up is the slot of the ball just
     * made. -3 ends a round and scores the combo. -4 runs the timed bonus sequence. time counts
     * frames in -4 and stays below the byte limit of 127.
     */
    public static byte id, time;

    Bitmap image;
    Bitmap[] cim;
    Random random;
    Ball[] ball;

    public BallManager(int size, Resources res) {
        ball = new Ball[size];
        image = BitmapFactory.decodeResource(res, R.drawable.ball);
        cim = MySprite.meakImage(image, 42, 42);
        image = null;
        id = -1;
        random = Game.ran;
    }

    public void reset() {
        for (int i = 0; i < ball.length; i++)
            ball[i] = null;
        // Slots are cleared in every state, but an active -4 sequence keeps its id and time. That
        // is why reset can run at time 20 without stopping the sequence.
        if (id != -4) {
            id = -1;
            time = 0;
        }
    }

    public void render(Canvas canvas, Paint paint) {
        for (int i = 0; i < ball.length; i++) {
            if (ball[i] != null) {
                ball[i].paint(canvas, paint);
            }
        }
    }

    public void upData() {
        // Creating a ball costs one point, and only while score is above zero. With Game.cs set,
        // six more balls are added at x = 90..340 in steps of 50.
        if (id == -1 && Game.score > 0) {
            create();
            Game.score--;
            if (Game.cs)
                for (int i = 0; i < 6; i++)
                    create(90 + i * 50);
        } else if (id == -3) {
            for (int i = 0; i < ball.length; i++)
                if (ball[i] != null) {
                    ball[i].dead();
                }
            id = -2;

            // Combos of 3 to 6 pay 3, 6, 12 or 25. Any other value of Game.lian pays nothing.
            switch (Game.lian) {
                case 3:
                    Game.game.addScore(3, true);
                    break;
                case 4:
                    Game.game.addScore(6, true);
                    break;
                case 5:
                    Game.game.addScore(12, true);
                    break;
                case 6:
                    Game.game.addScore(25, true);
                    break;
            }
        } else if (id == -4) {
            time++;
            if (Game.game.snow < Game.score)
                Game.game.snow++;
            Game.game.tm.create(1, random.nextFloat() * 480, 700, random.nextFloat() * 140 + 60, 0);
            Game.game.tm.create(1, random.nextFloat() * 480, 700, random.nextFloat() * 140 + 60, 0);

            // The steps in the sequence come at frames 5 (win music), 20 (score change and reset),
            // 50 (music restored) and 100 (back to state -1).
            if (time == 20) {
                Game.score -= 50;
                Game.game.addScore(200, false);
                reset();
                MainActivity.mid.openInt();
            } else if (time == 5) {
                if (MC.isSod) {
                    MC.mc.gameMusic.pause();
                    MC.mc.winMusic.start();
                }
            } else if (time == 50) {
                if (MC.isSod) {
                    MC.mc.gameMusic.start();
                    MC.mc.winMusic.pause();
                }
                Game.game.zq.reset();
            } else if (time == 100) {
                id = -1;
                time = 0;
            }
        }

        // A ball that is no longer visible frees its slot here, so create can reuse it.
        for (int i = 0; i < ball.length; i++) {
            if (ball[i] != null) {
                ball[i].upData();
                if (!ball[i].visable) {
                    ball[i] = null;
                }
            }
        }
    }

    /**
     * Takes the first free slot and records it in id. If every slot is full, nothing is made and
     * id is left as it was.
     */
    public void create() {
        for (int i = 0; i < ball.length; i++)
            if (ball[i] == null) {
                ball[i] = new Ball(cim);
                id = (byte) i;
                break;
            }
    }

    /**
     * Extra balls start fixed at y 515 with no vertical speed. They do not change id.
     */
    public void create(float x) {
        for (int i = 0; i < ball.length; i++)
            if (ball[i] == null) {
                ball[i] = new Ball(cim);
                ball[i].x = x;
                ball[i].y = 515;
                ball[i].m = 12;
                ball[i].vy = 0;
                break;
            }
    }
}
