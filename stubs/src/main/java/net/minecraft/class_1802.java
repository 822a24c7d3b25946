// Stand-in for Minecraft's Items (intermediary class_1802): the items the addon and its hosts use.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(null, 0);
    public static final class_1792 field_8833 = new class_1792(null, 432);
    public static final class_1792 field_8466 = class_2246.field_10443.method_8389();
    public static final class_1792 field_8270 = class_2246.field_10219.method_8389();
    public static final class_1792 field_8831 = class_2246.field_10566.method_8389();
    public static final class_1792 field_8377 = new class_1792(null, 1561);

    private class_1802() {}
}
