/*
 * Shortens a stack trace to at most limit elements: short traces are returned untouched, otherwise
 * each transformer is tried in order and, if none gets under the limit, StackTraceTrimmer cuts the
 * result.
 */
package stacktrace;

public class ChainedTransformer implements StackTraceTransformer {

    public final int limit;
    public final StackTraceTransformer[] transformers;
    public final StackTraceTrimmer trimmer;

    public ChainedTransformer(int limit, StackTraceTransformer... transformers) {
        this.limit = limit;
        this.transformers = transformers;
        this.trimmer = new StackTraceTrimmer(limit);
    }

    @Override
    public StackTraceElement[] transform(StackTraceElement[] elements) {
        if (elements.length <= limit) {
            return elements;
        }
        StackTraceElement[] current = elements;
        // Each transformer works on the original trace until one gets it under the limit.
        for (StackTraceTransformer transformer : transformers) {
            if (current.length <= limit) {
                break;
            }
            current = transformer.transform(elements);
        }
        // Trims the last transformer's result; with no transformers this is the original trace.
        if (current.length > limit) {
            return trimmer.trim(current);
        }
        return current;
    }

}
