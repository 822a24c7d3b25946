// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): plain effects on the client world,
// and every call recorded.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_636 {
    public final List<String> calls = new CopyOnWriteArrayList<>();

    private static class_638 world() { return class_310.method_1551().field_1687; }

    /** Uses the held stack on a block face: a block item fills the clicked block if it is replaceable, else the one beside the face. */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        calls.add("useOnBlock " + hit.method_17777() + " " + hit.method_17780());
        class_1799 stack = hand == class_1268.field_5808 ? player.method_6047() : player.method_6079();
        class_2338 pos = hit.method_17777();
        if (!world().method_8320(pos).method_45474()) pos = pos.method_10093(hit.method_17780());
        if (stack.method_7909() instanceof class_1795) {
            class_1533 frame = new class_1533(world());
            frame.method_5808(pos.x + 0.5, pos.y + 0.125, pos.z + 0.5, 0, 0);
            world().spawnEntity(frame);
        } else if (stack.method_7909().block == null || !world().method_8320(pos).method_45474()
                || !world().method_8652(pos, stack.method_7909().block.method_9564(), 3)) return class_1269.field_5814;
        if (!player.method_68878()) stack.method_7934(1);
        return class_1269.field_5812;
    }

    /** Puts one of the held items into an empty item frame. */
    public class_1269 method_2917(class_746 player, class_1297 entity, class_3966 hit, class_1268 hand) {
        calls.add("useOnEntity " + entity.method_5628());
        class_1799 stack = hand == class_1268.field_5808 ? player.method_6047() : player.method_6079();
        if (!(entity instanceof class_1533 frame) || !frame.held.method_7960() || stack.method_7960()) return class_1269.field_5811;
        frame.held = new class_1799(stack.method_7909());
        if (!player.method_68878()) stack.method_7934(1);
        return class_1269.field_5812;
    }

    /** Hitting an item frame empties it, or removes it when it is empty already. */
    public void method_2918(class_746 player, class_1297 entity) {
        calls.add("attack " + entity.method_5628());
        if (entity instanceof class_1533 frame && !frame.held.method_7960()) frame.held = class_1799.field_8037;
        else world().removeEntity(entity);
    }

    /** Starting to break a block breaks it at once in this stand-in. */
    public boolean method_2910(class_2338 pos, class_2350 side) {
        calls.add("startBreaking " + pos);
        return world().method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
    public boolean method_2902(class_2338 pos, class_2350 side) {
        calls.add("continueBreaking " + pos);
        return world().method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
    public void method_2925() { calls.add("cancelBreaking"); }
}
