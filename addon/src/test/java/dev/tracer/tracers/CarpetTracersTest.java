package dev.tracer.tracers;

import static dev.tracer.TestHost.mc;
import static dev.tracer.TestHost.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import java.util.List;
import java.util.stream.Stream;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.SettingColor;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class CarpetTracersTest {
    private static final class_2680 AIR = class_2246.field_10124.method_9564(), WHITE = class_2246.field_10466.method_9564(),
            ORANGE = class_2246.field_9977.method_9564(), RED = class_2246.field_10536.method_9564(),
            BLUE = class_2246.field_10043.method_9564(), BLACK = class_2246.field_10106.method_9564();
    private static final class_2338 O = pos(8, 65, 8);

    private class_638 world;
    private Module tracers;

    private static class_2338 pos(int x, int y, int z) { return new class_2338(x, y, z); }

    /** Region "m" at (1, 0, 2): white, orange along x; region "r" at (0, 0, -3): red, air, blue along z. */
    private static LitematicaSchematic schematic() {
        LitematicaSchematic s = new LitematicaSchematic();
        LitematicaBlockStateContainer m = s.addRegion("m", pos(1, 0, 2), new class_2382(2, 1, 1));
        m.set(0, 0, 0, WHITE);
        m.set(1, 0, 0, ORANGE);
        LitematicaBlockStateContainer r = s.addRegion("r", pos(0, 0, -3), new class_2382(1, 1, 3));
        r.set(0, 0, 0, RED);
        r.set(0, 0, 2, BLUE);
        return s;
    }

    private static LitematicaSchematic single(class_2338 at, class_2680 state) {
        LitematicaSchematic s = new LitematicaSchematic();
        s.addRegion("c" + at, at, new class_2382(1, 1, 1)).set(0, 0, 0, state);
        return s;
    }

    private SchematicPlacement start(LitematicaSchematic s, class_2338 origin) throws Exception {
        world = TestHost.start();
        tracers = TestHost.module("Carpet Tracers");
        return place(s, origin);
    }

    private void set(String setting, Object value) { tracers.settings.get(setting).set(value); }

    /** n ticks, then a frame. */
    private static Render3DEvent frame(int n) {
        TestHost.ticks(n);
        return mc.render();
    }

    /** Where each line of the frame after n ticks ends, with its colour and alpha, sorted. */
    private static List<String> drawn(int n) { return ends(frame(n).renderer); }

    private static List<String> ends(Renderer3D r) {
        return r.lines.stream().map(l -> line(l.x2(), l.y2(), l.z2(), l.r() << 16 | l.g() << 8 | l.b(), l.a())).sorted().toList();
    }

    private static String line(double x, double y, double z, int rgb, int a) { return x + " " + y + " " + z + String.format(" %06x ", rgb) + a; }

    /** A tracer to the centre of the block at x, y, z in the default opacity. */
    private static String t(int x, int y, int z, int rgb) { return line(x + .5, y + .5, z + .5, rgb, 200); }

    private static List<String> sorted(String... lines) { return Stream.of(lines).sorted().toList(); }

    @Test
    void tracesMissingAndWrongDyeCarpetsFollowingTheWorldAndTheSettings() throws Exception {
        start(schematic(), O).getEnabledRelativeSubRegionPlacements().get("r").rotation = class_2470.field_11463;
        world.method_8652(pos(9, 65, 10), WHITE, 3);
        world.method_8652(pos(10, 65, 10), BLACK, 3);
        tracers.toggle();
        // "m" lies at (9..10, 65, 10); "r" turned cw 90 takes blue's (0, 2) to (-2, 0): red (8, 65, 5), blue (6, 65, 5).
        String orange = t(10, 65, 10, 0xF07613), red = t(8, 65, 5, 0xB02E26), blue = t(6, 65, 5, 0x3C44AA);
        Render3DEvent first = frame(1);
        assertEquals(sorted(orange, red, blue), ends(first.renderer));
        for (Renderer3D.Line l : first.renderer.lines)
            assertEquals(List.of(RenderUtils.center.field_1352, RenderUtils.center.field_1351, RenderUtils.center.field_1350), List.of(l.x1(), l.y1(), l.z1()));

        world.method_8652(pos(8, 65, 5), RED, 3);
        assertEquals(sorted(orange, blue), drawn(1));
        world.method_8652(pos(8, 65, 5), AIR, 3);
        assertEquals(sorted(orange, red, blue), drawn(1));

        set("Rouge", false);
        assertEquals(sorted(orange, blue), drawn(1));
        set("auto-colors", false);
        set("custom-color", new SettingColor(1, 2, 3, 255));
        set("opacity", 50);
        set("line-width", 2.0);
        String o = line(10.5, 65.5, 10.5, 0x010203, 50), b = line(6.5, 65.5, 5.5, 0x010203, 50);
        assertEquals(sorted(o, o, b, b), drawn(1));
        set("depth-test", true);
        Render3DEvent depth = frame(1);
        assertTrue(depth.renderer.lines.isEmpty());
        assertEquals(sorted(o, o, b, b), ends(depth.depthRenderer));
    }

    @Test
    void verifiesWithinTheBudgetPerTickAndAgainWhenAChunkLoads() throws Exception {
        LitematicaSchematic s = new LitematicaSchematic();
        LitematicaBlockStateContainer map = s.addRegion("map", pos(0, 0, 0), new class_2382(16, 1, 17));
        start(s, pos(0, 65, 0));
        for (int x = 0; x < 16; x++) for (int z = 0; z < 17; z++) {
            map.set(x, 0, z, WHITE);
            world.method_8652(pos(x, 65, z), WHITE, 3);
        }
        set("verify-per-tick", 1); // held at its least, 64
        tracers.toggle();
        // Chunk (0, 0) takes the whole budget, a quarter of its carpets a tick; the 16 carpets of chunk (0, 1) wait.
        assertEquals(272 - 64, drawn(1).size());
        assertEquals(16, drawn(3).size());
        assertEquals(List.of(), drawn(1));

        world.method_8652(pos(3, 65, 3), AIR, 3);
        assertEquals(List.of(t(3, 65, 3, 0xE9E9EC)), drawn(1));
        // The carpet comes back with chunk data only: the verified chunk is read again once it loads again.
        world.method_8497(0, 0).set(pos(3, 65, 3), WHITE);
        assertEquals(1, drawn(1).size());
        world.loadChunk(0, 0);
        assertEquals(List.of(), drawn(4));
        // A chunk that loads again keeps a wrong dye missing.
        world.method_8652(pos(3, 65, 3), BLACK, 3);
        world.loadChunk(0, 0);
        assertEquals(List.of(t(3, 65, 3, 0xE9E9EC)), drawn(1));
    }

    @Test
    void drawsOnlyWithinTheHorizontalMaxDistance() throws Exception {
        LitematicaSchematic s = single(pos(6, 25, 8), WHITE);
        s.addRegion("far", pos(8, 0, 7), new class_2382(1, 1, 1)).set(0, 0, 0, WHITE);
        s.addRegion("negative", pos(-6, 0, -8), new class_2382(1, 1, 1)).set(0, 0, 0, WHITE);
        start(s, pos(0, 65, 0));
        set("max-distance", 10);
        tracers.toggle();
        // The player stands in block (0, 0): 6² + 8² = 100 is kept whatever the height, 8² + 7² = 113 is not.
        assertEquals(sorted(t(6, 90, 8, 0xE9E9EC), t(-6, 65, -8, 0xE9E9EC)), drawn(1));
    }

    @Test
    void recollectsOnTheSignatureCheckWhenThePlacementMovesOrTogglesAndOnAWorldChange() throws Exception {
        SchematicPlacement p = start(single(pos(0, 0, 0), WHITE), pos(2, 65, 2));
        tracers.toggle();
        assertEquals(List.of(t(2, 65, 2, 0xE9E9EC)), drawn(1));
        p.origin = pos(4, 65, -3);
        assertEquals(List.of(t(4, 65, -3, 0xE9E9EC)), drawn(100));
        p.enabled = false;
        assertEquals(List.of(), drawn(100));
        p.enabled = true;
        assertEquals(List.of(t(4, 65, -3, 0xE9E9EC)), drawn(100));

        // Carpets of two dyes all placed; a new client world lacks them, and the index starts afresh for it.
        place(single(pos(0, 0, 0), ORANGE), pos(1, 65, 1));
        world.method_8652(pos(4, 65, -3), WHITE, 3);
        world.method_8652(pos(1, 65, 1), ORANGE, 3);
        assertEquals(List.of(), drawn(100));
        mc.join(new class_638(class_1937.field_25179), 0.5, 65, 0.5);
        assertEquals(sorted(t(4, 65, -3, 0xE9E9EC), t(1, 65, 1, 0xF07613)), drawn(1));
    }

    @Test
    void placesRegionsByPlacementTransformThenSubRegionTransform() throws Exception {
        SchematicPlacement p = start(schematic(), O);
        p.mirror = class_2415.field_11300;
        p.rotation = class_2470.field_11463;
        p.getEnabledRelativeSubRegionPlacements().get("m").mirror = class_2415.field_11301;
        p.getEnabledRelativeSubRegionPlacements().get("r").rotation = class_2470.field_11463;
        tracers.toggle();
        // Placement: left-right (x, -z), then cw 90 gives (z, x). "m" at (1, 2) goes to (2, 1); the placement's then
        // front-back: (x, z) -> (-z, x), so white (0, 0) lands at (10, 9), orange (1, 0) at (0, 1) + (10, 9).
        // "r" at (0, -3) goes to (-3, 0); the placement's then cw 90: (x, z) -> (-x, z), so red (0, 0) lands at (5, 8),
        // blue (0, 2) at (0, 2) + (5, 8).
        assertEquals(sorted(t(10, 65, 9, 0xE9E9EC), t(10, 65, 10, 0xF07613), t(5, 65, 8, 0xB02E26), t(5, 65, 10, 0x3C44AA)),
                drawn(1));
    }
}
