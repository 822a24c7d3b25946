// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the inventory holds the hands; creative flag.
package net.minecraft;

public class class_746 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public boolean creative;
    /**
     * Read from the client singleton, whereas Minecraft passes the network handler into the
     * constructor.
     */
    public final class_634 field_3944 = class_310.method_1551().method_1562();

    public class_746(class_638 world) { super(world); }

    public class_1661 method_31548() { return inventory; }
    public boolean method_68878() { return creative; }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_5438(inventory.method_67532());
            case field_6171 -> inventory.method_5438(40);
            default -> super.method_6118(slot);
        };
    }
}
