/*
 * Tests the module that watches the worn elytra's durability. Low durability must post one chat
 * alert, send the webhook message as JSON, switch the module off and disconnect with a reason
 * naming what is left. Durability above the threshold does nothing. With disconnect off and a
 * blank webhook URL, the module still turns off, but there is no disconnect and no webhook error.
 */
package dev.tracer.chores;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import java.util.List;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2535;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ElytraGuardTest {
    private Module guard;
    private class_2535 connection;

    @BeforeEach
    void setUp() throws Exception {
        TestHost.start();
        guard = TestHost.module("ElytraGuard");
        connection = mc.field_1724.field_3944.method_48296();
        // The connection belongs to the player's network handler, so its reason is cleared to keep
        // assertNull meaningful for this test alone.
        connection.disconnectReason = null;
    }

    /** Wears an elytra (max damage 432) with this much durability left. */
    private void wear(int left) {
        class_1799 elytra = new class_1799(class_1802.field_8833);
        // Damage is the max minus what is left, so 7 left sets damage 425.
        elytra.method_7974(432 - left);
        mc.field_1724.equipment.put(class_1304.field_6174, elytra);
    }

    @Test
    void lowElytraAlertsOncePostsWebhookTurnsOffAndDisconnects() throws Exception {
        // 7 left triggers the alert, while 11 left does not and 10 left does, so the threshold
        // sits between 10 and 11.
        wear(7);
        try (Receiver hook = new Receiver()) {
            guard.settings.get("webhook-url").set(hook.url());
            guard.settings.get("webhook-message").set("Elytra \"low\"");
            guard.toggle();
            TestHost.ticks(3);
            assertEquals(List.of("[ElytraGuard] Elytra durability is low (7 left), alerting and disconnecting."), mc.chat);
            assertFalse(guard.isActive());
            assertEquals("Elytra durability is low: 7 left.", connection.disconnectReason.toString());
            // The quotes in the custom message come out escaped inside the posted JSON body.
            assertEquals("POST {\"content\":\"Elytra \\\"low\\\"\"}", hook.next());
        }
    }

    @Test
    void aboveThresholdNothingAndBlankUrlOrNoDisconnectSendNothing() throws Exception {
        wear(11);
        guard.toggle();
        TestHost.ticks(2);
        assertEquals(List.of(), mc.chat);
        assertTrue(guard.isActive());
        guard.settings.get("disconnect").set(false);
        // A URL of spaces counts as blank, so no post is tried and no error reaches chat.
        guard.settings.get("webhook-url").set("  ");
        wear(10);
        try (Receiver hook = new Receiver()) {
            TestHost.ticks(1);
            assertFalse(guard.isActive());
            assertNull(connection.disconnectReason);
            guard.settings.get("webhook-url").set(hook.url());
            guard.toggle();
            TestHost.ticks(1);
            // With no custom message set in this test, the default text is posted.
            assertEquals("POST {\"content\":\"Elytra durability is low!\"}", hook.next());
            // The two lines are the two low-durability alerts from the two activations.
            assertEquals(2, mc.chat.size(), mc.chat.toString()); // no webhook error for the blank URL
        }
    }
}
