package util;

public class ValueUtils {

    /** "" for null. */
    public static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Rounded to two decimals. */
    public static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
