// Stand-in for Minecraft's ItemStack (intermediary class_1799).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count, damage;

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_7960() { return item == class_1802.field_8162 || count <= 0; }
    public int method_7947() { return count; }
    public void method_7934(int amount) { count -= amount; }
    public int method_7936() { return item.maxDamage; }
    public int method_7919() { return damage; }
    /**
     * Stored as given, where Minecraft clamps damage to between zero and the max damage.
     */
    public void method_7974(int damage) { this.damage = damage; }
    public boolean method_31573(class_6862<class_1792> tag) { return tag.members().contains(method_7909()); }
}
