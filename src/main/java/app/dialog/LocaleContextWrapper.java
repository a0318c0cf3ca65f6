package app.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Builds contexts whose resources use a chosen language, with API-level switches for reading and
 * writing the locale.
 */
public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * The deprecated single locale field is used below API 24; the annotation limits the warning
     * to this method.
     */
    @SuppressWarnings("deprecation")
    public static Locale getLegacyLocale(Configuration configuration) {
        return configuration.locale;
    }

    @SuppressWarnings("deprecation")
    public static void setLegacyLocale(Configuration config, Locale locale) {
        config.locale = locale;
    }

    /**
     * From API 24 the first entry of the locale list counts as the current locale.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getConfigLocale(Configuration configuration) {
        return configuration.getLocales().get(0);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void setConfigLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
    }

    /**
     * Returns a wrapper around a Context whose configuration uses the given
     * language and region. If the language is empty or already the current one,
     * the given context is wrapped unchanged.
     *
     * @param context the context to be updated
     * @param language the new language to update to
     * @param region the new region to update to
     * @return the new Context instance with the updated language
     */
    public static ContextWrapper localizedContext(Context context, String language, String region) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getConfigLocale(configuration)
                : getLegacyLocale(configuration);
        // Only the language is compared, so a region change alone never triggers the update.
        if(!language.equals("") && !locale.getLanguage().equals(language)) {
            locale = createLocale(language, region);
            // This also changes the JVM default locale, which affects locale-sensitive formatting
            // across the whole process.
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setConfigLocale(configuration, locale);
            } else {
                setLegacyLocale(configuration, locale);
            }
            // The returned context carries the changed configuration; the wrapper below holds it.
            context = context.createConfigurationContext(configuration);
        }

        return new LocaleContextWrapper(context);
    }

    /**
     * Creating a new {@link Locale} instance with the given language and region.
     * If the region is null, only the language is used.
     *
     * @param language The language to be assigned to the {@code Locale} instance
     * @param region The region to be assigned to the {@code Locale} instance
     * @return a {@link Locale} instance with the given language and region
     */
    private static Locale createLocale(String language, String region) {
        // Only null selects the language-only constructor; an empty region still goes to the
        // two-argument form.
        if(region == null) {
            return new Locale(language);
        }
        return new Locale(language, region);
    }
}
