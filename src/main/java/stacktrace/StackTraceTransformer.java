/*
 * One-method contract that maps a stack trace array to another.
 */
package stacktrace;

public interface StackTraceTransformer {

    StackTraceElement[] transform(StackTraceElement[] elements);

}
