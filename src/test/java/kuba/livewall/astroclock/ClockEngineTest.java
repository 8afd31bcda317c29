/*
 * Robolectric tests that start the clock engine through WallpaperHost and check what it draws by
 * reading the texts recorded from each frame. Time moves only when run idles the paused main
 * looper, so frames are drawn just inside those calls. Preferences are written to the same shared
 * file the engine reads, and the tests rely on the engine taking up each commit at once, with no
 * frame in between. Tests that change the default time zone restore it in a finally block, so
 * later tests keep the host zone.
 */
package kuba.livewall.astroclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockEngineTest {

	/**
	 * Matched against the drawn texts and indexed by Calendar.MONTH, which is 0 for January.
	 */
	static final String[] MONTHS = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};

	/**
	 * This is the same file astroClockSettings uses, so values set here reach the engine as if
	 * they were picked on the settings screen.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(astroClock.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Runs every frame posted within the next ms milliseconds of looper time; outside these calls
	 * nothing is drawn.
	 */
	static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Zero-pads to two digits, as the clock draws them: 7 gives "07" and 15 gives "15".
	 */
	static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * True only if hour, minute, day, month name and year each appear as a separate drawn string;
	 * order and position are not checked.
	 */
	static boolean showsTime(List<String> texts, Calendar t) {
		return texts.contains(two(t.get(Calendar.HOUR_OF_DAY))) && texts.contains(two(t.get(Calendar.MINUTE)))
			&& texts.contains(two(t.get(Calendar.DAY_OF_MONTH))) && texts.contains(MONTHS[t.get(Calendar.MONTH)])
			&& texts.contains(String.valueOf(t.get(Calendar.YEAR)));
	}

	/** Draws one more frame; it shows the time and date of just before or just after it. */
	static boolean showsNow() {
		Calendar before = Calendar.getInstance();
		run(100);
		// Checking both instants covers a minute that rolls over during the 100 ms run, e.g.
		// 10:59:59.95 before and 11:00:00.05 after.
		return showsTime(WallpaperHost.texts, before) || showsTime(WallpaperHost.texts, Calendar.getInstance());
	}

	static String dayText() {
		// Returns the first day counter drawn in the last frame, or null once the animation draws
		// none.
		for (String t : WallpaperHost.texts) if (t.startsWith("DAY: ")) return t;
		return null;
	}

	@Test
	public void drawsTheClockAtTheCurrentTimeWhileVisible() {
		// With the hourly animation off, the first frames show the current time at once.
		prefs().edit().putBoolean("clocks_anim", false).commit();
		WallpaperService.Engine engine = WallpaperHost.start(1080, 1920);
		assertTrue(WallpaperHost.texts.toString(), showsNow());
		List<String> texts = WallpaperHost.texts;
		// The logo is the last string drawn in a frame.
		String logo = texts.get(texts.size() - 1);
		assertTrue(logo, logo.startsWith(" 1.0 Free Astro Clock"));
		assertTrue(logo, logo.endsWith(RuntimeEnvironment.getApplication().getString(R.string.artware_software)));
		for (String body : new String[] {"mercury", "venus", "earth", "moon", "mars", "phobos", "deimos"})
			assertTrue(body, texts.contains(body));

		int frames = WallpaperHost.frames;
		run(1000);
		// At least 9 new frames in one second means the engine keeps reposting frames about every
		// 100 ms or faster while visible.
		assertTrue(WallpaperHost.frames >= frames + 9);
		engine.onVisibilityChanged(false);
		frames = WallpaperHost.frames;
		run(1000);
		assertEquals(frames, WallpaperHost.frames);

		engine.onVisibilityChanged(true);
		// Visibility is back on, but a destroyed surface must still stop all drawing.
		engine.onSurfaceDestroyed(WallpaperHost.HOLDER);
		frames = WallpaperHost.frames;
		run(1000);
		assertEquals(frames, WallpaperHost.frames);

		TimeZone zone = TimeZone.getDefault();
		try {
			// summer time that is no zone's standard offset: +13:45 from September to April, -2:30 from March to November
			TimeZone chatham = TimeZone.getTimeZone("Pacific/Chatham");
			TimeZone.setDefault(chatham.inDaylightTime(new Date()) ? chatham : TimeZone.getTimeZone("America/St_Johns"));
			// A fresh engine is started so that its first frames are drawn under the changed
			// default zone.
			WallpaperHost.start(1080, 1920);
			assertTrue(WallpaperHost.texts.toString(), showsNow());
		} finally {
			// Restores the zone even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void hourlyAnimationRunsTheDaysUpToToday() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// a zone where it is about noon now, so the first frame starts a new hour (not hour 0)
			int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
			// For example, at 15:00 UTC this sets GMT-03:00, making local time 12:00; %+03d always
			// gives a sign and two digits, from GMT+12:00 down to GMT-11:00.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
			// Read after the zone change, so today is the local day the engine sees.
			int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
			WallpaperHost.start(1080, 1920);
			assertEquals("DAY: 4", dayText()); // two frames: onSurfaceChanged and onVisibilityChanged
			String lastDay = null;
			// Steps 20 ms at a time until the counter is gone, with a cap of 400 steps (8 s);
			// lastDay keeps the last counter shown.
			for (int i = 0; i < 400 && dayText() != null; i++) {
				lastDay = dayText();
				run(20);
			}
			// substring(5) drops the "DAY: " prefix; the final counter may fall up to two short of
			// today's day of year.
			assertTrue(lastDay, Integer.parseInt(lastDay.substring(5)) >= today - 2);
			assertTrue(WallpaperHost.texts.toString(), showsNow());

			prefs().edit().putBoolean("clocks_anim", false).commit();
			// With the animation off, a new engine draws no day counter from its first frame on.
			WallpaperHost.start(1080, 1920);
			assertEquals(null, dayText());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void touchMarkerShowsOnlyWhileDragging() {
		prefs().edit().putBoolean("clocks_anim", false).commit();
		WallpaperService.Engine engine = WallpaperHost.start(1080, 1920);
		// A move at (300, 700) shows the marker, which is drawn at screen x 320 once the canvas
		// transform is applied.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 700, 0));
		run(100);
		assertEquals(320f, WallpaperHost.textAt.get("You are here")[0], 0.01f);
		// Lifting the finger removes the marker from the next frame.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 700, 0));
		run(100);
		assertFalse(WallpaperHost.texts.contains("You are here"));

		// With clocks_touchtime off, even a drag shows no marker.
		prefs().edit().putBoolean("clocks_touchtime", false).commit();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 700, 0));
		run(100);
		assertFalse(WallpaperHost.texts.contains("You are here"));
	}

	/**
	 * Sets the horizontal scroll offset with a step of 0.25 (five pages) and returns the screen x
	 * of JAN in the frame this draws.
	 */
	static float janX(WallpaperService.Engine engine, float xOffset) {
		engine.onOffsetsChanged(xOffset, 0f, 0.25f, 0f, 0, 0);
		return WallpaperHost.textAt.get("JAN")[0];
	}

	@Test
	public void homeScreenScrollingMovesTheClockOnlyWhenSet() {
		prefs().edit().putBoolean("clocks_move", true).commit();
		WallpaperService.Engine engine = WallpaperHost.start(1080, 1920);
		// Going from the first page to the last moves JAN by 156 px, that is 1.3 * 120.
		assertEquals(1.3f * 120, janX(engine, 1f) - janX(engine, 0f), 0.01f);

		prefs().edit().putBoolean("clocks_move", false).commit();
		// With clocks_move off, the clock stays put whatever the offset.
		assertEquals(0f, janX(engine, 1f) - janX(engine, 0f), 0.01f);
	}

	@Test
	public void currentTimeMillisGivesTheTimeNow() {
		long before = System.currentTimeMillis();
		// The result must lie between two readings of the system clock taken around the call.
		long now = Robolectric.setupService(astroClock.class).currentTimeMillis();
		assertTrue(now >= before && now <= System.currentTimeMillis());
	}

	@Test
	public void rules() {
		// Reads engine fields and helpers directly, so they must stay visible to this package.
		astroClock.ClockEngine engine = (astroClock.ClockEngine) WallpaperHost.start(1080, 1920);

		// By default amPM only zero-pads the hour; with pAMPM set to 12, hour 15 becomes "03".
		assertEquals("15", engine.amPM(15));
		assertEquals("07", engine.amPM(7));
		engine.pAMPM = 12;
		assertEquals("03", engine.amPM(15));
		assertEquals("09", engine.amPM(9));

		// 135 days after the new moon are 4.572 cycles: 0.5 + 16 * 0.572; year 11 counts from day -47
		assertEquals(9.65f, engine.MoonPhase(12, 100), 0.01f);
		assertEquals(16.15f, engine.MoonPhase(11, 100), 0.01f);

		SharedPreferences prefs = prefs();
		// -2 gives the smallest size, 0.4, and both 2 and 5 give the largest, 1.7.
		prefs.edit().putString("clocks_size", "-2").commit();
		assertEquals(0.4f, engine.pClockSize, 0f);
		prefs.edit().putString("clocks_size", "2").commit();
		assertEquals(1.7f, engine.pClockSize, 0f);
		prefs.edit().putString("clocks_size", "5").commit();
		assertEquals(1.7f, engine.pClockSize, 0f);

		// Out-of-range values such as 99 and -99 become 0.5 and -0.5 hours, while -3 is kept as
		// -3.
		prefs.edit().putString("clocks_adjust", "99").commit();
		assertEquals(0.5f, engine.pTimeAdjHrs, 0f);
		prefs.edit().putString("clocks_adjust", "-99").commit();
		assertEquals(-0.5f, engine.pTimeAdjHrs, 0f);
		prefs.edit().putString("clocks_adjust", "-3").commit();
		assertEquals(-3f, engine.pTimeAdjHrs, 0f);
	}
}
