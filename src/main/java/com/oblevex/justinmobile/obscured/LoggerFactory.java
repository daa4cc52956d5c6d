package com.oblevex.justinmobile.obscured;

import android.util.Log;

/**
 * Hands out loggers writing to logcat under the SALTO_ tag of the class.
 */
public class LoggerFactory {

    public static Logger getLogger(Class clazz) {
        return new LogcatLogger(LogTags.tagFor(clazz));
    }

    private static class LogcatLogger implements Logger {
        private final String tag;

        LogcatLogger(String tag) {
            this.tag = tag;
        }

        @Override
        public void debug(String s) {
            Log.d(tag, s);
        }

        @Override
        public void info(String s) {
            Log.i(tag, s);
        }

        @Override
        public void warn(String s) {
            Log.w(tag, s);
        }

        @Override
        public void error(String s) {
            Log.e(tag, s);
        }

        @Override
        public void errorWithThrowable(String s, Throwable throwable) {
            Log.e(tag, s, throwable);
        }

        @Override
        public void warnWithThrowable(String s, Throwable throwable) {
            Log.w(tag, s, throwable);
        }
    }
}
