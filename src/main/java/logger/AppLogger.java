package logger;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. A line goes to every added LogWriter whose isLoggable accepts it, formatted
 * with String.format only when one does.
 */
public final class AppLogger {

    public static final List<LogWriter> writers = new CopyOnWriteArrayList<>();

    public static void addWriter(LogWriter writer) {
        writers.add(writer);
    }

    public static Tagged getLogger(String tag) {
        return new Tagged(tag);
    }

    public static Tagged tag(String tag) {
        return getLogger(tag);
    }

    public static Tagged tagged(String tag) {
        return getLogger(tag);
    }

    public static Tagged withTag(String tag) {
        return getLogger(tag);
    }

    public static Tagged forTag(String tag) {
        return getLogger(tag);
    }

    /**
     * Logs at verbose level without a caller tag.
     */
    public static void trace(String format, Object... args) {
        write(Log.VERBOSE, null, format, args);
    }

    public static void write(int priority, String tag, String format, Object... args) {
        String message = null;
        for (LogWriter writer : writers) {
            if (writer.isLoggable(priority, tag)) {
                if (message == null) {
                    message = String.format(format, args);
                }
                writer.write(priority, tag, message);
            }
        }
    }

    /**
     * The logger for one caller tag.
     */
    public static final class Tagged {
        public final String tag;

        public Tagged(String tag) {
            this.tag = tag;
        }

        public void verbose(String format, Object... args) {
            write(Log.VERBOSE, tag, format, args);
        }

        public void trace(String format, Object... args) {
            write(Log.VERBOSE, tag, format, args);
        }

        public void debug(String format, Object... args) {
            write(Log.DEBUG, tag, format, args);
        }

        public void log(String format, Object... args) {
            write(Log.DEBUG, tag, format, args);
        }

        public void info(String format, Object... args) {
            write(Log.INFO, tag, format, args);
        }

        public void notice(String format, Object... args) {
            write(Log.INFO, tag, format, args);
        }

        public void error(String format, Object... args) {
            write(Log.ERROR, tag, format, args);
        }
    }
}
