// Stand-in for Minecraft's LivingEntity (intermediary class_1309): equipment, hand swings and sleeping.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public int swings;
    public class_2338 sleepingPos;

    public class_1309(class_1937 world) { super(world); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    /**
     * Only counts the call, where Minecraft's starts the hand-swing animation.
     */
    public void method_6104(class_1268 hand) { swings++; }
    public boolean method_6113() { return sleepingPos != null; }
    public void method_18402(class_2338 pos) { sleepingPos = pos; }
}
