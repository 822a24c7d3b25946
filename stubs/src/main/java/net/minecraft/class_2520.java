// Stand-in for Minecraft's NbtElement (intermediary class_2520): a tag that copies itself and prints as SNBT.
package net.minecraft;

public interface class_2520 {
    class_2520 method_10707();
}
