package app.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Helper class that builds a {@link LocaleList} from plain
 * {@link Locale} objects.
 */
public abstract class LocaleListHelper {
    /**
     * This needs API 24 (N), so callers must check the version first.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static LocaleList toLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
