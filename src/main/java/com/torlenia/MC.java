/*
 * Runs the whole game on its own thread as a state machine keyed by the static canvasIndex: 0 is
 * the loading logo, then 10, 19, 20, 21, 22, 25 and 30 each select which screen objects are
 * updated, drawn and sent input. Each loop updates the current screen, paints it into a fixed
 * 480x800 back buffer, then scales that buffer onto the surface at MainActivity.SW x SH. Touches
 * are scaled back into 480x800 before dispatch. The static mc, sp and soundID let other classes
 * reach the view and its sounds.
 */
package com.torlenia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;

public class MC extends SurfaceView implements Runnable {
	MediaPlayer menuMusic;
	MediaPlayer gameMusic;
	MediaPlayer lunMusic;
	MediaPlayer winMusic;
	/**
	 * Checked by playSound; sound effects play only while true.
	 */
	public static boolean isSound = true;
	
	/**
	 * Set by the constructor from the external storage state.
	 */
	public static boolean haveSD = true;
    Pjptp photo;
	SurfaceHolder sh;
	/**
	 * Set by the constructor, so it refers to the most recently created view.
	 */
	public static MC mc;
	Resources res;
	int time;
	BG background;	
	Menu menu;
	Game game;
	Bonus bonus;	
	Buy buy;
	DailyBonus dailyBonus;
	GameMenu gameMenu;
	/**
	 * Logical size of the back buffer; every screen draws in these coordinates whatever the device
	 * size.
	 */
	public static final int SW = 480;
	public static final int SH = 800;
	/**
	 * Target length of one frame in milliseconds, used by run to pad each loop.
	 */
	public static final int WAIT_TIME=80;
	Bitmap buf;
	Canvas backBuffer;
	Bitmap logo;
	public static int[] soundID = new int[20];
	public static SoundPool sp;
	/**
	 * Current screen; read by run, paint, onTouchEvent, keyPressed and the music methods to pick
	 * what to act on.
	 */
	public static int canvasIndex;
	public MC(Context context)  {
		super(context);
		MC.mc = this;
		this.sh = getHolder();
		this.res = context.getResources();	
		this.buf = Bitmap.createBitmap(SW, SH, Bitmap.Config.ARGB_8888);
		this.backBuffer = new Canvas(this.buf);	
		this.setKeepScreenOn(true);
		this.logo = BitmapFactory.decodeResource(this.res, R.drawable.logo);
		// When external storage is mounted, a "magicballPhoto" folder is created there if absent.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			MC.haveSD = true;	
			File sdPhoto = new File(Environment.getExternalStorageDirectory(), "magicballPhoto");
			if(!sdPhoto.exists())
				sdPhoto.mkdirs();		
		}
		else
			MC.haveSD = false;
		MC.canvasIndex = 0;
		this.time = 0;
		// The loop starts at once with canvasIndex 0 and time 0, so loading begins before any
		// screen object exists.
		new Thread(this).start();
	}
	
	// loads one group of resources per step while the logo screen is shown
	public void init(int page){
		// Only pages 2 to 9 do work; page 1 and pages 10 to 20 fall to default.
		switch(page){
		case 2:
			MC.sp = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
			MC.soundID[0] = MC.sp.load(MainActivity.mid, R.raw.sound01, 1);
			MC.soundID[1] = MC.sp.load(MainActivity.mid, R.raw.sound02, 1);
			MC.soundID[2] = MC.sp.load(MainActivity.mid, R.raw.sound03, 1);
			MC.soundID[3] = MC.sp.load(MainActivity.mid, R.raw.sound04, 1);
			MC.soundID[4] = MC.sp.load(MainActivity.mid, R.raw.sound05, 1);
			MC.soundID[5] = MC.sp.load(MainActivity.mid, R.raw.sound06, 1);
			MC.soundID[6] = MC.sp.load(MainActivity.mid, R.raw.sound07, 1);
			MC.soundID[7] = MC.sp.load(MainActivity.mid, R.raw.sound08, 1);
			break;
		case 3:
			this.gameMusic = MediaPlayer.create(MainActivity.mid, R.raw.music01);
			this.menuMusic = MediaPlayer.create(MainActivity.mid, R.raw.music02);
			break;
		case 4:
			this.lunMusic = MediaPlayer.create(MainActivity.mid, R.raw.music03);
			this.winMusic = MediaPlayer.create(MainActivity.mid, R.raw.music06);
			// These calls depend on case 3 having created gameMusic and menuMusic one frame
			// earlier.
			this.gameMusic.setLooping(true);
			this.menuMusic.setLooping(true);
			this.lunMusic.setLooping(true);
			this.winMusic.setLooping(false);
			break;
		case 5:
			this.background = new BG(res);
			break;
		case 6:
			this.game = new Game(res);
			this.menu = new Menu(res);
			break;
		case 7:
			this.buy = new Buy(res);
			this.gameMenu = new GameMenu(res);			
			break;
		case 8:
			this.photo = new Pjptp(res);
			this.dailyBonus = new DailyBonus(res);
			break;
		case 9:
			this.bonus = new Bonus(res);
			Data.load();
			break;
	    default:
		    break;
		}
	}
	
	public void paint(Canvas canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		switch(canvasIndex){
		case 0:
			// The progress bar grows with time out of 20: at time 10 it is half the logo width,
			// drawn as a 2 px strip under the logo.
			int dw = this.logo.getWidth();
			int dh = this.logo.getHeight();
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(this.logo, 240-dw/2, 306-dh/2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawRect(new Rect(240-dw/2, 310+dh, 240-dw/2+dw*this.time/20, 312+dh), paint);
			break;
		case 10:
			this.background.render(canvas, paint);
			this.menu.render(canvas, paint);
			break;
		case 19:
			this.background.render(canvas, paint);
			this.game.render(canvas, paint);
			this.dailyBonus.render(canvas, paint);
			break;
		case 20:
			this.background.render(canvas, paint);
			this.game.render(canvas, paint);
			break;
		case 21:
			this.background.render(canvas, paint);
			// gameMenu.m picks the layer behind the overlay: below 4 the game, otherwise the main
			// menu.
			if(this.gameMenu.m < 4)
				this.game.render(canvas, paint);
			else 
				this.menu.render(canvas, paint);
			this.gameMenu.render(canvas, paint);
			break;
		case 22:
			// The game is drawn behind the bonus screen only while the bonus screen's own
			// canvasIndex is 0 or 10.
			if(this.bonus.canvasIndex == 0 || this.bonus.canvasIndex == 10){
				this.background.render(canvas, paint);
				this.game.render(canvas, paint);
			}
			this.bonus.render(canvas, paint);
			break;
		case 25:
			this.background.render(canvas, paint);
			this.game.render(canvas, paint);
		    this.photo.render(canvas, paint);
			break;
		case 30:
			this.background.render(canvas, paint);
			this.buy.render(canvas, paint);
			break;
		default:
			break;
		}
	}

	@Override
	public void run() {		
		while(true){
			try {
				long startTime = System.currentTimeMillis();
				switch(canvasIndex){
				case 0:
					// time is raised before init, so init sees pages 1 to 20; at 20 frames, about
					// 1.6 s at 80 ms each, every object exists and the menu starts with its music.
					this.init(++this.time);
					if(this.time == 20){
						this.menuMusic.start();
						canvasIndex = 10;
					}
					break;
				case 10:
					this.background.upData();
					this.menu.upData();
					break;
				case 19:
					this.dailyBonus.upData();
					break;
				case 20:
					this.background.upData();
					this.game.upData();
					break;
				case 21:
					this.background.upData();
					this.gameMenu.upData();
					break;
				case 22:					
					this.bonus.upData();
					break;
				case 25:
					this.background.upData();
					this.photo.upData();
					break;
				case 30:
					this.background.upData();
					break;
				default:
			       break;
				}
				// The back buffer is painted every loop, even when the surface lock below yields
				// no canvas.
				this.paint(this.backBuffer);
				Canvas canvas = this.sh.lockCanvas(null); 
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				// Until the surface exists (or after it is gone) the lock gives nothing to draw on.
				if(canvas != null){
					// A null source rectangle takes the whole buffer, which is stretched from
					// 480x800 to the device size.
					canvas.drawBitmap(this.buf, null, new Rect(0, 0, MainActivity.SW, MainActivity.SH), paint);
					this.sh.unlockCanvasAndPost(canvas);
				}
				// Frames are padded to WAIT_TIME (80 ms), about 12.5 updates per second; slower
				// frames are not caught up.
				long deltaTime = System.currentTimeMillis()-startTime;
				if(deltaTime < WAIT_TIME)
					Thread.sleep(WAIT_TIME-deltaTime);
			} catch (Exception e) {
				// A failed frame is reported and still takes its time, so the loop keeps its pace.
				Log.e("MC", "frame failed", e);
				SystemClock.sleep(WAIT_TIME);
			}
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Maps device pixels to logical ones: with MainActivity.SW = 720, a touch at x = 360
		// becomes 360 * 480 / 720 = 240.
		float ra_x = x*SW/MainActivity.SW;
		float ra_y = y*SH/MainActivity.SH;
		// Presses reach whichever screen is current; the logo screen ignores them, and release and
		// move reach only the main menu.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			switch(MC.canvasIndex){
			case 10:
				this.menu.touchDown(ra_x, ra_y);
				break;
			case 19:
				this.dailyBonus.touchDown(ra_x, ra_y);
				break;
			case 20:
				this.game.touchDown(ra_x, ra_y);
				break;
			case 21:
				this.gameMenu.touchDown(ra_x, ra_y);
				break;
			case 22:
				this.bonus.touchDown(ra_x, ra_y);
				break;
			case 25:
				this.photo.touchDown(ra_x, ra_y);
				break;
			case 30: 
				this.buy.touchDown(ra_x, ra_y);
				break;
			}
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){	
			if(MC.canvasIndex == 10)
				this.menu.touchUp(ra_x, ra_y);
		}
		else if(event.getAction() == MotionEvent.ACTION_MOVE){		
			if(MC.canvasIndex == 10)
				this.menu.touchMove(ra_x, ra_y);
		}
	    return true;
	}
	
	/**
	 * Returns the current screen's answer to the key; the logo screen and unknown states answer
	 * false.
	 */
	public boolean keyPressed(int key){
		switch(MC.canvasIndex){
		case 10:
			return this.menu.keyPressed(key);
		case 19:
			return this.dailyBonus.keyPressed(key);
		case 20:
			return this.game.keyPressed(key);
		case 21:
			return this.gameMenu.keyPressed(key);
		case 22:
			return this.bonus.keyPressed(key);
		case 25:
			return this.photo.keyPressed(key);
		case 30: 
			return this.buy.keyPressed(key);
		default:
			return false;
		}
	}
	
	public boolean keyReleased(int key){
		return false;
	}
	
	public static void playSound(int index){
		// Indexes 10 and above, or a cleared isSound, play nothing; otherwise the sound plays once
		// at priority 1 and normal rate with the music stream's current volume level.
		if(MC.isSound && index < 10){
			AudioManager audioManager = (AudioManager)MainActivity.mid.getSystemService(Context.AUDIO_SERVICE);  
		    float volume =audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
		    MC.sp.play(MC.soundID[index], volume, volume, 1, 0, 1.0f);
		}
	}
	
	/**
	 * Restarts from the beginning the track that belongs to the current screen; other screens
	 * start nothing.
	 */
	public void openSound(){
		switch(MC.canvasIndex){
		case 10:
			this.menuMusic.seekTo(0);
			this.menuMusic.start();
			break;
		case 20:
			this.gameMusic.seekTo(0);
			this.gameMusic.start();
			break;
		case 21:
			this.gameMusic.seekTo(0);
			this.gameMusic.start();
			break;
		}
	}
	
	public void closeSound(){
		switch(MC.canvasIndex){
		case 10:
			this.menuMusic.pause();
			break;
		case 20:
			// During play, game.mtl.canvasIndex of 5 or more means lunMusic is the track to pause
			// instead of gameMusic.
			if(this.game.mtl.canvasIndex >= 5)
				this.lunMusic.pause();
			else
			    this.gameMusic.pause();
			break;
		case 21:
			this.gameMusic.pause();
			break;
		}
	}
}
