/*
 * Marker type for four-argument functions: contravariant inputs, covariant result R, no methods.
 */
package app.functions

public interface Function4<in P1, in P2, in P3, in P4, out R> : Function<R>
