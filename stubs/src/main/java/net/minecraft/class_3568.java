// Stand-in for Minecraft's LightingProvider (intermediary class_3568): the world's sections plus one beyond each end.
package net.minecraft;

public class class_3568 {
    public int method_31928() { return (class_1937.TOP - class_1937.BOTTOM) / 16 + 2; }
}
