/*
 * Copies a throwable and its chain of causes into plain objects holding message, class name and a
 * transformed stack trace. wrap walks getCause down to the root, pushing each throwable onto a
 * stack, then pops from the root outward so each new wrapper can take the previous one as its
 * cause. The result mirrors the original chain, outermost throwable first.
 */
package stacktrace;

import androidx.annotation.Nullable;

import java.util.Stack;

public class WrappedThrowable {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    @Nullable
    public final WrappedThrowable cause;

    public WrappedThrowable(String message, String className, StackTraceElement[] stackTrace,
                            @Nullable WrappedThrowable cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public static WrappedThrowable wrap(Throwable throwable, StackTraceTransformer transformer) {
        WrappedThrowable wrappedThrowable = null;
        Stack<Throwable> throwables = new Stack<>();
        while (throwable != null) {
            throwables.push(throwable);
            throwable = throwable.getCause();
        }
        while (!throwables.isEmpty()) {
            Throwable nextThrowable = throwables.pop();
            wrappedThrowable = new WrappedThrowable(
                nextThrowable.getLocalizedMessage(),
                nextThrowable.getClass().getName(),
                transformer.transform(nextThrowable.getStackTrace()),
                wrappedThrowable
            );
        }
        // Null when the throwable passed in is null, since nothing is pushed.
        return wrappedThrowable;
    }

}
