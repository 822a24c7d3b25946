// Stand-in for Minecraft's ReadView (intermediary class_11368): a tag to read data from.
package net.minecraft;

public record class_11368(class_2487 tag) {}
