/*
 * Tests the module that places an ender chest in front of the player and breaks it with a pickaxe,
 * over and over. The first test has a pickaxe in the inventory. It expects a chest on the block in
 * front of the player's facing, one chest used per placement, the pickaxe moved to the selected
 * hotbar slot, and a stop with a chat line and a webhook post when the chests run out. It also
 * checks the order of the interaction manager's first calls. The second test has no pickaxe and
 * expects a single message and post, with the module kept on while auto-off is off.
 */
package dev.tracer.chores;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import java.util.List;
import java.util.concurrent.TimeUnit;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3489;
import net.minecraft.class_638;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnderChestFarmTest {
    private class_638 world;
    private Module farm;
    private class_1661 inv;

    @BeforeEach
    void setUp() throws Exception {
        world = TestHost.start();
        farm = TestHost.module("Ender Chest Farm");
        inv = mc.field_1724.method_31548();
        // Two ender chests in slot 0, so the info string reads two left and the farm stops after
        // two rounds.
        inv.method_5447(0, new class_1799(class_1802.field_8466, 2));
    }

    private boolean chestAt(class_2338 pos) { return world.method_8320(pos).method_27852(class_2246.field_10443); }

    @Test
    void placesChestInFrontBreaksItWithPickaxeRepeatsThenStopsWithWebhook() throws Exception {
        // Slot 20 is in the main inventory, not the hotbar, so the pickaxe must be moved before
        // breaking.
        inv.method_5447(20, new class_1799(class_1802.field_8377));
        mc.field_1724.method_36456(90); // facing west
        // Facing west puts the front block one step toward negative x at the player's feet level.
        class_2338 front = new class_2338(-1, 65, 0);
        try (Receiver hook = new Receiver()) {
            farm.settings.get("webhook-url").set(hook.url());
            farm.toggle();
            assertEquals("2 chests left", farm.getInfoString());
            TestHost.ticks(1);
            assertTrue(chestAt(front));
            assertEquals(1, inv.method_5438(0).method_7947());
            TestHost.ticks(1);
            assertTrue(chestAt(front));
            TestHost.ticks(1);
            assertFalse(chestAt(front));
            // The selected hotbar slot holds an item tagged as a pickaxe after the break, which
            // shows that the pickaxe was brought there.
            assertTrue(inv.method_5438(inv.method_67532()).method_31573(class_3489.field_42614));
            TestHost.ticks(2);
            assertTrue(chestAt(front));
            assertEquals(List.of(), mc.chat);
            TestHost.ticks(4);
            assertFalse(chestAt(front));
            assertEquals(List.of("[Ender Chest Farm] No more ender chests in your inventory or hotbar."), mc.chat);
            assertFalse(farm.isActive());
            assertEquals("POST {\"content\":\"Ender Chest Farm finished.\"}", hook.next());
            // The chest is placed by clicking the top face of the floor block below the front,
            // then broken and the break cancelled.
            assertEquals(List.of("useOnBlock [-1, 64, 0] " + class_2350.field_11036, "startBreaking [-1, 65, 0]", "cancelBreaking"),
                    mc.field_1761.calls.subList(0, 3));
        }
    }

    @Test
    void noPickaxeStopsWithItsMessageAndWebhookOnceAndAutoOffOffKeepsItOn() throws Exception {
        farm.settings.get("auto-off").set(false);
        try (Receiver hook = new Receiver()) {
            farm.settings.get("webhook-url").set(hook.url());
            farm.toggle();
            TestHost.ticks(3);
            // The default yaw of 0 faces positive z, so the chest lands at z 1 and stays, since
            // there is no pickaxe to break it.
            assertTrue(chestAt(new class_2338(0, 65, 1)));
            assertEquals(List.of("[Ender Chest Farm] No pickaxe found in your inventory or hotbar."), mc.chat);
            TestHost.ticks(2);
            assertTrue(farm.isActive());
            assertNotNull(hook.next());
            // A 500 ms wait finds no second post, so the webhook fires once even though the module
            // stays on.
            assertNull(hook.bodies.poll(500, TimeUnit.MILLISECONDS)); // once, however often it stops
        }
    }
}
