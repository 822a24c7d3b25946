// Stand-in for Minecraft's Text (intermediary class_2561): literal text only.
package net.minecraft;

public record class_2561(String text) {
    public static class_2561 method_43470(String text) { return new class_2561(text); }

    @Override public String toString() { return text; }
}
