/*
 * Announces a total: create adds it to Game.score at once and places the panel off-screen at x =
 * -420. Each upData then moves the panel through three phases and, from phase 2 on, releases the
 * total a few units at a time through Game.game.tm.create. render draws the panel, the total and,
 * if requested, the banner image above it.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class JFTX {
	Bitmap image, bannerImage, numberImage;
	float posX, posY;
	boolean visible;
	int phase, pending, total;
	int time, numWidth;
	boolean banner;
	Random random;
	
	public JFTX(Resources res){
		this.image = BitmapFactory.decodeResource(res, R.drawable.jftx);
		this.bannerImage = BitmapFactory.decodeResource(res, R.drawable.jianban);
		this.numberImage = BitmapFactory.decodeResource(res, R.drawable.jshu);
		this.visible = false;
		this.posX = 480;
		this.posY = 450;
		this.random = Game.ran;
	}
	
	public void render(Canvas canvas, Paint paint){
		if(!this.visible) return;
		canvas.drawBitmap(this.image, this.posX, this.posY, paint);	
		Tools.paintNum1(canvas, this.numberImage, this.posX+245+this.numWidth/2, this.posY+15, this.total, 0, paint);
		if(this.banner) canvas.drawBitmap(this.bannerImage, this.posX+20, this.posY-160, paint);
	}
	
	public void upData(){
		if(!this.visible) return;
		switch(this.phase){
		// Phase 1 slides 50 px a frame: from -420 it passes 10 after nine frames, at 30, and
		// switches to phase 2.
		case 1:
			this.posX += 50;
			if(this.posX > 10) this.phase = 2;
			break;
		// Phase 2 creeps 2 px a frame, from 30 to 62 in sixteen frames; phase 3 then leaves at 50
		// px a frame and hides once past 470.
		case 2:
			this.posX += 2;
			if(this.posX > 60) this.phase = 3;
			break;
		case 3:
			this.posX += 50;
			if(this.posX > 470) this.visible = false;
			break;
		}
		if(this.phase >= 2 && this.pending > 0){
			// The absolute remainder is 0 to 2, so 1 to 3 units go out per frame, never more than
			// pending; each is placed at a random x across 300 px of the panel and given a random
			// fourth argument in [60, 200).
			int count = Math.abs(random.nextInt()%3)+1;
			for(int i=0; i<count; i++){
				if(this.pending <= 0) break;				
				this.pending--;
				Game.game.tm.create(1, this.posX+60+random.nextFloat()*300, this.posY+32, random.nextFloat()*140+60, 0);
			}
		}
	}
	
	public void create(int total, boolean banner){
		this.phase = 1;
		this.total = total;
		this.pending = total;
		this.posX = -420;
		this.numWidth = Tools.getNumWidth(this.numberImage, this.total, 0);
		this.visible = true;
		this.banner = banner;
		Game.score += this.total;	
	}
}
