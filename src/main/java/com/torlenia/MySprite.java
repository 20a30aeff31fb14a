/*
 * Frame-animated sprite: im holds frame bitmaps, fs[fm] is the sequence of frame indices being
 * played and fi the position in it, moved by nextFrame and switched by setFs. The constructor used
 * decides how frames are cut and placed: equal-width strips anchored at dx, dy; pd rows holding a
 * crop rectangle plus draw offsets; or td crop rectangles with fd lists that build each frame from
 * several pieces. paint draws the current frame mirrored when f is set, otherwise plainly or, for
 * single-image frames, through Tools.paintRotateImage with n, always adding z to y; the
 * four-argument form also subtracts a camera position cx, cy.
 */
package com.torlenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public class MySprite {
	public float z;
	public Bitmap[] im;
	public int[][] fs;
	public int[][] pd;
	public int[][] fd;
	public int[][] td;
	public float x, y;
	public int fm, fi;

	// 拆分图时候需要 宽高
	public int w;
	public int h;
	public int dx;
	public int dy;
	public float n;
	public boolean f;

	public MySprite(float X, float Y, Bitmap i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int width, int height, int _dx,
                    int _dy) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		w = width;
		h = height;
		dx = _dx;
		dy = _dy;
		n = 0;
		f = false;
		// Integer division drops any remainder: a 280-pixel strip with w 46 gives 6 frames and the
		// last 4 pixels go unused.
		im = new Bitmap[i.getWidth() / w];
		for (int ii = 0; ii < im.length; ii++) {
			im[ii] = Bitmap.createBitmap(i, ii * w, 0, w, h);
		}
	}

	
	public MySprite(float X, float Y, Bitmap[] i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int width, int height, int _dx,
                    int _dy) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		w = width;
		h = height;
		dx = _dx;
		dy = _dy;
		n = 0;
		f = false;
		im = i;
	}
	
	public MySprite(float X, float Y, Bitmap i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int[][] pivot) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		pd = pivot;
		f = false;
		// Each pd row starts with a crop rectangle x, y, width, height in the source bitmap; w, h,
		// dx and dy stay 0 because the pd drawing path does not read them.
		im = new Bitmap[pd.length];
		for (int ii = 0; ii < im.length; ii++) {
			im[ii] = Bitmap.createBitmap(i, pd[ii][0],
					pd[ii][1], pd[ii][2], pd[ii][3]);
		}
	}
	
	
	public MySprite(float X, float Y, Bitmap[] i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int[][] pivot) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		pd = pivot;
		f = false;
		im = i;
	}

	public MySprite(float X, float Y, Bitmap i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int[][] trim,
                    int[][] draw) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		td = trim;
		fd = draw;
		f = false;
		// td rows are crop rectangles; fd, indexed by frame number, lists the pieces drawn for
		// that frame.
		im = new Bitmap[td.length];
		for (int ii = 0; ii < im.length; ii++) {
			im[ii] = Bitmap.createBitmap(i, td[ii][0],
					td[ii][1], td[ii][2], td[ii][3]);
		}
	}

	
	public MySprite(float X, float Y, Bitmap[] i, int startAnimIndex,
                    int startFrameIndex, int[][] FrameSequences, int[][] trim,
                    int[][] draw) {
		x = X;
		y = Y;
		fm = startAnimIndex;
		fi = startFrameIndex;
		fs = FrameSequences;
		td = trim;
		fd = draw;
		f = false;
		im = i;
	}
	
	/**
	 * 绘制当前帧
	 * 
	 * 
	 * @param canvas
	 * @param paint
	 */
	public void paint(Canvas canvas, Paint paint) {
		if (f) {
			if (fd != null) {
				// Four ints per piece, image index then x and y offsets; the fourth is not read.
				// Mirrored, the left edge passed is x-(width+offset): for x 100, width 30 and
				// offset 10 that is 60, where the unmirrored piece starts at 110.
				for (int ii = 0; ii < fd[fs[fm][fi]].length / 4; ii++) {
					Tools.paintMImage(
							canvas,
							im[fd[fs[fm][fi]][ii
									* 4 + 0]],
							x
									- (im[fd[fs[fm][fi]][ii
											* 4 + 0]].getWidth() + fd[fs[fm][fi]][ii * 4 + 1]),
							y
									+ z
									+ fd[fs[fm][fi]][ii
											* 4 + 2], paint);
				}
			}else if (pd == null) {
				// Mirrored strip frame: the left edge passed is x-(w-dx), so with w 46 and dx 23
				// it lies 23 pixels left of x.
				Tools.paintMImage(canvas,
						im[fs[fm][fi]], x
								- (w - dx), y + z - dy, paint);
			} else {//pd 每帧第 4、5 项为绘制偏移
				// pd item 2 is the crop width, so the mirrored left edge is found from the frame's
				// width plus its x offset, as for fd pieces.
				Tools.paintMImage(canvas,
						im[fs[fm][fi]],
						x
								- (pd[fs[fm][fi]][2] + pd[fs[fm][fi]][4]),
						y
								+ z
								+ pd[fs[fm][fi]][5],
						paint);
			}
		} else {
			if (fd != null) {
				for (int ii = 0; ii < fd[fs[fm][fi]].length / 4; ii++) {
					canvas.drawBitmap(
							im[fd[fs[fm][fi]][ii * 4 + 0]],
							x
									+ fd[fs[fm][fi]][ii * 4 + 1],
							y
									+ z
									+ fd[fs[fm][fi]][ii * 4 + 2],
							paint);
				}
			}else if (pd == null) {
				Tools.paintRotateImage(canvas,
						im[fs[fm][fi]], x, y
								+ z, n, dx, dy, paint);
			} else {
				Tools.paintRotateImage(
						canvas,
						im[fs[fm][fi]],
						x,
						y + z,
						n,
						-pd[fs[fm][fi]][4],
						-pd[fs[fm][fi]][5],
						paint);
			}
		}
	}

	public void paint(Canvas canvas, Paint paint, float cx, float cy) {
		// 基础传参带有camera偏移
		if (f) {
			if (fd != null) {//fd 每 4 个数描述一块：图片索引、x 偏移、y 偏移
				for (int ii = 0; ii < fd[fs[fm][fi]].length / 4; ii++) {
					Tools.paintMImage(
							canvas,
							im[fd[fs[fm][fi]][ii
									* 4 + 0]],
							x
									- (im[fd[fs[fm][fi]][ii
											* 4 + 0]].getWidth() + fd[fs[fm][fi]][ii * 4 + 1])
									- cx,
							y
									+ z
									+ fd[fs[fm][fi]][ii
											* 4 + 2] - cy, paint);
				}
			}else if (pd == null) {
				Tools.paintMImage(canvas,
						im[fs[fm][fi]], x
								- (w - dx) - cx, y + z - dy - cy, paint);
			} else {
				Tools.paintMImage(
						canvas,
						im[fs[fm][fi]],
						x
								- (pd[fs[fm][fi]][2] + pd[fs[fm][fi]][4])
								- cx,
						y + z
								+ pd[fs[fm][fi]][5] - cy,
						paint);
			}
		} else {
			if (fd != null) {
				for (int ii = 0; ii < fd[fs[fm][fi]].length / 4; ii++) {
					canvas.drawBitmap(
							im[fd[fs[fm][fi]][ii * 4 + 0]],
							x
									+ fd[fs[fm][fi]][ii * 4 + 1]
									- cx,
							y
									+ z
									+ fd[fs[fm][fi]][ii * 4 + 2]
									- cy, paint);
				}
			}else if (pd == null) {
				Tools.paintRotateImage(canvas,
						im[fs[fm][fi]], x - cx,
						y + z - cy, n, dx, dy, paint);
			} else {
				Tools.paintRotateImage(
						canvas,
						im[fs[fm][fi]],
						x - cx,
						y + z - cy,
						n,
						-pd[fs[fm][fi]][4],
						-pd[fs[fm][fi]][5],
						paint);
			}
		}
	}

	/**
	 * Wraps to the start, so a six-frame sequence goes from fi 5 to 0 and loops without end.
	 */
	public void nextFrame(){
		fi++;
		if(fi>=fs[fm].length){
			fi=0;
		}
	}
	/**
	 * Asking for the sequence already playing keeps fi, so calling this each frame does not
	 * restart the animation; an index past the end of fs is ignored.
	 */
	public void setFs(int index){
		if (fm != index) {
			if(index<fs.length){
				fm=index;
				fi=0;
			}
		}
	}
	/**
	 * Static forms of the strip and crop cutting done by the constructors, giving an array that
	 * can be passed to the Bitmap[] constructors; the second logs each rectangle.
	 */
	public static Bitmap[] makeImage(Bitmap bmp ,int w,int h){
		Bitmap[] bit = new Bitmap[bmp.getWidth()/w];
		for (int i = 0; i < bit.length; i++) {
			bit[i]=Bitmap.createBitmap(bmp, i * w,0, w, h);
		}
		return bit;
	}
	
	public static Bitmap[] makeImage(Bitmap bmp ,int[][] trimdata){
		Bitmap[] bit = new Bitmap[trimdata.length];
		for (int i = 0; i < bit.length; i++) {
			Log.d("makeImage",i+" "+trimdata[i][0]+"  "+trimdata[i][1]+"  "+trimdata[i][2]+"  "+trimdata[i][3]+"  ");
			bit[i]=Bitmap.createBitmap(bmp, trimdata[i][0],trimdata[i][1], trimdata[i][2], trimdata[i][3]);
		}
		return bit;
	}
}
