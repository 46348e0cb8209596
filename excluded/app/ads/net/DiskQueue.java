/*
 * Keeps a queue of EventRecord entries in a file, turned into bytes one by one through the nested
 * Serializer, behind a thread-safe facade. Each accessor runs under lock and forwards to delegate.
 * Any exception from the file-backed queue triggers reset, which deletes the file and swaps in an
 * empty in-memory list, so later calls keep working but earlier entries are gone. A failing read
 * reports an empty queue: isEmpty gives true, size 0 and get null.
 */
package app.ads.net;

import androidx.annotation.Nullable;

import com.google.android.play.core.assetpacks.d2_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.util.LinkedList;

import sdk.Timeout;

public final class DiskQueue implements Flushable {

    public final File file;
    /**
     * Always this instance; every synchronized accessor locks on it.
     */
    public final DiskQueue lock;
    /**
     * Starts as a QueueWrapper over a FileObjectQueue; after a failure, reset replaces it with a
     * ListQueue over a LinkedList.
     */
    public ObjectQueue<EventRecord> delegate;

    public DiskQueue(File queueFile) {
        this.file = queueFile;
        this.lock = this;
        try {
            this.delegate = new QueueWrapper<>(new FileObjectQueue<>(queueFile, new Serializer()));
        } catch (Exception e) {
            // If opening the file fails, delegate is still null here, so reset skips the close
            // step and only deletes the file and installs the in-memory queue.
            DiskQueue.this.reset();
        }
    }

    public final boolean isEmpty() {
        synchronized (lock) {
            try {
                return delegate.isEmpty();
            } catch (Exception e) {
                DiskQueue.this.reset();
                return true;
            }
        }
    }

    // Drops the backing file and falls back to an in-memory queue
    public final void reset() {
        // Takes no lock itself; the accessors call it while already holding lock. Close errors are
        // ignored because the old queue is dropped either way.
        file.delete();

        ObjectQueue<EventRecord> eventQueue = this.delegate;

        if (eventQueue instanceof Closeable) {
            try {
                ((Closeable)eventQueue).close();
            } catch (Exception e) {}
        }
        delegate = new ListQueue<>(new LinkedList<>());
    }

    public final void remove(int n) {
        synchronized (lock) {
            try {
                delegate.remove(n);
            } catch (Exception e) {
                reset();
            }
        }
    }

    public final int size() {
        synchronized (lock) {
            try {
                return delegate.size();
            } catch (Exception e) {
                reset();
                return 0;
            }
        }
    }

    @Nullable
    public final EventRecord get(int n) {
        synchronized (lock) {
            try {
                return delegate.get(n);
            } catch (Exception e) {
                reset();
                return null;
            }
        }
    }

    @Override
    public final void flush() {
        synchronized (lock) {
            ObjectQueue<EventRecord> eventQueue = this.delegate;

            if (eventQueue instanceof Flushable) {
                try {
                    ((Flushable)eventQueue).flush();
                } catch (Exception e) {
                    DiskQueue.this.reset();
                }
            }
        }
    }

    public static final class Serializer {

        public final EventRecord readEntry(ByteArrayInputStream bis) {
            EventRecord.Adapter adapter = EventRecord.ADAPTER;
            int ioValue = IoConfig.value;
            Timeout timeout = new Timeout();
            // Decodes one record by chaining the byte stream through InputStreamSource,
            // BufferedInput and ProtoReader into EventRecord.ADAPTER.
            InputStreamSource source = new InputStreamSource(bis, timeout);
            BufferedInput input = new BufferedInput(source);
            return (EventRecord) adapter.decode(new ProtoReader(input));
        }

        public final void writeEntry(ByteArrayOutputStream bos, Object obj) {
            EventRecord record = (EventRecord) obj;
            EventRecord.Adapter adapter = EventRecord.ADAPTER;
            // A null record fails here, before any byte reaches bos.
            if (record == null) {
                throw new NullPointerException("value == null");
            }
            int ioValue = IoConfig.value;
            Timeout timeout = new Timeout();
            OutputStreamSink sink = new OutputStreamSink(bos, timeout);
            BufferedOutput output = new BufferedOutput(sink);
            adapter.encode(new d2_2(output, 2), record);
            if (output.closed) {
                throw new IllegalStateException("closed");
            }
            // Write out whatever is still buffered
            Buffer buffer = output.buffer;
            long size = buffer.size;
            if (size > 0L) {
                output.sink.write(buffer, size);
            }
        }
    }
}
