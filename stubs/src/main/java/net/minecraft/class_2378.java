// Stand-in for Minecraft's Registry (intermediary class_2378): entries by key, ids and raw ids.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_5321<T>, T> byKey = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<T, Integer> rawIds = new IdentityHashMap<>();

    <V extends T> V register(String path, V value) {
        class_2960 id = new class_2960("minecraft", path);
        // A repeated path replaces the entry here; Minecraft rejects duplicate keys.
        byKey.put(new class_5321<>(id), value);
        ids.put(value, id);
        rawIds.put(value, rawIds.size());
        return value;
    }

    public Set<Map.Entry<class_5321<T>, T>> method_29722() { return byKey.entrySet(); }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public int method_10206(T value) { return rawIds.getOrDefault(value, -1); }
}
