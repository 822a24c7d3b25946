// Stand-in for Minecraft's ChestBlock (intermediary class_2281): its chest type property and chest block entity.
package net.minecraft;

import java.util.Map;

public class class_2281 extends class_2248 {
    public static final class_2769<class_2745> field_10770 = new class_2769<>("type");

    public class_2281() { super(Map.of(field_10770, class_2745.field_12569)); }

    @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2595(pos, state); }
}
