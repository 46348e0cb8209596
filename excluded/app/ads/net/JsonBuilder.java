/*
 * Builds JSON text in memory by driving a JsonStreamWriter over a StringWriter; callers open an
 * object, alternate writeName with a value call, and close it with endObject. IOExceptions from
 * the writer are passed to util.Failures.rethrow. toString and writeTo flush the writer before
 * reading the buffer, so text still held in the writer is included.
 */
package app.ads.net;

import java.io.IOException;
import java.io.StringWriter;

public final class JsonBuilder implements JsonWritable {

    public final StringWriter buffer = new StringWriter();
    public final JsonStreamWriter writer;

    public JsonBuilder() {
        writer = new JsonStreamWriter(buffer);
    }

    @Override
    public void writeTo(StringWriter writer) {
        try {
            this.writer.out.flush();
            writer.write(buffer.toString());
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void beginObject() {
        try {
            final JsonNesting context = JsonNesting.EMPTY_OBJECT;
            // beforeValue runs against the enclosing context, so EMPTY_OBJECT is pushed only after
            // it.
            this.writer.beforeValue(true);
            this.writer.stack.add(context);
            this.writer.out.write("{");
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void writeLong(long value) {
        try {
            // The digits go straight to the output after beforeValue(false); for example -42 is
            // written as the text -42 without passing through numberValue.
            this.writer.beforeValue(false);
            this.writer.out.write(Long.toString(value));
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void writeNumber(Number number) {
        try {
            this.writer.numberValue(number);
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void writeString(String value) {
        try {
            this.writer.stringValue(value);
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void endObject() {
        try {
            JsonStreamWriter writer = this.writer;
            final JsonNesting empty = JsonNesting.EMPTY_OBJECT;
            final JsonNesting nonEmpty = JsonNesting.NONEMPTY_OBJECT;
            // Only the innermost context is checked: an object with names (NONEMPTY) or without
            // (EMPTY) may close, and any other context throws IllegalStateException listing the
            // whole stack.
            final JsonNesting context =
                (JsonNesting) writer.stack.get(writer.stack.size() - 1);
            if (context == nonEmpty || context == empty) {
                writer.stack.remove(writer.stack.size() - 1);
                writer.out.write("}");
            } else {
                throw new IllegalStateException(
                    "Nesting problem: " + writer.stack);
            }
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    public void writeName(String name) {
        try {
            this.writer.name(name);
        } catch (IOException e) {
            util.Failures.rethrow(e);
            throw null;
        }
    }

    @Override
    public String toString() {
        try {
            this.writer.out.flush();
            return buffer.toString();
        } catch (IOException e) {
            util.Failures.rethrow(e);
            // throw null lets the method end without a return value; if rethrow ever returned,
            // this would throw NullPointerException.
            throw null;
        }
    }
}
