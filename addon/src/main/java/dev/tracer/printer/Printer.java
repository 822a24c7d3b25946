/*
 * Prints the map: while on, keeps its own CarpetIndex of the enabled placements' carpets (collected
 * again when the placements' signature changes) and each tick places, nearest first and up to
 * blocks/tick, the carpets that the world still lacks within range. The carpet of the needed dye is
 * brought to the main hand from the hotbar or the inventory; a position the world already holds in the
 * right dye leaves the missing set until a block update shows it broken, and a dye the player lacks
 * is passed over.
 */
package dev.tracer.printer;

import dev.tracer.math.BlockPosLong;
import dev.tracer.modules.MapartCarpetTracers;
import dev.tracer.util.CarpetColors;
import dev.tracer.util.CarpetIndex;

import java.util.Arrays;
import java.util.Comparator;

import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.IntSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.meteorclient.utils.player.FindItemResult;
import meteordevelopment.meteorclient.utils.player.InvUtils;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;

public class Printer extends Module {
    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<Integer> range = sgGeneral.add(new IntSetting.Builder()
            .name("range")
            .description("Places the missing carpets within this distance of your eyes.")
            .defaultValue(4)
            .min(1)
            .max(6)
            .sliderMax(6)
            .build());

    private final Setting<Integer> blocksPerTick = sgGeneral.add(new IntSetting.Builder()
            .name("blocks/tick")
            .description("How many carpets to place per tick.")
            .defaultValue(2)
            .min(1)
            .max(20)
            .sliderMax(10)
            .build());

    private final Setting<Boolean> swing = sgGeneral.add(new BoolSetting.Builder()
            .name("swing")
            .description("Swings your hand when placing.")
            .defaultValue(false)
            .build());

    private final PlacementCarpets carpets = new PlacementCarpets();

    public Printer() {
        super(MapartCarpetTracers.CATEGORY, "Printer", "Places the carpets of your Litematica map art that the world still lacks, nearest first.");
    }

    @Override
    public void onActivate() {
        // The index is collected afresh on the first tick.
        carpets.forget();
    }

    @EventHandler
    private void onTick(TickEvent.Post event) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        CarpetIndex index = carpets.refresh();

        int r = range.get();
        class_243 eyes = mc.field_1724.method_33571();
        long[] positions = new long[index.missingCount()];
        byte[] dyes = new byte[positions.length];
        boolean[] allColors = new boolean[CarpetColors.count()];
        Arrays.fill(allColors, true);
        // The index measures horizontally from the feet's block, so one block more keeps every carpet within range of the eyes.
        int count = index.snapshotMissing((r + 1) * (r + 1), mc.field_1724.method_31477(), mc.field_1724.method_31479(), allColors, positions, dyes, positions.length);

        double[] dist = new double[count];
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) {
            order[i] = i;
            dist[i] = MyUtils.center(pos(positions[i])).method_1025(eyes);
        }
        Arrays.sort(order, Comparator.comparingDouble(i -> dist[i]));

        int placed = 0;
        for (int i : order) {
            if (placed >= blocksPerTick.get() || dist[i] > r * r) break;
            class_2338 pos = pos(positions[i]);
            class_2680 current = mc.field_1687.method_8320(pos);
            // A carpet of the right dye drops the position from the missing set.
            index.checkBlockUpdate(pos.method_10263(), pos.method_10264(), pos.method_10260(), current);
            if (!current.method_45474()) continue;

            class_2248 carpet = CarpetColors.block(dyes[i]);
            if (carpet == null || !switchTo(carpet.method_8389())) continue;
            class_2350 side = MyUtils.getPlaceSide(pos, carpet.method_9564(), null, null, null, null, null);
            if (MyUtils.place(pos, side, null, null, null, null, false, swing.get(), false, false, r, class_1268.field_5808)) placed++;
        }
    }

    /** A block update puts a broken or changed carpet back into the missing set, as Carpet Tracers does. */
    @EventHandler
    private void onBlockUpdate(BlockUpdateEvent event) {
        carpets.index.checkBlockUpdate(event.pos.method_10263(), event.pos.method_10264(), event.pos.method_10260(), event.newState);
    }

    private static class_2338 pos(long key) {
        return new class_2338(BlockPosLong.x(key), BlockPosLong.y(key), BlockPosLong.z(key));
    }

    /** Brings the item into the main hand: a hotbar slot is selected, a stack from the main inventory is moved into the selected slot. */
    private boolean switchTo(class_1792 item) {
        if (mc.field_1724.method_6047().method_7909() == item) return true;
        FindItemResult found = InvUtils.find(item);
        if (found.isHotbar()) return InvUtils.swap(found.slot(), false);
        if (!found.isMain()) return false;
        InvUtils.move().from(found.slot()).toHotbar(mc.field_1724.method_31548().method_67532());
        return true;
    }
}
