/*
 * Acts as a node in a circular doubly linked list of byte chunks, where bytes from pos up to limit
 * are unread. A segment made by the no-argument constructor owns a new 8192-byte array. The other
 * two constructors share an array and mark it shared.
 */
package app.ads.net;

public final class Segment {
    public final byte[] data;
    public int pos;
    public Segment prev;
    public Segment next;
    public final boolean owner;
    public boolean shared;
    public int limit;

    /**
     * Unlinks this node and returns its successor. When the node was alone, next points back to
     * itself and the result is null.
     */
    public final Segment pop() {
        Segment result = this.next;
        if (result == this) {
            result = null;
        }

        Segment previous = this.prev;
        previous.next = this.next;
        this.next.prev = previous;
        this.next = null;
        this.prev = null;
        return result;
    }


    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(Segment other) {
        this(other.data, other.pos, other.limit);
        // The source is marked shared too, so neither segment treats the common array as
        // exclusively its own.
        other.shared = true;
    }
}
