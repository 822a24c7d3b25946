// Stand-in for Litematica's SubRegionPlacement: where a schematic region goes within its placement, and how it turns.
package fi.dy.masa.litematica.schematic.placement;

import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2470;

public class SubRegionPlacement {
    private final String name;
    private final class_2338 pos;
    public boolean enabled = true, ignoreEntities;
    public class_2415 mirror = class_2415.field_11302;
    public class_2470 rotation = class_2470.field_11467;

    public SubRegionPlacement(class_2338 pos, String name) {
        this.pos = pos;
        this.name = name;
    }

    public String getName() { return name; }
    public class_2338 getPos() { return pos; }
    public boolean isEnabled() { return enabled; }
    public boolean ignoreEntities() { return ignoreEntities; }
    public class_2415 getMirror() { return mirror; }
    public class_2470 getRotation() { return rotation; }
}
