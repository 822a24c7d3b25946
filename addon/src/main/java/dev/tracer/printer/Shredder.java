/*
 * Clears a finished map so the next one can be printed: while on, breaks, nearest first and one block
 * at a time, each carpet within range that stands on a position where the enabled placements have a
 * carpet, through the interaction manager's block breaking. Carpets off the placements stay.
 */
package dev.tracer.printer;

import dev.tracer.math.BlockPosLong;
import dev.tracer.modules.MapartCarpetTracers;
import dev.tracer.util.CarpetColors;
import dev.tracer.util.CarpetIndex;

import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;

/**
 * Keeps one carpet as the target across ticks. A tick that finds none picks the nearest one and
 * starts breaking it, and later ticks keep hitting it until the world no longer shows a carpet
 * there. Range and the placements are checked only when a target is chosen.
 */
public class Shredder extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> range = sgGeneral.add(new IntSetting.Builder()
            .name("range")
            .description("Breaks the map's carpets within this distance of your eyes.")
            .defaultValue(4)
            .min(1)
            .max(6)
            .sliderMax(6)
            .build());

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
            .name("swing")
            .description("Swings your hand when breaking.")
            .defaultValue(true)
            .build());

    /**
     * Only the index's dyeAt is read here, so the missing-set bookkeeping that Printer relies on
     * plays no part in choosing what to break.
     */
    private final PlacementCarpets carpets = new PlacementCarpets();
    /**
     * The position being broken, or null when there is none; chosen by nearestCarpet and cleared
     * on activate and deactivate.
     */
    private class_2338 target;

    public Shredder() {
        super(MapartCarpetTracers.CATEGORY, "Shredder", "Breaks the carpets of your Litematica map art, nearest first, to clear a finished map.");
    }

    @Override
    public void onActivate() {
        carpets.forget();
        // Clears a position left from an earlier session, so the first tick chooses afresh instead
        // of continuing an old break.
        target = null;
    }

    @Override
    public void onDeactivate() {
        // Cancels the break in progress through the interaction manager, but only when a target
        // was chosen, so turning off mid-break does not leave it mining.
        if (target != null && mc.field_1761 != null) mc.field_1761.method_2925();
        target = null;
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        // Called for its side effect of collecting the index again when the placements change;
        // nearestCarpet reads carpets.index directly.
        carpets.refresh();

        // Keeps breaking the current carpet until it is gone.
        if (target != null && CarpetColors.isCarpet(mc.field_1687.method_8320(target))) {
            mc.field_1761.method_2902(target, class_2350.field_11036);
            if (swing.get()) mc.field_1724.method_6104(class_1268.field_5808);
            return;
        }

        // Reached when the old target is gone or there was none; a null result leaves this tick
        // idle.
        target = nearestCarpet();
        if (target == null) return;
        // Starts the break on the up face, whichever side the player stands on.
        mc.field_1761.method_2910(target, class_2350.field_11036);
        if (swing.get()) mc.field_1724.method_6104(class_1268.field_5808);
    }

    /**
     * Scans a cube of side 2r+1 around the eyes' block, 729 positions for r = 4. It keeps the
     * carpet whose centre is closest to the eyes. The squared distance starts at r*r, so a centre
     * exactly r away still counts. Equal distances replace the earlier find.
     */
    private class_2338 nearestCarpet() {
        int r = range.get();
        class_243 eyes = mc.field_1724.method_33571();
        class_2338 eyeBlock = class_2338.method_49637(eyes.field_1352, eyes.field_1351, eyes.field_1350);
        class_2338 best = null;
        double bestDist = r * r;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    class_2338 pos = new class_2338(eyeBlock.method_10263() + dx, eyeBlock.method_10264() + dy, eyeBlock.method_10260() + dz);
                    double dist = MyUtils.center(pos).method_1025(eyes);
                    // The cheap distance test comes before the world and index lookups, so most
                    // far corners of the cube cost no block read.
                    if (dist > bestDist || !CarpetColors.isCarpet(mc.field_1687.method_8320(pos))) continue;
                    // NO_DYE means the placements have no carpet there, which is how carpets off
                    // the map are left standing.
                    if (carpets.index.dyeAt(BlockPosLong.pack(pos.method_10263(), pos.method_10264(), pos.method_10260())) == CarpetIndex.NO_DYE) continue;
                    best = pos;
                    bestDist = dist;
                }
            }
        }
        return best;
    }
}
