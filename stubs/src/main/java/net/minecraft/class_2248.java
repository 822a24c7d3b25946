// Stand-in for Minecraft's Block (intermediary class_2248): its default state, its item and its block entity.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    private final class_2680 defaultState;
    private class_1792 item;

    public class_2248() { this(Map.of()); }
    protected class_2248(Map<class_2769<?>, Comparable<?>> defaults) { defaultState = new class_2680(this, defaults); }

    public class_2680 method_9564() { return defaultState; }
    public class_1792 method_8389() {
        if (item == null) item = this == class_2246.field_10124 ? class_1802.field_8162 : new class_1792(this, 0);
        return item;
    }
    /** The block entity a state of this block carries, or null. */
    public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return null; }

    @Override public String toString() { return String.valueOf(class_7923.field_41175.method_10221(this)); }
}
