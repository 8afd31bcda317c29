/*
 * Points the preference screen at the wallpaper's shared preferences file and fills it from the
 * settings XML, so each choice is stored where the engine reads it.
 */
package kuba.livewall.astroclock;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen that the wallpaper picker's Settings button opens (res/xml/wclock.xml). It
 * shows R.xml.clocks_settings on the "clocksettings" preferences that every ClockEngine listens to.
 */
public class astroClockSettings extends PreferenceActivity {

	   @Override
	   protected void onCreate(Bundle icicle) {
	      super.onCreate(icicle);
	      // This must run before addPreferencesFromResource, because preferences are bound to the
	      // named file as they are inflated.
	      getPreferenceManager().setSharedPreferencesName(astroClock.SHARED_PREFS_NAME);
	      addPreferencesFromResource(R.xml.clocks_settings);
	   }
}
