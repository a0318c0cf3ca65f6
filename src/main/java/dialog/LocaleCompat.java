package dialog;

/**
 * Prepares locale switching on Android 7 and later.
 */
public abstract class LocaleCompat {
    public static void initLocaleSupport() {
    }
}
