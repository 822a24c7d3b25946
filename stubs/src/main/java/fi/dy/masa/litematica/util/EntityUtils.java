// Stand-in for Litematica's EntityUtils: entities made from their tags (item frames, paintings, display entities, and a
// plain entity for any other id), with their passengers, and spawned into a world.
package fi.dy.masa.litematica.util;

import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1534;
import net.minecraft.class_1535;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_6880;
import net.minecraft.class_8113;

public class EntityUtils {
    /** A few of the game's painting sizes, by variant; any other variant is 1 by 1. */
    private static final Map<String, class_1535> PAINTINGS = Map.of("minecraft:pool", new class_1535(2, 1),
            "minecraft:wanderer", new class_1535(1, 2), "minecraft:match", new class_1535(2, 2), "minecraft:fighters", new class_1535(4, 2),
            "minecraft:skeleton", new class_1535(4, 3), "minecraft:pointer", new class_1535(4, 4));

    public static class_1297 createEntityAndPassengersFromNBT(class_2487 nbt, class_1937 world) {
        String id = nbt.method_68564("id", "");
        if (id.isEmpty()) return null;
        class_1297 entity = switch (id) {
            case "minecraft:item_frame", "minecraft:glow_item_frame" -> new class_1533(world);
            case "minecraft:painting" -> new class_1534(world);
            case "minecraft:block_display", "minecraft:item_display", "minecraft:text_display" -> new class_8113(world);
            // An unknown id still yields an entity here; Litematica's returns null in that case.
            default -> new class_1297(world);
        };
        class_2499 pos = nbt.method_68569("Pos");
        if (pos.size() == 3) entity.method_5814(number(pos.get(0)), number(pos.get(1)), number(pos.get(2)));
        class_2499 rotation = nbt.method_68569("Rotation");
        setEntityRotations(entity, rotation.method_68575(0, 0), rotation.method_68575(1, 0));
        if (entity instanceof class_1534 painting) {
            painting.variant = new class_6880<>(PAINTINGS.getOrDefault(nbt.method_68564("variant", ""), new class_1535(1, 1)));
            if (nbt.method_10580("facing") instanceof class_2497 facing) painting.method_36456(facing.value() * 90);
        }
        for (class_2520 passenger : nbt.method_68569("Passengers")) {
            class_1297 rider = passenger instanceof class_2487 tag ? createEntityAndPassengersFromNBT(tag, world) : null;
            if (rider != null) entity.passengers.add(rider);
        }
        return entity;
    }

    private static double number(class_2520 tag) { return tag instanceof class_2489 d ? d.value() : 0; }

    /**
     * Sets yaw and pitch only; Litematica's also sets the previous ones and, for living entities,
     * the head and body yaw.
     */
    public static void setEntityRotations(class_1297 entity, float yaw, float pitch) {
        entity.method_36456(yaw);
        entity.method_36457(pitch);
    }

    public static void spawnEntityAndPassengersInWorld(class_1297 entity, class_1937 world) {
        world.spawnEntity(entity);
        for (class_1297 rider : entity.passengers) {
            // Riders go to the mount's exact position; Litematica's adds the mount's passenger
            // height offset.
            rider.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
            spawnEntityAndPassengersInWorld(rider, world);
        }
    }
}
