// Stand-in for Minecraft's BlockMirror (intermediary class_2415): none, left-right (negates z), front-back (negates x).
package net.minecraft;

public enum class_2415 { field_11302, field_11300, field_11301 }
