// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named tags in order, printed as SNBT.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    /**
     * Keys keep insertion order here; Minecraft's compound uses a hash map, so its SNBT key order
     * can differ.
     */
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        tags.forEach((k, v) -> copy.tags.put(k, v.method_10707()));
        return copy;
    }
    @Override public class_2520 method_10707() { return method_10553(); }
    public void method_10569(String key, int value) { tags.put(key, new class_2497(value)); }
    public void method_10566(String key, class_2520 tag) { tags.put(key, tag); }
    public void method_10551(String key) { tags.remove(key); }
    public boolean method_10545(String key) { return tags.containsKey(key); }
    public class_2520 method_10580(String key) { return tags.get(key); }
    public String method_68564(String key, String fallback) { return tags.get(key) instanceof class_2519 s ? s.value() : fallback; }
    public Set<String> keys() { return tags.keySet(); }
    public class_2499 method_68569(String key) { return tags.get(key) instanceof class_2499 l ? l : new class_2499(); }

    @Override public String toString() {
        return tags.entrySet().stream().map(e -> (e.getKey().matches("[A-Za-z0-9._+-]+") ? e.getKey() : new class_2519(e.getKey()).toString()) + ":" + e.getValue())
                .collect(Collectors.joining(",", "{", "}"));
    }
}
