/*
 * Runs the main play screen and holds static progress shared with other screens: Data and
 * DailyBonus read and write score, keepDay, day and fileNum. reset starts a session by loading the
 * save and routing to the daily bonus (screen 19) or straight to play (screen 20). Each tick
 * upData moves the shown score snow toward score, grants points while score is under 50 and steps
 * the two side-box animations. touchDown splits input into top bar, play area and bottom bar.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.Random;

public class Game {
    public static Game game;
    public static Random ran=new Random();
    public static int score,lian,wen1,wen2;
    public static int RUNTIME=20;
    public static byte[] d=new byte[7];
    public static int fileNum=0;
    public static int keepDay=0;
    public static long day=0;
    Bitmap[] jf=new Bitmap[5];
    Bitmap di,cha,kuang,qiu,wenhao,uibg,ui1,ui2,dingzi;
    Bitmap shu1,shu2,tx;
    Bitmap win;
    int went1,went2;
    int time,snow,wenfi1,wenfi2;
    
    public static boolean cs=false;
    
    BallManager bm;
    Luck luck;
    MTL mtl;
    JFTX jtx;
    ZengQiu zq;
    TXManager tm;

    public Game(Resources r){
        game=this;
        di=BitmapFactory.decodeResource(r, R.drawable.di);
        cha=BitmapFactory.decodeResource(r, R.drawable.kuangtx);
        kuang=BitmapFactory.decodeResource(r, R.drawable.dikuang);
        qiu=BitmapFactory.decodeResource(r, R.drawable.diqiu);
        wenhao=BitmapFactory.decodeResource(r, R.drawable.diwenhao);
        uibg=BitmapFactory.decodeResource(r, R.drawable.uibg2);
        ui1=BitmapFactory.decodeResource(r, R.drawable.uibg03);
        ui2=BitmapFactory.decodeResource(r, R.drawable.uibg04);
        dingzi=BitmapFactory.decodeResource(r, R.drawable.dingzi);
        shu1=BitmapFactory.decodeResource(r, R.drawable.shu1);
        shu2=BitmapFactory.decodeResource(r, R.drawable.shu2);
        jf[0]=BitmapFactory.decodeResource(r, R.drawable.jf1);
        jf[1]=BitmapFactory.decodeResource(r, R.drawable.jf2);
        jf[2]=BitmapFactory.decodeResource(r, R.drawable.jf3);
        jf[3]=BitmapFactory.decodeResource(r, R.drawable.jf4);
        jf[4]=BitmapFactory.decodeResource(r, R.drawable.jf5);
        tx=BitmapFactory.decodeResource(r, R.drawable.baitx);
        win=BitmapFactory.decodeResource(r, R.drawable.win);
        bm=new BallManager(10,r);
        luck=new Luck(r);
        mtl=new MTL(r);
        jtx=new JFTX(r);
        zq=new ZengQiu(r);
        tm=new TXManager(50,r);
        score=100;
        fileNum=0;
        day=0;
        keepDay=0;
    }

    public void reset(){
        resetD();
        bm.reset();
        tm.reset();
        MC.mc.background.baseY=360;
        // RUNTIME*60 = 1200 ticks pass between the free points upData grants while score is under
        // 50.
        time=RUNTIME*60;
        wenfi1=wenfi2=went1=went2=wen1=wen2=0;
        mtl.canvasIndex=-1;
        jtx.visible=false;
        if(MC.isSound){
            MC.mc.menuMusic.pause();
            MC.mc.gameMusic.seekTo(0);
            MC.mc.gameMusic.start();
        }
        Data.load();
        snow=score;
        zq.reset();
        zq.t=0;
        Data.load();
        // Uses the same UTC day count Data.save stores. With a saved day of 100: today 101 keeps
        // the streak and shows the bonus, today 103 resets keepDay to 1 first, and today 100 skips
        // the bonus. A failed first load leaves day at 0, so keepDay becomes 1 before DailyBonus
        // reads it.
        long today= System.currentTimeMillis()/(24*3600*1000);
        if(today>day){
            if(today>day+1){
                keepDay=1;
            }
            MC.mc.dailyBonus.reset();
            MC.canvasIndex=19;
        }
        else{
            MC.canvasIndex=20;
            MainActivity.mid.openAdvs();
        }
    }
    
    /**
     * Clears d and lian; in cs mode it instead sets the first six flags, giving getDL a run of
     * six.
     */
    public static void resetD(){
        if(cs){
            d[5]=d[4]=d[3]=d[2]=d[1]=d[0]=1;
            d[6]=0;
            lian=0;
            return;
        }
        lian=0;
        for(int i=0;i<d.length;i++){
           d[i]=0; 
        }
    }
    /**
     * Returns the longest run of consecutive 1s in d, e.g. {1,1,0,1,1,1,0} gives 3; all zeros give
     * 0.
     */
    public static int getDL(){
        int result=0;
        int temp=0;
        for(int i=0;i<d.length;i++){
           if(d[i]==1){
               temp++;
               if(result<temp)result=temp;
           }
           else{
               temp=0;
           }
        }
        return result;
    }
    
    public void render(Canvas canvas,Paint paint){
        canvas.drawBitmap(di, 49, 535, paint);
        // Rows at y 324 and 444 hold nine dingzi at x 34+50i, rows at y 264 and 384 hold ten at x
        // 9+50i, so neighbouring rows are offset by 25 pixels.
        for(int i=0;i<9;i++){
            canvas.drawBitmap(dingzi, i*50+40-6, 444, paint);
            canvas.drawBitmap(dingzi, i*50+40-6, 324, paint);
        }
        for(int i=0;i<10;i++){
            canvas.drawBitmap(dingzi, i*50+15-6, 384, paint);
            canvas.drawBitmap(dingzi, i*50+15-6, 264, paint);
        }
        bm.render(canvas, paint);
                
        zq.render(canvas, paint);
        luck.render(canvas, paint);

        if(wenfi1==0){
            canvas.drawBitmap(wenhao, 24, 568, paint);
        }
        else{
            // The cha sheet holds 45x65 frames; frame wenfi1%4 is shown while the left box
            // animates, e.g. wenfi1 6 shows frame 2 at source x 90.
            canvas.drawBitmap(cha, 
                    new Rect((wenfi1%4)*45,0,(wenfi1%4)*45+45,65),
                    new Rect(16,555,16+45,555+65), paint);
        }
        if(wenfi2==0){
            canvas.drawBitmap(wenhao, 427, 568, paint);
        }
        else{
            canvas.drawBitmap(cha, 
                    new Rect((wenfi2%4)*45,0,(wenfi2%4)*45+45,65),
                    new Rect(421,555,421+45,555+65), paint);
        }
        canvas.drawBitmap(kuang, 16, 555, paint);
        canvas.drawBitmap(kuang, 421, 555, paint);
        mtl.render(canvas, paint);        
        
        // The win image grows from the centre (240,290) during the first five ticks of
        // BallManager.time and shrinks during the last five of 100; time 3 gives half-sizes of 141
        // by 108. In between it sits unscaled at (5,110).
        if(BallManager.id==-4){
            if(BallManager.time<5){
                canvas.drawBitmap(win,null,
                    new Rect(240-BallManager.time*47, 290-BallManager.time*36,240+BallManager.time*47,290+BallManager.time*36), paint);
            }
            else if(BallManager.time>100-5){
                int t=100-BallManager.time;
                canvas.drawBitmap(win,null,
                    new Rect(240-t*47, 290-t*36,240+t*47,290+t*36), paint);
            }
            else{
                canvas.drawBitmap(win,5,110, paint);
            }
        }
        
        tm.render(canvas, paint);
        
        jtx.render(canvas, paint);
        canvas.drawBitmap(uibg, 0, 0, paint);
        canvas.drawBitmap(ui1, 209, 0, paint);
        
        Tools.paintNum(canvas, shu1, 200, 18, snow, 6, 7, paint);
        if(score<50){
            // time counts down from 1200, so time/RUNTIME+1 shows 60 at 1199 and 1 once time is
            // below 20; at 50 points or more the display holds 60.
            Tools.paintNum(canvas, shu2, 53, 24, time/RUNTIME+1, 2, 0, paint);
        }
        else{
            Tools.paintNum(canvas, shu2, 53, 24, 60, 2, 0, paint);
        }
        // For lian 3 to 7 one bottom slot lights up at x 16+91*(lian-3), and a random one of seven
        // 112x102 frames of tx is drawn over it each frame.
        if(lian==3){
            canvas.drawBitmap(jf[0], 16, 647, paint);
            Tools.paintImage(canvas, tx, 2, 633, (Math.abs(ran.nextInt()%7))*112,0, 112, 102, paint);
        }
        if(lian==4){
            canvas.drawBitmap(jf[1], 107, 647, paint);
            Tools.paintImage(canvas, tx, 93, 633, (Math.abs(ran.nextInt()%7))*112,0, 112, 102, paint);
        }
        if(lian==5){
            canvas.drawBitmap(jf[2], 198, 647, paint);
            Tools.paintImage(canvas, tx, 184, 633, (Math.abs(ran.nextInt()%7))*112,0, 112, 102, paint);
        }
        if(lian==6){
            canvas.drawBitmap(jf[3], 289, 647, paint);
            Tools.paintImage(canvas, tx, 275, 633, (Math.abs(ran.nextInt()%7))*112,0, 112, 102, paint);
        }
        if(lian==7){
            canvas.drawBitmap(jf[4], 380, 647, paint);
            Tools.paintImage(canvas, tx, 366, 633, (Math.abs(ran.nextInt()%7))*112,0, 112, 102, paint);
        }
        
    }

    public void upData(){
        
        // Score easing, timers, the box animations and the bm and luck updates run only while
        // mtl.canvasIndex is 2 or less; the helpers below update on every tick.
        if(mtl.canvasIndex<=2){
            // snow moves one point per tick toward score and plays sound 1 only on the way up.
            if(snow<score){
                
                snow++;
                MC.playSound(1);
            }
            else if(snow>score){
                snow--;
            }
            // Below 50 points, 3 free points arrive every 1200 ticks; at 50 or more the timer is
            // held full.
            if(score<50){
                time--;
                if(time<=0){
                    time=RUNTIME*60;
                    score+=3;
                }
            }
            else{
                time=RUNTIME*60;
            }

            // A nonzero wen1 starts the left box; wenfi1 counts up one per tick until it reaches
            // wen1, then went1 holds the final frame for RUNTIME/2 = 10 ticks. A final frame of 2
            // mod 4 awards a point, so wen1 10 pays and wen1 9 does not.
            if(went1>0){
                went1--;
                if(went1<=0){
                    if(wenfi1%4==2){
                        score++;
                        tm.create(1, 16+22, 555+32, 240, 0);
                    }
                    wenfi1=0;
                }
            }
            if(wen1>0){
                wenfi1++;
                if(wenfi1>=wen1){
                    wen1=0;
                    went1=RUNTIME/2;
                }
            }

            if(went2>0){
                went2--;
                if(went2<=0){
                    if(wenfi2%4==2){
                        score++;
                        tm.create(1, 16+22+405, 555+32, 240, 0);
                    }
                    wenfi2=0;
                }
            }
            if(wen2>0){
                wenfi2++;
                if(wenfi2>=wen2){
                    wen2=0;
                    went2=RUNTIME/2;
                }
            }

            bm.upData();
            luck.upData();
        }
        
        mtl.upData();
        
        jtx.upData();
        zq.upData();
        tm.upData();
    }
    
    /**
     * Clears d and lian, starts the jtx effect with s, and saves. An interstitial always follows
     * when s is above 5, which holds for every bottom-bar call here; otherwise it follows with
     * even odds.
     */
    public void addScore(int s, boolean jt){
        resetD();
        jtx.create(s, jt);
        Data.save();
        boolean isShow=false;
        if(s>5){
            isShow=true;
        }
        if(!isShow){
            isShow=(new Random().nextInt(2)==1);
        }
        if(isShow){
            MainActivity.mid.openInt();
        }
    }
    
    public void touchDown(float x,float y){
        // The photo button works even when mtl.canvasIndex is above 2, unlike the rest of the top
        // bar.
        if(y<60&&x>325&&x<396){
            MC.mc.photo.reset();
            MC.canvasIndex=25;
            return;
        }
        if(mtl.canvasIndex<=2){
            if(y<60){
                if(BallManager.id>=0&&bm.ball[BallManager.id].m>1)return;
                if(x>396){
                    toMenu();
                }
                else if(x>325){
                    MC.mc.photo.reset();
                    MC.canvasIndex=25;
                }
                else if(!(x>269)&&x>203){
                    MC.canvasIndex=30;
                    MC.mc.buy.reset();
                }
            }
            else if(y<640){
                // A play-area tap acts only when the current ball's m is 1: m becomes 2 and
                // setFs(4) is called.
                if(BallManager.id>=0&&bm.ball[BallManager.id].m==1){
                    bm.ball[BallManager.id].m=2;
                    bm.ball[BallManager.id].setFs(4);
                }
            }
            else{
                // The bottom bar pays out by lian: 3, 4, 5 and 6 give 6, 12, 24 and 50 through
                // addScore, plus one point if a ball is current, and then the round objects reset.
                if(lian<3)return;
                if(BallManager.id>=0&&bm.ball[BallManager.id].m>1)return;
                switch(lian){
                    case 3:
                        addScore(6, false);
                        break;
                    case 4:
                        addScore(12, false);
                        break;
                    case 5:
                        addScore(24, false);
                        break;
                    case 6:
                        addScore(50, false);
                        break;
                }
                if(BallManager.id>=0){
                    score++;
                }
                zq.reset();
                bm.reset();
            }
        }
        else{
            mtl.touchDown(x, y);
        }
    }
    
    public void toMenu(){
        MC.canvasIndex=21;
        MC.mc.gameMenu.reset();
    }
    
    /**
     * Adds one point for each nonzero flag in d and one more if the current ball's m is below 7,
     * then saves; GameMenu calls this while fading out.
     */
    public void removeGame(){
        for(int i=0;i<d.length;i++){
            if(d[i]>0){
                score++;
            }
        }
        if(BallManager.id>=0&&bm.ball[BallManager.id].m<7){
            score++;
        }
        Data.save();
    }
    
    /**
     * Back is always consumed, but it opens the menu only when the current ball's m is 1 and
     * mtl.canvasIndex is 2 or less.
     */
    public boolean keyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(BallManager.id>=0&&bm.ball[BallManager.id].m==1){
                if(mtl.canvasIndex<=2){
                    toMenu();
                }
            }
            return true;
        }
        else{
            return false;
        }
    }
}
