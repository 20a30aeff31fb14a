/*
 * Shows a score shop. Its touch regions either return to MC.canvasIndex 20, call
 * MainActivity.mid.openRewardAdvs, or start a Billing.purchase for one of four score tiers.
 * buyScore holds the chosen tier between the purchase call and buyScoreCallBack, which adds it to
 * Game.score and saves through Data on success. reset sets canvasIndex to 1 and moves the
 * background baseY to 510; leaving the screen restores it to 360.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import billing.Billing;

public class Buy {
    Bitmap image;
    int canvasIndex, buyScore;

    public Buy(Resources res) {
        image = BitmapFactory.decodeResource(res, R.drawable.buybg);
    }

    public void reset() {
        MC.mc.background.baseY = 510;
        canvasIndex = 1;
    }

    public void render(Canvas canvas, Paint paint) {
        canvas.drawColor(0x64000000);
        canvas.drawBitmap(image, 0, 0, paint);
    }

    public void touchDown(float x, float y) {
        switch (canvasIndex) {
            case 1:
                // The bottom-right corner closes the screen and restores baseY.
                if (x > 360 && y > 730) {
                    MC.canvasIndex = 20;
                    MC.mc.background.baseY = 360;
                } else if (x > 130 && x < 350 && y > 650 && y < 730) {
                    buyFreeScore();
                } else if (x > 320 && x < 470 && y > 210 && y < 290) {// 100
                    // The tier must be stored before the call because buyScoreCallBack reads
                    // buyScore; the prices are 6, 12, 24 and 36 for 100, 200, 500 and 1000.
                    buyScore = 100;
                    buyScore(6);
                } else if (x > 320 && x < 470 && y > 320 && y < 400) {// 200
                    buyScore = 200;
                    buyScore(12);
                } else if (x > 320 && x < 470 && y > 440 && y < 520) {// 500
                    buyScore = 500;
                    buyScore(24);
                } else if (x > 320 && x < 470 && y > 550 && y < 630) {// 1000
                    buyScore = 1000;
                    buyScore(36);
                }
                break;
            case 2:
                // In state 2, the box at x 290 to 410 returns to state 1, and the right half of
                // the band from y 200 to 400 requests the reward.
                if (x > 290 && x < 410 && y > 400 && y < 460) {
                    canvasIndex = 1;
                } else if (x < 240 && y > 200 && y < 400) {
                    // the left half does nothing
                } else if (x > 240 && y > 200 && y < 400) {
                    buyFreeScore();
                }
                break;
        }
    }

    public boolean keyPressed(int keyCode) {
        // Back mirrors the close regions of each state, and the method returns true for it in
        // every state.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (canvasIndex) {
                case 1:
                    MC.canvasIndex = 20;
                    MC.mc.background.baseY = 360;
                    break;
                case 2:
                    canvasIndex = 1;
                    break;
            }

            return true;
        }
        return false;
    }

    public void buyScore(float pay) {
        Billing.purchase(pay, this::buyScoreCallBack);
    }

    public void buyFreeScore() {
        MainActivity.mid.openRewardAdvs();
    }

    public void spendFreeScore() {
    }

    public void spend(final int score) {
    }

    public void buyFreeScoreCallBack(boolean bv) {
        // A successful reward adds a fixed 10 and saves immediately.
        if(bv){
            Game.score += 10;
            Data.save();
        }
    }

    public void buyScoreCallBack(boolean bv) {
        if (bv) {
            Game.score += buyScore;
            Data.save();
        }
    }
}
