// Stand-in for Minecraft's Direction (intermediary class_2350), with its AxisDirection class_2352.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1), field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }
    public class_2350 method_10153() { return values()[ordinal() ^ 1]; }
    /** Turns a horizontal direction a quarter counter-clockwise seen from above. */
    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("No horizontal turn of " + this);
        };
    }
    public class_2352 method_10171() { return dx + dy + dz > 0 ? class_2352.field_11056 : class_2352.field_11060; }
    /** The horizontal direction a yaw faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 method_10150(double yaw) {
        return new class_2350[] {field_11035, field_11039, field_11043, field_11034}[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    public enum class_2352 { field_11056, field_11060 }
}
