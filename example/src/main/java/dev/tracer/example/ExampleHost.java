/*
 * The example host: does the host's part and no more. It finds the addon through its
 * fabric.mod.json and registers it as Meteor does, builds a small stand-in world with a Litematica
 * placement of six carpets (three already placed, one of them in the wrong dye), enables Carpet
 * Tracers, ticks and renders a few frames, and prints the modules and the tracers drawn.
 */
package dev.tracer.example;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.systems.modules.Modules;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_310;
import net.minecraft.class_638;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        MeteorClient.init();
        System.out.println("Modules:");
        for (Module m : Modules.get().getAll()) System.out.println("  [" + m.category + "] " + m.name);

        class_310 mc = class_310.method_1551();
        class_638 world = new class_638(class_1937.field_25179);
        for (int cx = -1; cx <= 1; cx++) for (int cz = -1; cz <= 1; cz++) world.loadChunk(cx, cz);
        for (int x = 0; x < 8; x++) for (int z = 0; z < 8; z++) world.method_8652(new class_2338(x, 64, z), class_2246.field_10340.method_9564(), 3);
        mc.join(world, 0.5, 65, 0.5);

        // A 3 by 2 map at (2, 65, 2): white, orange, magenta / light blue, yellow, lime.
        LitematicaSchematic schematic = new LitematicaSchematic();
        LitematicaBlockStateContainer map = schematic.addRegion("map", new class_2338(0, 0, 0), new class_2382(3, 1, 2));
        class_2248[][] carpets = {{class_2246.field_10466, class_2246.field_9977, class_2246.field_10482},
                {class_2246.field_10290, class_2246.field_10512, class_2246.field_10040}};
        for (int z = 0; z < 2; z++) for (int x = 0; x < 3; x++) map.set(x, 0, z, carpets[z][x].method_9564());
        DataManager.getSchematicPlacementManager().addSchematicPlacement(
                SchematicPlacement.createFor(schematic, new class_2338(2, 65, 2), "example map", true, true), false);

        // Placed already: white and orange right, and black where magenta belongs.
        world.method_8652(new class_2338(2, 65, 2), class_2246.field_10466.method_9564(), 3);
        world.method_8652(new class_2338(3, 65, 2), class_2246.field_9977.method_9564(), 3);
        world.method_8652(new class_2338(4, 65, 2), class_2246.field_10106.method_9564(), 3);

        Modules.get().get("Carpet Tracers").toggle();
        Render3DEvent frame = null;
        for (int i = 0; i < 3; i++) {
            mc.tick();
            frame = mc.render();
        }
        System.out.println("Tracers drawn:");
        for (Renderer3D.Line l : frame.renderer.lines) {
            System.out.printf("  to (%.1f, %.1f, %.1f) colour rgba(%d, %d, %d, %d)%n", l.x2(), l.y2(), l.z2(), l.r(), l.g(), l.b(), l.a());
        }
    }
}
