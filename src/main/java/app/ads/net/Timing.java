/*
 * Holds a min, max, count and ratio, plus a mutable current value that starts at min. Equality and
 * hashing cover all five fields.
 */
package app.ads.net;

import androidx.annotation.Nullable;
import java.util.Objects;

public final class Timing {
    public final long min;
    public final long max;
    public final long count;
    public final double ratio;
    public long current;
    /**
     * All fields are zero. current starts at min, which is also 0.
     */
    public static final Timing EMPTY = new Timing(0L, 0L, 0L, 0.0);

    public Timing(long min, long max, long count, double ratio) {
        this.min = min;
        this.max = max;
        this.count = count;
        this.ratio = ratio;
        this.current = this.min;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && Timing.class == obj.getClass()) {
            Timing other = (Timing) obj;
            if (this.min != other.min) {
                return false;
            } else if (this.max != other.max) {
                return false;
            } else if (this.count != other.count) {
                return false;
            } else if (this.ratio != other.ratio) {
                return false;
            } else {
                // current is mutable, so two timings equal now can differ after one changes. A
                // timing used as a hash key must not change current while stored.
                return this.current == other.current;
            }
        } else {
            return false;
        }
    }

    // Built from the fields that equals compares, so equal timings hash alike.
    @Override
    public final int hashCode() {
        return Objects.hash(min, max, count, ratio, current);
    }
}
