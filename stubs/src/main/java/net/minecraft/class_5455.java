// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455); nothing here reads from it.
package net.minecraft;

public class class_5455 {}
