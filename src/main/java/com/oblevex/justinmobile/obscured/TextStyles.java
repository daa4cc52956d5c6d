/*
 * Holds static text-styling members: two feature checks that always return true, an entity-like
 * pattern, a timestamp taken when the class loads, and shared bold and foreground color spans.
 */
package com.oblevex.justinmobile.obscured;

import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Pattern;

public class TextStyles {

    private static Logger log = LoggerFactory.getLogger(TextStyles.class);
    private static final String TAG = LogTags.tagFor(TextStyles.class);

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    /**
     * Matches text that contains an ampersand, exactly one non-whitespace character and a
     * semicolon, such as "a&b;c".
     */
    private static final Pattern HTML_ENTITY_PATTERN = Pattern.compile(".*&\\S;.*");
    private static final long START_TIME_MILLIS = System.currentTimeMillis();

    private static StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
    private static ForegroundColorSpan COLOR_SPAN = new ForegroundColorSpan(-15658735);
}
