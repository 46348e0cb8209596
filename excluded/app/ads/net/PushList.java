/*
 * Immutable message holding a repeated list of PushEntry values under field 1, plus the raw bytes
 * of any fields it does not know. The nested RESULT adapter decodes such messages from a
 * ProtoReader and re-encodes unknown fields into a buffer. On encode it writes the list first and
 * the saved unknown bytes after it, so a decode followed by an encode keeps them.
 */
package app.ads.net;

import com.google.android.play.core.assetpacks.d2_2;

import java.io.IOException;
import java.util.List;

public final class PushList extends Message<PushList, Object> {
    public final List<PushEntry> pushes;

    public PushList(CopyOnWriteList list, ByteString unknownFields) {
        super(unknownFields);
        this.pushes = MessageLists.immutableCopyOf("pushes", list);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushList)) {
            return false;
        }
        PushList that = (PushList)other;

        return unknownFields().equals(that.unknownFields()) &&
            this.pushes.equals(that.pushes);
    }

    @Override
    public final int hashCode() {
        // A cachedHashCode of 0 means not yet computed, so a message whose hash really is 0
        // recomputes it on every call.
        int n = this.cachedHashCode;

        if (n == 0) {
            n = unknownFields().hashCode() * 37 + this.pushes.hashCode();
            this.cachedHashCode = n;
        }
        return n;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        List<PushEntry> pushes = this.pushes;

        if (!pushes.isEmpty()) {
            stringBuilder.append(", pushes=");
            stringBuilder.append(pushes);
        }
        // Every appended part starts with a comma and space, so replacing the first two characters
        // turns ", pushes=[a]" into "PushList{pushes=[a]}"; with an empty list the builder is
        // empty and the result is "PushList{}".
        return stringBuilder.replace(0, 2, "PushList{").append('}').toString();
    }

    static {
        new RESULT();
    }

    public final static class RESULT extends ProtoAdapter {
        public RESULT() {
            super(3, PushList.class);
        }

        @Override
        public final int encodedSize(Object obj) {
            PushList that = (PushList)obj;
            final ProtoAdapter adapter = PushEntry.ADAPTER.asRepeated();
            // The size is the tagged repeated field plus the unknown-field bytes, which are
            // written verbatim.
            return adapter.encodedSizeWithTag(1, that.pushes) + that.unknownFields().size();
        }

        @Override
        public final Object decode(ProtoReader reader) {
            CopyOnWriteList pushes = MessageLists.newMutableList();
            Buffer unknownPlaid = null;
            d2_2 writer = null;

            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // -1.
            long token = reader.beginMessage();
            do {
                int n = reader.nextTag();
                if (n == -1) {
                    break;
                }
                if (n == 1) {
                    // Tag 1 entries are appended in wire order, each decoded by PushEntry.ADAPTER.
                    pushes.add(PushEntry.ADAPTER.decode(reader));
                    continue;
                }
                int wireType = reader.fieldEncoding;

                Object o = FieldEncoding.adapterFor(wireType).decode(reader);

                // Unknown fields are kept so they can be written back unchanged
                if (writer == null) {
                    // The buffer and writer are made only at the first unknown field, so a message
                    // without one ends up with ByteString.EMPTY.
                    unknownPlaid = new Buffer();
                    writer = new d2_2(unknownPlaid, 2);
                }
                try {
                    // encodeWithTag declares IOException but decode declares no checked
                    // exceptions, so it is rethrown as AssertionError.
                    FieldEncoding.adapterFor(wireType).encodeWithTag(writer, n, o);
                } catch (IOException e) {
                    throw new AssertionError();
                }

            } while(true);

            reader.endMessage(token);

            ByteString unknownFields = ByteString.EMPTY;
            if (unknownPlaid != null) {
                Buffer copy = unknownPlaid.clone();
                Object sentinel = ByteString.sentinel;
                unknownFields = new ByteString(copy.readByteArray());
            }
            return new PushList(pushes, unknownFields);
        }

        @Override
        public final void encode(d2_2 writer, Object obj) {
            PushList pushList = (PushList)obj;
            PushEntry.ADAPTER.asRepeated().encodeWithTag(writer, 1, pushList.pushes);

            ByteString pushlist = pushList.unknownFields();
            ((ByteStringSink)writer.d).write(pushlist);
        }
    }


}
