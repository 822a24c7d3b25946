/*
 * Keeps a set of expected carpet positions with their dye codes, grouped by chunk, along with a
 * missing map of the positions not yet confirmed in the world. addCarpet records a position and
 * marks it missing. verifyChunk and checkBlockUpdate then compare the real block's dye against the
 * expected one, dropping positions that match. snapshotMissing copies the still-missing positions,
 * filtered by dye and distance, into caller arrays. verifiedChunks records chunks that have been
 * fully scanned, and markChunkUnverified clears that mark so the chunk is scanned again from its
 * start.
 */
package dev.tracer.util;

import dev.tracer.math.BlockPosLong;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

public class CarpetIndex {
    public static final byte NO_DYE = -1;
    /**
     * Both maps return -1 for an absent key, so -1 read back means "not stored".
     */
    private static final byte DEFAULT_DYE = -1;

    private final Long2ByteOpenHashMap ghostDye = new Long2ByteOpenHashMap();
    private final Long2ObjectOpenHashMap<LongOpenHashSet> ghostsByChunk = new Long2ObjectOpenHashMap<>();
    private final Long2ByteOpenHashMap missing = new Long2ByteOpenHashMap();
    private final LongOpenHashSet verifiedChunks = new LongOpenHashSet();
    /** Per chunk, how many of its positions the partial passes so far went through. */
    private final Long2IntOpenHashMap verifyCursor = new Long2IntOpenHashMap();
    private int ghostCount;

    public CarpetIndex() {
        this.ghostDye.defaultReturnValue(DEFAULT_DYE);
        this.missing.defaultReturnValue(DEFAULT_DYE);
    }

    public void clear() {
        ghostDye.clear();
        ghostsByChunk.clear();
        missing.clear();
        verifiedChunks.clear();
        verifyCursor.clear();
        ghostCount = 0;
    }

    public void addCarpet(int x, int y, int z, byte dye) {
        long key = BlockPosLong.pack(x, y, z);
        // put returns the previous value, or -1 when the key is new, so ghostCount rises only once
        // per distinct position.
        if (ghostDye.put(key, dye) == DEFAULT_DYE) ghostCount++;

        // Shifting right by 4 is a floor division by 16, so x = -1 falls in chunk -1, not chunk 0.
        long ck = BlockPosLong.packChunk(x >> 4, z >> 4);
        LongOpenHashSet s = ghostsByChunk.get(ck);
        if (s == null) {
            s = new LongOpenHashSet();
            ghostsByChunk.put(ck, s);
        }
        s.add(key);

        // Every added position starts as missing, even a re-added one, until a check confirms it.
        missing.put(key, dye);
    }

    public boolean isEmpty() {
        return ghostCount == 0;
    }

    public int ghostCount() {
        return ghostCount;
    }

    public int missingCount() {
        return missing.size();
    }

    public byte dyeAt(long key) {
        return ghostDye.get(key);
    }

    public void markChunkUnverified(int cx, int cz) {
        long ck = BlockPosLong.packChunk(cx, cz);
        // Chunks that hold no ghosts are left alone.
        if (ghostsByChunk.containsKey(ck)) verifiedChunks.remove(ck);
        verifyCursor.remove(ck);
    }

    public int verifyChunk(int cx, int cz, class_638 level, int budget) {
        long ck = BlockPosLong.packChunk(cx, cz);
        LongOpenHashSet positions = ghostsByChunk.get(ck);
        if (positions == null) {
            // A chunk without ghosts counts as verified at once, before the method_8393 check.
            verifiedChunks.add(ck);
            return 0;
        }

        // When method_8393 is false, the method returns without marking the chunk, so a later call
        // can try again.
        if (!level.method_8393(cx, cz)) return 0;
        if (verifiedChunks.contains(ck)) return 0;

        int processed = 0;
        int skip = verifyCursor.get(ck), seen = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();

        for (LongIterator it = positions.iterator(); it.hasNext();) {
            long key = it.next();
            // Stops once budget positions have been compared; skipped entries do not count toward
            // it.
            if (processed >= budget) break;
            // Positions that earlier partial passes went through are passed over.
            if (seen++ < skip) continue;

            byte expectedDye = ghostDye.get(key);
            if (expectedDye == DEFAULT_DYE) continue;

            int x = BlockPosLong.x(key);
            int y = BlockPosLong.y(key);
            int z = BlockPosLong.z(key);
            pos.method_10103(x, y, z);
            class_2680 worldState = level.method_8320(pos);
            int worldDye = CarpetColors.dyeOf(worldState.method_26204());

            // A match clears the missing entry, but a mismatch here does not add one back.
            if (worldDye == expectedDye) missing.remove(key);
            processed++;
        }

        // A chunk is marked verified once its passes have gone through all of its positions; a
        // partial pass leaves its place for the next call to go on from.
        if (seen >= positions.size()) {
            verifiedChunks.add(ck);
            verifyCursor.remove(ck);
        } else verifyCursor.put(ck, seen);
        return processed;
    }

    public void checkBlockUpdate(int x, int y, int z, class_2680 worldState) {
        long key = BlockPosLong.pack(x, y, z);
        byte expectedDye = ghostDye.get(key);
        if (expectedDye == DEFAULT_DYE) return;
        // A null state leaves the missing entry as it was.
        if (worldState == null) return;

        int worldDye = CarpetColors.dyeOf(worldState.method_26204());
        if (worldDye == expectedDye) missing.remove(key);
        else missing.put(key, expectedDye);
    }

    /**
     * enabled is indexed by dye code, and both output arrays need room for maxOut entries. Which
     * entries are kept once maxOut is reached depends on hash order.
     */
    public int snapshotMissing(int radiusSq, long px, long pz, boolean[] enabled, long[] positionsOut, byte[] dyesOut,
            int maxOut) {
        int count = 0;
        for (LongIterator it = missing.keySet().iterator(); it.hasNext();) {
            long key = it.next();
            if (count >= maxOut) break;

            byte dye = missing.get(key);
            if (dye == DEFAULT_DYE || !enabled[dye]) continue;

            int x = BlockPosLong.x(key);
            int z = BlockPosLong.z(key);
            long dx = x - px, dz = z - pz;
            // The distance test is horizontal and squared: with px = pz = 0 and radiusSq = 100, a
            // carpet at x=6, z=8 gives 100 and is kept.
            if (dx * dx + dz * dz > radiusSq) continue;

            positionsOut[count] = key;
            dyesOut[count] = dye;
            count++;
        }
        return count;
    }
}
