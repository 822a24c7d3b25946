// Stand-in for Minecraft's CreativeInventoryActionC2SPacket (intermediary class_2873): a stack for a screen slot.
package net.minecraft;

public record class_2873(short slot, class_1799 stack) implements class_2596 {}
