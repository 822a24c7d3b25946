/*
 * Packs block positions into one long and chunk coordinates into another, so that positions can be
 * kept in primitive maps and sets. A block position takes 26 bits for x, 26 for z and 12 for y, which
 * holds every coordinate of a world (x and z within ±33 554 431, y within -2048..2047) exactly,
 * negatives included.
 */
package dev.tracer.math;

public final class BlockPosLong {
    private BlockPosLong() {}

    public static long pack(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    // Each field is shifted to the top of the long and back down, which sign-extends it.
    public static int x(long key) { return (int) (key >> 38); }
    public static int y(long key) { return (int) (key << 52 >> 52); }
    public static int z(long key) { return (int) (key << 26 >> 38); }

    public static long packChunk(int cx, int cz) {
        return (long) cx << 32 | (cz & 0xFFFFFFFFL);
    }
}
