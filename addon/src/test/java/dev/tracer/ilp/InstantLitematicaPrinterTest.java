/*
 * Exercises the Instant Litematica Printer module in three modes that the tests set up. In
 * singleplayer it writes straight into an integrated server world. In command mode it sends chat
 * commands one per delay. In packet mode it sends creative-slot packets followed by placements
 * within range. The helpers build a one-region schematic from text rows, entity NBT with a
 * rotation, and a server world with loaded chunks and one player, and runOnServer toggles the
 * module and ticks around awaitTasks. Tests then compare world blocks, block entity data, entity
 * positions and yaws, sent commands and packets, and the last chat line, including how rotating
 * and mirroring a placement and its sub-region move blocks and turn entities.
 */
package dev.tracer.ilp;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tracer.TestHost;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;

import java.util.List;

import meteordevelopment.meteorclient.systems.modules.Module;

import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2586;
import net.minecraft.class_2622;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2873;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_638;
import net.minecraft.class_7472;

import org.junit.jupiter.api.Test;

class InstantLitematicaPrinterTest {
    /**
     * Every successful run is expected to end with this chat line, and tests compare
     * mc.chat.getLast() with it.
     */
    private static final String DONE = "[Instant Litematica Printer] Finished. Placed all blocks.";
    private static final class_2680 STONE = class_2246.field_10340.method_9564(), GRASS = class_2246.field_10219.method_9564(),
            DIRT = class_2246.field_10566.method_9564(), CHEST = class_2246.field_10034.method_9564();

    private static Module ilp() { return TestHost.module("Instant Litematica Printer"); }

    private static class_2338 pos(int x, int y, int z) { return new class_2338(x, y, z); }

    private static class_2248 block(class_1937 world, int x, int y, int z) { return world.method_8320(pos(x, y, z)).method_26204(); }

    /** Places a schematic of one region "r", a row per string at y 0: S stone, G grass, D dirt, C chest, anything else air. */
    private static SchematicPlacement place(class_2338 origin, String... rows) {
        LitematicaSchematic schematic = new LitematicaSchematic();
        // The region is one block high, rows.length cells deep along z, and as wide as the first
        // row along x, so every row is expected to have that length.
        LitematicaBlockStateContainer c = schematic.addRegion("r", pos(0, 0, 0), new class_2382(rows[0].length(), 1, rows.length));
        for (int z = 0; z < rows.length; z++) for (int x = 0; x < rows[z].length(); x++) {
            // indexOf maps S, G, D and C to 0 to 3, the index into the state list below; any other
            // character gives -1, and that cell is left unset.
            int i = "SGDC".indexOf(rows[z].charAt(x));
            if (i >= 0) c.set(x, 0, z, List.of(STONE, GRASS, DIRT, CHEST).get(i));
        }
        return TestHost.place(schematic, origin);
    }

    /**
     * The yaw and a pitch of 10 go into Rotation, and the expected summon strings list Rotation
     * before the extra string tag.
     */
    private static class_2487 entity(String id, float yaw, String key, String value) {
        class_2487 tag = new class_2487();
        tag.method_10566("id", new class_2519(id));
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yaw));
        rotation.add(class_2494.method_23244(10));
        tag.method_10566("Rotation", rotation);
        tag.method_10566(key, new class_2519(value));
        return tag;
    }

    /** The integrated server with an overworld of chunks -2..2 and one player. */
    private static class_3218 server() {
        // Tests that call this write through the server; the others send commands or packets
        // instead.
        mc.server = new class_1132();
        class_3218 world = mc.server.addWorld(class_1937.field_25179);
        // Chunks -2 to 2 cover block coordinates -32 to 47 on both x and z, which contains every
        // position the tests use.
        for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) world.loadChunk(cx, cz);
        // The single player here receives the packets the first test checks.
        mc.server.method_3760().method_14571().add(new class_3222(world));
        return world;
    }

    private static void runOnServer() throws InterruptedException {
        // After the toggle, one tick starts the job and awaitTasks waits for the queued server
        // work. The final tick is the point by which the first test expects the finish message and
        // the module switched off.
        ilp().toggle();
        mc.tick();
        mc.server.awaitTasks();
        mc.tick();
    }

    private static List<String> commands() {
        // Only class_7472 packets are kept, giving the command text in the order it was sent.
        return mc.method_1562().sent.stream().filter(p -> p instanceof class_7472).map(p -> ((class_7472) p).command()).toList();
    }

    private static void tickUntilOff() {
        // Ticks until the module switches itself off, giving up after ten seconds; the assertion
        // fails if it is still on.
        long end = System.currentTimeMillis() + 10_000;
        while (ilp().isActive() && System.currentTimeMillis() < end) mc.tick();
        assertFalse(ilp().isActive());
    }

    @Test
    void singleplayerWritesBlocksDataAndEntitiesOnTheServerThenTurnsOff() throws Exception {
        TestHost.start();
        ilp().toggle();
        // With no placement, the module reports this and switches off at once.
        assertEquals(List.of("[Instant Litematica Printer] No schematic placement to print."), mc.chat);
        assertFalse(ilp().isActive());

        class_3218 world = server();
        // This stone lies where the air row lands after rotation, and it stays because print-air
        // is not set here, unlike in the next test.
        world.method_8652(pos(1, 65, 3), STONE, 3);
        SchematicPlacement placement = place(pos(2, 65, 2), "SGC", "...");
        placement.rotation = class_2470.field_11463;
        LitematicaSchematic schematic = placement.getSchematic();
        class_2487 chestData = new class_2487();
        chestData.method_10566("CustomName", new class_2519("Loot"));
        // The data is keyed by the chest's cell relative to the region, (2, 0, 0).
        schematic.getBlockEntityMapForRegion("r").put(pos(2, 0, 0), chestData);
        // Cells turn about their corners, so a point goes to (1 - z, x). Here (0.5, 1.5) becomes
        // (-0.5, 0.5), and adding the origin gives (1.5, 65, 2.5); the yaw of 30 gains 90 and
        // becomes 120.
        schematic.getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(0.5, 0, 1.5), entity("minecraft:armor_stand", 30, "CustomName", "Bob")));
        runOnServer();

        // cw 90 takes (x, z) to (-z, x): the row runs along z; the air row lands on x 1, where the stone stays.
        assertEquals(List.of(class_2246.field_10340, class_2246.field_10566, class_2246.field_10034, class_2246.field_10340),
                List.of(block(world, 2, 65, 2), block(world, 2, 65, 3), block(world, 2, 65, 4), block(world, 1, 65, 3)));
        class_2586 chest = world.method_8321(pos(2, 65, 4));
        // The stored data keeps the custom name and gains the chest's world position, (2, 65, 4).
        assertEquals("{CustomName:\"Loot\",x:2,y:65,z:4}", chest.data.toString());
        class_1297 stand = world.method_8333(null, new class_238(pos(1, 65, 2)), e -> true).get(0);
        assertEquals(List.of(1.5, 65.0, 2.5, 120f), List.of(stand.method_23317(), stand.method_23318(), stand.method_23321(), stand.method_36454()));
        List<?> packets = world.method_8503().method_3760().method_14571().get(0).field_13987.sent;
        // The player is sent one class_2622 packet for the chest's position, followed by two
        // class_2672 packets.
        assertEquals(List.of(class_2622.class, class_2672.class, class_2672.class), packets.stream().map(Object::getClass).toList());
        assertEquals(pos(2, 65, 4), ((class_2622) packets.get(0)).pos());
        assertEquals(DONE, mc.chat.getLast());
        assertFalse(ilp().isActive());
    }

    @Test
    void printAirClearsAndGrassStaysGrassWithoutDirtAsGrass() throws Exception {
        TestHost.start();
        class_3218 world = server();
        world.method_8652(pos(4, 66, 0), STONE, 3);
        // The cells are G and then air along x from (3, 66, 0), so the air cell lands on the stone
        // at (4, 66, 0) and print-air clears it.
        place(pos(3, 66, 0), "G.");
        ilp().settings.get("print-air").set(true);
        ilp().settings.get("dirt-as-grass").set(false);
        runOnServer();
        assertEquals(List.of(class_2246.field_10219, class_2246.field_10124), List.of(block(world, 3, 66, 0), block(world, 4, 66, 0)));
    }

    @Test
    void commandModeSendsMergedFillsThenDataThenSummonOnePerDelay() throws Exception {
        class_638 world = TestHost.start();
        // Stone already fills row z 0, so the SSSS row needs no commands at all.
        for (int x = 0; x < 4; x++) world.method_8652(pos(x, 65, 0), STONE, 3);
        // Grass is written as dirt here, so row z 1 becomes dirt, dirt, dirt, stone, and its three
        // dirt cells merge into one fill from x 0 to 2. Row z 2 is split by air at x 1, so its
        // blocks go out as separate fills.
        LitematicaSchematic schematic = place(pos(0, 65, 0), "SSSS", "GDGS", "S.SC").getSchematic();
        class_2487 chestData = new class_2487();
        chestData.method_10566("id", new class_2519("minecraft:chest"));
        chestData.method_10569("x", 3);
        chestData.method_10566("CustomName", new class_2519("Loot"));
        // The expected data merge command leaves out the id and x tags and keeps only CustomName.
        schematic.getBlockEntityMapForRegion("r").put(pos(3, 0, 2), chestData);
        // The expected summon command likewise leaves out the UUID tag.
        schematic.getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(1.5, 0, 1.5), entity("minecraft:armor_stand", 30, "UUID", "x")));
        // With a 2000 ms delay, only the first command goes out in three ticks; dropping the delay
        // to 10 ms lets the rest follow.
        ilp().settings.get("command-delay-ms").set(2000);
        ilp().toggle();
        TestHost.ticks(3);
        assertEquals(1, commands().size());
        ilp().settings.get("command-delay-ms").set(10);
        tickUntilOff();

        assertEquals(List.of("fill 0 65 1 2 65 1 minecraft:dirt", "fill 3 65 1 3 65 1 minecraft:stone",
                "fill 0 65 2 0 65 2 minecraft:stone", "fill 2 65 2 2 65 2 minecraft:stone", "fill 3 65 2 3 65 2 minecraft:chest[type=single]",
                "data merge block 3 65 2 {CustomName:\"Loot\"}",
                "summon minecraft:armor_stand 1.500 65.000 1.500 {Rotation:[30.0f,10.0f]}"), commands());
        assertEquals(DONE, mc.chat.getLast());
    }

    @Test
    void entitiesTakeBothMirrorsInTurnAndSummonsPruneToTheLengthLimitOrDrop() throws Exception {
        TestHost.start();
        SchematicPlacement placement = place(pos(3, 66, 3), ".");
        // The expected stand yaw of 210 is 30 turned by 180, and the 1 by 1 region keeps its point
        // at (3.5, 66, 3.5).
        placement.rotation = class_2470.field_11464;
        LitematicaSchematic schematic = placement.getSchematic();
        class_2487 pruned = entity("minecraft:armor_stand", 30, "Brain", "b".repeat(200));
        pruned.method_10569("Invisible", 1);
        pruned.method_10569("Glowing", 1);
        class_2499 riders = new class_2499();
        riders.add(entity("minecraft:pig", 0, "Tags", "r"));
        pruned.method_10566("Passengers", riders);
        // The stand's 200-character Brain tag is left out of its summon, while Invisible, Glowing
        // and the rider are kept.
        schematic.getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(0.5, 0, 0.5), pruned));
        // This pig, with a 250-character name, gets no summon at all.
        schematic.getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(0.5, 0, 0.5), entity("minecraft:pig", 0, "CustomName", "n".repeat(250))));
        // Front-back mirrors of the placement and of its sub-region cancel; the sub-region's alone mirrors the yaw once.
        for (int x : new int[] {5, 7}) {
            SchematicPlacement mirrored = place(pos(x, 66, 3), ".");
            if (x == 5) mirrored.mirror = class_2415.field_11301;
            mirrored.getEnabledRelativeSubRegionPlacements().get("r").mirror = class_2415.field_11301;
            mirrored.getSchematic().getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(0.5, 0, 0.5), entity("minecraft:pig", 30, "Tags", "m")));
        }
        ilp().settings.get("command-delay-ms").set(10);
        ilp().toggle();
        tickUntilOff();
        assertEquals(List.of("summon minecraft:armor_stand 3.500 66.000 3.500 {Rotation:[210.0f,10.0f],Invisible:1,Glowing:1,Passengers:[{id:\"minecraft:pig\",Rotation:[0.0f,10.0f],Tags:\"r\"}]}",
                "summon minecraft:pig 5.500 66.000 3.500 {Rotation:[30.0f,10.0f],Tags:\"m\"}",
                "summon minecraft:pig 7.500 66.000 3.500 {Rotation:[-30.0f,10.0f],Tags:\"m\"}"), commands());

        // Singleplayer alike; a placement turned cw 90 with a sub-region mirrored left-right puts a block and an item frame
        // of one cell into one world block.
        class_3218 world = server();
        SchematicPlacement turned = place(pos(9, 66, 3), ".S");
        turned.rotation = class_2470.field_11463;
        turned.getEnabledRelativeSubRegionPlacements().get("r").mirror = class_2415.field_11300;
        // The frame is in cell (1, 0, 0), the stone's cell, next to its z 0 face; after both
        // transforms it must end up inside the stone's world block.
        turned.getSchematic().getEntityListForRegion("r").add(new LitematicaSchematic.EntityInfo(new class_243(1.5, 0.5, 0.03125), entity("minecraft:item_frame", 0, "Tags", "f")));
        runOnServer();
        // Filtering for x between 5 and 8 keeps the two mirrored pigs. Their yaws must match the
        // command run: 30 where the two mirrors cancel, and -30 where only the sub-region is
        // mirrored.
        List<class_1297> entities = world.method_8333(null, new class_238(0, 60, -5, 16, 70, 16), e -> true);
        assertEquals(List.of(30f, -30f), entities.stream().filter(e -> e.method_23317() > 5 && e.method_23317() < 8).map(class_1297::method_36454).toList());
        class_1297 frame = entities.stream().filter(e -> e instanceof class_1533).findFirst().orElseThrow();
        assertEquals(class_2246.field_10340, world.method_8320(frame.method_24515()).method_26204());
    }

    @Test
    void packetModePlacesUpToBlocksPerTickWithinRangeThroughCreativeSlots() throws Exception {
        class_638 world = TestHost.start();
        mc.field_1724.creative = true;
        place(pos(0, 65, 2), "SGSGSGSG");
        Module m = ilp();
        m.settings.get("use-commands").set(false);
        m.settings.get("blocks/tick").set(2);
        m.settings.get("range").set(5);
        m.toggle();
        mc.tick();
        // With two blocks per tick, the first tick writes x 0 and x 1 and leaves x 2 as air.
        assertEquals(List.of(class_2246.field_10340, class_2246.field_10566, class_2246.field_10124),
                List.of(block(world, 0, 65, 2), block(world, 1, 65, 2), block(world, 2, 65, 2)));
        // Each placement is preceded by a packet that puts the block's item into slot 36; the
        // grass cell, written as dirt, sends class_1802.field_8831.
        assertEquals(List.of("36 " + class_2246.field_10340.method_8389(), "36 " + class_1802.field_8831),
                mc.method_1562().sent.stream().map(p -> ((class_2873) p).slot() + " " + ((class_2873) p).stack().method_7909()).toList());
        TestHost.ticks(4);
        // Four more ticks reach x 4, but x 5 is outside range 5 and stays air, which leaves x 5 to
        // 7 as "3 left".
        assertEquals(class_2246.field_10340, block(world, 4, 65, 2));
        assertEquals(class_2246.field_10124, block(world, 5, 65, 2));
        assertEquals("3 left", m.getInfoString());
        // Moving the player to x 6.5 brings the last three cells into range, and two ticks place
        // them before the module switches off.
        mc.field_1724.method_5814(6.5, 65, 0.5);
        TestHost.ticks(2);
        assertEquals(class_2246.field_10566, block(world, 7, 65, 2));
        assertFalse(m.isActive());
    }

    @Test
    void packetModeRetriesAJobThatFailsWithoutUsingTheBudget() throws Exception {
        class_638 world = TestHost.start();
        mc.field_1724.method_31548().method_5447(3, new class_1799(class_2246.field_10340.method_8389(), 64));
        place(pos(1, 65, 0), "DS");
        Module m = ilp();
        m.settings.get("use-commands").set(false);
        m.settings.get("blocks/tick").set(1);
        m.toggle();
        // With a budget of one, the dirt job fails for lack of an item, yet the stone job still
        // goes in on the same tick, so the failure used none of the budget.
        mc.tick();
        assertEquals(List.of(class_2246.field_10124, class_2246.field_10340), List.of(block(world, 1, 65, 0), block(world, 2, 65, 0)));
        assertTrue(m.isActive());
        mc.field_1724.method_31548().method_5447(20, new class_1799(class_1802.field_8831, 1));
        // Once slot 20 holds a class_1802.field_8831, the retried job writes dirt and the module
        // finishes.
        mc.tick();
        assertEquals(class_2246.field_10566, block(world, 1, 65, 0));
        assertFalse(m.isActive());
    }
}
