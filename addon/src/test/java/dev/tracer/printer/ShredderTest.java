/*
 * Tests the Shredder module: a schematic of white carpets is placed over matching carpets already
 * in the world, and each tick breaks one carpet of the map, nearest first. Carpets out of range,
 * and one carpet off the map, are left standing.
 */
package dev.tracer.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.tracer.TestHost;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class ShredderTest {
    @Test
    void breaksTheMapsCarpetsWithinRangeNearestFirstOnePerTick() throws Exception {
        class_638 world = TestHost.start();
        class_2680 air = class_2246.field_10124.method_9564(), white = class_2246.field_10466.method_9564();
        // A printed map of white carpets at x 1..6, z 0, and one carpet off it at (1, 65, 1).
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer map = schematic.addRegion("map", new class_2338(0, 0, 0), new class_2382(6, 1, 1));
        for (int x = 0; x < 6; x++) {
            map.set(x, 0, 0, white);
            // World x is the container x plus 1, the placement's origin x.
            world.method_8652(new class_2338(x + 1, 65, 0), white, 3);
        }
        world.method_8652(new class_2338(1, 65, 1), white, 3);
        TestHost.place(schematic, new class_2338(1, 65, 0));

        TestHost.module("Shredder").toggle();
        // Range 4 from the eyes at (0.5, 66.62, 0.5) reaches x 3.
        for (int tick = 1; tick <= 4; tick++) {
            TestHost.ticks(1);
            // At tick 4, min(4, 3) = 3, so x 1..3 are air and x 4..6 stay white; the extra tick
            // breaks nothing out of range.
            for (int x = 1; x <= 6; x++) assertEquals(x <= Math.min(tick, 3) ? air : white, world.method_8320(new class_2338(x, 65, 0)));
        }
        // This position lies outside the region, whose z size is 1, so it is not the map's to
        // break.
        assertEquals(white, world.method_8320(new class_2338(1, 65, 1)));
    }
}
