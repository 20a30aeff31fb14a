/*
 * Runs a timed bonus round as a frame-driven state machine. upData moves canvasIndex through a
 * sequence of phases: fades, a camera sweep, a ball drop, a sideways swing and a row-by-row
 * descent. render draws the fade or scene that matches the current phase. The TX grid, the zsd
 * rows and the ball all use world coordinates, and cameraY is subtracted only at draw time. A
 * touch during the swing starts the descent, and each tile or zsd entry the ball crosses on the
 * way adds to score. reset must run before a round, because it builds zsd, which renderGame and
 * upDataGame read.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;

public class Bonus {
    int score, time;
    int canvasIndex, id;
    float cameraX, cameraY, velX, velY;
    /**
     * Each zsd row holds x, world y, x step per frame and point value; a value of 0 marks an entry
     * already collected.
     */
    int[][] zsd;
    Bitmap image, fen, shu, zs, dian;
    Ball ball;
    /**
     * Twenty rows of up to ten TX slots; a slot set to null is a tile the ball has removed.
     */
    TX[][] tiles = new TX[20][10];

    public Bonus(Resources res) {
        image = BitmapFactory.decodeResource(res, R.drawable.bounsbg);
        fen = BitmapFactory.decodeResource(res, R.drawable.bonusfen);
        shu = BitmapFactory.decodeResource(res, R.drawable.bonusshu);
        zs = BitmapFactory.decodeResource(res, R.drawable.bonuszuan);
        dian = Game.game.dingzi;
        ball = new Ball(Game.game.bm.ballFrames);
        // Rows where i % 5 == 2 (rows 2, 7, 12, 17) stay empty. Their y, i*80+440, gives 600,
        // 1000, 1400 and 1800, which are the world y values of the zsd rows built in reset. Even
        // rows get 9 tiles from x 40, odd rows get 10 from x 15, 50 apart.
        for (int i = 0; i < tiles.length; i++)
            if (i % 5 != 2) {
                int k, l;
                if (i % 2 == 0) {
                    k = 9;
                    l = 40;
                } else {
                    k = 10;
                    l = 15;
                }

                for (int j = 0; j < k; j++) {
                    tiles[i][j] = new TX(j * 50 + l, i * 80 + 440, Game.game.tm.frames[0], Game.game.tm.frameSeqs[0], 46, 46, 0, 0);
                    // fi gets a random value from 0 to 4, since the absolute value of a remainder
                    // by 5 stays below 5.
                    tiles[i][j].fi = Math.abs(Game.ran.nextInt() % 5);
                }
            }
    }

    public void reset() {
        canvasIndex = 0;
        time = 0;
        ball.x = 240;
        ball.y = -20;
        ball.setFs(0);

        for (int i = 0; i < tiles.length; i++)
            if (i % 5 != 2) {
                int k, l;
                if (i % 2 == 0) {
                    k = 9;
                    l = 40;
                } else {
                    k = 10;
                    l = 15;
                }

                for (int j = 0; j < k; j++)
                    if (tiles[i][j] == null) {
                        tiles[i][j] = new TX(j * 50 + l, i * 80 + 440, Game.game.tm.frames[0], Game.game.tm.frameSeqs[0], 46, 46, 0, 0);
                        tiles[i][j].fi = Math.abs(Game.ran.nextInt() % 5);
                    }
            }

        zsd = new int[][]{{240, 600, 5, 10}, {120, 1000, -5, 5}, {360, 1400, 5, 5}, {240, 1800, -5, 50},};
        cameraX = 0;
        // A cameraY of 1460 puts the view at the bottom of the board; phase 3 scrolls it back to
        // 0.
        cameraY = 1460;
        score = 0;
        MainActivity.mid.closeAdvs();
    }

    public void render(Canvas canvas, Paint paint) {
        switch (canvasIndex) {
            case 0:
            case 10:
                // time runs from 0 to 5, so time*50 puts an alpha of up to 250 in the top byte
                // over white.
                canvas.drawColor((time * 50) << 24 | 0xffffff);
                break;
            case 1:
            case 9:
                canvas.drawColor(0xff000000);
                renderGame(canvas, paint);
                canvas.drawColor((time * 50) << 24 | 0xffffff);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                canvas.drawColor(0xff000000);
                renderGame(canvas, paint);
                break;
        }
    }

    public void renderGame(Canvas canvas, Paint paint) {
        // The background sits at world y 2000 and is drawn only once cameraY is above 1200.
        if ((2000 - cameraY) < 800)
            canvas.drawBitmap(image, 0, 2000 - cameraY, paint);

        // Row i of dian sprites sits at world y i*80+400, which is 40 above tile row i. Even rows
        // draw 10 sprites at x 9 to 459, odd rows draw 9 at x 34 to 434.
        for (int i = 0; i < 20; i++) {
            float y = i * 80 + 400 - cameraY;
            if (y > -10 && y < 810) {
                if (i % 2 == 0) {
                    for (int j = 0; j < 10; j++)
                        canvas.drawBitmap(dian, j * 50 + 9, y - 6, paint);
                } else {
                    for (int j = 0; j < 9; j++)
                        canvas.drawBitmap(dian, j * 50 + 34, y - 6, paint);
                }
            }
        }

        for (int i = 0; i < tiles.length; i++) {
            if (i % 5 != 2) {
                if (i * 80 + 440 - cameraY > -25 && i * 80 + 440 - cameraY < 825)
                    for (int j = 0; j < tiles[i].length; j++)
                        if (tiles[i][j] != null) {
                            tiles[i][j].paint(canvas, paint, cameraX, cameraY);
                        }
            }
        }

        for (int i = 0; i < zsd.length; i++) {
            // This local id shadows the field and picks one of two 62-pixel frames at random on
            // each draw.
            int id = 0;
            if (Game.ran.nextFloat() < 0.5f)
                id = 1;

            // The value column picks the source strip at 0, 124 or 248; a collected entry with
            // value 0 matches no case and is not drawn.
            switch (zsd[i][3]) {
                case 5:
                    canvas.drawBitmap(zs, new Rect(0 + 62 * id, 0, 62 + 62 * id, 68), new RectF(zsd[i][0] - 31, zsd[i][1] - 34 - cameraY, zsd[i][0] + 31, zsd[i][1] + 34 - cameraY), paint);
                    break;
                case 10:
                    canvas.drawBitmap(zs, new Rect(124 + 62 * id, 0, 186 + 62 * id, 68), new RectF(zsd[i][0] - 31, zsd[i][1] - 34 - cameraY, zsd[i][0] + 31, zsd[i][1] + 34 - cameraY), paint);
                    break;
                case 50:
                    canvas.drawBitmap(zs, new Rect(248 + 62 * id, 0, 310 + 62 * id, 68), new RectF(zsd[i][0] - 31, zsd[i][1] - 34 - cameraY, zsd[i][0] + 31, zsd[i][1] + 34 - cameraY), paint);
                    break;
            }
        }

        ball.paint(canvas, paint, cameraX, cameraY);

        canvas.drawBitmap(fen, 30, 10, paint);
        Tools.paintNum(canvas, shu, 202, 29, score, 3, 0, paint);
    }

    public void upData() {
        switch (canvasIndex) {
            // Phases 0 and 1 ramp time up to 5 and back down, which drives the white fade in
            // render.
            case 0:
                time++;
                if (time >= 5)
                    canvasIndex = 1;
                break;
            case 1:
                time--;
                if (time <= 0) {
                    canvasIndex = 2;
                    time = 0;
                }
                break;
            case 2:
                time++;
                if (time >= 10) {
                    canvasIndex = 3;
                    time = 0;
                    velY = 0;
                }
                break;
            case 3:
                cameraY -= velY;
                // Scroll speed grows by 1 up to 25 while cameraY is above 300, then shrinks to a
                // floor of 1, so the camera eases into 0.
                if (cameraY > 300) {
                    if (velY < 25)
                        velY++;
                } else {
                    if (velY > 1)
                        velY--;
                }

                if (cameraY <= 0) {
                    cameraY = 0;
                    canvasIndex = 4;
                    velY = 0;
                }
                break;
            case 4:
                // The ball drops from y -20 with gravity 9 per frame and stops at 300.
                ball.y += velY;
                velY += 9;
                if (ball.y >= 300) {
                    ball.y = 300;
                    velX = 12;
                    canvasIndex = 5;
                    ball.setFs(6);
                }
                break;
            case 5:
                // The ball sweeps between 40 and 440 at 12 per frame until touchDown switches to
                // phase 6.
                ball.x += velX;
                if (ball.x < 40)
                    velX = 12;
                else if (ball.x > 440)
                    velX = -12;
                break;
            case 6:
                ball.y += velY;
                // The camera follows only once the ball is more than 500 below the view top, and
                // it is capped at 1460.
                if (ball.y - cameraY > 500) {
                    cameraY += velY;
                    if (cameraY > 1460)
                        cameraY = 1460;
                }
                velY += 6;
                // The landing height for the current id is 370+id*80. After 20 landings id is 20,
                // and reaching 1970 hands over to phase 7.
                if (ball.y >= 370 + id * 80) {
                    if (id < 20) {
                        ball.y = 370 + id * 80;
                        if (id == 0)
                            velX = ((int) ((ball.x - 15) / 50)) * 50 + 40;
                        else {
                            // At the outer columns 15 and 465 only one inward move exists;
                            // elsewhere the target is 25 to the left or right at random.
                            if (ball.x == 15)
                                velX = 40;
                            else if (ball.x == 465)
                                velX = 440;
                            else {
                                if (Game.ran.nextFloat() < 0.5f)
                                    velX = ball.x - 25;
                                else
                                    velX = ball.x + 25;
                            }
                        }

                        // A small upward velocity gives a bounce before gravity pulls the ball
                        // down to the next row.
                        velY = -3;
                        id++;
                        ball.setFs(5);
                        MC.playSound(0);
                    } else
                        canvasIndex = 7;
                } else {
                    if (velY > 10)
                        ball.setFs(4);

                    // The band 320..340 + id*80 lies just above the next landing, level with row
                    // id-1. When id % 5 == 3, that row is a diamond row, and p = id/5 picks it: id
                    // 3 gives diamond 0, and id 18 gives diamond 3. Before the first landing (id 0)
                    // there is no row above.
                    if (id > 0 && ball.y > 320 + id * 80 && ball.y < 340 + id * 80) {
                        if (id % 5 != 3) {
                            float x = ball.x;
                            // An odd id means row id-1 is even, where tiles start at x 40, so
                            // subtracting 25 aligns the division: a ball.x of 140 gives k 2, the
                            // tile at 140. For an even id, a ball.x of 165 gives k 3, the odd-row
                            // tile at 165.
                            if (id % 2 == 1)
                                x -= 25;

                            int k = ((int) (x / 50));
                            if (tiles[id - 1][k] != null) {
                                tiles[id - 1][k] = null;
                                score += 1;
                                MC.playSound(1);
                            }
                        } else {
                            int p = id / 5;
                            // An entry scores only while its value is positive and the ball is
                            // within 30 of its moving x; zeroing the value prevents a second
                            // award.
                            if(zsd[p][3] > 0 && Math.abs(ball.x - zsd[p][0]) < 30){
                                this.score += zsd[p][3];
                                zsd[p][3] = 0;
                                MC.playSound(6);
                            }
                        }
                    }

                    // ball.x steps 5 per frame toward the target held in velX and is clamped so it
                    // stops exactly on it; going from 140 to 165 takes 5 frames.
                    if (ball.x < velX) {
                        ball.x += 5;
                        if (ball.x >= velX)
                            ball.x = velX;
                    } else if (ball.x > velX) {
                        ball.x -= 5;
                        if (ball.x <= velX)
                            ball.x = velX;
                    }
                }
                break;
            case 7:
                // No gravity is added here; the ball keeps the speed it had at its last landing
                // until it reaches 2220.
                ball.y += velY;
                if (ball.y - cameraY > 500) {
                    cameraY += velY;
                    if (cameraY > 1460)
                        cameraY = 1460;
                }
                if (ball.y >= 2220) {
                    ball.y = 2220;
                    ball.setFs(7);
                    canvasIndex = 8;
                    MC.playSound(4);
                }
                break;
            case 8:
                // Phase 8 holds for 15 frames, then phases 9 and 10 fade to white and back.
                time++;
                if (time >= 15) {
                    time = 0;
                    canvasIndex = 9;
                }
                break;
            case 9:
                time++;
                if (time >= 5) {
                    time = 5;
                    canvasIndex = 10;
                }
                break;
            case 10:
                time--;
                if (time <= 0) {
                    time = 0;
                    // Once the fade ends, control passes to MC.canvasIndex 20 and the score is
                    // handed to jtx.create.
                    MC.canvasIndex = 20;
                    Game.game.jtx.create(score, false);

                    MainActivity.mid.openAdvs();
                    MainActivity.mid.openInt();
                }
                break;
        }

        // Phase 0 shows only a fade, so animation starts from phase 1.
        if (canvasIndex > 0)
            upDataGame();
    }

    public void upDataGame() {
        for (int i = 0; i < zsd.length; i++) {
            // Each zsd entry moves by its step and reverses below x 30 or above 450; collected
            // entries keep moving too.
            zsd[i][0] += zsd[i][2];
            if (zsd[i][0] < 30)
                zsd[i][2] = 5;
            else if (zsd[i][0] > 450)
                zsd[i][2] = -5;
        }

        ball.nextFrame();

        for (int i = 0; i < tiles.length; i++)
            if (i * 80 + 440 - cameraY > -25 && i * 80 + 440 - cameraY < 825)
                for (int j = 0; j < tiles[i].length; j++)
                    if (tiles[i][j] != null) {
                        tiles[i][j].nextFrame();
                    }
    }

    public void touchDown(float x, float y) {
        // Only the swinging phase reacts. velX is reused as the target x and set to the current x,
        // so the ball first falls straight down.
        if (canvasIndex == 5) {
            velY = 0;
            id = 0;
            velX = ball.x;
            ball.setFs(4);
            canvasIndex = 6;
        }
    }

    public boolean keyPressed(int keyCode) {
        // Back is consumed without changing any state.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
