package stacktrace;

import java.util.Arrays;

public class StackTraceTrimmer {

    public final int limit;

    public StackTraceTrimmer(int limit) {
        this.limit = limit;
    }

    /**
     * Keeps the first limit elements; a trace within the limit comes back as it is.
     */
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= limit) {
            return elements;
        }
        return Arrays.copyOf(elements, limit);
    }

}
