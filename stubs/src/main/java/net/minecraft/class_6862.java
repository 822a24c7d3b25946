// Stand-in for Minecraft's TagKey (intermediary class_6862): here it holds its members itself.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(Set<T> members) {}
