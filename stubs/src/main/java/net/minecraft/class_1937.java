// Stand-in for Minecraft's World (intermediary class_1937): loaded chunks of block states, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = new class_5321<>(new class_2960("minecraft", "overworld"));

    /** The build height: y from BOTTOM up to, not including, TOP. */
    static final int BOTTOM = -64, TOP = 320;

    private final class_5321<class_1937> key;
    private final Map<class_1923, class_2818> chunks = new HashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final class_5455 registries = new class_5455();

    protected class_1937(class_5321<class_1937> key) { this.key = key; }

    public class_5321<class_1937> method_27983() { return key; }
    public class_5455 method_30349() { return registries; }
    public MinecraftServer method_8503() { return null; }

    /** Loads (or reloads) an empty chunk when none is there; the host's part. */
    public class_2818 loadChunk(int cx, int cz) { return chunks.computeIfAbsent(new class_1923(cx, cz), class_2818::new); }
    public boolean method_8393(int cx, int cz) { return chunks.containsKey(new class_1923(cx, cz)); }
    public boolean method_8477(class_2338 pos) { return method_8393(pos.x >> 4, pos.z >> 4); }
    public class_2818 method_8497(int cx, int cz) { return chunks.get(new class_1923(cx, cz)); }

    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = method_8497(pos.x >> 4, pos.z >> 4);
        // An unloaded chunk reads as air here, where a Minecraft server world would load it.
        return chunk == null ? class_2246.field_10124.method_9564() : chunk.states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }
    public class_2586 method_8321(class_2338 pos) {
        class_2818 chunk = method_8497(pos.x >> 4, pos.z >> 4);
        return chunk == null ? null : chunk.method_12214().get(pos);
    }
    /** Sets a state in a loaded chunk within the build height, keeping the block entity in step. */
    public boolean method_8652(class_2338 at, class_2680 state, int flags) {
        class_2818 chunk = method_8497(at.x >> 4, at.z >> 4);
        // The height range is fixed at the overworld's for all worlds, unlike Minecraft's
        // per-dimension one, and flags are ignored, though Minecraft uses them for neighbour and
        // client updates.
        if (chunk == null || at.y < BOTTOM || at.y >= TOP) return false;
        class_2338 pos = new class_2338(at);
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.method_26215()) chunk.states.remove(pos);
        else chunk.states.put(pos, state);
        class_2586 be = chunk.method_12214().get(pos);
        if (be != null && old.method_26204() == state.method_26204()) be.state = state;
        else {
            chunk.method_12214().remove(pos);
            be = state.method_26204().createBlockEntity(pos, state);
            if (be != null) chunk.method_12214().put(pos, be);
        }
        onBlockChanged(pos, old, state);
        return true;
    }
    protected void onBlockChanged(class_2338 pos, class_2680 old, class_2680 state) {}

    public void spawnEntity(class_1297 entity) {
        entity.world = this;
        entity.removed = false;
        entities.put(entity.method_5628(), entity);
    }
    public void removeEntity(class_1297 entity) {
        entity.removed = true;
        entities.remove(entity.method_5628());
    }
    public class_1297 method_8469(int id) { return entities.get(id); }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e != except && e.method_5829().method_994(box) && filter.test(e)) found.add(e);
        return found;
    }
}
