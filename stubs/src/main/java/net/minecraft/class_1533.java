// Stand-in for Minecraft's ItemFrameEntity (intermediary class_1533): the stack it holds.
package net.minecraft;

public class class_1533 extends class_1297 {
    public class_1799 held = class_1799.field_8037;

    public class_1533(class_1937 world) {
        super(world);
        width = 0.75;
        height = 0.75;
    }

    public class_1799 method_6940() { return held; }
}
