/*
 * Moves a two-image sprite back and forth along y = 500 at 4 px per upData, turning outside
 * 80..400. While frame is below 5, render shows the first image and upData counts frame back up to
 * 5; the constructor starts frame at 5, so the second image shows first.
 */
package com.torlenia;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Luck {
	Bitmap[] images;
	int frame;
	float posX, posY;
	float velX;
	
	public static final int V = 4;
	
	public Luck(Resources res) {
		this.images = new Bitmap[2];
		this.images[0] = BitmapFactory.decodeResource(res, R.drawable.luck1);
		this.images[1] = BitmapFactory.decodeResource(res, R.drawable.luck2);
		this.posX = 240;
		this.posY = 500;	
		this.velX = V;
		this.frame = 5;
	}

	public void render(Canvas canvas, Paint paint){
		if(this.frame < 5)
			canvas.drawBitmap(this.images[0], this.posX-57, this.posY-27, paint);
		else
		    canvas.drawBitmap(this.images[1], this.posX-41, this.posY-15, paint);
	}
	
	public void upData(){
		if(this.frame < 5)
			this.frame ++;
		this.posX += this.velX;
		// Direction flips only after a bound is crossed, so from 240 the sprite reaches 404 before
		// turning back, and 76 on the left.
		if(this.posX < 40+40)
			this.velX = V;
		else if(this.posX > 480-80)
			this.velX = -V;
	}
}
