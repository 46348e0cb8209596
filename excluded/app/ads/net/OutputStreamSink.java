/*
 * Drains bytes from a segmented Buffer into an in-memory ByteArrayOutputStream. Each fully read
 * segment is unlinked and recycled into SegmentPool. Checked exceptions from these calls are
 * rethrown unchecked through rethrow.
 */
package app.ads.net;

import org.jetbrains.annotations.NotNull;

import sdk.CoroutineUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InterruptedIOException;

public final class OutputStreamSink implements Closeable, Flushable {
    public final ByteArrayOutputStream buffer;
    public final CoroutineUtils timeout;

    public final void write(@NotNull Buffer source, long byteCount) {

        try {
            // Rejects a byteCount larger than the buffer holds before anything is copied.
            Util.checkOffsetAndCount(source.size, 0L, byteCount);
            long remaining = byteCount;

            while (remaining > 0L) {
                // Checked once per chunk, so an interrupted thread stops between copies and not in
                // the middle of one.
                if (Thread.interrupted()) {
                    throw new InterruptedIOException("thread interrupted");
                }
                Segment head = source.head;

                // Copies at most what the head segment holds. With pos 100, limit 8192 and 10000
                // remaining, 8092 bytes go now and the rest come from the next segment.
                int toCopy = (int) Math.min(remaining, head.limit - head.pos);
                buffer.write(head.data, head.pos, toCopy);

                head.pos += toCopy;
                remaining -= (long) toCopy;
                source.size -= (long) toCopy;
                if (head.pos == head.limit) {
                    // The head becomes the next segment, or null when this was the last one.
                    source.head = head.pop();
                    SegmentPool.recycle(head);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            buffer.close();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public final void flush() throws IOException {
        buffer.flush();
    }

    @NotNull
    @Override
    public String toString() {
        return "sink(" + this.buffer + ')';
    }

    public OutputStreamSink(@NotNull ByteArrayOutputStream out, @NotNull CoroutineUtils timeout) {
        super();
        this.timeout = timeout;
        this.buffer = out;

    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op, so a checked exception escapes undeclared. The
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
