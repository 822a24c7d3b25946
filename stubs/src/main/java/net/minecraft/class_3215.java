// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215): the loaded chunks and the lighting.
package net.minecraft;

public class class_3215 {
    private final class_3218 world;
    private final class_3568 lighting = new class_3568();

    class_3215(class_3218 world) { this.world = world; }

    /** The chunk when it is loaded, else null: this stand-in loads nothing from disk. */
    public class_2791 method_12121(int cx, int cz, class_2806 status, boolean create) { return world.method_8497(cx, cz); }
    public class_3568 method_17293() { return lighting; }
}
