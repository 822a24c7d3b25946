// Stand-in for Minecraft's ChunkPos (intermediary class_1923).
package net.minecraft;

public class class_1923 {
    public final int field_9181, field_9180;

    public class_1923(int x, int z) { field_9181 = x; field_9180 = z; }

    public int method_8326() { return field_9181 << 4; }
    public int method_8328() { return field_9180 << 4; }

    @Override public boolean equals(Object o) { return o instanceof class_1923 c && c.field_9181 == field_9181 && c.field_9180 == field_9180; }
    /**
     * A simpler hash than Minecraft's, though equal positions still hash alike.
     */
    @Override public int hashCode() { return 31 * field_9181 + field_9180; }
}
