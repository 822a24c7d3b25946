// Stand-in for Litematica's SchematicPlacement: a schematic at an origin with a mirror and rotation, and a placement
// for each of its regions.
package fi.dy.masa.litematica.schematic.placement;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2470;

public class SchematicPlacement {
    private final LitematicaSchematic schematic;
    private final String name;
    private final Map<String, SubRegionPlacement> regions = new LinkedHashMap<>();
    public boolean enabled;
    public class_2338 origin;
    public class_2415 mirror = class_2415.field_11302;
    public class_2470 rotation = class_2470.field_11467;

    private SchematicPlacement(LitematicaSchematic schematic, class_2338 origin, String name, boolean enabled) {
        this.schematic = schematic;
        this.origin = origin;
        this.name = name;
        this.enabled = enabled;
        schematic.getAreaPositions().forEach((region, pos) -> regions.put(region, new SubRegionPlacement(pos, region)));
    }

    /**
     * enableRender is ignored here; Litematica's createFor uses it to turn rendering on for the
     * placement.
     */
    public static SchematicPlacement createFor(LitematicaSchematic schematic, class_2338 origin, String name, boolean enabled, boolean enableRender) {
        return new SchematicPlacement(schematic, origin, name, enabled);
    }

    public boolean isEnabled() { return enabled; }
    public LitematicaSchematic getSchematic() { return schematic; }
    public class_2338 getOrigin() { return origin; }
    public class_2415 getMirror() { return mirror; }
    public class_2470 getRotation() { return rotation; }
    public String getHashId() { return name + "@" + System.identityHashCode(this); }
    public Collection<SubRegionPlacement> getAllSubRegionsPlacements() { return regions.values(); }

    public Map<String, SubRegionPlacement> getEnabledRelativeSubRegionPlacements() {
        Map<String, SubRegionPlacement> enabledOnes = new LinkedHashMap<>();
        regions.forEach((region, placement) -> { if (placement.isEnabled()) enabledOnes.put(region, placement); });
        return enabledOnes;
    }
}
