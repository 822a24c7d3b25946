/*
 * While the module is active, it scans every 10 ticks the loaded chunks within scan-radius of the
 * player and records chest block entities as packed positions in per-dimension sets: single
 * chests, double chests and trapped double chests. Only one half of each double chest matches the
 * type test, and the sets ignore duplicates, so walking past the same storage again never raises
 * the count. Activation clears everything; deactivation sums the sets and prints the totals, with
 * a per-dimension breakdown when more than one dimension was scanned. The info string shows the
 * running double-chest total.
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

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2281;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_2818;
import net.minecraft.class_5321;

public class DubsCounter extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    /**
     * The radius is in chunks. The default of 32 means 65 × 65 = 4225 chunk checks per scan.
     */
    private final Setting<Integer> scanRadius = sgGeneral.add(new IntSetting.Builder()
        .name("scan-radius")
        .description("Chunk radius around the player scanned for chests every half second. Not-yet-loaded chunks are skipped, so this can safely exceed your render distance.")
        .defaultValue(32)
        .min(8)
        .max(64)
        .sliderMax(48)
        .build());

    private final Setting<Boolean> countTrapped = sgGeneral.add(new BoolSetting.Builder()
        .name("count-trapped")
        .description("Also counts double trapped chests as dubs.")
        .defaultValue(true)
        .build());

    private static final int SCAN_INTERVAL_TICKS = 10; // 0.5с

    // detected chests per dimension, so a portal trip doesn't mix totals.
    // they reset on every activation: turn the module on, walk around your storage,
    // turn it off and read the total.
    private final Map<class_5321<class_1937>, LongOpenHashSet> dubsByDim = new HashMap<>();
    /**
     * Each trapped position is also stored in the dubs set of the same dimension, so the dubs
     * total already includes the trapped count.
     */
    private final Map<class_5321<class_1937>, LongOpenHashSet> trappedByDim = new HashMap<>();
    private final Map<class_5321<class_1937>, LongOpenHashSet> singlesByDim = new HashMap<>();

    private int tickTimer = 0;

    public DubsCounter() {
        super(MapartCarpetTracers.CATEGORY, "Dubs Counter", "Counts the double chests loaded since activation. Toggle on, walk around your storage, toggle off and the total is printed in chat.");
    }

    @Override
    public void onActivate() {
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
        // scan creates an entry for every dimension it runs in, even when nothing is found there,
        // so a dimension with zero dubs still triggers the breakdown and is listed as 0.
        if (dubsByDim.size() > 1) {
            StringBuilder breakdown = new StringBuilder();
            for (var e : dubsByDim.entrySet()) {
                if (breakdown.length() > 0) breakdown.append(", ");
                breakdown.append(e.getKey()).append(": ").append(e.getValue().size());
            }
            info("Counted %d dubs (%d trapped). %d single chest(s) not counted. [%s]", dubs, trapped, singles, breakdown);
        } else {
            info("Counted %d dubs (%d trapped). %d single chest(s) not counted.", dubs, trapped, singles);
        }
    }

    @Override
    public String getInfoString() {
        return String.valueOf(total(dubsByDim));
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        // Because of the pre-increment, the first scan runs on the tenth tick after activation and
        // every tenth tick after that.
        if (++tickTimer < SCAN_INTERVAL_TICKS) return;
        tickTimer = 0;

        scan();
    }

    private void scan() {
        class_5321<class_1937> dim = mc.field_1687.method_27983();
        LongOpenHashSet dubs = dubsByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());
        LongOpenHashSet trapped = trappedByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());
        LongOpenHashSet singles = singlesByDim.computeIfAbsent(dim, k -> new LongOpenHashSet());

        int radius = scanRadius.get();
        // Shifting the block coordinates right by 4 gives chunk coordinates that round down for
        // negative values, so block -1 falls in chunk -1.
        int pcx = mc.field_1724.method_31477() >> 4;
        int pcz = mc.field_1724.method_31479() >> 4;

        for (int cx = pcx - radius; cx <= pcx + radius; cx++) {
            for (int cz = pcz - radius; cz <= pcz + radius; cz++) {
                // This check lets a large radius go past the area the client has loaded without
                // looking up chunks that are absent.
                if (!mc.field_1687.method_8393(cx, cz)) continue;
                class_2818 chunk = mc.field_1687.method_8497(cx, cz);
                for (class_2586 be : chunk.method_12214().values()) {
                    if (!(be instanceof class_2595)) continue;
                    class_2680 state = be.method_11010();
                    boolean isTrapped = state.method_27852(class_2246.field_10380);
                    // When count-trapped is off, trapped chests are dropped before the type check,
                    // so they are not counted as singles either.
                    if (isTrapped && !countTrapped.get()) continue;
                    // Types field_12569 and field_12574 are the only ones recorded. The other half
                    // of a double chest carries a third type and matches neither branch, which is
                    // how each pair ends up counted once.
                    class_2745 type = state.method_11654(class_2281.field_10770);
                    if (type == class_2745.field_12569) {
                        // The packed long of the position is the set key, so a chest seen again in
                        // a later scan is not added twice.
                        singles.add(be.method_11016().method_10063());
                    } else if (type == class_2745.field_12574) {
                        // only one half of a double chest is counted, so each dub is counted exactly once
                        dubs.add(be.method_11016().method_10063());
                        if (isTrapped) trapped.add(be.method_11016().method_10063());
                    }
                }
            }
        }
    }

    /**
     * Sums the set sizes across all dimensions; an empty map gives 0.
     */
    private static int total(Map<class_5321<class_1937>, LongOpenHashSet> byDim) {
        int sum = 0;
        for (LongOpenHashSet set : byDim.values()) sum += set.size();
        return sum;
    }
}
