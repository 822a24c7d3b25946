/*
 * Tests the Printer module through TestHost: each test starts a world with a player, puts carpet
 * stacks in inventory slots, places a Litematica schematic, toggles the module and advances ticks,
 * then reads block states back from the world. The first test checks that carpets print nearest
 * first, a few a tick, only within range, only in dyes held and not over a block that already
 * matches; the second checks that a carpet broken after printing is printed again.
 */
package dev.tracer.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.tracer.TestHost;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class PrinterTest {
    private static final class_2680 AIR = class_2246.field_10124.method_9564(), WHITE = class_2246.field_10466.method_9564(),
            ORANGE = class_2246.field_9977.method_9564(), MAGENTA = class_2246.field_10482.method_9564();

    @Test
    void printsTheMissingCarpetsWithinRangeNearestFirstInTheDyesHeld() throws Exception {
        class_638 world = TestHost.start();
        // The stacks go to slots 0 and 20, and the asserts below need orange printed, so the
        // module must take orange from slot 20.
        TestHost.mc.field_1724.method_31548().method_5447(0, new class_1799(class_2246.field_10466.method_8389(), 64));
        TestHost.mc.field_1724.method_31548().method_5447(20, new class_1799(class_2246.field_9977.method_8389(), 64));
        Module printer = TestHost.module("Printer");
        printer.toggle();
        // One tick with the module on and no placement yet, so the map below is found while the
        // module is already running.
        TestHost.ticks(1);

        // Added while on: white at z -1 and orange at z 0 for x 1..6, magenta (not held) at (1, 65, 1); orange at (2, 65, 0) printed.
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer map = schematic.addRegion("map", new class_2338(0, 0, 0), new class_2382(6, 1, 3));
        for (int x = 0; x < 6; x++) {
            map.set(x, 0, 0, WHITE);
            map.set(x, 0, 1, ORANGE);
        }
        map.set(0, 0, 2, MAGENTA);
        // This block is already orange, as the schematic wants, so nothing should be printed here.
        world.method_8652(new class_2338(2, 65, 0), ORANGE, 3);
        TestHost.place(schematic, new class_2338(1, 65, -1));

        // blocks/tick 2: the two nearest first.
        TestHost.ticks(1);
        // Squared distances from the eyes to block centres are 2.25 for (1, 65, 0), 3.25 for (1,
        // 65, -1) and 6.25 for (2, 65, -1); magenta at (1, 65, 1) also gives 3.25 but is skipped.
        assertEquals(ORANGE, world.method_8320(new class_2338(1, 65, 0)));
        assertEquals(WHITE, world.method_8320(new class_2338(1, 65, -1)));
        assertEquals(AIR, world.method_8320(new class_2338(2, 65, -1)));

        // Range 4 from the eyes at (0.5, 66.62, 0.5) reaches x 3.
        TestHost.ticks(3);
        // After the first tick, five carpets in range were left: white at x 1..3 and orange at x 1
        // and 3. At two a tick, three more ticks leave one to spare, which shows that nothing past
        // x 3 is printed.
        for (int x = 1; x <= 6; x++) {
            assertEquals(x <= 3 ? WHITE : AIR, world.method_8320(new class_2338(x, 65, -1)));
            assertEquals(x <= 3 ? ORANGE : AIR, world.method_8320(new class_2338(x, 65, 0)));
        }
        // Magenta is never printed, since no magenta carpet is held.
        assertEquals(AIR, world.method_8320(new class_2338(1, 65, 1)));
    }

    @Test
    void printsABrokenCarpetAgainInItsDye() throws Exception {
        class_638 world = TestHost.start();
        TestHost.mc.field_1724.method_31548().method_5447(0, new class_1799(class_2246.field_10466.method_8389(), 64));
        TestHost.mc.field_1724.method_31548().method_5447(1, new class_1799(class_2246.field_9977.method_8389(), 64));
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer map = schematic.addRegion("map", new class_2338(0, 0, 0), new class_2382(2, 1, 1));
        map.set(0, 0, 0, WHITE);
        map.set(1, 0, 0, ORANGE);
        TestHost.place(schematic, new class_2338(1, 65, 0));
        TestHost.module("Printer").toggle();
        // White first, then orange, which stays in the hand; the next tick finds both printed.
        TestHost.ticks(2);
        class_2338 white = new class_2338(1, 65, 0);
        assertEquals(WHITE, world.method_8320(white));

        // Breaks the printed white carpet while orange is still in hand.
        world.method_8652(white, AIR, 3);
        TestHost.ticks(3);
        // White is placed again within three ticks, which needs the white stack back in hand.
        assertEquals(WHITE, world.method_8320(white));
    }
}
