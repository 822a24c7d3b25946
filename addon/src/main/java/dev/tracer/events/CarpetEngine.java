/*
 * Keeps a CarpetIndex of schematic carpet positions in step with Litematica placements and the
 * client world, and flattens it into parallel arrays for drawing. tick() must run every client
 * tick: it rebinds on a world change, re-reads placements only when their cheap signature changes,
 * verifies nearby chunks within a per-tick budget, and rebuilds the render cache when it is dirty
 * or every fifth tick. onBlockUpdate, onChunkData and the settings callback only mark state dirty,
 * so the real work always happens inside tick(). Only the first renderCount entries of the exposed
 * arrays are valid.
 */
package dev.tracer.events;

import dev.tracer.litematica.GhostSchematicReader;
import dev.tracer.settings.CarpetTracerSettings;
import dev.tracer.util.CarpetIndex;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** Литематика → индекс → рендер-кэш. Перечисление ghost-схемы – тяжёлая разовая операция,
 *  поэтому она дёргается только когда меняется {@link GhostSchematicReader#placementsSignature()},
 *  а детекция идёт инкрементально по событиям блок-апдейтов. */
public class CarpetEngine {
    /** Как часто (тики) переспрашиваем сигнатуру размещений – это дёшево. */
    private static final int SIGNATURE_INTERVAL = 100;
    /** Как часто пересобираем кэш рендера (если не сбросили вручную). */
    private static final int RENDER_REFRESH_INTERVAL = 5;
    /** Ёмкость render-буферов. */
    private static final int BUFFER_INITIAL_CAPACITY = 65536;

    private final CarpetTracerSettings settings;
    private final CarpetIndex index = new CarpetIndex();

    private long signature = -1L;
    private boolean firstSignatureCheck = true;
    private int tick = 0;
    /** Мир, к которому привязано состояние; при его смене состояние сбрасывается. */
    private class_638 boundLevel = null;

    /** Кэш для рендера: позиции упакованы в long, рядом – цвета. */
    private long[] renderPositions = new long[BUFFER_INITIAL_CAPACITY];
    private byte[] renderDyes = new byte[BUFFER_INITIAL_CAPACITY];
    private int renderCount = 0;
    private boolean renderDirty = true;

    public CarpetEngine(CarpetTracerSettings settings) {
        this.settings = settings;
        // The settings callback only raises a flag, so several setting changes within one tick
        // cost a single rebuild on the next tick.
        settings.onRenderInvalidate = () -> renderDirty = true;
    }

    /** Вызывать каждый client tick. */
    public void tick() {
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        class_746 player = mc.field_1724;
        if (level == null || player == null) {
            // reset leaves the index contents alone; setting signature to -1 makes the next
            // signature check re-collect whenever the real signature is not -1.
            reset();
            return;
        }

        // мир поменялся – всё, что мы знали про размещения старого уровня, теряет смысл.
        if (level != boundLevel) {
            boundLevel = level;
            // Forgetting the signature makes this tick's check re-collect, so the index and its
            // verified chunks start afresh for the new world.
            reset();
        }

        tick++;
        // сигнатура размещений дешёвая, а перечислять заново дорого –
        // гоняем редко и только если реально поменяли что-то в списке размещений.
        if (firstSignatureCheck || tick % SIGNATURE_INTERVAL == 0) {
            firstSignatureCheck = false;
            long sig = GhostSchematicReader.placementsSignature();
            if (sig != signature) {
                signature = sig;
                GhostSchematicReader.collect(index);
                renderDirty = true;
            }
        }

        // онлайн-верификация: проходим соседние чанки и сверяем индекс с миром,
        // независимо от того, приходили по ним апдейты или нет.
        verifyNearbyChunks(level, player);

        if (renderDirty || tick % RENDER_REFRESH_INTERVAL == 0) {
            rebuildRenderCache(level, player);
        }
    }

    /** Обходит чанки в радиусе и сверяет их с миром в пределах бюджета на тик. */
    private void verifyNearbyChunks(class_638 level, class_746 player) {
        int radius = settings.maxDistance();
        // For example, a maxDistance of 64 gives 64 >> 4 = 4, plus 2, so 6: a 13 by 13 chunk
        // square centred on the player.
        int chunkRadius = (radius >> 4) + 2; // небольшой запасной радиус
        int budget = settings.verifyPerTick();
        int checked = 0;
        int pcx = player.method_31476().field_9181;
        int pcz = player.method_31476().field_9180;
        for (int dx = -chunkRadius; dx <= chunkRadius && budget > 0; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius && budget > 0; dz++) {
                // The budget that is still left is passed in, and whatever verifyChunk returns is
                // taken out of it; once it reaches zero both loops stop, and the remaining chunks
                // are reached on later ticks.
                int removed = index.verifyChunk(pcx + dx, pcz + dz, level, budget);
                checked += removed;
                budget -= removed;
            }
        }
        // Any nonzero total from verifyChunk means the index changed, so the render arrays are
        // rebuilt on this same tick.
        if (checked > 0) renderDirty = true;
    }

    public void onBlockUpdate(class_2338 pos) {
        if (boundLevel == null) return;
        // The state is read from the bound world rather than from the event, so the index is
        // compared with what the client holds right now; updates that arrive before any world is
        // bound are ignored.
        class_2680 state = boundLevel.method_8320(pos);
        index.checkBlockUpdate(pos.method_10263(), pos.method_10264(), pos.method_10260(), state);
        renderDirty = true;
    }

    public void onChunkData(int cx, int cz) {
        // чанк загрузился заново – в нём могло что-то появиться, пересверим чанк позже.
        index.markChunkUnverified(cx, cz);
        renderDirty = true;
    }

    public void reset() {
        signature = -1L;
        firstSignatureCheck = true;
        renderDirty = true;
    }

    /** Собирает массив примитивных {x,y,z,dye} из индекса, фильтруя по дистанции от игрока
     *  и по лимиту. Делаем до отрисовки, чтобы рендер-цикл шёл минимальным кодом. */
    private void rebuildRenderCache(class_638 level, class_746 player) {
        int radius = settings.maxDistance();
        // With radius 64 this is 4096. The player's floored X and Z are passed, but Y is not.
        long radiusSq = (long) radius * radius;
        long px = (long) Math.floor(player.method_23317());
        long pz = (long) Math.floor(player.method_23321());

        // The limit is capped at the buffer length of 65536, so snapshotMissing can never write
        // past the arrays; its return value is the number of entries it filled.
        renderCount = index.snapshotMissing((int) radiusSq, px, pz, settings.enabledColors(), renderPositions, renderDyes, Math.min(settings.maxTracers(), renderPositions.length));
        renderDirty = false;
    }

    public CarpetIndex index() { return index; }
    public int renderCount() { return renderCount; }
    /**
     * The live array is returned rather than a copy, so the next rebuild overwrites its contents
     * in place.
     */
    public long[] renderPositions() { return renderPositions; }
    public byte[] renderDyes() { return renderDyes; }
}
