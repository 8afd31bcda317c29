/*
 * Opens the real settings activity under Robolectric beside a running engine and checks that both
 * share one preferences file. The first test walks every list and checkbox key to confirm each is
 * on the screen with a title, and that list values are numeric. It then sets two lists through the
 * screen and looks for their effect in the next frame. The second test checks that ticking the
 * reset box rewrites both the stored values and the engine's fields at once.
 */
package kuba.livewall.astroclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	/**
	 * The engine's list settings; every entry value must parse as an integer.
	 */
	static final String[] LISTS = {"clocks_adjust", "clocks_size", "clocks_line", "clocks_dir", "clocks_backg", "clocks_place", "clocks_ampm"};
	static final String[] CHECKS = {"clocks_move", "clocks_showsec", "clocks_touchtime", "clocks_grid", "clocks_logo", "clocks_resetdef"};

	@SuppressWarnings("deprecation")
	static Preference find(PreferenceActivity activity, String key) {
		return activity.findPreference(key);
	}

	@Test
	public void settingsScreenShowsEverySettingAndAChoiceReachesTheEngine() {
		SharedPreferences prefs = ClockEngineTest.prefs();
		prefs.edit().putBoolean("clocks_anim", false).commit();
		WallpaperHost.start(1080, 1920);
		PreferenceActivity activity = Robolectric.buildActivity(astroClockSettings.class).setup().get();
		for (String key : LISTS) {
			ListPreference list = (ListPreference) find(activity, key);
			assertTrue(key, list.getTitle().length() > 0);
			// Any value that is not an integer throws NumberFormatException and fails the test.
			for (CharSequence value : list.getEntryValues()) Integer.parseInt(value.toString());
		}
		for (String key : CHECKS) assertTrue(key, find(activity, key).getTitle().length() > 0);

		((ListPreference) find(activity, "clocks_ampm")).setValue("12");
		((ListPreference) find(activity, "clocks_backg")).setValue("8");
		// setValue writes to the shared file, which shows the activity stores choices where the
		// engine reads them.
		assertEquals("12", prefs.getString("clocks_ampm", null));
		ClockEngineTest.run(100);
		// After one frame, the 12-hour setting adds an AM or PM suffix to the drawn time.
		assertTrue(WallpaperHost.texts.toString(), WallpaperHost.texts.contains(" AM") || WallpaperHost.texts.contains(" PM"));
		// With clocks_backg "8", the top-left pixel of the next frame is opaque white.
		assertEquals(0xFFFFFFFF, WallpaperHost.surface.getPixel(2, 2));
	}

	@Test
	public void resetBringsBackTheDefaults() {
		SharedPreferences prefs = ClockEngineTest.prefs();
		// Non-default values are stored before the engine starts, so the reset has something to
		// undo.
		prefs.edit().putBoolean("clocks_move", true).putString("clocks_ampm", "12").putString("clocks_adjust", "2").commit();
		astroClock.ClockEngine engine = (astroClock.ClockEngine) WallpaperHost.start(1080, 1920);
		PreferenceActivity activity = Robolectric.buildActivity(astroClockSettings.class).setup().get();
		((CheckBoxPreference) find(activity, "clocks_resetdef")).setChecked(true);

		// These are checked right after setChecked without idling the looper, so the reset must
		// complete inside the preference change.
		assertFalse(prefs.getBoolean("clocks_move", true));
		assertEquals("24", prefs.getString("clocks_ampm", null));
		assertEquals("0", prefs.getString("clocks_adjust", null));
		// The reset box is cleared again, so it can be ticked another time.
		assertFalse(prefs.getBoolean("clocks_resetdef", true));
		// The engine's fields follow the reset without a new frame or a restart.
		assertEquals(0f, engine.pOffSet, 0f);
		assertEquals(24, engine.pAMPM);
		assertEquals(0f, engine.pTimeAdjHrs, 0f);
	}
}
