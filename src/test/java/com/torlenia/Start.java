package com.torlenia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app as a phone would and performs the taps and Back presses of -Dtaps
 * ("x,y" in the 480x800 game space, or "back"), waiting WAIT ticks after each. The screen goes to
 * target/screen-N.png after each step; target/loading.png shows the logo screen half loaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final int WAIT = 25;

	@Test
	public void run() throws Exception {
		// Ten ticks land about halfway through the logo screen, which is what loading.png
		// captures. Screen-0 comes after 10 + 9 + WAIT = 44 ticks in all.
		Device.start();
		Device.step(10);
		Device.save("target/loading.png");
		Device.step(9 + WAIT);
		report(0, "start");
		// An unset or blank taps property splits to one empty string. The isEmpty check skips it,
		// so only screen-0 is written.
		String[] steps = System.getProperty("taps", "").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++) {
			if (steps[i].isEmpty())
				continue;
			if (steps[i].equals("back"))
				Device.back();
			else {
				String[] xy = steps[i].split(",");
				Device.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			Device.step(WAIT);
			report(i + 1, steps[i]);
		}
	}

	static void report(int n, String step) throws Exception {
		Device.save("target/screen-" + n + ".png");
		System.out.println("step " + n + " (" + step + "): screen " + MC.canvasIndex + ", score "
				+ Game.score + ", menu music " + (MC.mc.menuMusic.isPlaying() ? "playing" : "off")
				+ ", game music " + (MC.mc.gameMusic.isPlaying() ? "playing" : "off")
				+ (Device.activity.isFinishing() ? ", app closed" : "") + " -> target/screen-" + n + ".png");
	}
}
