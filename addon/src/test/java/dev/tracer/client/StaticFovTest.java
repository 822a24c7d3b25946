/*
 * Tests the Static FOV module in two ways. It posts a GetFovEvent through the Meteor event bus and
 * reads the fov the listeners leave, and it watches the bobView option across toggles and ticks.
 * The first test shows the setting replacing the computed fov and bobbing held off while on, with
 * both restored on disable. The second shows that bobbing turned off by a tick, rather than at
 * activation, is still restored.
 */
package dev.tracer.client;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.GetFovEvent;
import meteordevelopment.meteorclient.systems.modules.Module;

import org.junit.jupiter.api.Test;

class StaticFovTest {
    /**
     * Returns the fov left after every listener has handled the event, so with the module off the
     * value passed in comes back unchanged.
     */
    private static float fov(float computed) { return MeteorClient.EVENT_BUS.post(new GetFovEvent(computed)).fov; }

    @Test
    void forcesFovAndKeepsBobbingOffWhileOn() throws Exception {
        TestHost.start();
        Module m = TestHost.module("Static FOV");
        m.settings.get("fov").set(95.0);
        // Bobbing is on before activation, so disabling the module has a value to restore.
        mc.options.bobView().set(true);
        m.toggle();
        assertEquals(95f, fov(70f));
        assertFalse(mc.options.bobView().get());
        // Bobbing switched back on while the module is active is turned off again at the next
        // tick.
        mc.options.bobView().set(true);
        mc.tick();
        assertFalse(mc.options.bobView().get());
        m.toggle();
        assertTrue(mc.options.bobView().get());
        assertEquals(70f, fov(70f));
    }

    @Test
    void restoresBobbingThatATickTurnedOffWhenNothingWasSavedOnActivation() throws Exception {
        TestHost.start();
        Module m = TestHost.module("Static FOV");
        // With this setting off at activation, bobbing is left on. Turning the setting on later
        // makes the tick switch bobbing off, and disabling the module must still bring it back.
        m.settings.get("disable-view-bobbing").set(false);
        mc.options.bobView().set(true);
        m.toggle();
        assertTrue(mc.options.bobView().get());
        m.settings.get("disable-view-bobbing").set(true);
        mc.tick();
        assertFalse(mc.options.bobView().get());
        m.toggle();
        assertTrue(mc.options.bobView().get());
    }
}
