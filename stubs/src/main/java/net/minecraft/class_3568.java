// Stand-in for Minecraft's LightingProvider (intermediary class_3568): 24 sections of height plus one beyond each end.
package net.minecraft;

public class class_3568 {
    public int method_31928() { return 26; }
}
