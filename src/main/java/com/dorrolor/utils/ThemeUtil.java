/*
 * Saves the chosen theme resource id in the default shared preferences, applies it to a context,
 * and restarts an activity when the saved day or night theme differs from NowTheme. Custom must
 * run before BackTheme or Save, because only Custom sets the sharedPreferences field.
 */
package com.dorrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrolor.gznews.R;

public class ThemeUtil {

	public static final String KEY_THEME_ID = "theme_id";
	public static SharedPreferences sharedPreferences;
	public static int NowTheme=0;//0是白天模式，1是夜晚模式
    public static void Custom(Context c) {
		if (sharedPreferences == null) {
			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(c);
		}
		// -1 means no theme is saved, so the context keeps its current theme.
		int theme_id = sharedPreferences.getInt(KEY_THEME_ID, -1);
		if (theme_id != -1)
			c.setTheme(theme_id);
	}
    
    public static int BackTheme() {
		return sharedPreferences.getInt(KEY_THEME_ID, -1);
    }

	public static void Save(int theme_id) {
		sharedPreferences.edit().putInt(KEY_THEME_ID, theme_id).commit();
	}

	/**
	 * 判断模式切换
	 * @param a
	 */
	public static void IsState(Activity a) {
		// Example: a saved R.style.Day with NowTheme 1 sets NowTheme to 0, then finishes and
		// relaunches the same activity class so the theme takes effect. Matching values leave the
		// activity alone.
		if (BackTheme() == R.style.Day	&& NowTheme == 1) {
			NowTheme=0;
			a.finish();
			a.startActivity(new Intent(a, a.getClass()));
		}else if(BackTheme() == R.style.Night&&NowTheme==0){
			NowTheme=1;
			a.finish();
			a.startActivity(new Intent(a,a.getClass()));
		}
	}
}
