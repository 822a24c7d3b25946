// Stand-in for Litematica's LitematicaSchematic: named regions, each with a position, a size whose axes may be
// negative, its block states, block entity tags by container position, and entities.
package fi.dy.masa.litematica.schematic;

import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_243;
import net.minecraft.class_2487;

public class LitematicaSchematic {
    private record Region(class_2338 pos, class_2382 size, LitematicaBlockStateContainer container,
                          Map<class_2338, class_2487> blockEntities, List<EntityInfo> entities) {}

    private final Map<String, Region> regions = new LinkedHashMap<>();

    /** Adds a region; the host's part. */
    public LitematicaBlockStateContainer addRegion(String name, class_2338 pos, class_2382 size) {
        LitematicaBlockStateContainer container = new LitematicaBlockStateContainer(
                Math.abs(size.method_10263()), Math.abs(size.method_10264()), Math.abs(size.method_10260()));
        regions.put(name, new Region(pos, size, container, new HashMap<>(), new ArrayList<>()));
        return container;
    }

    public Map<String, class_2338> getAreaPositions() {
        Map<String, class_2338> positions = new LinkedHashMap<>();
        regions.forEach((name, region) -> positions.put(name, region.pos));
        return positions;
    }

    public LitematicaBlockStateContainer getSubRegionContainer(String name) { return regions.containsKey(name) ? regions.get(name).container : null; }
    public class_2382 getAreaSizeAsVec3i(String name) { return regions.containsKey(name) ? regions.get(name).size : null; }
    public Map<class_2338, class_2487> getBlockEntityMapForRegion(String name) { return regions.containsKey(name) ? regions.get(name).blockEntities : null; }
    public List<EntityInfo> getEntityListForRegion(String name) { return regions.containsKey(name) ? regions.get(name).entities : null; }

    public static class EntityInfo {
        public final class_243 posVec;
        public final class_2487 nbt;

        public EntityInfo(class_243 posVec, class_2487 nbt) {
            this.posVec = posVec;
            this.nbt = nbt;
        }
    }
}
