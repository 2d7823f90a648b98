/*
 * Shares one zero-length int array so callers can return an empty result without allocating.
 */
package app.map;

public abstract class MapConstants {
   public static final int[] EMPTY_INTS = {};
}
