/*
 * Draws and drives two screens chosen by canvasIndex: 0 is the main menu and 1 is a four-page help
 * pager. Touch and back-key handlers switch screens, start the game, toggle sound or finish the
 * activity through MC.mc and MainActivity.mid. On the help screen the touch handlers record a
 * drag, and upData turns it into a page turn or a snap back by moving slideOffset 80 per frame.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

public class Menu {
	byte canvasIndex;
	byte helpID;
	Bitmap top, playButton, soundButton, hptop, hpan,privacy;
	Bitmap[] help = new Bitmap[4];
	boolean isDown;
	/**
	 * slideOffset is the current horizontal shift of the help pages; slideTarget is 480 or -480
	 * while turning to the previous or next page, 0 while snapping back, and -9999 when idle, the
	 * only state in which a new drag may start.
	 */
	float slideTarget,touchX,touchStartX,slideOffset;
	public Menu(Resources r){
		top = BitmapFactory.decodeResource(r, R.drawable.menutop);
		playButton = BitmapFactory.decodeResource(r, R.drawable.menuan);
		soundButton = BitmapFactory.decodeResource(r, R.drawable.menusan);
		hptop = BitmapFactory.decodeResource(r, R.drawable.helptop);
		hpan = BitmapFactory.decodeResource(r, R.drawable.helpan01);
		help[0] = BitmapFactory.decodeResource(r, R.drawable.h1);
		help[1] = BitmapFactory.decodeResource(r, R.drawable.h2);
		help[2] = BitmapFactory.decodeResource(r, R.drawable.h3);
		help[3] = BitmapFactory.decodeResource(r, R.drawable.h4);
		privacy = BitmapFactory.decodeResource(r, R.drawable.helpan02);
	}
	/**
	 * Returns to the main menu and, when sound is on, pauses the game music and plays the menu
	 * music from its start.
	 */
	public void reset(){
		canvasIndex = 0;
		MC.mc.background.baseY = 510;
		if(MC.isSound){
			MC.mc.gameMusic.pause();
			MC.mc.menuMusic.seekTo(0);
			MC.mc.menuMusic.start();
		}
	}
	public void render(Canvas canvas , Paint paint){
		switch (canvasIndex) {
		case 0:
			canvas.drawBitmap(top, 0, 20, paint);
			canvas.drawBitmap(playButton, 0, 500, paint);
			if(!MC.isSound){
				canvas.drawBitmap(soundButton, 34, 641, paint);
			}
			break;
		case 1:
			canvas.drawBitmap(hptop, 37, 6, paint);
			canvas.drawBitmap(privacy, 135, 660, paint);
			canvas.drawBitmap(hpan, 135, 720, paint);
			// The pages lie side by side, 480 apart, and move with slideOffset during a turn.
			for(int i=0;i<help.length;i++)
				canvas.drawBitmap(help[i], (i-helpID)*480+slideOffset, 150,paint);
			break;
		}
	}
	public void upData(){
		switch (canvasIndex) {
		case 1:
			if(isDown){
				// A drag past 150 pixels becomes a page turn and ends the drag: dragging left by
				// 200 sets slideTarget to -480, and later frames give -280, -360, -440, -520, at
				// which helpID rises by one and the offset resets.
				slideOffset = touchX - touchStartX;
				if(slideOffset>150){
					if(helpID>0){
						slideTarget = 480;
						isDown  =false;
					}
				}else if(slideOffset<-150){
					if(helpID<3){
						slideTarget = -480;
						isDown  =false;
					}
				}
			}else{
				if(slideTarget==480){
					slideOffset+=80;
					if(slideOffset>=480){
						helpID--;
						slideOffset = 0;
						slideTarget = -9999;
					}
				}else if(slideTarget==-480){
					slideOffset-=80;
					if(slideOffset<=-480){
						helpID++;
						slideOffset = 0;
						slideTarget = -9999;
					}
				}else if(slideTarget==0){
					if(slideOffset>0){
						slideOffset-=80;
						if(slideOffset<=0){
							slideOffset = 0;
							slideTarget = -9999;
						}
					}else if(slideOffset<0){
						slideOffset+=80;
						if(slideOffset>=0){
							slideOffset = 0;
							slideTarget = -9999;
						}
					}
				}
			}
			if(helpID<0){
				helpID=0;
			}else if(helpID>3){
				helpID=3;
			}
			break;
		}
	}
	public void touchDown(float x , float y){
		switch (canvasIndex) {
		case 0:
			if(y>500&&y<600){
				if(x>100&&x<380){
					MC.mc.game.reset();
				}
			}else if(y>640&&y<740){
				// The bottom row splits into thirds at x 160 and 320: sound toggle, help, exit.
				if(x<160){
					MC.isSound = !MC.isSound;
					if(MC.isSound){
						MC.mc.openSound();
					}else{
						MC.mc.closeSound();
					}
				}else if(x<320){
					canvasIndex = 1;
					slideTarget = -9999;
					isDown = false;
					helpID = 0;
				}else{
					MainActivity.mid.finish();
				}
			}
			break;
		case 1:
			if(x>138&&x<339&&y>655&&y<700){
				MainActivity.showPrivacy();
			}
			// Below y 700 the same thirds mean previous page, back to menu and next page; above it
			// a touch starts a drag only while no turn is running.
			if(y>700){
				if(x<160){
					if(helpID>0){
						slideTarget = 480;
					}
				}else if(x<320){
					canvasIndex = 0;
				}else{
					if(helpID<3){
						slideTarget = -480;						
					}
				}
			}else{
				if(slideTarget==-9999){
					isDown = true;
					touchX = touchStartX = x;
				}
			}
			break;
		}
	}
	
	public void touchUp(float x , float y){
		if(canvasIndex==1){
			if(isDown){
				isDown = false;
				// On release without a turn, moved pages snap back; otherwise the pager returns to
				// idle.
				if(slideOffset!=0){
					slideTarget = 0;	
				}else{
					slideTarget = -9999;
				}
			}
		}
	}
	
	public void touchMove(float x,float y){
		switch (canvasIndex) {
		case 1:
			touchX = x;
			break;
		}
	}
	
	/**
	 * The key counts as handled only for back on either screen.
	 */
	public boolean keyPressed(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (canvasIndex) {
			case 0:
				MainActivity.mid.finish();
				return true;
			case 1:
				canvasIndex =0;
				return true;
			}
		}
		return false;
	}
}
