// Stand-in for Minecraft's BlockState (intermediary class_2680): a block with property values; equal when both are.
package net.minecraft;

import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = Map.copyOf(values); }

    public class_2248 method_26204() { return block; }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_27852(class_2248 b) { return block == b; }
    /** Only air can be placed into in this stand-in. */
    public boolean method_45474() { return method_26215(); }
    /**
     * A property the state lacks gives null here; Minecraft throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) { return (T) values.get(property); }
    public Map<class_2769<?>, Comparable<?>> method_11656() { return values; }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return class_7923.field_41175.method_10221(block) + (values.isEmpty() ? "" : values.toString()); }
}
