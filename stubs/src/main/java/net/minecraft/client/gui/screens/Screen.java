// Stand-in for Minecraft's Screen (Mojang name).
package net.minecraft.client.gui.screens;

public class Screen {}
