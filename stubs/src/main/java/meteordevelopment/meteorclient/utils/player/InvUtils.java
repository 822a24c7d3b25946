// Stand-in for Meteor Client's InvUtils over the client player's inventory: hotbar 0-8, main 9-35.
package meteordevelopment.meteorclient.utils.player;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_310;

public class InvUtils {
    private static class_1661 inventory() { return class_310.method_1551().field_1724.method_31548(); }

    /** Selects a hotbar slot. */
    public static boolean swap(int slot, boolean swapBack) {
        // swapBack is ignored here, where Meteor records the previous slot so it can be swapped
        // back later.
        if (slot < 0 || slot > 8) return false;
        inventory().setSelectedSlot(slot);
        return true;
    }

    public static FindItemResult find(Predicate<class_1799> isGood, int start, int end) {
        int slot = -1, count = 0;
        for (int i = start; i <= end; i++) {
            class_1799 stack = inventory().method_5438(i);
            if (!isGood.test(stack)) continue;
            if (slot == -1) slot = i;
            count += stack.method_7947();
        }
        return new FindItemResult(slot, count);
    }

    public static FindItemResult find(Predicate<class_1799> isGood) { return find(isGood, 0, 35); }
    public static FindItemResult find(class_1792... items) { return find(stack -> !stack.method_7960() && List.of(items).contains(stack.method_7909())); }
    public static FindItemResult findEmpty() { return find(class_1799::method_7960); }

    public static Action move() { return new Action(); }

    public static class Action {
        private int from;

        public Action from(int slot) {
            from = slot;
            return this;
        }

        /** Swaps the stack with the one in a hotbar slot. */
        public void toHotbar(int slot) {
            // Swaps the stacks in the inventory directly, where Meteor's sends a swap click
            // through the player's screen handler.
            class_1799 moved = inventory().method_5438(from);
            inventory().method_5447(from, inventory().method_5438(slot));
            inventory().method_5447(slot, moved);
        }
    }
}
