// Stand-in for Litematica's PositionUtils: region corners, and positions mirrored then rotated around the origin as the
// game's structures are (left-right negates z, front-back negates x; cw 90 takes (x, z) to (-z, x)).
package fi.dy.masa.litematica.util;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;

import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;

public class PositionUtils {
    /** The far corner relative to the region's position: one block short of the size on each axis, toward its sign. */
    public static class_2338 getRelativeEndPositionFromAreaSize(class_2382 size) {
        return new class_2338(end(size.method_10263()), end(size.method_10264()), end(size.method_10260()));
    }

    private static int end(int size) { return size > 0 ? size - 1 : size < 0 ? size + 1 : 0; }

    public static class_2338 getMinCorner(class_2338 a, class_2338 b) {
        return new class_2338(Math.min(a.method_10263(), b.method_10263()), Math.min(a.method_10264(), b.method_10264()), Math.min(a.method_10260(), b.method_10260()));
    }

    public static class_2338 getTransformedBlockPos(class_2338 pos, class_2415 mirror, class_2470 rotation) {
        double[] xz = transform(pos.method_10263(), pos.method_10260(), 0, mirror, rotation);
        return new class_2338((int) xz[0], pos.method_10264(), (int) xz[1]);
    }

    /** A point at a block's centre lands at the centre of that block's transformed position. */
    public static class_243 getTransformedPosition(class_243 pos, class_2415 mirror, class_2470 rotation) {
        double[] xz = transform(pos.field_1352, pos.field_1350, 1, mirror, rotation);
        return new class_243(xz[0], pos.field_1351, xz[1]);
    }

    /** The placement's mirror and rotation, then the sub-region's own. */
    public static class_2338 getTransformedPlacementPosition(class_2338 pos, SchematicPlacement placement, SubRegionPlacement subRegion) {
        class_2338 placed = getTransformedBlockPos(pos, placement.getMirror(), placement.getRotation());
        return getTransformedBlockPos(placed, subRegion.getMirror(), subRegion.getRotation());
    }

    /** Negating a block coordinate is "0 - x" and a point's is "1 - x", so both keep to the same blocks. */
    private static double[] transform(double x, double z, double flip, class_2415 mirror, class_2470 rotation) {
        if (mirror == class_2415.field_11300) z = flip - z;
        else if (mirror == class_2415.field_11301) x = flip - x;
        return switch (rotation) {
            case field_11463 -> new double[] {flip - z, x};
            case field_11464 -> new double[] {flip - x, flip - z};
            case field_11465 -> new double[] {z, flip - x};
            default -> new double[] {x, z};
        };
    }
}
