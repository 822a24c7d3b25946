// Stand-in for Minecraft's NbtDouble (intermediary class_2489).
package net.minecraft;

public record class_2489(double value) implements class_2520 {
    @Override public class_2520 method_10707() { return this; }
    @Override public String toString() { return value + "d"; }
}
