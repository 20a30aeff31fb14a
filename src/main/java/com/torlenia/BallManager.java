/*
 * Keeps a fixed-size pool of balls and a state machine held in the static id and time fields. A
 * value of id at 0 or above is the slot of the last ball made by create(). A value of -1 allows a
 * spawn, -3 kills all balls and pays a streak bonus before moving to -2, and -4 runs a timed
 * sequence. upData handles the state first and then updates each ball, freeing the slots of
 * invisible ones.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class BallManager
{
    Ball[] ball;
    Bitmap[] ballFrames;
    Random random;
    /**
     * Static, so every instance shares one state and the rest of the game can read or set it.
     */
    public static byte id;
    public static byte time;
    
    public BallManager(final int num, final Resources res) {
        ball = new Ball[num];
        // Cuts the ball sheet into 42×42 frames that every ball shares.
        ballFrames = MySprite.makeImage(BitmapFactory.decodeResource(res, R.drawable.ball), 42, 42);
        random = Game.ran;
        BallManager.id = -1;
    }
    
    public void reset() {
        for (int i = 0; i < ball.length; ++i) {
            ball[i] = null;
        }
        // State -4 is left alone because this reset runs from within that sequence at time 20, and
        // the sequence must keep counting to 100.
        if (BallManager.id != -4) {
            BallManager.time = 0;
            BallManager.id = -1;
        }
    }
    
    public void render(final Canvas canvas, final Paint paint) {
        for (int i = 0; i < ball.length; ++i) {
            if (ball[i] != null) {
                ball[i].paint(canvas, paint);
            }
        }
    }
    
    public void upData() {
        // Each spawn costs one point of Game.score. Because create() stores the new slot in id, no
        // further spawn happens until id is set back to -1. When Game.cs is set, six extra balls
        // appear at x = 90, 140, … 340.
        if (BallManager.id == -1 && Game.score > 0) {
            this.create();
            --Game.score;
            if (Game.cs) {
                for (int j = 0; j < 6; ++j) {
                    this.create(90 + j * 50);
                }
            }
        }
        else if (BallManager.id == -3) {
            for (int i = 0; i < ball.length; ++i) {
                if (ball[i] != null) {
                    ball[i].dead();
                }
            }
            BallManager.id = -2;
            // Bonus by streak: 3 gives 3, 4 gives 6, 5 gives 12 and 6 gives 25; any other value
            // adds nothing.
            if (Game.lian >= 3) {
                switch (Game.lian) {
                    case 6: {
                        Game.game.addScore(25, true);
                        break;
                    }
                    case 5: {
                        Game.game.addScore(12, true);
                        break;
                    }
                    case 4: {
                        Game.game.addScore(6, true);
                        break;
                    }
                    case 3: {
                        Game.game.addScore(3, true);
                        break;
                    }
                }
            }
        }
        else if (BallManager.id == -4) {
            // time counts calls in state -4. At 5 the music switches when sound is on, at 20 the
            // score trade and pool reset happen, at 50 the music is restored and zq is reset, and
            // at 100 spawning resumes.
            ++BallManager.time;
            // snow climbs by one per call toward Game.score, and two tm items are emitted per call
            // at a random x between 0 and 480.
            if (Game.game.snow < Game.score) {
                ++Game.game.snow;
            }
            Game.game.tm.create(1, random.nextFloat() * 480.0f, 700.0f, random.nextFloat() * 140.0f + 60.0f, 0.0f);
            Game.game.tm.create(1, random.nextFloat() * 480.0f, 700.0f, random.nextFloat() * 140.0f + 60.0f, 0.0f);
            if (BallManager.time == 20) {
                Game.score -= 50;
                Game.game.addScore(200, false);
                this.reset();
                MainActivity.mid.openInt();
            }
            else if (BallManager.time == 5) {
                if (MC.isSound) {
                    MC.mc.gameMusic.pause();
                    MC.mc.winMusic.start();
                }
            }
            else if (BallManager.time == 50) {
                if (MC.isSound) {
                    MC.mc.gameMusic.start();
                    MC.mc.winMusic.pause();
                }
                Game.game.zq.reset();
            }
            else if (BallManager.time == 100) {
                BallManager.id = -1;
                BallManager.time = 0;
            }
        }
        // Balls update after the state handling. A ball that is no longer visible frees its slot.
        for (int i = 0; i < ball.length; ++i) {
            if (ball[i] != null) {
                ball[i].upData();
                if (!ball[i].visible) {
                    ball[i] = null;
                }
            }
        }
    }
    
    /**
     * Fills the first free slot and records its index in id; when every slot is taken, nothing is
     * created and id is unchanged.
     */
    public void create() {
        for (int i = 0; i < ball.length; ++i) {
            if (ball[i] == null) {
                ball[i] = new Ball(ballFrames);
                BallManager.id = (byte)i;
                break;
            }
        }
    }
    
    /**
     * Places a ball at the given x with fixed y 515, m of 12 and vy of 0, and leaves id untouched
     * so these extra balls do not block spawning.
     */
    public void create(final float x) {
        for (int i = 0; i < ball.length; ++i) {
            if (ball[i] == null) {
                ball[i] = new Ball(ballFrames);
                ball[i].x = x;
                ball[i].y = 515.0f;
                ball[i].m = 12;
                ball[i].vy = 0.0f;
                break;
            }
        }
    }
}
