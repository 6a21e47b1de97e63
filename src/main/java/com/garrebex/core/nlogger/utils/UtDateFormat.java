/*
 * Formats epoch milliseconds with a pattern, in the default locale and time zone.
 */
package com.garrebex.core.nlogger.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UtDateFormat {

    private UtDateFormat() {
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
