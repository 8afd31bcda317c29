/*
 * Replaces the engine's surface holder so that drawing goes to a Bitmap and every drawText call is
 * recorded. start then makes the same create, surface and visibility calls the picker makes. All
 * state is static and is reset by start and by each lockCanvas, so only the latest frame of the
 * latest engine is kept.
 */
package kuba.livewall.astroclock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The live-wallpaper picker's part under Robolectric, which leaves an unattached engine without a
 * surface: a SurfaceHolder whose canvas draws on a Bitmap, and the callbacks the picker calls.
 * Register it with @Config(shadows = WallpaperHost.class). Each frame's texts are kept with their
 * place on the screen, so tests can read what was drawn.
 */
@Implements(WallpaperService.Engine.class)
public class WallpaperHost {

	/**
	 * Set by start; both the drawing canvas and getSurfaceFrame use it, so no canvas may be locked
	 * before start.
	 */
	static Bitmap surface;
	/**
	 * Counts posted frames and is reset only by start.
	 */
	static int frames;
	/**
	 * The texts of the current frame in drawing order; textAt maps each one to its screen
	 * position, and a text drawn twice keeps its later position.
	 */
	static final List<String> texts = new ArrayList<>();
	static final Map<String, float[]> textAt = new HashMap<>();

	static final SurfaceHolder HOLDER = new SurfaceHolder() {
		public Canvas lockCanvas() {
			// Cleared on each lock, so they always describe the frame being drawn or the one just
			// posted.
			texts.clear();
			textAt.clear();
			return new Canvas(surface) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					float[] p = {x, y};
					// Maps the point through the canvas's current transform, so positions are in
					// screen pixels even after the engine translates or scales.
					getMatrix().mapPoints(p);
					texts.add(text);
					textAt.put(text, p);
					super.drawText(text, x, y, paint);
				}
			};
		}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		// Only counts the frame, since the canvas has already drawn into surface.
		public void unlockCanvasAndPost(Canvas canvas) { frames++; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, surface.getWidth(), surface.getHeight()); }
		public Surface getSurface() { return null; }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
	};

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		// Every engine gets this one holder.
		return HOLDER;
	}

	/** Creates astroClock, takes its engine and shows it on a width x height surface, as the picker does. */
	static WallpaperService.Engine start(int width, int height) {
		surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frames = 0;
		// Each call builds a new service and engine, then makes the calls in picker order: create,
		// surface created, size, visible.
		WallpaperService.Engine engine = Robolectric.setupService(astroClock.class).onCreateEngine();
		engine.onCreate(HOLDER);
		engine.onSurfaceCreated(HOLDER);
		engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return engine;
	}
}
