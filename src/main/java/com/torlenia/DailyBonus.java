/*
 * Runs the daily-bonus screen as two states held in canvasIndex. In state 1 the frame slides up
 * over seven upData ticks. In state 2 the piece and symbol for Game.keepDay are shown and the
 * screen waits for a tap or Back. toGame adds that day's points to Game.score, advances the
 * seven-day streak, saves through Data and sets MC.canvasIndex to 20. reset must run before each
 * showing.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

public class DailyBonus {
    
    Bitmap frameImage;
    Bitmap symbolSheet;
    Bitmap[] pieces=new Bitmap[7];
    byte time;
    byte canvasIndex;
    int[][] positions={
        {157,224},{39,352},{157,352},{275,352},
        {39,479},{157,480},{275,480}      
    };
    
    public DailyBonus(Resources r){
        frameImage=BitmapFactory.decodeResource(r, R.drawable.jlbg);
        symbolSheet=BitmapFactory.decodeResource(r, R.drawable.jlshu);
        pieces[0]=BitmapFactory.decodeResource(r, R.drawable.pai1);
        pieces[1]=BitmapFactory.decodeResource(r, R.drawable.pai2);
        pieces[2]=BitmapFactory.decodeResource(r, R.drawable.pai3);
        pieces[3]=BitmapFactory.decodeResource(r, R.drawable.pai4);
        pieces[4]=BitmapFactory.decodeResource(r, R.drawable.pai5);
        pieces[5]=BitmapFactory.decodeResource(r, R.drawable.pai6);
        pieces[6]=BitmapFactory.decodeResource(r, R.drawable.pai7);
    }

    
    public void reset(){
        time=0;
        canvasIndex=1;
    }
    
    public void render(Canvas canvas,Paint paint){
        switch(canvasIndex){
            case 1:
                // Each tick lifts the frame 100 pixels: time 0 draws it at y 800 and time 6 at y
                // 200, and state 2 then fixes it at y 100.
                canvas.drawBitmap(frameImage,30,800-time*100,paint);
                break;
            case 2:
                canvas.drawBitmap(frameImage,30,100, paint);
                // keepDay must be 1..7 or the arrays are indexed out of range; keepDay 3 draws
                // pieces[2] at (157+30, 352+100) = (187, 452), its offset plus the frame origin.
                canvas.drawBitmap(pieces[Game.keepDay-1],positions[Game.keepDay-1][0]+30,positions[Game.keepDay-1][1]+100, paint);
                // The symbol sheet is a row of 30x20 cells, one per day; keepDay 3 takes source x
                // 60..90 and draws it into the fixed box at (243, 254).
                canvas.drawBitmap(symbolSheet,
                        new Rect((Game.keepDay-1)*30,0,Game.keepDay*30,20),
                        new Rect(243,254,243+30,254+20), paint);
                break;
        }
    }
    
    public void upData(){
        if(canvasIndex==1){
            time++;
            if(time>=7){
                time=0;
                canvasIndex=2;
                MainActivity.mid.closeAdvs();
            }
        }
    }
    
    public void touchDown(float x,float y){
        if(canvasIndex==2){
            // Only a tap in the bottom-right region, with x above 300 and y above 700, collects
            // the bonus; taps during the slide are ignored.
            if(x>300&&y>700){
                toGame();
            }
        }
    }
    
    public void toGame(){
        MainActivity.mid.openAdvs();
        boolean isShow=false;
        // Rewards grow with the streak, from 10 on day 1 to 200 on day 7; every day except the
        // first also requests an interstitial through openInt.
        switch(Game.keepDay){
            case 1:
                Game.score+=10;
                break;
            case 2:
                Game.score+=20;
                isShow=true;
                break;
            case 3:
                Game.score+=50;
                isShow=true;
                break;
            case 4:
                Game.score+=90;
                isShow=true;
                break;
            case 5:
                Game.score+=140;
                isShow=true;
                break;
            case 6:
                Game.score+=160;
                isShow=true;
                break;
            case 7:
                Game.score+=200;
                isShow=true;
                break;
        }
        Game.keepDay++;
        if(Game.keepDay>7){
            Game.keepDay=1;
        }
        // Saving also stamps Game.day with today, which Game.reset compares to decide whether the
        // bonus is due again.
        Data.save();
        MC.canvasIndex=20;
        MainActivity.mid.openAdvs();
        if(isShow){
            MainActivity.mid.openInt();
        }
    }
    
    public boolean keyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(canvasIndex==2){
                toGame();
            }
            return true;
        }
        return false;

    }
}
