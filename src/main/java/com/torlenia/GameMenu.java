/*
 * Runs the in-game pause menu as a state machine on m, with t as the animation counter. State 0
 * opens over five ticks and state 1 waits for taps. State 2 closes back to screen 20, and state 3
 * shrinks the menu while resetting the main menu. State 4 fades to black, then sets MC.canvasIndex
 * to 10. reset must run before each showing, because the closing states leave m and t where they
 * stopped.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

public class GameMenu {
    
    Bitmap im,san;
    int t;
    int m;
    
    public GameMenu(Resources r){
        im=BitmapFactory.decodeResource(r, R.drawable.gamemenu);
        san=BitmapFactory.decodeResource(r, R.drawable.gmsan);
    }
    
    public void reset(){
        m=0;
        t=0;
    }
    
    public void render(Canvas canvas,Paint paint){
        switch(m){
            case 0:
                // Opening and closing share one formula: black at alpha t*30 and the menu scaled
                // around (240,350) with half-sizes 40t by 20t. At t 5 that is alpha 150 and a
                // 400x200 box from (40,250).
                canvas.drawColor((t*30)<<24);
                canvas.drawBitmap(im, null, new Rect(240-t*40, 350-t*20, 240+t*40, 350+t*20), paint);
                break;
            case 1:
                // Black at alpha 150, matching the end of the open animation.
                canvas.drawColor(0x96000000);
                canvas.drawBitmap(im, 41, 248, paint);
                if(!MC.isSound){
                    canvas.drawBitmap(san, 212, 263, paint);
                }
                break;
            case 2:
                canvas.drawColor((t*30)<<24);
                canvas.drawBitmap(im, null, new Rect(240-t*40, 350-t*20, 240+t*40, 350+t*20), paint);
                break;
            case 3:
                // Closing toward the main menu darkens instead: alpha 255-20t rises from 155 at t
                // 5 to 235 at t 1.
                canvas.drawColor( (255- ((t*20))) <<24);
                canvas.drawBitmap(im, null, new Rect(240-t*40, 350-t*20, 240+t*40, 350+t*20), paint);
                break;
            case 4:
                // The final fade uses alpha 50t, from 250 at t 5 down to 50 at t 1.
                canvas.drawColor((t*50)<<24);
                break;
        }
    }
    
    public void upData(){
        switch(m){
            case 0:
                t++;
                if(t>=5){
                    t=5;
                    m=1;
                }
                break;
            case 1:
                break;
            case 2:
                t--;
                if(t<=0){
                    t=0;
                    MC.canvasIndex=20;
                }
                break;
            case 3:
                t--;
                if(t<=0){
                    MC.mc.menu.reset();
                    t=5;
                    m=4;
                }
                break;
            case 4:
                t--;
                if(t<=0){
                    MC.canvasIndex=10;
                    MainActivity.mid.closeAdvs();
                }
                else if(t==3){
                    MC.mc.game.removeGame();
                }
                break;
        }
    }
    
    public void touchDown(float x,float y){
        if(m==1){
            if(y>295&&y<450&&x>290&&x<440){//back to main menu
                m=3;
                t=5;
            }
            else if(y>295&&y<450&&x>40&&x<190){//continue
                m=2;
                t=5;
            }
            else if(y>245&&y<330&&x>210&&x<270){//toggle sound
                MC.isSound=!MC.isSound;
                if(MC.isSound){
                    MC.mc.openSound();
                }
                else{
                    MC.mc.closeSound();
                }
            }
        }
    }
    
    public boolean keyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back in the open menu acts like Continue, and it is consumed in every state.
            if(m==1){
                m=2;
                t=5;
            }
            return true;
        }
        return false;
    }
}
