package dialog;

/**
 * Prepares locale switching on Android 7 and later.
 */
public abstract class LocaleCompat {
    /**
     * Only called from API 24, where LocaleList is part of the platform, so nothing is left to
     * prepare.
     */
    public static void initLocaleSupport() {
    }
}
