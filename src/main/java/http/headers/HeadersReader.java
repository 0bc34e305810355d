package http.headers;

import K9.z_2;

import fa.n_2;

import hb.l_2;

import java.io.IOException;

public final class HeadersReader {

    /**
     * A total budget of 262144 bytes (256 * 1024) shared by every line this reader reads.
     */
    public static final int HEADER_LIMIT = 262144;
    @l_2
    public static final Companion Companion = new Companion();

    @l_2
    public final n_2 source;
    public long remaining;

    public HeadersReader(@l_2 n_2 source) {
        this.source = source;
        this.remaining = HEADER_LIMIT;
    }

    @l_2
    public final n_2 getSource() {
        return source;
    }

    @l_2
    public final z_2 readHeaders() throws IOException {
        z_2.a_2 builder = new z_2.a_2();
        while (true) {
            String line = readLine();
            // An empty line ends the header block, as in HTTP/1.x.
            if (line.length() == 0) {
                break;
            }
            builder.f(line);
        }
        return builder.i();
    }

    // Reads one line, bounded by what is left of the header size budget.
    @l_2
    public final String readLine() throws IOException {
        String line = source.Q0(remaining);
        // The budget shrinks across calls and is never reset, so it caps the whole header block
        // rather than each line.
        remaining -= line.length();
        return line;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
