// Stand-in for Minecraft's Chunk (intermediary class_2791).
package net.minecraft;

public abstract class class_2791 {}
