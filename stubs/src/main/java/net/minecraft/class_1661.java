// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): hotbar 0-8, main 9-35, offhand 40.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] stacks = new class_1799[41];
    private int selected;

    public class_1661() { Arrays.fill(stacks, class_1799.field_8037); }

    public int method_67532() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    /**
     * An index outside 0 to 40 throws here, where Minecraft's returns the empty stack.
     */
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
}
