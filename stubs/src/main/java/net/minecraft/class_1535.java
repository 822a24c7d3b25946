// Stand-in for Minecraft's PaintingVariant (intermediary class_1535): width and height in blocks.
package net.minecraft;

public record class_1535(int comp_2670, int comp_2671) {}
