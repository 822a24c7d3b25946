/*
 * Counts double chests the client sees while the module is enabled. Every ten ticks the tick
 * handler calls scan, which walks the loaded chunks in a square around the player and records
 * chest positions as longs in per-dimension sets. Activation clears those sets, and deactivation
 * sums and prints them. Because the sets hold positions, rescanning a chunk adds nothing, and only
 * one half of each double chest is recorded.
 */
package dev.tracer.modules;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;

/**
 * One-shot dub counter. Toggle it on, walk around your storage, toggle it off —
 * it prints the number of double-chests it saw during the session.
 *
 * <p>Counting is done by tracking the {@code LEFT} half of every double chest, in a
 * position set, so the same chest is never counted twice and re-entering a chunk is
 * harmless.
 */
public class DubsCounter extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * The radius is in chunks and the scanned area is a square of side 2r+1, so the default 32
     * checks 65*65 = 4225 chunk slots per scan, and the maximum 64 checks 129*129 = 16641.
     */
    private final Setting<Integer> scanRadius = sgGeneral.add(new IntSetting.Builder()
        .name("scan-radius")
        .description("Chunk radius around the player scanned for chests every half second. Not-yet-loaded chunks are skipped, so this can safely exceed your render distance.")
        .defaultValue(32)
        .min(8).max(64).sliderMax(48)
        .build()
    );

    private final Setting<Boolean> countTrapped = sgGeneral.add(new BoolSetting.Builder()
        .name("count-trapped")
        .description("Also counts double trapped chests as dubs.")
        .defaultValue(true)
        .build()
    );

    private static final int SCAN_INTERVAL_TICKS = 10;

    /** LEFT-half positions of counted double chests, per dimension. */
    private final Map<ResourceKey<Level>, LongOpenHashSet> dubsByDim = new HashMap<>();
    /**
     * Holds trapped double chests only. Every position here is also added to dubsByDim, so the
     * trapped figure is part of the dub total, not extra to it.
     */
    private final Map<ResourceKey<Level>, LongOpenHashSet> trappedByDim = new HashMap<>();
    /** Single chests seen during the session — counted only for the summary. */
    private final Map<ResourceKey<Level>, LongOpenHashSet> singlesByDim = new HashMap<>();

    /**
     * Counts ticks since the last scan; it is reset on activation and after each scan.
     */
    private int tickTimer = 0;

    public DubsCounter() {
        super(MapartCarpetTracers.CATEGORY, "Dubs Counter",
            "Counts the double chests loaded since activation. Toggle on, walk around your storage, toggle off and the total is printed in chat.");
    }

    @Override
    public void onActivate() {
        // Deactivation only reads these sets, so clearing them here is what makes each session
        // start from zero.
        dubsByDim.clear();
        trappedByDim.clear();
        singlesByDim.clear();
        tickTimer = 0;
        info("Counting dubs: walk around your storage, then toggle this module off.");
    }

    @Override
    public void onDeactivate() {
        int dubs = total(dubsByDim);
        int trapped = total(trappedByDim);
        int singles = total(singlesByDim);

        // The breakdown appears once more than one dimension key exists. scan creates a key for
        // every dimension it runs in, even one with no chests, so a single dimension change is
        // enough to trigger it.
        if (dubsByDim.size() > 1) {
            StringBuilder breakdown = new StringBuilder();
            for (Map.Entry<ResourceKey<Level>, LongOpenHashSet> entry : dubsByDim.entrySet()) {
                if (breakdown.length() > 0) breakdown.append(", ");
                breakdown.append(entry.getKey()).append(": ").append(entry.getValue().size());
            }
            info("Counted %d dubs (%d trapped). %d single chest(s) not counted. [%s]", dubs, trapped, singles, breakdown);
        } else {
            info("Counted %d dubs (%d trapped). %d single chest(s) not counted.", dubs, trapped, singles);
        }
    }

    @Override
    public String getInfoString() {
        // Recomputed on every call by summing set sizes across all dimensions.
        return String.valueOf(total(dubsByDim));
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.level == null || mc.player == null) return;
        // The null check returns before the increment, so ticks without a level don't advance the
        // timer. With the pre-increment, the first scan after activation runs on the tenth tick,
        // not immediately.
        if (++tickTimer < SCAN_INTERVAL_TICKS) return;
        tickTimer = 0;
        scan();
    }

    private void scan() {
        ResourceKey<Level> dim = mc.level.dimension();
        // Each dimension gets its own sets, so identical coordinates in two dimensions are counted
        // twice.
        LongOpenHashSet dubs = dubsByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());
        LongOpenHashSet trapped = trappedByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());
        LongOpenHashSet singles = singlesByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());

        int radius = scanRadius.get();
        // An arithmetic shift by 4 divides by 16 rounding toward negative infinity, so block -1
        // maps to chunk -1 and block 16 to chunk 1.
        int pcx = mc.player.getBlockX() >> 4;
        int pcz = mc.player.getBlockZ() >> 4;

        for (int cx = pcx - radius; cx <= pcx + radius; cx++) {
            for (int cz = pcz - radius; cz <= pcz + radius; cz++) {
                // Skip chunks not loaded yet.
                if (!mc.level.hasChunk(cx, cz)) continue;
                for (BlockEntity be : mc.level.getChunk(cx, cz).getBlockEntities().values()) {
                    if (!(be instanceof ChestBlockEntity)) continue;

                    BlockState state = be.getBlockState();
                    boolean isTrapped = state.is(Blocks.TRAPPED_CHEST);
                    // With trapped counting off, trapped chests are skipped before the type check,
                    // so they appear in neither the dub count nor the single count.
                    if (isTrapped && !countTrapped.get()) continue;

                    ChestType type = state.getValue(ChestBlock.TYPE);
                    if (type == ChestType.SINGLE) {
                        singles.add(be.getBlockPos().asLong());
                    } else if (type == ChestType.LEFT) {
                        dubs.add(be.getBlockPos().asLong());
                        if (isTrapped) trapped.add(be.getBlockPos().asLong());
                    }
                    // ChestType.RIGHT is the other half of a double chest counted above.
                }
            }
        }
    }

    /**
     * Adds the size of each dimension's set; an empty map gives 0.
     */
    private static int total(Map<ResourceKey<Level>, LongOpenHashSet> byDim) {
        int sum = 0;
        for (LongOpenHashSet set : byDim.values()) sum += set.size();
        return sum;
    }
}
