package com.talbevo.avengerbars.config;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbevo.avengerbars.R;

/**
 * The application: holds the running instance, its saved settings (STATUS, IND_COLOR, BG_COLOR,
 * AVENGER_BAR), the six flat colours and the widget's status texts.
 */
public class BApp extends Application {
    /** Colour resources in the colour buttons' order: green, blue, brown, black, yellow, red. */
    public static int[] flatColorsId = {R.color.flat_green, R.color.flat_blue, R.color.flat_brown,
            R.color.flat_black, R.color.flat_yellow, R.color.flat_red};
    /** Status text at index bar level + 1: no signal, then one to six bars. */
    public static String[] barStatus = {"No signal", "1 bar", "2 bars", "3 bars", "4 bars",
            "5 bars", "6 bars"};

    private static BApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BApp getInstance() {
        return instance;
    }

    private static SharedPreferences getSP() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static boolean getSPBoolean(String key) {
        return getSP().getBoolean(key, false);
    }

    public static void setSPBoolean(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }

    public static int getSPInteger(String key) {
        return getSP().getInt(key, 0);
    }

    public static void setSPInteger(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }
}
