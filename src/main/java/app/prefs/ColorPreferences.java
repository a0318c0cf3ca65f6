/*
 * Stores nine numbered color strings, a background color and an integer play-button position in
 * the app's default SharedPreferences, with one key per value. Each color setter first updates a
 * public static field and then writes the value with an asynchronous apply(). Each getter reads
 * straight from preferences and never looks at the static fields. The fields start as null, so
 * they only show values set during the current process, while the getters return an empty string
 * for an unset color and 0 for an unset position.
 */
package app.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

public abstract class ColorPreferences {

    /**
     * These fields are not loaded from preferences at startup, so each stays null until its
     * matching setter runs in this process, even if a value was saved in an earlier run.
     */
    public static String colorOne = null;
    public static String colorTwo = null;
    public static String colorThree = null;
    public static String colorFour = null;
    public static String colorFive = null;
    public static String colorSix = null;
    public static String colorSeven = null;
    public static String colorEight = null;
    public static String colorNine = null;
    public static String backgroundColor = null;

    public static String getColorOne(Context context) {

        // Reads the stored value on every call and returns "" rather than null when COLOR_ONE_KEY
        // was never written, so callers can test isEmpty() instead of checking for null.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_ONE_KEY", "");
    }

    public static void setColorOne(String color, Context context) {

        // The field is set before the preference write, so it changes even if the disk write later
        // fails. Passing null leaves the field null, and the editor treats a null string as
        // removal of the key, so the getter falls back to "" again.
        colorOne = color;
        // apply() updates the in-memory preference map at once and writes to disk in the
        // background without reporting failure, so a getter called right after this already sees
        // the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_ONE_KEY", color)
                .apply();
    }

    public static String getColorTwo(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_TWO_KEY", "");
    }

    public static void setColorTwo(String color, Context context) {

        colorTwo = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_TWO_KEY", color)
                .apply();
    }

    public static String getColorThree(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_THREE_KEY", "");
    }

    public static void setColorThree(String color, Context context) {

        colorThree = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_THREE_KEY", color)
                .apply();
    }

    public static String getColorFour(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_FOUR_KEY", "");
    }

    public static void setColorFour(String color, Context context) {

        colorFour = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_FOUR_KEY", color)
                .apply();
    }

    public static String getColorFive(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_FIVE_KEY", "");
    }

    public static void setColorFive(String color, Context context) {

        colorFive = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_FIVE_KEY", color)
                .apply();
    }

    public static String getColorSix(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_SIX_KEY", "");
    }

    public static void setColorSix(String color, Context context) {

        colorSix = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_SIX_KEY", color)
                .apply();
    }

    public static String getColorSeven(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_SEVEN_KEY", "");
    }

    public static void setColorSeven(String color, Context context) {

        colorSeven = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_SEVEN_KEY", color)
                .apply();
    }

    public static String getColorEight(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_EIGHT_KEY", "");
    }

    public static void setColorEight(String color, Context context) {

        colorEight = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_EIGHT_KEY", color)
                .apply();
    }

    public static String getColorNine(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_NINE_KEY", "");
    }

    public static void setColorNine(String color, Context context) {

        colorNine = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_NINE_KEY", color)
                .apply();
    }

    /**
     * Uses the same read pattern as the numbered colors, but under its own key, so the background
     * is saved separately from colors one to nine.
     */
    public static String getBackgroundColor(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("COLOR_BACKGROUND_KEY", "");
    }

    public static void setBackgroundColor(String color, Context context) {

        backgroundColor = color;
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("COLOR_BACKGROUND_KEY", color)
                .apply();
    }

    /**
     * Returns 0 both when no position was ever saved and when 0 was saved, so callers cannot tell
     * the two cases apart.
     */
    public static int getPlayButtonPosition(Context context) {

        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("PLAY_BUTTON_POSITION_KEY", 0);
    }

    /**
     * Unlike the color setters, this updates no static field, so the position exists only in
     * preferences and must be read through the getter.
     */
    public static void setPlayButtonPosition(int position, Context context) {

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("PLAY_BUTTON_POSITION_KEY", position)
                .apply();
    }
}
