// Stand-in for Minecraft's DisplayEntity (intermediary class_8113).
package net.minecraft;

public class class_8113 extends class_1297 {
    public class_8113(class_1937 world) { super(world); }
}
