/*
 * Renders the wallpaper to PNG files so the output can be looked at, on a surface sized by the
 * width and height system properties. An optional drag property sends one move event first, so the
 * touch marker shows in the picture. Frames advance by idling the main looper: first partway
 * through the hourly animation, then long enough for it to finish.
 */
package kuba.livewall.astroclock;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper as the live-wallpaper picker does and writes two frames:
 * target/astroclock-anim.png during the hourly day animation, target/astroclock.png after it.
 * mvn test -Dtest=WallpaperStart [-Dwidth=1080 -Dheight=1920] [-Ddrag=X,Y]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

	@Test
	public void run() throws Exception {
		WallpaperService.Engine engine = WallpaperHost.start(Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
		String drag = System.getProperty("drag", "");
		if (!drag.isEmpty()) {
			// Expects "X,Y" with two numbers.
			String[] xy = drag.split(",");
			engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
		}
		// the animation runs day of year / 2 frames of 20 ms: stop halfway
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) * 5));
		write("target/astroclock-anim.png");
		// Ten more seconds let the animation end, so the clock shows the current time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		write("target/astroclock.png");
	}

	private static void write(String file) throws Exception {
		// The target directory must already exist, since FileOutputStream does not create
		// directories.
		try (FileOutputStream out = new FileOutputStream(file)) {
			WallpaperHost.surface.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints the last frame's texts, so the output can be checked without opening the image.
		System.out.println("wrote " + file + ": " + WallpaperHost.texts);
	}
}
