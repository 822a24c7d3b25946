// Stand-in for Minecraft's DyedCarpetBlock (intermediary class_2577).
package net.minecraft;

public class class_2577 extends class_2248 {}
