// Stand-in for Minecraft's Identifier (intermediary class_2960): "namespace:path".
package net.minecraft;

public record class_2960(String namespace, String path) {
    public String method_12832() { return path; }

    @Override public String toString() { return namespace + ":" + path; }
}
