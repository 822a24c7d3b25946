/*
 * Builds, once at class load, a two-way lookup between carpet blocks and the 16 dye indices. It
 * scans the block registry for entries of the carpet type whose id path ends in "_carpet" and
 * whose colour prefix maps to a known index. The static initializer fills a raw-id-to-dye map and
 * a per-dye block array, which the public methods then only read. NAMES and RGB are fixed tables
 * that share the same index order.
 */
package dev.tracer.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2577;
import net.minecraft.class_2680;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/**
 * The 16 carpet colours, found among the registered {@code *_carpet} blocks: a dye index, a representative RGB
 * colour, and membership so only real carpet blocks are matched.
 */
public final class CarpetColors {
    /** Colour names, indexed by dye (0..15). */
    public static final String[] NAMES = {
            "Blanc", "Orange", "Magenta", "Bleu clair", "Jaune", "Vert", "Rose", "Gris",
            "Gris clair", "Cyan", "Violet", "Bleu", "Marron", "Vert foncé", "Rouge", "Noir"
    };

    /** Representative RGB per dye, indexed like the tables. */
    private static final int[] RGB = {
            0xE9E9EC, 0xF07613, 0xBD44B3, 0x3AAFC2, // white, orange, magenta, light blue
            0xF7E022, 0x80C71F, 0xF0A8A4, 0x474F52, // yellow, lime, pink, gray
            0x9D9D97, 0x169C9C, 0x8932B8, 0x3C44AA, // light gray, cyan, purple, blue
            0x835432, 0x5E7C2A, 0xB02E26, 0x1D1D1D  // brown, green, red, black
    };

    /**
     * Sets the size of CARPET_BLOCKS and the value returned by count(); it matches the number of
     * named cases in indexOfName.
     */
    private static final int CARPET_COUNT = 16;
    /**
     * Keyed by raw registry id rather than by block object; if two blocks shared an id, the later
     * put would overwrite the earlier dye.
     */
    private static final Map<Integer, Integer> BLOCK_TO_DYE = new HashMap<>(); // raw block id -> dye index
    /**
     * A slot stays null for any colour the registry scan never finds, so block() can return null.
     */
    private static final class_2248[] CARPET_BLOCKS = new class_2248[CARPET_COUNT]; // carpet block per dye

    static {
        // Runs after the field initializers above because it appears later in the source; placed
        // earlier, it would find the collections still null.
        for (Map.Entry<class_5321<class_2248>, class_2248> e : class_7923.field_41175.method_29722()) {
            class_2248 block = e.getValue();
            if (block instanceof class_2577) {
                String path = class_7923.field_41175.method_10221(block).method_12832();
                if (path.endsWith("_carpet")) {
                    // Strips the suffix, e.g. "light_blue_carpet" (17 chars) minus 7 gives
                    // "light_blue", which indexOfName maps to 3.
                    String colorName = path.substring(0, path.length() - "_carpet".length());
                    int index = indexOfName(colorName);
                    // Carpet-type blocks with an unrecognised prefix are skipped, so they never
                    // count as carpets anywhere.
                    if (index != -1) {
                        BLOCK_TO_DYE.put(class_7923.field_41175.method_10206(block), index);
                        CARPET_BLOCKS[index] = block;
                    }
                }
            }
        }
    }

    private CarpetColors() {
    }

    /**
     * Maps a colour prefix to a dye index in the same order as NAMES and RGB, or returns -1 for
     * any other name.
     */
    private static int indexOfName(String colorName) {
        return switch (colorName) {
            case "white" -> 0;
            case "orange" -> 1;
            case "magenta" -> 2;
            case "light_blue" -> 3;
            case "yellow" -> 4;
            case "lime" -> 5;
            case "pink" -> 6;
            case "gray" -> 7;
            case "light_gray" -> 8;
            case "cyan" -> 9;
            case "purple" -> 10;
            case "blue" -> 11;
            case "brown" -> 12;
            case "green" -> 13;
            case "red" -> 14;
            case "black" -> 15;
            default -> -1;
        };
    }

    /** Number of carpet colors. */
    public static int count() {
        return CARPET_COUNT;
    }

    /** Dye index of a carpet block, or -1 if it isn't a known carpet block. */
    public static int dyeOf(class_2248 block) {
        // Any block the scan did not record, including non-carpets, misses the map and gives -1.
        Integer dye = BLOCK_TO_DYE.get(class_7923.field_41175.method_10206(block));
        return dye == null ? -1 : dye;
    }

    /** True if the given block state is a known carpet block. */
    public static boolean isCarpet(class_2680 state) {
        // The instanceof test short-circuits, so dyeOf is consulted only for carpet-type blocks.
        return state.method_26204() instanceof class_2577 && dyeOf(state.method_26204()) != -1;
    }

    /** Representative RGB color for a dye index. */
    public static int rgb(int dyeIndex) {
        // There is no range check: an index outside 0..15, such as the -1 from dyeOf, throws
        // ArrayIndexOutOfBoundsException.
        return RGB[dyeIndex];
    }

    /** The carpet block for a dye index. */
    public static class_2248 block(int dyeIndex) {
        // Same index range as rgb(); it returns null if the scan found no block for that dye.
        return CARPET_BLOCKS[dyeIndex];
    }

    @SuppressWarnings("unused")
    private static class_2248[] builtInCarpets() {
        return new class_2248[]{
                class_2246.field_10466, class_2246.field_9977, class_2246.field_10482, class_2246.field_10290,
                class_2246.field_10512, class_2246.field_10040, class_2246.field_10393, class_2246.field_10591,
                class_2246.field_10209, class_2246.field_10433, class_2246.field_10510, class_2246.field_10043,
                class_2246.field_10473, class_2246.field_10338, class_2246.field_10536, class_2246.field_10106
        };
    }
}
