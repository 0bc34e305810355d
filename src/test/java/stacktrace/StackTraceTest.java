/*
 * Tests ChainedTransformer, which tries transformers in turn and keeps a result no longer than its
 * limit. Also tests WrappedThrowable.wrap, which copies an exception's message, class name and
 * transformed trace down its cause chain.
 */
package stacktrace;

import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class StackTraceTest {

    /**
     * Frames call0 to call(length-1) carry line numbers equal to their index, so traces of equal
     * length compare equal.
     */
    static StackTraceElement[] trace(int length) {
        StackTraceElement[] elements = new StackTraceElement[length];
        for (int i = 0; i < length; i++) {
            elements[i] = new StackTraceElement("Frame", "call" + i, "Frame.java", i);
        }
        return elements;
    }

    @Test
    public void chainedTransformerStopsAtTheFirstResultWithinTheLimitElseTrims() {
        StackTraceTransformer keepHalf = elements -> Arrays.copyOf(elements, elements.length / 2);
        StackTraceTransformer keepTen = elements -> Arrays.copyOf(elements, 10);
        StackTraceElement[] shortTrace = trace(5);
        StackTraceElement[] longTrace = trace(40);

        // Five frames already fit the limit of 10, so the same array comes back rather than
        // keepHalf's 2 frames.
        assertSame(shortTrace, new ChainedTransformer(10, keepHalf).transform(shortTrace));
        // With 40 frames and a limit of 20, keepTen's 10 frames fit, so that result is kept.
        assertArrayEquals(Arrays.copyOf(longTrace, 10), new ChainedTransformer(20, keepTen, keepHalf).transform(longTrace));
        // Each transformer sees the original trace; the last result over the limit is trimmed.
        assertArrayEquals(Arrays.copyOf(longTrace, 8), new ChainedTransformer(8, keepTen, keepHalf).transform(longTrace));
    }

    @Test
    public void wrapKeepsTheCauseChainWithTransformedTraces() {
        IllegalStateException inner = new IllegalStateException("inner");
        inner.setStackTrace(trace(30));
        RuntimeException outer = new RuntimeException("outer", inner);
        outer.setStackTrace(trace(3));

        // With no transformers and a limit of 4, the chain only trims: the 3-frame outer trace
        // stays and the 30-frame inner one keeps its first 4.
        WrappedThrowable wrapped = WrappedThrowable.wrap(outer, new ChainedTransformer(4));

        assertEquals("outer", wrapped.message);
        assertEquals(RuntimeException.class.getName(), wrapped.className);
        assertEquals(3, wrapped.stackTrace.length);
        assertEquals("inner", wrapped.cause.message);
        assertArrayEquals(trace(4), wrapped.cause.stackTrace);
        assertNull(wrapped.cause.cause);
        // Wrapping null yields null, which is also why the innermost cause's cause is null.
        assertNull(WrappedThrowable.wrap(null, new ChainedTransformer(4)));
    }
}
