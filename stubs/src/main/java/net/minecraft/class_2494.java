// Stand-in for Minecraft's NbtFloat (intermediary class_2494).
package net.minecraft;

public record class_2494(float value) implements class_2520 {
    public static class_2494 method_23244(float value) { return new class_2494(value); }

    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return value + "f"; }
}
