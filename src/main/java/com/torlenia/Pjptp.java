/*
 * Captures the game picture: reset paints MC.mc into a screen-sized bitmap, plays sound 7 and,
 * when storage is present, saves it as a numbered jpg and stores the raised counter through
 * Data.save. Screen 0 is a fading white flash; screen 1 shows the photo in a frame, or an error
 * image without storage. Taps and back then set MC.canvasIndex to 20.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;

public class Pjptp {
	byte canvasIndex,time;
	Bitmap photo ,frameImage,wrong;
	String fileName;
	public Pjptp(Resources r){
		photo=Bitmap.createBitmap(MC.SW, MC.SH, Bitmap.Config.ARGB_8888);
		frameImage = BitmapFactory.decodeResource(r, R.drawable.photobg);
		wrong=BitmapFactory.decodeResource(r, R.drawable.sdwrong);
	}
	public void reset(){
		MC.mc.paint(new Canvas(photo));
		canvasIndex = 0;
		time = 5;
		MC.playSound(7);
		if(MC.haveSD){
			fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/magicballPhoto/photo"+
			Game.fileNum+ ".jpg";
			Tools.saveBitmap(photo, fileName);
			Game.fileNum++;
			Data.save();
		}
	}
	
	public void render(Canvas g,Paint paint){
		switch (canvasIndex) {
		case 0:
			// Alpha is time times 50, dropping by 50 per update from 250 while the colour stays
			// white.
			g.drawColor((time*50)<<24|0x00ffffff);
			break;
		case 1:
			g.drawColor(0x96000000);
			// The screen-sized capture is scaled into a 306 by 500 rectangle inside the frame
			// image.
			g.drawBitmap(photo, null, new Rect(73, 144, 379, 644), paint);
			g.drawBitmap(frameImage, 40, 100, paint);
			if(!MC.haveSD){
				g.drawBitmap(wrong, 70, 300, paint);
			}
			break;
		}
	}
	
	public void upData(){
		switch (canvasIndex) {
		case 0:
			time--;
			if(time<=0){
				time = 0;
				canvasIndex = 1;
			}
			break;
		}
	}
	public void touchDown(float x , float y){
		switch (canvasIndex) {
		case 1:
			if(MC.haveSD){
				if(y>645&&y<710){
					if(x>110&&x<230){
						MainActivity.sharePhoto(fileName,photo);
						MC.canvasIndex = 20;
					}else if(x>230&&x<340){
						MC.canvasIndex = 20;
					}
				}
			}else{
				// Without storage only the region x 279 to 410, y 450 to 550 leaves the screen.
				if(x>279&&y>450&&x<410&&y<550){
					MC.canvasIndex = 20;
				}
			}
			break;
		}
	}
	public boolean keyPressed(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(canvasIndex==1){
				MC.canvasIndex = 20;
			}
			// Back is always consumed but leaves only once the flash has ended.
			return true;
		}
		return false;
	}
}
