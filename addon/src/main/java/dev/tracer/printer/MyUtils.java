/*
 * Block placement for the addon's modules: finds the side of a position whose neighbour can be
 * clicked, and places the held block there by clicking that neighbour's face through the client's
 * interaction manager, as a player would.
 */
package dev.tracer.printer;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

public final class MyUtils {
    private MyUtils() {}

    /**
     * The side of pos whose neighbour can be clicked to place state there, or null when there is none.
     * world: where to look (the client world when null); preferred: tried first when set; excluded:
     * sides never used; clickable: which neighbours can be clicked (solid ones when null); eyes: when
     * set, only faces turned toward that point count.
     */
    public static class_2350 getPlaceSide(class_2338 pos, class_2680 state, class_1937 world, class_2350 preferred,
            Set<class_2350> excluded, Predicate<class_2680> clickable, class_243 eyes) {
        if (world == null) world = class_310.method_1551().field_1687;
        if (clickable == null) clickable = s -> !s.method_45474();
        if (preferred != null && canClick(pos, preferred, world, excluded, clickable, eyes)) return preferred;
        for (class_2350 side : class_2350.values()) {
            if (canClick(pos, side, world, excluded, clickable, eyes)) return side;
        }
        return null;
    }

    private static boolean canClick(class_2338 pos, class_2350 side, class_1937 world, Set<class_2350> excluded,
            Predicate<class_2680> clickable, class_243 eyes) {
        if (excluded != null && excluded.contains(side)) return false;
        if (!clickable.test(world.method_8320(pos.method_10093(side)))) return false;
        // The clicked face looks back toward pos, so it faces the eyes when they lie on pos's side of it.
        class_243 face = faceCenter(pos.method_10093(side), side.method_10153());
        return eyes == null || (eyes.field_1352 - face.field_1352) * -side.method_10148() + (eyes.field_1351 - face.field_1351) * -side.method_10164()
                + (eyes.field_1350 - face.field_1350) * -side.method_10165() > 0;
    }

    static class_243 center(class_2338 pos) {
        return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }

    private static class_243 faceCenter(class_2338 pos, class_2350 face) {
        return center(pos).method_1031(face.method_10148() * 0.5, face.method_10164() * 0.5, face.method_10165() * 0.5);
    }

    /**
     * Places the block held in hand at pos by clicking the face of its neighbour on side, or, when side
     * is null and airPlace is set, by clicking pos itself. hitPos: the point clicked (the face centre
     * when null); player and manager: the client's when null; item: when set, the hand must hold it;
     * rotate: turns the player toward the point first; insideBlock: passed on with the click. False
     * when the centre of pos is out of range of the player's eyes or the click is refused.
     */
    public static boolean place(class_2338 pos, class_2350 side, class_243 hitPos, class_746 player, class_636 manager, class_1792 item,
            boolean airPlace, boolean swingHand, boolean rotate, boolean insideBlock, double range, class_1268 hand) {
        class_310 mc = class_310.method_1551();
        if (player == null) player = mc.field_1724;
        if (manager == null) manager = mc.field_1761;
        if (item != null && (hand == class_1268.field_5808 ? player.method_6047() : player.method_6079()).method_7909() != item) return false;
        if (side == null && !airPlace) return false;

        class_2338 clicked = side == null ? pos : pos.method_10093(side);
        class_2350 face = side == null ? class_2350.field_11036 : side.method_10153();
        if (hitPos == null) hitPos = faceCenter(clicked, face);
        class_243 eyes = player.method_33571();
        if (center(pos).method_1025(eyes) > range * range) return false;

        if (rotate) {
            double dx = hitPos.field_1352 - eyes.field_1352, dy = hitPos.field_1351 - eyes.field_1351, dz = hitPos.field_1350 - eyes.field_1350;
            player.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
            player.method_36457((float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        }
        if (!manager.method_2896(player, hand, new class_3965(hitPos, face, clicked, insideBlock)).method_23665()) return false;
        if (swingHand) player.method_6104(hand);
        return true;
    }
}
