// Stand-in for Minecraft's Property (intermediary class_2769): a named block state property.
package net.minecraft;

public class class_2769<T extends Comparable<T>> {
    private final String name;

    public class_2769(String name) { this.name = name; }

    public String method_11899() { return name; }
    public String method_11901(T value) { return value.toString(); }
}
