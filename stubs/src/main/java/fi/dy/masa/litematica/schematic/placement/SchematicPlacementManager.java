// Stand-in for Litematica's SchematicPlacementManager: the placements loaded.
package fi.dy.masa.litematica.schematic.placement;

import java.util.ArrayList;
import java.util.List;

public class SchematicPlacementManager {
    private final List<SchematicPlacement> placements = new ArrayList<>();

    public List<SchematicPlacement> getAllSchematicsPlacements() { return placements; }
    /**
     * Adds any placement, even one already held, and ignores printMessages; Litematica's skips a
     * placement it already has.
     */
    public void addSchematicPlacement(SchematicPlacement placement, boolean printMessages) { placements.add(placement); }
}
