/*
 * Converts Litematica placements into absolute carpet positions. collect clears the index, walks
 * every enabled placement and each of its enabled sub-regions, reads every stored block state, and
 * adds the world position and dye of each block that CarpetColors.dyeOf maps to a colour.
 * Positions are transformed with Litematica's PositionUtils using the placement's mirror and
 * rotation and the sub-region placement, then shifted by the placement origin. placementsSignature
 * folds only placement metadata, never block contents, into a hash that CarpetEngine compares to
 * decide when collect is worth running again.
 */
package dev.tracer.litematica;

import dev.tracer.util.CarpetColors;
import dev.tracer.util.CarpetIndex;

import fi.dy.masa.litematica.data.DataManager;
import fi.dy.masa.litematica.schematic.LitematicaSchematic;
import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacementManager;
import fi.dy.masa.litematica.schematic.placement.SubRegionPlacement;
import fi.dy.masa.litematica.util.PositionUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2680;

/** Читает размещения Litematica и заносит в индекс абсолютную позицию каждого
 *  блока схемы, для которого {@link CarpetColors#dyeOf} даёт цвет. Воздух пропускается. */
public final class GhostSchematicReader {
    private GhostSchematicReader() {}

    /** {@code index.clear()} выполняется внутри. Возвращает {@code true}, если в индекс
     *  попал хотя бы один блок. */
    public static boolean collect(CarpetIndex index) {
        // The index is cleared before the null and empty checks, so a missing manager or an empty
        // placement list leaves it empty and returns false.
        index.clear();
        SchematicPlacementManager manager = DataManager.getSchematicPlacementManager();
        if (manager == null) return false;

        List<SchematicPlacement> placements = manager.getAllSchematicsPlacements();
        if (placements.isEmpty()) return false;

        for (SchematicPlacement sp : placements) {
            collectPlacement(index, sp);
        }
        return !index.isEmpty();
    }

    private static void collectPlacement(CarpetIndex index, SchematicPlacement placement) {
        // A disabled placement adds nothing here, yet it still feeds the signature, so enabling it
        // again changes the hash and triggers a re-collect.
        if (!placement.isEnabled()) return;
        LitematicaSchematic schematic = placement.getSchematic();
        if (schematic == null) return;

        class_2338 origin = placement.getOrigin();
        class_2415 mirror = placement.getMirror();
        class_2470 rotation = placement.getRotation();

        for (Map.Entry<String, SubRegionPlacement> entry : placement.getEnabledRelativeSubRegionPlacements().entrySet()) {
            String regionName = entry.getKey();
            SubRegionPlacement subRegion = entry.getValue();
            LitematicaBlockStateContainer container = schematic.getSubRegionContainer(regionName);
            class_2382 regionSize = schematic.getAreaSizeAsVec3i(regionName);
            // A region without a placement, a container or a size is skipped quietly, and the
            // remaining regions are still read.
            if (subRegion == null || container == null || regionSize == null) continue;
            collectRegion(index, placement, subRegion, schematic, container, regionSize, origin, mirror, rotation);
        }
    }

    /** Обходит одну суб-область: читаем состояние из контейнера и заносим в индекс
     *  блоки, для которых есть цвет. */
    private static void collectRegion(CarpetIndex index, SchematicPlacement placement, SubRegionPlacement subRegion, LitematicaSchematic schematic, LitematicaBlockStateContainer container, class_2382 regionSize, class_2338 origin, class_2415 placementMirror, class_2470 placementRotation) {
        class_2338 regionPos = subRegion.getPos();
        class_2338 endRelative = new class_2338(
                PositionUtils.getRelativeEndPositionFromAreaSize(regionSize)).method_10081(regionPos);
        class_2338 minRelative = PositionUtils.getMinCorner(regionPos, endRelative);

        // общий сдвиг = позиция области после зеркала/поворота размещения плюс origin размещения.
        class_2338 regionPosTransformed = PositionUtils.getTransformedBlockPos(regionPos, placementMirror, placementRotation);
        class_2338 totalOffset = regionPosTransformed.method_10081(origin);

        // These offsets are zero on every axis whose size is positive and negative on any axis
        // whose end lies below regionPos, so container index 0 always maps to the region's minimum
        // corner.
        final int baseRelX = minRelative.method_10263() - regionPos.method_10263();
        final int baseRelY = minRelative.method_10264() - regionPos.method_10264();
        final int baseRelZ = minRelative.method_10260() - regionPos.method_10260();

        // Container indices run from 0 to the absolute size minus 1, so the sign of a size only
        // matters through the base offsets above.
        final int sizeX = Math.abs(regionSize.method_10263());
        final int sizeY = Math.abs(regionSize.method_10264());
        final int sizeZ = Math.abs(regionSize.method_10260());

        // контейнер может быть меньше размера области – обрезаем, чтобы индексы
        // не залезли за пределы хранимого массива.
        class_2382 containerSize = container.getSize();
        final int maxX, maxY, maxZ;
        // When the container reports no size, the region size alone bounds the loops.
        if (containerSize != null) {
            maxX = Math.min(sizeX, containerSize.method_10263());
            maxY = Math.min(sizeY, containerSize.method_10264());
            maxZ = Math.min(sizeZ, containerSize.method_10260());
        } else {
            maxX = sizeX; maxY = sizeY; maxZ = sizeZ;
        }

        final int tox = totalOffset.method_10263();
        final int toy = totalOffset.method_10264();
        final int toz = totalOffset.method_10260();

        class_2338.class_2339 relMutable = new class_2338.class_2339();
        // The loops run y, then z, then x; the order only changes the order in which entries are
        // added, not which ones are added.
        for (int y = 0; y < maxY; y++) {
            for (int z = 0; z < maxZ; z++) {
                for (int x = 0; x < maxX; x++) {
                    class_2680 state = container.get(x, y, z);
                    // Null and air states are skipped before the colour lookup.
                    if (state == null || state.method_26215()) continue;
                    int dye = CarpetColors.dyeOf(state.method_26204());
                    // A negative dye means the block is not one that gets tracked.
                    if (dye < 0) continue;

                    // координата в исходной области схемы (без трансформации)
                    relMutable.method_10103(baseRelX + x, baseRelY + y, baseRelZ + z);
                    // трансформация размещения и суб-области; общий сдвиг добавляется ниже.
                    class_2338 world = PositionUtils.getTransformedPlacementPosition(relMutable, placement, subRegion);
                    // The final world position is the transformed relative position plus the
                    // region offset after transformation plus the origin, taken from tox, toy and
                    // toz.
                    index.addCarpet(world.method_10263() + tox, world.method_10264() + toy, world.method_10260() + toz, (byte) dye);
                }
            }
        }
    }

    /** Дешёвая сигнатура всех размещений. Различаем: off/on, id, mirror, rotation, origin,
     *  а также имя, on/off и pos каждой суб-области. */
    public static long placementsSignature() {
        SchematicPlacementManager manager = DataManager.getSchematicPlacementManager();
        // Returning 0 rather than the engine's initial -1 means a missing manager still counts as
        // a change on the first check; collect then empties the index.
        if (manager == null) return 0L;
        // Each field is folded in as h * 31 + value, and long overflow wraps around silently.
        // Flags are encoded as 1 or 2, so both states of a flag contribute something nonzero.
        long h = 1L;
        for (SchematicPlacement sp : manager.getAllSchematicsPlacements()) {
            h = h * 31 + (sp.isEnabled() ? 1 : 2);
            h = h * 31 + sp.getHashId().hashCode();
            h = h * 31 + sp.getMirror().ordinal();
            h = h * 31 + sp.getRotation().ordinal();
            class_2338 o = sp.getOrigin();
            h = h * 31 + o.method_10263();
            h = h * 31 + o.method_10264();
            h = h * 31 + o.method_10260();
            // All sub-regions are hashed, including disabled ones, so toggling a single sub-region
            // changes the signature through its enabled flag.
            for (SubRegionPlacement sub : sp.getAllSubRegionsPlacements()) {
                h = h * 31 + sub.getName().hashCode();
                h = h * 31 + (sub.isEnabled() ? 1 : 2);
                class_2338 p = sub.getPos();
                h = h * 31 + p.method_10263();
                h = h * 31 + p.method_10264();
                h = h * 31 + p.method_10260();
            }
        }
        return h;
    }
}
