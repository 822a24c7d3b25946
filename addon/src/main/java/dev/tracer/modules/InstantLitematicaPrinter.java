/*
 * Copies the blocks, block entity data and entities of every enabled Litematica placement into the
 * world, and can switch itself off when everything is done. On activation it walks each enabled
 * sub-region and turns schematic cells and entity positions into world coordinates. It fills work
 * lists for blocks, merged /fill rows, block entity data and entities. In singleplayer the block
 * list is handed once to the server thread, which writes blocks straight into chunks, applies
 * block entity data, resends the touched chunks and spawns entities, and reports back to the
 * client tick through volatile flags. In multiplayer each client tick either places a batch
 * through item switching and placement packets, or sends one rate-limited command, working through
 * fills, then block entity data, then entities.
 */
package dev.tracer.modules;

import dev.tracer.printer.MyUtils;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;
import fi.dy.masa.litematica.util.EntityUtils;
import fi.dy.masa.litematica.util.PositionUtils;
import fi.dy.masa.malilib.util.nbt.NbtView;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1132;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2586;
import net.minecraft.class_2622;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2873;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3568;
import net.minecraft.class_5321;
import net.minecraft.class_7472;
import net.minecraft.class_7923;
import net.minecraft.class_8113;
import net.minecraft.server.MinecraftServer;

/**
 * Places all blocks of the enabled Litematica placements at once and then
 * turns itself off.
 *
 * - In singleplayer the whole placement is applied on the server thread at
 *   once: blocks that already match are skipped, and the block entity data
 *   and entities of the schematic are applied too.
 * - In multiplayer blocks are placed with placement packets at a configurable
 *   rate per tick, or with /fill, /data and /summon commands in command mode,
 *   where neighbouring blocks of the same state are merged into one /fill.
 */
public class InstantLitematicaPrinter extends Module {

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * Used twice: as the distance limit checked before each multiplayer packet placement, and as
     * the reach passed to MyUtils.place.
     */
    private final Setting<Integer> range = sgGeneral.add(new IntSetting.Builder()
            .name("range")
            .description("Placement range around the player, in blocks (multiplayer only).")
            .defaultValue(16)
            .min(1)
            .sliderMin(1)
            .max(128)
            .sliderMax(64)
            .build()
    );

    /**
     * Counts successful placements only; jobs that fail are moved to the back of the queue and do
     * not use up this budget.
     */
    private final Setting<Integer> blocksPerTick = sgGeneral.add(new IntSetting.Builder()
            .name("blocks/tick")
            .description("How many blocks to place per tick (multiplayer only).")
            .defaultValue(1000)
            .min(1)
            .sliderMin(1)
            .max(10000)
            .sliderMax(5000)
            .build()
    );

    private final Setting<Boolean> autoOff = sgGeneral.add(new BoolSetting.Builder()
            .name("auto-off")
            .description("Disables the module when everything is placed.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
            .name("swing")
            .description("Swing hand when placing (multiplayer only).")
            .defaultValue(false)
            .build()
    );

    /**
     * When on, class_2246.field_10219 targets become the default state of class_2246.field_10566
     * in singleplayer writes and in /fill runs, and the matching item swap is made for packet
     * placement.
     */
    private final Setting<Boolean> dirtAsGrass = sgGeneral.add(new BoolSetting.Builder()
            .name("dirt-as-grass")
            .description("Use dirt instead of grass.")
            .defaultValue(true)
            .build()
    );

    /**
     * Only read in singleplayer, after the blocks are written; each touched chunk is then resent
     * to every player twice, once at once and once from a later server task.
     */
    private final Setting<Boolean> reloadChunks = sgGeneral.add(new BoolSetting.Builder()
            .name("reload-chunks")
            .description("Reloads the affected chunks after placement so the blocks appear instantly, without having to reload the zone manually.")
            .defaultValue(true)
            .build()
    );

    private final Setting<Boolean> useCommands = sgGeneral.add(new BoolSetting.Builder()
            .name("use-commands")
            .description("Places blocks with /fill commands instead of packets (works on servers where you're OP, ignores reach limits and item requirements).")
            .defaultValue(true)
            .build()
    );

    /**
     * Minimum gap between any two commands, not only /fill: the same timer also gates /data and
     * /summon. At 100 ms and 20 ticks a second, roughly every second tick sends one command.
     */
    private final Setting<Integer> commandDelayMs = sgGeneral.add(new IntSetting.Builder()
            .name("command-delay-ms")
            .description("Delay in milliseconds between each /fill command sent.")
            .defaultValue(100)
            .min(10)
            .sliderMin(10)
            .max(2000)
            .sliderMax(500)
            .visible(useCommands::get)
            .build()
    );

    private final Setting<Boolean> printEntities = sgGeneral.add(new BoolSetting.Builder()
            .name("print-entities")
            .description("Also places the entities stored in the schematic (armor stands, item frames, paintings, ...). "
                    + "Singleplayer: spawned exactly like the layout. Multiplayer: requires use-commands + OP (sent as /summon commands).")
            .defaultValue(true)
            .build()
    );

    /**
     * Air cells become jobs only when this is on; packet mode still never places them, because
     * placePacket reports air jobs as done.
     */
    private final Setting<Boolean> printAir = sgGeneral.add(new BoolSetting.Builder()
            .name("print-air")
            .description("Also 'prints' the air of the schematic: existing blocks are replaced with air where the schematic is empty "
                    + "(digs out a structure placed underground). Works in singleplayer and in command mode (use-commands).")
            .defaultValue(false)
            .build()
    );

    /** A single block to place (world pos, target state). */
    private static final class Job {
        final class_2338 pos;
        final class_2680 state;

        Job(class_2338 pos, class_2680 state) {
            this.pos = pos;
            this.state = state;
        }
    }

    /**
     * A merged /fill run in command mode: a row of blocks along X with one
     * single state.
     */
    private static final class FillRun {
        /**
         * Corners are inclusive; min and max always share y and z, and max x is never below min x,
         * because buildFillRuns only ever extends a run by one step along x.
         */
        final class_2338 min;
        final class_2338 max;
        final class_2680 state;

        FillRun(class_2338 min, class_2338 max, class_2680 state) {
            this.min = min;
            this.max = max;
            this.state = state;
        }
    }

    /** A schematic entity with its world position and the placement transform. */
    private static final class EntityJob {
        /**
         * World coordinates that already include the origin and sub-region offsets; both spawn
         * paths use them in place of the position stored in nbt.
         */
        final double x, y, z;
        final class_2487 nbt;
        /** yaw of the entity in the schematic, before any rotation/mirror */
        final float origYaw;
        final class_2470 rot;
        final class_2415 mirrorMain;
        /**
         * Already switched between field_11301 and field_11300 by collectEntities when the
         * placement rotation is a quarter turn.
         */
        final class_2415 mirrorSub;

        EntityJob(double x, double y, double z, class_2487 nbt, float origYaw,
                  class_2470 rot, class_2415 mirrorMain, class_2415 mirrorSub) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.nbt = nbt;
            this.origYaw = origYaw;
            this.rot = rot;
            this.mirrorMain = mirrorMain;
            this.mirrorSub = mirrorSub;
        }
    }

    /**
     * The block entity data of a schematic position, to be applied on top of the
     * blocks (singleplayer: directly on the server, command mode: with a
     * /data merge block command).
     */
    private static final class BlockEntityJob {
        final class_2338 pos;
        final class_2487 nbt;

        BlockEntityJob(class_2338 pos, class_2487 nbt) {
            this.pos = pos;
            this.nbt = nbt;
        }
    }

    /**
     * Block jobs in world coordinates, ordered nearest to the player first after collect;
     * singleplayer empties it when handing work to the server, and packet mode removes jobs as
     * they finish.
     */
    private final List<Job> queue = new ArrayList<>();
    /**
     * Built from queue only in command mode; fillIndex, beIndex and entityIndex are cursors into
     * these lists, which are not shrunk while sending, so a list is finished when its cursor
     * reaches its size.
     */
    private final List<FillRun> fillQueue = new ArrayList<>();
    private int fillIndex = 0;
    /**
     * Time the last command was actually sent; 0 lets the first command go out at once.
     */
    private long lastCommandTime = 0L;
    /**
     * Slot that was selected before the last item switch, or -1 when none is known; switchItem
     * swaps back to it or moves items into it.
     */
    private int usedSlot = -1;
    private final List<EntityJob> entityQueue = new ArrayList<>();
    private int entityIndex = 0;
    private final List<BlockEntityJob> beQueue = new ArrayList<>();
    private int beIndex = 0;

    /**
     * Block entity and summon commands longer than this are pruned or not sent at all.
     */
    private static final int MAX_COMMAND_LENGTH = 246;
    /** entity keys kept when an entity command exceeds the length limit */
    private static final String[] ESSENTIAL_ENTITY_KEYS = {
            "Rotation", "Pose", "ArmorItems", "HandItems", "Invisible", "NoGravity", "Marker", "Small",
            "ShowArms", "NoBasePlate", "Fixed", "Invulnerable", "Silent", "NoAI", "DisabledSlots",
            "CustomName", "CustomNameVisible", "Glowing", "Facing", "Item", "variant", "Passengers",
    };

    // progress info (singleplayer runs asynchronously on the server thread)
    private volatile boolean placingStarted = false;
    /**
     * Written on the server thread and read on the client tick, hence volatile; onTick clears
     * placingDone once it has seen it.
     */
    private volatile boolean placingDone = false;
    /**
     * Set by onDeactivate; the server task checks it between stages, and the delayed chunk resend
     * checks it before running.
     */
    private volatile boolean cancelled = false;
    /**
     * Set once to the job count when work is handed to the server, and shown by getInfoString
     * while that work is running.
     */
    private volatile int remaining = 0;

    public InstantLitematicaPrinter() {
        super(MapartCarpetTracers.CATEGORY, "Instant Litematica Printer", "Places the whole opened schematic instantly (singleplayer: direct server placement), then turns itself off.");
    }

    @Override
    public void onActivate() {
        // The same module instance is activated again and again, so every list, cursor and flag is
        // reset before collecting anew.
        queue.clear();
        fillQueue.clear();
        fillIndex = 0;
        lastCommandTime = 0L;
        usedSlot = -1;
        entityQueue.clear();
        entityIndex = 0;
        beQueue.clear();
        beIndex = 0;
        placingStarted = false;
        placingDone = false;
        cancelled = false;
        remaining = 0;

        collect();
        // Fill runs are built before it is known whether this is singleplayer; the singleplayer
        // path ignores them and works from queue.
        if (useCommands.get()) buildFillRuns();

        // Nothing was found in any enabled placement, so the module switches straight back off.
        if (queue.isEmpty() && fillQueue.isEmpty() && entityQueue.isEmpty() && beQueue.isEmpty()) {
            info("No schematic placement to print.");
            toggle();
            return;
        }
    }

    @Override
    public void onDeactivate() {
        // Clearing the lists stops multiplayer progress at once; singleplayer work already handed
        // to the server is no longer in queue and is stopped through cancelled instead.
        queue.clear();
        fillQueue.clear();
        fillIndex = 0;
        entityQueue.clear();
        entityIndex = 0;
        beQueue.clear();
        beIndex = 0;
        cancelled = true;
    }

    /**
     * Merges the block queue into /fill runs: sorted by position, consecutive
     * neighbours along X with the same state form a run.
     */
    private void buildFillRuns() {
        // Sorting a copy leaves queue in its nearest-first order for the other modes.
        List<Job> sorted = new ArrayList<>(queue);
        // Y, then Z, then X puts the cells of one row next to each other in rising X, which the
        // merge below relies on.
        sorted.sort(Comparator
                .comparingInt((Job j) -> j.pos.method_10264())
                .thenComparingInt(j -> j.pos.method_10260())
                .thenComparingInt(j -> j.pos.method_10263()));

        for (Job job : sorted) {
            class_2680 state = job.state;
            // Applied before comparing, so grass and dirt cells next to each other merge into one
            // run when the setting is on.
            if (dirtAsGrass.get() && state.method_26204() == class_2246.field_10219) state = class_2246.field_10566.method_9564();

            FillRun last = fillQueue.isEmpty() ? null : fillQueue.get(fillQueue.size() - 1);
            // The last run grows only if the state matches, the cell is in the same row, and it
            // sits exactly one past the run's end. Example: stone at x 0, 1 and 2 and dirt at x 3
            // in one row give runs 0..2 and 3..3; a gap at x 2 would start a new run instead.
            if (last != null
                    && last.state.equals(state)
                    && last.min.method_10264() == job.pos.method_10264()
                    && last.min.method_10260() == job.pos.method_10260()
                    && last.max.method_10263() + 1 == job.pos.method_10263()) {
                fillQueue.set(fillQueue.size() - 1, new FillRun(last.min, new class_2338(job.pos.method_10263(), last.min.method_10264(), last.min.method_10260()), state));
            } else {
                fillQueue.add(new FillRun(job.pos, job.pos, state));
            }
        }
    }

    /** Collects all blocks of all enabled placements into the queue (world coords). */
    private void collect() {
        SchematicPlacementManager manager = DataManager.getSchematicPlacementManager();
        // Without a placement manager nothing is collected, and onActivate reports that there is
        // nothing to print.
        if (manager == null) return;

        for (SchematicPlacement placement : manager.getAllSchematicsPlacements()) {
            if (!placement.isEnabled()) continue;
            collectPlacement(placement);
        }

        // closest first
        queue.sort(Comparator.comparingDouble(j -> mc.field_1724 != null
                ? mc.field_1724.method_5649(j.pos.method_10263() + 0.5, j.pos.method_10264() + 0.5, j.pos.method_10260() + 0.5)
                : 0));
    }

    /** Collects blocks, block entities and entities of all enabled sub-regions of a placement. */
    private void collectPlacement(SchematicPlacement placement) {
        LitematicaSchematic schematic = placement.getSchematic();
        // Placements whose schematic is not loaded are skipped.
        if (schematic == null) return;

        class_2338 origin = placement.getOrigin();
        class_2415 mirror = placement.getMirror();
        class_2470 rotation = placement.getRotation();

        // Only enabled sub-regions are visited; a region is skipped if its placement, block
        // container or size is missing.
        for (Map.Entry<String, SubRegionPlacement> entry : placement.getEnabledRelativeSubRegionPlacements().entrySet()) {
            String regionName = entry.getKey();
            SubRegionPlacement subRegion = entry.getValue();
            LitematicaBlockStateContainer container = schematic.getSubRegionContainer(regionName);
            class_2382 regionSize = schematic.getAreaSizeAsVec3i(regionName);
            if (subRegion == null || container == null || regionSize == null) continue;

            // May be null; collectRegion then queues no block entity data for this region.
            Map<class_2338, class_2487> beMap = schematic.getBlockEntityMapForRegion(regionName);

            collectRegion(placement, subRegion, container, regionSize, origin, mirror, rotation, beMap);

            // Entities are collected per region with the same placement values as the blocks.
            if (printEntities.get()) collectEntities(placement, subRegion, schematic, regionName, origin, mirror, rotation);
        }
    }

    /**
     * Collects the entities stored in the schematic for one region and transforms
     * their position into world space, keeping the mirror and rotation for the yaw.
     */
    private void collectEntities(SchematicPlacement placement, SubRegionPlacement subRegion, LitematicaSchematic schematic, String regionName, class_2338 origin, class_2415 placementMirror, class_2470 placementRotation) {
        List<LitematicaSchematic.EntityInfo> entities = schematic.getEntityListForRegion(regionName);
        // Nothing is queued when the region has no entities or its sub-region placement ignores
        // entities.
        if (entities == null || entities.isEmpty() || subRegion.ignoreEntities()) return;

        class_2338 subPos = subRegion.getPos();
        // The sub-region offset is transformed by the placement's mirror and rotation only, then
        // added to the origin to give the world base point for every entity of the region.
        class_2338 transformedSubPos = PositionUtils.getTransformedBlockPos(subPos, placementMirror, placementRotation);
        double minX = transformedSubPos.method_10263() + origin.method_10263();
        double minY = transformedSubPos.method_10264() + origin.method_10264();
        double minZ = transformedSubPos.method_10260() + origin.method_10260();
        // Placement and sub-region rotation are combined once through method_10501; the result is
        // applied to the yaw later, not to the position.
        class_2470 rot = placementRotation.method_10501(subRegion.getRotation());
        class_2415 mirrorMain = placementMirror;
        class_2415 mirrorSub = subRegion.getMirror();
        // When the placement rotation is one of the two quarter turns, a sub-region mirror
        // switches between field_11301 and field_11300, because after a quarter turn a mirror
        // across one axis acts across the other.
        if (mirrorSub != class_2415.field_11302 && (placementRotation == class_2470.field_11463 || placementRotation == class_2470.field_11465)) {
            mirrorSub = (mirrorSub == class_2415.field_11301) ? class_2415.field_11300 : class_2415.field_11301;
        }

        for (LitematicaSchematic.EntityInfo info : entities) {
            // Positions take the placement mirror and rotation first, then the sub-region's own
            // mirror and rotation, and finally the world base offset.
            class_243 pos = PositionUtils.getTransformedPosition(info.posVec, placementMirror, placementRotation);
            pos = PositionUtils.getTransformedPosition(pos, subRegion.getMirror(), subRegion.getRotation());
            // The first Rotation entry, or 0 when it is missing, is kept untransformed so each
            // spawn path can apply mirror and rotation itself.
            float yaw = info.nbt.method_68569("Rotation").method_68575(0, 0.0F);
            entityQueue.add(new EntityJob(
                    pos.field_1352 + minX, pos.field_1351 + minY, pos.field_1350 + minZ,
                    info.nbt.method_10553(), yaw, rot, mirrorMain, mirrorSub));
        }
    }

    /**
     * Visits every stored cell of one sub-region and queues a world-space block job, plus a block
     * entity job where the schematic has data for the cell. The world position is the placement
     * transform of the cell's region-relative position plus the transformed region position and
     * the origin.
     */
    private void collectRegion(SchematicPlacement placement, SubRegionPlacement subRegion, LitematicaBlockStateContainer container, class_2382 regionSize, class_2338 origin, class_2415 placementMirror, class_2470 placementRotation, Map<class_2338, class_2487> beMap) {
        class_2338 regionPos = subRegion.getPos();
        // End and min corner handle negative region sizes: a region can extend below its stored
        // position, and the min corner is where container index 0 lies.
        class_2338 endRelative = new class_2338(PositionUtils.getRelativeEndPositionFromAreaSize(regionSize)).method_10081(regionPos);
        class_2338 minRelative = PositionUtils.getMinCorner(regionPos, endRelative);

        // world offset of the transformed sub-region position
        class_2338 regionPosTransformed = PositionUtils.getTransformedBlockPos(regionPos, placementMirror, placementRotation);
        class_2338 totalOffset = regionPosTransformed.method_10081(origin);

        // Offset from regionPos to the min corner. Example: if the min corner lies 2 blocks below
        // regionPos on x, baseRelX is -2 and container x 0 maps to relative x -2.
        int baseRelX = minRelative.method_10263() - regionPos.method_10263();
        int baseRelY = minRelative.method_10264() - regionPos.method_10264();
        int baseRelZ = minRelative.method_10260() - regionPos.method_10260();

        // Sizes can be negative, so only the magnitude counts; when the container reports a size
        // the loop is capped by it, so container.get is not asked for cells outside it.
        int sizeX = Math.abs(regionSize.method_10263());
        int sizeY = Math.abs(regionSize.method_10264());
        int sizeZ = Math.abs(regionSize.method_10260());

        class_2382 containerSize = container.getSize();
        if (containerSize != null) {
            sizeX = Math.min(sizeX, containerSize.method_10263());
            sizeY = Math.min(sizeY, containerSize.method_10264());
            sizeZ = Math.min(sizeZ, containerSize.method_10260());
        }

        int tox = totalOffset.method_10263(), toy = totalOffset.method_10264(), toz = totalOffset.method_10260();
        // One mutable position is reused for every lookup; queued jobs always get new positions of
        // their own.
        class_2338.class_2339 relMutable = new class_2338.class_2339();

        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    class_2680 state = container.get(x, y, z);
                    // Cells without a state are skipped in every mode.
                    if (state == null) continue;
                    // Air is placed too when printing is enabled: existing blocks
                    // get replaced where the schematic is empty (print-air)
                    if (state.method_26215()) {
                        if (!printAir.get()) continue;
                        state = class_2246.field_10124.method_9564();
                    }

                    class_2487 beNbt = null;
                    // The block entity map is looked up with the raw container index, before
                    // relMutable is moved to region-relative coordinates on the next line.
                    if (beMap != null) beNbt = beMap.get(relMutable.method_10103(x, y, z));

                    relMutable.method_10103(baseRelX + x, baseRelY + y, baseRelZ + z);
                    class_2338 world = PositionUtils.getTransformedPlacementPosition(relMutable, placement, subRegion);
                    // The block job and any block entity job share one world position: the
                    // transformed cell plus totalOffset.
                    queue.add(new Job(new class_2338(world.method_10263() + tox, world.method_10264() + toy, world.method_10260() + toz), state));

                    if (beNbt != null) {
                        beQueue.add(new BlockEntityJob(
                                new class_2338(world.method_10263() + tox, world.method_10264() + toy, world.method_10260() + toz),
                                beNbt.method_10553()));
                    }
                }
            }
        }
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        // Nothing runs until both the player and the client world exist.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // The singleplayer path starts the server task once per activation and afterwards only
        // waits for placingDone.
        if (mc.method_1496()) {
            if (!placingStarted) startSingleplayer();
            // placingDone is cleared before the check, so the finish message fires once even when
            // auto-off is disabled and the module stays on.
            if (placingDone) {
                placingDone = false;
                if (autoOff.get() && isActive()) {
                    info("Finished. Placed all blocks.");
                    toggle();
                }
            }
            return;
        }

        // Multiplayer: place the next batch every tick
        placeMultiplayer();

        // Command mode is done when all three cursors reach their list ends; packet mode only when
        // queue is empty, so failing jobs keep the module running.
        boolean done = useCommands.get()
                ? (fillIndex >= fillQueue.size() && beIndex >= beQueue.size() && entityIndex >= entityQueue.size())
                : queue.isEmpty();
        if (done && autoOff.get() && isActive()) {
            info("Finished. Placed all blocks.");
            toggle();
        }
    }

    // region singleplayer

    /** Captures the server and world on the player's tick and dispatches to the server thread. */
    private void startSingleplayer() {
        // Returns without setting placingStarted when the server or world is missing, so the next
        // tick tries again.
        class_1132 server = mc.method_1576();
        if (server == null) return;

        // The server world is picked by the dimension key taken from the player's world.
        class_5321<class_1937> dimension = mc.field_1724.method_73183().method_27983();
        class_3218 world = server.method_3847(dimension);
        if (world == null) return;

        placingStarted = true;

        // The jobs move into a list that only the server task uses, and queue is cleared, so the
        // client thread no longer touches them; the server task gets copies of the block entity
        // and entity lists, which deactivation clears and activation refills.
        List<Job> work = new ArrayList<>(queue);
        List<BlockEntityJob> blockEntities = new ArrayList<>(beQueue);
        List<EntityJob> entities = new ArrayList<>(entityQueue);
        queue.clear();
        remaining = work.size();
        // Placement runs later on the server thread through execute, never on the client tick
        // itself.
        server.execute(() -> placeOnServer(world, work, blockEntities, entities));
    }

    /** Runs on the server thread: applies all jobs directly on chunks (no neighbor updates). */
    private void placeOnServer(class_3218 world, List<Job> work, List<BlockEntityJob> blockEntities, List<EntityJob> entities) {
        // Checked before any work and again between stages, so deactivation stops the rest of the
        // pipeline; the block loop itself runs to its end once started.
        if (cancelled) return;
        try {
            class_3215 chunkManager = world.method_14178();
            Set<class_1923> touched = new HashSet<>();
            List<Job> failed = new ArrayList<>();

            // Jobs are taken from the end of the nearest-first list, so the farthest blocks are
            // written first and each removal avoids shifting the list.
            while (!work.isEmpty()) {
                Job job = work.remove(work.size() - 1);
                if (!placeDirect(world, chunkManager, job)) failed.add(job);
                // Chunk coordinates are the block coordinates shifted right by 4; every job's
                // chunk is recorded, whether or not its placement succeeded.
                touched.add(new class_1923(job.pos.method_10263() >> 4, job.pos.method_10260() >> 4));
            }

            // second pass for jobs that failed when first attempted
            if (!failed.isEmpty()) {
                // The retry uses the same chunk lookup and write; anything still failing is
                // reported only by its count.
                List<Job> stillFailed = new ArrayList<>();
                for (Job job : failed) {
                    if (!placeDirect(world, chunkManager, job)) stillFailed.add(job);
                }
                if (!stillFailed.isEmpty()) error("%d blocks could not be placed (unloaded or out of world).", stillFailed.size());
            }

            // Block entity data is applied only after all block writes, since applyBlockEntity
            // reads the block entity now at each position and does nothing where there is none.
            if (cancelled) return;

            // block entity data on top of the freshly placed blocks
            applyBlockEntitiesOnServer(world, blockEntities);
            if (cancelled) return;

            // The chunks are resent here, before the entities are spawned.
            if (reloadChunks.get()) {
                for (class_1923 chunkPos : touched) sendFullChunk(world, chunkPos);
                // send the chunks once more in a later server task
                MinecraftServer server = mc.method_1576();
                // The second resend is queued as a later server task, and is skipped if the module
                // was deactivated in between.
                if (server != null) server.execute(() -> {
                    if (!cancelled) for (class_1923 chunkPos : touched) sendFullChunk(world, chunkPos);
                });
            }

            // Entities are spawned last, after the chunks were resent.
            if (printEntities.get()) spawnEntitiesOnServer(world, entities);
            placingDone = true;
        } catch (Throwable t) {
            // Any failure still sets placingDone, so the client tick can report it and turn the
            // module off instead of waiting forever.
            error("Instant litematica printer failed: %s", t);
            placingDone = true;
        }
    }

    /**
     * Applies the schematic block entity data on top of the placed blocks and
     * sends the updates to all players.
     */
    private void applyBlockEntitiesOnServer(class_3218 world, List<BlockEntityJob> blockEntities) {
        // Each job has its own try, so one bad tag is reported and the others are still applied.
        for (BlockEntityJob job : blockEntities) {
            try {
                applyBlockEntity(world, job);
            } catch (Throwable t) {
                error("Cannot apply block entity data at %s: %s", job.pos, t);
            }
        }
    }

    private void applyBlockEntity(class_3218 world, BlockEntityJob job) {
        class_2338 pos = job.pos;
        // Positions without a block entity are skipped, for example when the block there could not
        // be placed.
        class_2586 be = world.method_8321(pos);
        if (be == null) return;

        // The tag's x, y and z are overwritten with the world position before it is read into the
        // block entity, so the data carries the target position and not what the schematic stored.
        class_2487 tag = job.nbt.method_10553();
        tag.method_10569("x", pos.method_10263());
        tag.method_10569("y", pos.method_10264());
        tag.method_10569("z", pos.method_10260());
        be.method_58690(NbtView.getReader(tag, world.method_30349()).getReader());

        // The block entity update packet goes to every player on the server, so clients see the
        // new data without a chunk resend.
        class_2622 packet = class_2622.method_38585(be);
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            player.field_13987.method_14364(packet);
        }
    }

    // endregion

    // region singleplayer entities

    /**
     * Spawns the schematic entities into the server world with the placement
     * transform applied.
     */
    private void spawnEntitiesOnServer(class_3218 world, List<EntityJob> entities) {
        // One failing entity is reported with its target coordinates, and the rest still spawn.
        for (EntityJob job : entities) {
            try {
                spawnEntityOnServer(world, job);
            } catch (Throwable t) {
                error("Cannot spawn entity at %.1f %.1f %.1f: %s", job.x, job.y, job.z, t);
            }
        }
    }

    private void spawnEntityOnServer(class_3218 world, EntityJob job) {
        // Builds the entity with its passengers from the stored tag; a null result means nothing
        // can be spawned and the job is dropped.
        class_1297 entity = EntityUtils.createEntityAndPassengersFromNBT(job.nbt, world);
        if (entity == null) return;

        // mirror first (placement, then sub-region), then the rotation
        float yRot = entity.method_36454();
        // The placement mirror is applied first, then the sub-region mirror on its result, each
        // through the entity's own method_5763; the rotation is then added as the change it makes
        // to the entity's current yaw.
        if (job.mirrorMain != class_2415.field_11302) yRot = entity.method_5763(job.mirrorMain);
        entity.method_36456(yRot);
        if (job.mirrorSub != class_2415.field_11302) yRot = entity.method_5763(job.mirrorSub);
        // Example: with no mirrors, yRot starts as the entity's yaw, so yRot minus that yaw is 0
        // and the result is just method_5832(rot).
        if (job.rot != class_2470.field_11467) yRot = yRot - entity.method_36454() + entity.method_5832(job.rot);

        // Moves the entity to the transformed world position with the final yaw and its stored
        // pitch.
        entity.method_5808(job.x, job.y, job.z, yRot, entity.method_36455());
        EntityUtils.setEntityRotations(entity, yRot, entity.method_36455());

        // For living entities where method_6113 is true, method_18402 is called with the block at
        // the target position.
        if (entity instanceof class_1309 le && le.method_6113()) {
            le.method_18402(class_2338.method_49637(job.x, job.y, job.z));
        }

        // paintings: shift the position for even-sized variants
        if (entity instanceof class_1534 painting) {
            class_2350 dir = painting.method_5735().method_10160();
            double x = job.x, y = job.y, z = job.z;
            // With an even comp_2670 and a direction whose method_10171 is field_11056, x and z
            // step back by one direction offset; an even comp_2671 lowers y by one. Example: an
            // even-sized variant facing a direction with offsets (1, 0) has its x lowered by 1.
            if (painting.method_43404().comp_349().comp_2670() % 2 == 0
                    && dir.method_10171() == class_2350.class_2352.field_11056) {
                x -= dir.method_10148();
                z -= dir.method_10165();
            }
            if (painting.method_43404().comp_349().comp_2671() % 2 == 0) y -= 1;
            painting.method_5814(x, y, z);
        }

        // item frames facing up or down keep the yaw stored in the schematic
        if (entity instanceof class_1533 frame) {
            // Only frames whose pitch is exactly 90 or -90 are reset; the mirror and rotation
            // above would otherwise have changed their yaw.
            if (frame.method_36454() != job.origYaw && (frame.method_36455() == 90 || frame.method_36455() == -90)) {
                frame.method_36456(job.origYaw);
            }
        }

        EntityUtils.spawnEntityAndPassengersInWorld(entity, world);

        // display entities get one tick right after spawning
        if (entity instanceof class_8113) {
            entity.method_5773();
        }
    }

    // endregion

    /** Re-sends a chunk to all players as a full update. */
    private void sendFullChunk(class_3218 world, class_1923 chunkPos) {
        class_3215 chunkManager = world.method_14178();
        // Returns without sending anything when the chunk found is not a class_2818.
        class_2791 chunk = chunkManager.method_12121(chunkPos.method_8326() >> 4, chunkPos.method_8328() >> 4, class_2806.field_12803, true);
        if (!(chunk instanceof class_2818 worldChunk)) return;

        class_3568 lightingProvider = chunkManager.method_17293();
        int sectionCount = lightingProvider.method_31928();
        // Every section index is set in both filters, so all light sections are included in the
        // packet.
        BitSet blockFilter = new BitSet(sectionCount);
        BitSet skyFilter = new BitSet(sectionCount);
        for (int i = 0; i < sectionCount; i++) {
            blockFilter.set(i);
            skyFilter.set(i);
        }

        class_2672 packet = new class_2672(worldChunk, lightingProvider, blockFilter, skyFilter);
        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            player.field_13987.method_14364(packet);
        }
    }

    /** Places one job directly in the server world. Returns false if the chunk is not available. */
    private boolean placeDirect(class_3218 world, class_3215 chunkManager, Job job) {
        // Block to chunk coordinates: shift by 4, the same as the touched-chunk set uses.
        int chunkX = job.pos.method_10263() >> 4;
        int chunkZ = job.pos.method_10260() >> 4;
        class_2791 chunk = chunkManager.method_12121(chunkX, chunkZ, class_2806.field_12803, true);
        // Only a class_2818 counts as available; any other result is reported as failed, and the
        // job is retried once.
        if (!(chunk instanceof class_2818)) return false;

        class_2680 current = world.method_8320(job.pos);
        // Compared by block, not by full state: a block of the right type with other properties
        // counts as already placed.
        if (current.method_26204() == job.state.method_26204()) return true;
        // Air jobs clear whatever is there; cells that are already air returned true on the line
        // above.
        if (job.state.method_26215()) return world.method_8652(job.pos, class_2246.field_10124.method_9564(), 0);
        // Non-air jobs overwrite only cells where method_45474 is true; any other cell is left as
        // it is and reported as success.
        if (!current.method_45474()) return true;

        class_2680 toPlace = job.state;
        if (dirtAsGrass.get() && toPlace.method_26204() == class_2246.field_10219) {
            toPlace = class_2246.field_10566.method_9564();
        }
        // Writes with flag 0, and the result of method_8652 becomes the job's success.
        return world.method_8652(job.pos, toPlace, 0);
    }

    // endregion

    // region multiplayer

    private void placeMultiplayer() {
        // Command mode sends at most one command per call, whatever blocks/tick is set to.
        if (useCommands.get()) {
            placeCommandNext();
            return;
        }

        int placed = 0;
        // First job that failed this tick; meeting it again means every remaining job was tried
        // once without success.
        Job firstOfTick = null;

        // at most blocks/tick successful placements; failed jobs go to the end of the queue
        while (placed < blocksPerTick.get() && !queue.isEmpty()) {
            // Example: queue [A, B], A fails and B is placed: A goes to the end as firstOfTick, B
            // counts one, then A comes up again, is put back in front, and the tick ends.
            Job job = queue.remove(0);
            if (job == firstOfTick) { // full cycle without success
                queue.add(0, job);
                break;
            }

            // The first job out of range ends the whole batch and stays at the front; queue was
            // sorted nearest-first at activation, so later jobs are usually farther.
            if (!mc.field_1724.method_24515().method_19771(job.pos, range.get())) {
                queue.add(0, job);
                break;
            }

            if (placePacket(job)) {
                placed++;
            } else {
                if (firstOfTick == null) firstOfTick = job;
                queue.addLast(job);
            }
        }
    }

    /** Sends the next command (rate limited): fills first, then block entity data, then entities. */
    private void placeCommandNext() {
        // The delay applies across all three command kinds; a call that sends nothing leaves the
        // timer as it was.
        long now = System.currentTimeMillis();
        if (now - lastCommandTime < commandDelayMs.get()) return;

        // Strict order: block entity data starts only after every fill run is sent or skipped, and
        // entities only after all block entity data.
        if (fillIndex < fillQueue.size()) placeNextFill(now);
        else if (beIndex < beQueue.size()) placeNextBlockEntity(now);
        else if (entityIndex < entityQueue.size()) placeNextEntity(now);
    }

    private void placeNextFill(long now) {
        FillRun run = fillQueue.get(fillIndex);
        // Both ends of the run are checked in the client world; while either chunk is not loaded,
        // the same run is retried on later calls without moving fillIndex.
        if (!mc.field_1687.method_8477(run.min) || !mc.field_1687.method_8477(run.max)) return; // wait for the chunks

        // Runs whose blocks already match are skipped without sending anything, and do not wait
        // for the delay.
        if (isRunDone(run)) {
            fillIndex++;
            return;
        }

        // Inclusive min corner, then max corner, then the state string; the command text has no
        // leading slash and is sent as a class_7472 packet.
        String command = "fill " + run.min.method_10263() + " " + run.min.method_10264() + " " + run.min.method_10260()
                + " " + run.max.method_10263() + " " + run.max.method_10264() + " " + run.max.method_10260()
                + " " + stateString(run.state);
        mc.method_1562().method_52787(new class_7472(command));
        lastCommandTime = now;
        // The run counts as handled once its command is sent and is not checked again.
        fillIndex++;
    }

    /** Applies the block entity data via a single /data merge block. */
    private void placeNextBlockEntity(long now) {
        BlockEntityJob job = beQueue.get(beIndex);
        // Waits while the block's chunk is not loaded in the client world.
        if (!mc.field_1687.method_8477(job.pos)) return;

        String command = buildBlockEntityCommand(job);
        // A command that is too long is dropped, not split, and the cursor still advances.
        if (command == null) {
            beIndex++;
            return;
        }
        mc.method_1562().method_52787(new class_7472(command));
        lastCommandTime = now;
        beIndex++;
    }

    /** Builds "data merge block x y z {...}" for a block entity (null if too long). */
    private String buildBlockEntityCommand(BlockEntityJob job) {
        class_2487 tag = job.nbt.method_10553();
        // position and id are redundant in a /data merge
        tag.method_10551("id");
        tag.method_10551("x");
        tag.method_10551("y");
        tag.method_10551("z");

        // The tag is appended in its string form after the block position, and the whole command
        // must fit MAX_COMMAND_LENGTH or null is returned.
        String command = "data merge block " + job.pos.method_10263() + " " + job.pos.method_10264() + " " + job.pos.method_10260() + " " + tag;
        return command.length() <= MAX_COMMAND_LENGTH ? command : null;
    }

    /** Summons the next schematic entity via a /summon command. */
    private void placeNextEntity(long now) {
        EntityJob job = entityQueue.get(entityIndex);
        // The chunk check uses the floored entity position, so an entity at x -0.5 checks block x
        // -1.
        class_2338 pos = new class_2338(
                (int) Math.floor(job.x), (int) Math.floor(job.y), (int) Math.floor(job.z));
        if (!mc.field_1687.method_8477(pos)) return;

        String command = buildSummonCommand(job);
        // Entities without an id, or still too long after pruning, are skipped with the cursor
        // advanced.
        if (command == null) {
            entityIndex++;
            return;
        }
        mc.method_1562().method_52787(new class_7472(command));
        lastCommandTime = now;
        entityIndex++;
    }

    /** Builds "summon <id> <x> <y> <z> {...}" (null if id missing or command too long). */
    private String buildSummonCommand(EntityJob job) {
        class_2487 tag = job.nbt.method_10553();

        // position, UUIDs, tile coordinates and transient state are set by /summon itself
        tag.method_10551("id");
        tag.method_10551("Pos");
        tag.method_10551("Motion");
        tag.method_10551("UUID");
        tag.method_10551("UUIDMost");
        tag.method_10551("UUIDLeast");
        tag.method_10551("FallDistance");
        tag.method_10551("OnGround");
        tag.method_10551("Air");
        tag.method_10551("block_pos");
        tag.method_10551("TileX");
        tag.method_10551("TileY");
        tag.method_10551("TileZ");

        String type = job.nbt.method_68564("id", "");
        // Without an id there is no entity type to summon, so null is returned.
        if (type.isEmpty()) return null;

        // the yaw goes through the same mirror/rotation transform as the placement itself
        float base = class_3532.method_15393(job.origYaw);
        // Same order as the singleplayer path: placement mirror, then sub-region mirror on its
        // result, then rotation as a difference, but computed with mirrorAngle and rotateAngle.
        // Example: origYaw 30, base 30, rotation field_11463 and no mirror give 30 - 30 + 120 =
        // 120.
        float yaw = job.origYaw;
        if (job.mirrorMain != class_2415.field_11302) yaw = mirrorAngle(job.mirrorMain, base);
        if (job.mirrorSub != class_2415.field_11302) yaw = mirrorAngle(job.mirrorSub, class_3532.method_15393(yaw));
        if (job.rot != class_2470.field_11467) yaw = yaw - job.origYaw + rotateAngle(job.rot, base);
        // Pitch is the second Rotation entry, or 0 when it is missing; yaw and pitch are written
        // back as a new two-element list.
        float pitch = job.nbt.method_68569("Rotation").method_68575(1, 0.0F);
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yaw));
        rotation.add(class_2494.method_23244(pitch));
        tag.method_10566("Rotation", rotation);

        String full = "summon " + type + " " + coord(job.x) + " " + coord(job.y) + " " + coord(job.z) + " " + tag;
        // Commands that fit are sent with the full tag; only longer ones are reduced.
        if (full.length() <= MAX_COMMAND_LENGTH) return full;

        // too long: keep only the essential keys of the original entity data
        class_2487 slim = new class_2487();
        // Only keys from ESSENTIAL_ENTITY_KEYS that exist in the tag are copied over, in the order
        // of that array.
        for (String key : ESSENTIAL_ENTITY_KEYS) {
            if (tag.method_10545(key)) slim.method_10566(key, tag.method_10580(key));
        }
        // Rotation is in the key list and was set on tag above, so it is normally already present;
        // this adds the computed list otherwise.
        if (!slim.method_10545("Rotation")) slim.method_10566("Rotation", rotation);

        String pruned = "summon " + type + " " + coord(job.x) + " " + coord(job.y) + " " + coord(job.z) + " " + slim;
        return pruned.length() <= MAX_COMMAND_LENGTH ? pruned : null;
    }

    /** Mirrors a yaw angle. */
    private static float mirrorAngle(class_2415 mirror, float base) {
        // Example: base 30 gives -30 for field_11301 and 150 for field_11300; any other mirror
        // leaves 30.
        return switch (mirror) {
            case field_11301 -> -base;
            case field_11300 -> 180f - base;
            default -> base;
        };
    }

    /** Rotates a yaw angle. */
    private static float rotateAngle(class_2470 rotation, float base) {
        // Adds quarter turns without wrapping, so base 300 with field_11465 gives 570.
        return switch (rotation) {
            case field_11463 -> base + 90f;
            case field_11464 -> base + 180f;
            case field_11465 -> base + 270f;
            default -> base;
        };
    }

    /** Formats a coordinate with 3 decimals, locale independent. */
    private static String coord(double value) {
        // Locale.ROOT keeps a dot as the decimal separator in every locale. Example: 12.5 becomes
        // 12.500.
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /** A run is done once every block in it matches the target block type. */
    private boolean isRunDone(FillRun run) {
        // Checks each x of the row in the client world; like placeDirect it compares block type
        // only, so properties are not verified.
        for (int x = run.min.method_10263(); x <= run.max.method_10263(); x++) {
            class_2680 current = mc.field_1687.method_8320(new class_2338(x, run.min.method_10264(), run.min.method_10260()));
            if (current.method_26204() != run.state.method_26204()) return false;
        }
        return true;
    }

    /** Serializes a block state into the /fill state string format. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private String stateString(class_2680 state) {
        // Starts with the id from class_7923.field_41175 and appends each property as name=value,
        // opening with [ and separating with commas. Example: a block with two properties becomes
        // id[a=1,b=2]; a block without properties stays as its bare id.
        StringBuilder sb = new StringBuilder(class_7923.field_41175.method_10221(state.method_26204()).toString());
        for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.method_11656().entrySet()) {
            class_2769 property = entry.getKey();
            sb.append(sb.indexOf("[") == -1 ? '[' : ',')
                    .append(property.method_11899())
                    .append('=')
                    .append(property.method_11901(entry.getValue()));
        }
        // The closing bracket is added only when a property opened one.
        if (sb.indexOf("[") != -1) sb.append(']');
        return sb.toString();
    }

    /**
     * True means the job needs no more work or MyUtils.place succeeded; false, from a missing item
     * or a failed placement, sends the job to the back of the queue.
     */
    private boolean placePacket(Job job) {
        class_2680 current = mc.field_1687.method_8320(job.pos);

        if (job.state.method_26215()) return true; // can't place air this way

        if (current.method_26204() == job.state.method_26204() || !current.method_45474()) return true; // something already placed there

        // The item comes from the target block; with dirt-as-grass, class_1802.field_8270 is
        // swapped for class_1802.field_8831.
        class_1792 item = job.state.method_26204().method_8389();
        if (dirtAsGrass.get() && item == class_1802.field_8270) item = class_1802.field_8831;

        if (!switchItem(item)) return false;

        // MyUtils picks the side and places with the range setting and the main hand, swinging
        // only when swing is on.
        class_2350 side = MyUtils.getPlaceSide(job.pos, job.state, null, null, null, null, null);
        return MyUtils.place(job.pos, side, null, null, null, null, true, swing.get(), false, false, range.get(), class_1268.field_5808);
    }

    /** Gets the item into the main hand. */
    private boolean switchItem(class_1792 item) {
        if (mc.field_1724 == null) return false;

        // Every successful path that swaps stores in usedSlot the slot that was selected before,
        // so a later call can swap back to it.
        int selectedSlot = mc.field_1724.method_31548().method_67532();

        // Already holding the item: only remembers the current slot.
        if (mc.field_1724.method_6047().method_7909() == item) {
            usedSlot = selectedSlot;
            return true;
        }

        // The slot recorded by the previous switch is tried first, which makes switching back and
        // forth between two items cheap.
        if (usedSlot != -1 && mc.field_1724.method_31548().method_5438(usedSlot).method_7909() == item) {
            InvUtils.swap(usedSlot, false);
            usedSlot = selectedSlot;
            return true;
        }

        // creative: take it from the hotbar or create it in the selected slot
        if (mc.field_1724.method_68878()) {
            // In creative, the hotbar slots 0 to 8 are searched first.
            FindItemResult hotbarResult = InvUtils.find(itemStack -> itemStack.method_7909() == item, 0, 8);
            if (hotbarResult.found()) {
                InvUtils.swap(hotbarResult.slot(), false);
                usedSlot = selectedSlot;
                return true;
            }

            // Otherwise a class_2873 packet puts a new stack of the item into the selected slot,
            // and success is returned without waiting for the server.
            mc.method_1562().method_52787(new class_2873((short) (36 + selectedSlot), new class_1799(item)));
            usedSlot = selectedSlot;
            return true;
        }

        // Outside creative: hotbar items are swapped to; items in the main inventory are moved
        // into an empty hotbar slot, or else into usedSlot.
        FindItemResult result = InvUtils.find(item);
        if (result.found()) {
            if (result.isHotbar()) {
                InvUtils.swap(result.slot(), false);
                usedSlot = selectedSlot;
                return true;
            } else if (result.isMain()) {
                FindItemResult emptySlot = InvUtils.findEmpty();
                if (emptySlot.found() && emptySlot.isHotbar()) {
                    InvUtils.move().from(result.slot()).toHotbar(emptySlot.slot());
                    InvUtils.swap(emptySlot.slot(), false);
                    usedSlot = selectedSlot;
                    return true;
                } else if (usedSlot != -1) {
                    InvUtils.move().from(result.slot()).toHotbar(usedSlot);
                    InvUtils.swap(usedSlot, false);
                    return true;
                }
            }
        }

        // Returning false leaves the job queued for a later pass.
        return false;
    }

    @Override
    public String getInfoString() {
        // While singleplayer work is running, the count set at handoff is shown.
        if (placingStarted && !placingDone) return remaining + " left";
        if (useCommands.get()) {
            int fillsLeft = fillQueue.size() - fillIndex;
            int beLeft = beQueue.size() - beIndex;
            int entsLeft = entityQueue.size() - entityIndex;
            // Command mode counts the remaining fills, block entity commands and entities
            // together; null hides the info once nothing is left.
            int total = fillsLeft + beLeft + entsLeft;
            return total <= 0 ? null : total + " commands left";
        }
        return queue.isEmpty() ? null : queue.size() + " left";
    }
}
