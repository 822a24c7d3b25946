// Stand-in for Minecraft's BlockRotation (intermediary class_2470): none, cw 90, 180, ccw 90.
package net.minecraft;

public enum class_2470 {
    field_11467, field_11463, field_11464, field_11465;

    public class_2470 method_10501(class_2470 other) { return values()[(ordinal() + other.ordinal()) & 3]; }
}
