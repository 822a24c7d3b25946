/*
 * Drives the Item Frame Dupe module through the test host's ticks against one spawned frame, and
 * reads the client interaction log from calls() to see which interactions were sent and when. Each
 * test changes module settings before toggling the module on, then advances ticks and checks the
 * frame's contents, the held stack's count and the ordered log. The cases are the place, hit and
 * cooldown cycle, reach and a vanished frame, piston mode's second interaction, replacing a
 * missing frame from slot 40, and the rate shown as the info string.
 */
package dev.tracer.chores;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import java.util.List;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1533;
import net.minecraft.class_1795;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3965;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ItemFrameDupeTest {
    private class_638 world;
    private Module dupe;
    private class_1533 frame;
    /**
     * The first test reads this stack's count after a placement and expects 64 to have become 63.
     */
    private final class_1799 held = new class_1799(class_1802.field_8831, 64);

    /** An empty frame 3 blocks east at eye height, the player looking east and holding dirt. */
    @BeforeEach
    void setUp() throws Exception {
        world = TestHost.start();
        dupe = TestHost.module("Item Frame Dupe");
        frame = new class_1533(world);
        // The frame sits between 2 and 4.5 blocks from the player, so the reach test can push it
        // out of range by lowering max-distance to 2 and bring it back in by raising it to 4.5.
        frame.method_5808(3.5, 66.25, 0.5, 0, 0);
        world.spawnEntity(frame);
        // Yaw -90 with pitch 0 turns the player along +x, toward the frame.
        mc.field_1724.method_36456(-90);
        mc.field_1724.method_36457(0);
        mc.field_1724.method_31548().method_5447(0, held);
    }

    /**
     * The interaction manager logs each interaction in the order it was sent, as strings such as
     * "useOnEntity <id>" or "attack <id>".
     */
    private List<String> calls() { return mc.field_1761.calls; }

    @Test
    void putsHeldItemInFrameHitsItAfterDelayAndWaitsOutCooldown() {
        // With delay 2, the item is in the frame after tick 1 and the hit has not been sent by
        // tick 2. The frame is empty by tick 3, and the next four ticks add no call. Tick 8 then
        // starts a new cycle, which is the third logged call.
        dupe.settings.get("delay").set(2);
        dupe.toggle();
        TestHost.ticks(1);
        assertEquals(class_1802.field_8831, frame.method_6940().method_7909());
        assertEquals(63, held.method_7947());
        TestHost.ticks(1);
        assertEquals(List.of("useOnEntity " + frame.method_5628()), calls());
        TestHost.ticks(1);
        assertTrue(frame.method_6940().method_7960());
        TestHost.ticks(4);
        assertEquals(List.of("useOnEntity " + frame.method_5628(), "attack " + frame.method_5628()), calls());
        TestHost.ticks(1);
        assertEquals(3, calls().size());
    }

    @Test
    void frameOutOfReachOrGoneBeforeTheHitIsLeftAlone() {
        // At 2.0 the frame is out of reach, so three ticks send nothing. At 4.5 the next tick
        // places into it, and once the frame is removed before the hit, no attack is sent.
        dupe.settings.get("max-distance").set(2.0);
        dupe.toggle();
        TestHost.ticks(3);
        assertEquals(List.of(), calls());
        dupe.settings.get("max-distance").set(4.5);
        TestHost.ticks(1);
        world.removeEntity(frame);
        TestHost.ticks(3);
        assertEquals(List.of("useOnEntity " + frame.method_5628()), calls());
    }

    @Test
    void pistonModeReinteractsWhileTheFrameIsStillEmpty() {
        // In piston mode, a frame still empty after a placement gets another useOnEntity instead
        // of the hit, and the attack moves to the following tick.
        dupe.settings.get("piston-mode").set(true);
        dupe.toggle();
        TestHost.ticks(1);
        frame.held = class_1799.field_8037; // the placement did not land
        TestHost.ticks(1);
        assertEquals(List.of("useOnEntity " + frame.method_5628(), "useOnEntity " + frame.method_5628()), calls());
        TestHost.ticks(1);
        assertEquals("attack " + frame.method_5628(), calls().get(2));
    }

    @Test
    void autoReplacePlacesFrameFromOffhandOnLookedAtBlockThenResumes() {
        world.removeEntity(frame);
        class_2338 wall = new class_2338(3, 66, 0);
        world.method_8652(wall, class_2246.field_10340.method_9564(), 3);
        // The crosshair targets the given face of the wall block, so the replacement frame is
        // placed against that face and lands at (2, 66, 0).
        mc.field_1765 = new class_3965(new class_243(3, 66.5, 0.5), class_2350.field_11039, wall, false);
        class_1799 frames = new class_1799(new class_1795(), 2);
        // Two frames are put in slot 40, and the assertion below expects exactly one to be used.
        mc.field_1724.method_31548().method_5447(40, frames);
        dupe.settings.get("auto-replace").set(true);
        dupe.toggle();
        TestHost.ticks(1);
        assertEquals(1, frames.method_7947());
        // The original frame was removed above, so the only entity within two blocks of the wall
        // is the new one.
        class_1533 placed = (class_1533) world.method_8333(null, new class_238(wall).method_1014(2), e -> true).get(0);
        assertEquals(new class_2338(2, 66, 0), placed.method_24515());
        TestHost.ticks(1);
        // The block use that placed the frame is logged first, and on the next tick the cycle
        // resumes against the new frame's id.
        assertEquals(List.of("useOnBlock " + wall + " " + class_2350.field_11039, "useOnEntity " + placed.method_5628()), calls());
    }

    @Test
    void showRateGivesItemsPerSecond() throws Exception {
        // The module reports no rate before it has been switched on.
        assertNull(dupe.getInfoString());
        dupe.settings.get("show-rate").set(true);
        dupe.toggle();
        TestHost.ticks(2);
        // The loop waits in real time, for at most five seconds, for the reading to leave 0.0/s.
        // The checks after it require digits, one decimal place and the "/s" suffix.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (dupe.getInfoString().equals("0.0/s") && System.nanoTime() < deadline) Thread.sleep(10);
        assertTrue(dupe.getInfoString().matches("\\d+\\.\\d/s"), dupe.getInfoString());
        assertNotEquals("0.0/s", dupe.getInfoString());
    }
}
