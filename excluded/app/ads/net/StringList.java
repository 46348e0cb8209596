/*
 * Immutable message whose field 1 is a repeated string, with unknown fields kept as raw bytes. The
 * nested RESULT adapter reads each field-1 string straight from the reader's source and re-encodes
 * other fields into a buffer it makes on first use. On encode it writes the strings and then the
 * saved bytes, so unknown fields survive a decode followed by an encode.
 */
package app.ads.net;

import com.google.android.play.core.assetpacks.d2_2;

import java.io.IOException;
import java.util.List;

public final class StringList extends Message<StringList, Object> {
    public final List<String> elements;

    public StringList(CopyOnWriteList elements, ByteString unknownFields) {
        super(unknownFields);
        this.elements = MessageLists.immutableCopyOf("elements", elements);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StringList)) {
            return false;
        }
        StringList that = (StringList)other;

        return unknownFields().equals(that.unknownFields()) &&
            this.elements.equals(that.elements);
    }

    @Override
    public final int hashCode() {
        // Zero marks the cache as empty, so a true hash of 0 is recomputed on each call.
        int n = this.cachedHashCode;

        if (n == 0) {
            n = unknownFields().hashCode() * 37 + this.elements.hashCode();
            this.cachedHashCode = n;
        }
        return n;
    }

    @Override
    public final String toString() {
        StringBuilder signatureBuilder = new StringBuilder();
        List<String> result = this.elements;

        if (!result.isEmpty()) {
            signatureBuilder.append(", elements=");
            signatureBuilder.append(result);
        }
        
        // The leading comma and space are replaced by the class prefix: elements a and b print as
        // StringList{elements=[a, b]}, an empty list as StringList{}.
        return signatureBuilder.replace(0, 2, "StringList{").append('}').toString();
    }

    static {
        new RESULT();
    }

    public final static class RESULT extends ProtoAdapter {
        public RESULT() {
            super(3, StringList.class);
        }

        @Override
        public final int encodedSize(Object obj) {
            StringList that = (StringList)obj;
            
            final ProtoAdapter adapter = ProtoAdapter.STRING.asRepeated();

            return adapter.encodedSizeWithTag(1, that.elements) + that.unknownFields().size();
        }

        @Override
        public final Object decode(ProtoReader reader) {
            CopyOnWriteList elements = MessageLists.newMutableList();
            Buffer unknownPlaid = null;
            d2_2 writer = null;
            
            long totalBytesRemaining = reader.beginMessage();

            while (true) {

                // Despite its name this is the field tag; -1 ends the message.
                int wireType = reader.nextTag();
                if (wireType == -1) {
                    break;
                }
                if (wireType == 1) {
                    // Field 1 is read as a length prefix followed by that many UTF-8 bytes, for
                    // example length 3 then abc, without going through ProtoAdapter.STRING.
                    long length = reader.readLength();
                    elements.add(reader.source.readUtf8(length));
                    continue;
                }
                // The unknown field's own wire encoding picks the adapter that decodes it and
                // re-encodes it under its original tag.
                int wireType2 = reader.fieldEncoding;
                
                Object o = FieldEncoding.adapterFor(wireType2).decode(reader);

                // Unknown fields are kept so they can be written back unchanged
                if (writer == null) {
                    unknownPlaid = new Buffer();
                    writer = new d2_2(unknownPlaid, 2);
                }
                try {
                    // IOException is checked and decode declares none, so it surfaces as
                    // AssertionError.
                    FieldEncoding.adapterFor(wireType2).encodeWithTag(writer, wireType, o);
                } catch (IOException e) {
                    throw new AssertionError();
                }
            }

            reader.endMessage(totalBytesRemaining);

            // Without any unknown field the message keeps ByteString.EMPTY; otherwise the bytes
            // are read out of a clone of the buffer.
            ByteString unknownFields = ByteString.EMPTY;
            if (unknownPlaid != null) {
                Buffer copy = unknownPlaid.clone();
                Object sentinel = ByteString.sentinel;
                unknownFields = new ByteString(copy.readByteArray());
            }
            return new StringList(elements, unknownFields);
        }


        @Override
        public final void encode(d2_2 writer, Object obj) {
            StringList stringList = (StringList)obj;
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, stringList.elements);


            ByteString stringlist = stringList.unknownFields();

            ((ByteStringSink)writer.d).write(stringlist);
        }
    }

}
