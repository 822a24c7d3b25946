// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (intermediary class_2622): the block entity's position and data.
package net.minecraft;

public record class_2622(class_2338 pos, class_2487 data) implements class_2596 {
    public static class_2622 method_38585(class_2586 be) { return new class_2622(be.method_11016(), be.data.method_10553()); }
}
