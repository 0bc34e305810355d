package logger;

import android.util.Log;

/**
 * Writes the lines it finds loggable to android.util.Log under the configuration's tag.
 */
public class LogWriter {

    public final LoggerConfig config;

    public LogWriter(LoggerConfig config) {
        this.config = config;
    }

    /**
     * Lines at or above the configured level are written.
     */
    public boolean isLoggable(int priority, String tag) {
        return priority >= config.level;
    }

    public void write(int priority, String tag, String message) {
        Log.println(priority, config.tag, tag == null ? message : tag + " " + message);
    }
}
