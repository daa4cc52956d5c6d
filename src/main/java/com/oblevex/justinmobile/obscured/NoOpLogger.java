/*
 * Implements each of its six logging methods with an empty body, so every call, including those
 * taking a throwable, returns with no output or side effect.
 */
package com.oblevex.justinmobile.obscured;

/**
 * A logger that discards all messages.
 */
public class NoOpLogger implements Logger {
    @Override
    public void debug(String s) {

    }

    @Override
    public void info(String s) {

    }

    @Override
    public void warn(String s) {

    }

    @Override
    public void error(String s) {

    }

    @Override
    public void errorWithThrowable(String s, Throwable throwable) {

    }

    @Override
    public void warnWithThrowable(String s, Throwable throwable) {

    }
}
