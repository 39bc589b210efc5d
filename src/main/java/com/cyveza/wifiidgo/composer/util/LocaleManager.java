package com.cyveza.wifiidgo.composer.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app language ("en" or "id"), kept in its own preference file and applied to each activity's
 * base context. Until one is chosen, the device's language is used.
 */
public class LocaleManager {

    private static final String PREF_LOCALE = "sharedPrefLocale";
    private static final String KEY_LANGUAGE = "language";

    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context setNewLocale(Context context, String language) {
        context.getSharedPreferences(PREF_LOCALE, Context.MODE_PRIVATE).edit().putString(KEY_LANGUAGE, language).apply();
        return updateResources(context, language);
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREF_LOCALE, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
