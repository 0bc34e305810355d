/*
 * Checks that HeadersReader on an okio Buffer stops at the first blank line, accepts both CRLF and
 * bare LF line ends, and limits the whole header block rather than each line.
 */
package http.headers;

import java.io.EOFException;

import okhttp3.Headers;
import okio.Buffer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class HeadersReaderTest {

    @Test
    public void readsTheBlockUpToTheBlankLine() throws Exception {
        // The second line ends in a bare LF; lookups ignore case, and the body after the blank
        // line stays unread in the buffer.
        Buffer source = new Buffer().writeUtf8("Host: m.travelapp.example\r\nX-OLTU-TOKEN: abc\nAccept: a\r\n\r\nbody");

        Headers headers = new HeadersReader(source).readHeaders();

        assertEquals(3, headers.size());
        assertEquals("m.travelapp.example", headers.get("Host"));
        assertEquals("abc", headers.get("x-oltu-token"));
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void allLinesShareOneBudget() {
        // Each line alone is about 150,000 characters; the test expects the two together to exceed
        // the budget, which surfaces as EOFException.
        String line = "X-Big: " + "a".repeat(150_000) + "\n";
        HeadersReader reader = new HeadersReader(new Buffer().writeUtf8(line + line + "\n"));

        assertThrows(EOFException.class, reader::readHeaders);
    }
}
