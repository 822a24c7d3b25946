// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, box, id and passengers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;
    protected double width = 0.6, height = 1.8;
    boolean removed;
    public final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1937 world) { this.world = world; }

    public int method_5628() { return id; }
    public class_1937 method_73183() { return world; }
    public boolean method_31481() { return removed; }
    /** One tick; the stand-in's entities do nothing of their own. */
    public void method_5773() {}

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31479() { return (int) Math.floor(z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public class_1923 method_31476() { return new class_1923(method_31477() >> 4, method_31479() >> 4); }
    /**
     * Eye height is nine tenths of the height for every entity, which gives 1.62 at the default
     * 1.8 as for a standing player; Minecraft's default for other entities is 0.85 of the height.
     */
    public class_243 method_33571() { return new class_243(x, y + height * 0.9, z); }
    public class_238 method_5829() { return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public double method_5649(double px, double py, double pz) { return new class_243(x, y, z).method_1025(new class_243(px, py, pz)); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void method_5808(double x, double y, double z, float yaw, float pitch) { method_5814(x, y, z); this.yaw = yaw; this.pitch = pitch; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }
    public class_243 method_5720() {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    /** The yaw after a mirror: front-back gives -yaw, left-right 180 - yaw. */
    public float method_5763(class_2415 mirror) {
        // The stored yaw is used as it is, here and in the rotation below; Minecraft wraps it into
        // -180 to 180 first, so the results can differ by whole turns.
        return switch (mirror) {
            case field_11301 -> -yaw;
            case field_11300 -> 180.0F - yaw;
            default -> yaw;
        };
    }
    /** The yaw after a rotation by quarter turns clockwise. */
    public float method_5832(class_2470 rotation) { return yaw + 90.0F * rotation.ordinal(); }
}
