package com.oblevex.justinmobile.obscured;

/**
 * Logging interface of the JustIN stack (not SLF4J).
 */
public interface Logger {

    void debug(String s);

    void info(String s);

    void warn(String s);

    void error(String s);

    void errorWithThrowable(String s, Throwable throwable);

    void warnWithThrowable(String s, Throwable throwable);

    default void error(String s, Throwable throwable) {
        errorWithThrowable(s, throwable);
    }

    default void errorWithCause(String s, Throwable throwable) {
        errorWithThrowable(s, throwable);
    }
}
