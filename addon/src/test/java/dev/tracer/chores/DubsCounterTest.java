/*
 * Tests the chest-counting module's chat report. Setup places one single chest, two double chests
 * and a trapped double chest across loaded chunks. Each test toggles the module on, runs ticks,
 * toggles it off and reads the last chat line. One test checks that double chests count once with
 * trapped ones reported apart, one that a setting drops trapped chests, and one that a second
 * dimension adds a per-dimension breakdown.
 */
package dev.tracer.chores;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import java.util.Map;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DubsCounterTest {
    private class_638 world;
    private Module counter;

    /** A single chest, two double chests and a trapped double chest, spread over chunks. */
    @BeforeEach
    void setUp() throws Exception {
        world = TestHost.start();
        counter = TestHost.module("Dubs Counter");
        // The single chest is expected to appear only as the "not counted" figure, never as a dub.
        chest(world, class_2246.field_10034, 3, 5, class_2745.field_12569);
        dub(world, class_2246.field_10034, 2, 2);
        // At x -20 and z -30 these chests lie in chunks -2, so counting has to reach beyond the
        // player's chunk.
        dub(world, class_2246.field_10034, -20, 7);
        dub(world, class_2246.field_10380, 10, -30);
    }

    private static void chest(class_638 w, class_2248 block, int x, int z, class_2745 type) {
        w.method_8652(new class_2338(x, 65, z), new class_2680(block, Map.of(class_2281.field_10770, type)), 3);
    }

    private static void dub(class_638 w, class_2248 block, int x, int z) {
        chest(w, block, x, z, class_2745.field_12574);
        // The two halves sit side by side along x with opposite chest types, which together form
        // one double chest.
        chest(w, block, x + 1, z, class_2745.field_12571);
    }

    private String lastLine() { return mc.chat.get(mc.chat.size() - 1); }

    @Test
    void countsEachDoubleChestOnceWithTrappedAndSinglesApart() {
        // The first run of 9 ticks is expected to report nothing. A second run of 30 ticks then
        // counts all three dubs, so the count depends on how long the module runs.
        counter.toggle();
        TestHost.ticks(9);
        counter.toggle();
        assertEquals("[Dubs Counter] Counted 0 dubs (0 trapped). 0 single chest(s) not counted.", lastLine());
        counter.toggle();
        TestHost.ticks(30);
        counter.toggle();
        assertEquals("[Dubs Counter] Counted 3 dubs (1 trapped). 1 single chest(s) not counted.", lastLine());
    }

    @Test
    void trappedChestsExcludedWithoutCountTrapped() {
        counter.settings.get("count-trapped").set(false);
        counter.toggle();
        TestHost.ticks(10);
        counter.toggle();
        assertEquals("[Dubs Counter] Counted 2 dubs (0 trapped). 1 single chest(s) not counted.", lastLine());
    }

    @Test
    void secondDimensionGivesPerDimensionBreakdown() {
        counter.toggle();
        TestHost.ticks(10);
        // A separate world for the nether with only chunk 0,0 loaded, holding one more dub.
        class_638 nether = new class_638(new class_5321<>(new class_2960("minecraft", "the_nether")));
        nether.loadChunk(0, 0);
        dub(nether, class_2246.field_10034, 2, 2);
        mc.join(nether, 0.5, 65, 0.5);
        TestHost.ticks(10);
        counter.toggle();
        // The nether's 1 adds to the overworld's 3, so totals are kept across the world change
        // while the module stays on.
        assertTrue(lastLine().startsWith("[Dubs Counter] Counted 4 dubs (1 trapped). 1 single chest(s) not counted. ["), lastLine());
        assertTrue(lastLine().contains("minecraft:overworld: 3") && lastLine().contains("minecraft:the_nether: 1"), lastLine());
    }
}
