// Stand-in for Minecraft's PaintingEntity (intermediary class_1534): its variant.
package net.minecraft;

public class class_1534 extends class_1297 {
    public class_6880<class_1535> variant = new class_6880<>(new class_1535(1, 1));

    public class_1534(class_1937 world) { super(world); }

    public class_6880<class_1535> method_43404() { return variant; }
}
