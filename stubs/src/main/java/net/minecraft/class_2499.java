// Stand-in for Minecraft's NbtList (intermediary class_2499).
package net.minecraft;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public float method_68575(int index, float fallback) { return index < size() && get(index) instanceof class_2494 f ? f.value() : fallback; }

    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        forEach(e -> copy.add(e.method_10707()));
        return copy;
    }
    @Override public String toString() { return stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
