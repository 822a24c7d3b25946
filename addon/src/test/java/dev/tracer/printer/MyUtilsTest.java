/*
 * Checks two static helpers of MyUtils on the test host's world. getPlaceSide picks a neighbour
 * face to place against, and place either clicks that face or places in the air, but only within
 * reach of the eyes. Results are read from block states, the interaction log and the player's
 * swing count.
 */
package dev.tracer.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

class MyUtilsTest {
    private static final class_2680 WHITE = class_2246.field_10466.method_9564();

    private static boolean place(class_2338 pos, class_2350 side, boolean airPlace) {
        // Only the position, the side and air placement vary between calls; every other argument
        // is fixed here.
        return MyUtils.place(pos, side, null, null, null, null, airPlace, true, false, false, 4, class_1268.field_5808);
    }

    @Test
    void sideIsTheSolidNeighbourOrNullWithoutOne() throws Exception {
        TestHost.start();
        // For (1, 65, 0), the block below at (1, 64, 0) gives the side. Two blocks higher, at (1,
        // 67, 0), no neighbour is found, so the result is null.
        assertEquals(class_2350.field_11033, MyUtils.getPlaceSide(new class_2338(1, 65, 0), WHITE, null, null, null, null, null));
        assertNull(MyUtils.getPlaceSide(new class_2338(1, 67, 0), WHITE, null, null, null, null, null));
    }

    @Test
    void placesOnTheNeighboursFaceOrInTheAirOnlyWithinRangeOfTheEyes() throws Exception {
        class_638 world = TestHost.start();
        class_746 player = TestHost.mc.field_1724;
        player.method_31548().method_5447(0, new class_1799(class_2246.field_10466.method_8389(), 64));

        // (5, 65, 0) is 5.1 from the eyes at (0.5, 66.62, 0.5): refused, nothing clicked.
        assertFalse(place(new class_2338(5, 65, 0), class_2350.field_11033, false));
        assertTrue(world.method_8320(new class_2338(5, 65, 0)).method_26215());
        assertEquals(List.of(), TestHost.mc.field_1761.calls);

        // Placing with a side clicks the neighbour (1, 64, 0) on face class_2350.field_11036, logs
        // one useOnBlock and swings once.
        assertTrue(place(new class_2338(1, 65, 0), class_2350.field_11033, false));
        assertEquals(WHITE, world.method_8320(new class_2338(1, 65, 0)));
        assertEquals(List.of("useOnBlock " + new class_2338(1, 64, 0) + " " + class_2350.field_11036), TestHost.mc.field_1761.calls);
        assertEquals(1, player.swings);

        class_2338 floating = new class_2338(1, 67, 0);
        // Without a side, the placement is refused unless air placement is on; with it on, the
        // block appears in mid-air and the swing count rises to 2.
        assertFalse(place(floating, null, false));
        assertTrue(world.method_8320(floating).method_26215());
        assertTrue(place(floating, null, true));
        assertEquals(WHITE, world.method_8320(floating));
        assertEquals(2, player.swings);
    }
}
