/*
 * Test helpers that reset shared client state between tests and build a small loaded world. They
 * also register schematic placements and advance the client by whole ticks, so each test starts
 * from the same state.
 */
package dev.tracer;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_638;

/** The stand-in host as the tests drive it: the addon registered afresh and a small client world. */
public final class TestHost {
    public static final class_310 mc = class_310.method_1551();

    private TestHost() {}

    /** Addons loaded as Meteor does; chunks -2..2 loaded with a stone floor at y 64 from -16 to 15; the player at (0.5, 65, 0.5). */
    public static class_638 start() throws Exception {
        MeteorClient.init();
        // Placements from an earlier test would otherwise stay registered, since the manager
        // outlives each start.
        DataManager.getSchematicPlacementManager().getAllSchematicsPlacements().clear();
        mc.chat.clear();
        // Chat and sent packets are cleared so each test's assertions on them see only its own
        // output.
        mc.method_1562().sent.clear();
        // A fresh interaction manager starts with no recorded calls, which EnderChestFarmTest
        // reads in order.
        mc.field_1761 = new class_636();
        mc.field_1765 = null;
        mc.server = null;
        class_638 world = new class_638(class_1937.field_25179);
        mc.join(world, 0.5, 65, 0.5);
        for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) world.loadChunk(cx, cz);
        // Stone covers chunks -1..0 in x and z, so blocks placed at y 65 over it have a floor,
        // while chunks ±2 are loaded but empty.
        for (int x = -16; x < 16; x++) for (int z = -16; z < 16; z++) world.method_8652(new class_2338(x, 64, z), class_2246.field_10340.method_9564(), 3);
        return world;
    }

    public static <T extends Module> T module(String name) { return Modules.get().get(name); }

    public static void ticks(int n) { for (int i = 0; i < n; i++) mc.tick(); }

    /**
     * The placement is added to the shared manager, so modules reading the enabled placements see
     * it on their next tick.
     */
    public static SchematicPlacement place(LitematicaSchematic schematic, class_2338 origin) {
        SchematicPlacement placement = SchematicPlacement.createFor(schematic, origin, "test", true, true);
        DataManager.getSchematicPlacementManager().addSchematicPlacement(placement, false);
        return placement;
    }
}
