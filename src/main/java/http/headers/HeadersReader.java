/*
 * Reads HTTP header lines from a buffered source into an okhttp Headers object until the first
 * empty line. Every read draws on one budget of 262144 that shrinks by each line's length, so an
 * overlong header block makes readUtf8LineStrict throw instead of reading on.
 */
package http.headers;

import okhttp3.Headers;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public final class HeadersReader {

    public static final int HEADER_LIMIT = 262144;
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public final BufferedSource source;
    public long remaining;

    public HeadersReader(@NotNull BufferedSource source) {
        this.source = source;
        this.remaining = HEADER_LIMIT;
    }

    @NotNull
    public final BufferedSource getSource() {
        return source;
    }

    @NotNull
    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                break;
            }
            builder.add(line);
        }
        return builder.build();
    }

    // Reads one line, bounded by what is left of the header size budget.
    @NotNull
    public final String readLine() throws IOException {
        String line = source.readUtf8LineStrict(remaining);
        // Subtracts characters, not bytes, and leaves out the line terminator, so the budget falls
        // slower than the bytes consumed.
        remaining -= line.length();
        return line;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
