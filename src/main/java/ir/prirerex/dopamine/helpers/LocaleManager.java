package ir.prirerex.dopamine.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app language ("en" or "fa") in the default preferences and applies it to contexts.
 * The fields and the getters give callers both the property and the getter form.
 */
public class LocaleManager {

    public static String language = "en";
    public static String direction = "ltr";

    public static String getLanguage() {
        return language;
    }

    public static String getDirection() {
        return direction;
    }

    /** Stores the chosen language and applies it at once. */
    public static void setLocale(Context context, String lang) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", lang).apply();
        update(context, lang);
        update(context.getApplicationContext(), lang);
    }

    /** Applies the stored language to the context's resources. */
    public static void setActivityLocale(Context context) {
        update(context, PreferenceManager.getDefaultSharedPreferences(context).getString("language", language));
    }

    /** A context whose configuration carries the stored language (for attachBaseContext). */
    public static Context wrap(Context base) {
        String lang = PreferenceManager.getDefaultSharedPreferences(base).getString("language", language);
        return base.createConfigurationContext(configuration(base.getResources(), lang));
    }

    private static Configuration configuration(Resources res, String lang) {
        language = lang;
        direction = "fa".equals(lang) ? "rtl" : "ltr";
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return config;
    }

    @SuppressWarnings("deprecation")
    private static void update(Context context, String lang) {
        Resources res = context.getResources();
        res.updateConfiguration(configuration(res, lang), res.getDisplayMetrics());
    }
}
