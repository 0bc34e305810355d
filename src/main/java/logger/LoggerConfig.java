package logger;

import android.util.Log;

public final class LoggerConfig {

    public final boolean fileLogging;
    public final int level;
    public final int fileLimit;
    public final String tag;

    public LoggerConfig(boolean fileLogging, int level, int fileLimit, String tag) {
        this.fileLogging = fileLogging;
        this.level = level;
        this.fileLimit = fileLimit;
        this.tag = tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public boolean fileLogging = false;
        public int level = Log.VERBOSE;
        public int fileLimit = 0;
        public String tag = "AppLogger";

        public Builder setFileLogging(boolean fileLogging) {
            this.fileLogging = fileLogging;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setFileLimit(int fileLimit) {
            this.fileLimit = fileLimit;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(fileLogging, level, fileLimit, tag);
        }
    }
}
