// Stand-in for Minecraft's Item (intermediary class_1792): a block item when it has a block, and its max damage.
package net.minecraft;

public class class_1792 {
    public final class_2248 block;
    final int maxDamage;

    public class_1792(class_2248 block, int maxDamage) { this.block = block; this.maxDamage = maxDamage; }
}
