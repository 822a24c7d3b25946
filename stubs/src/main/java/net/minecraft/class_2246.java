// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks the addon and its hosts use, registered by id.
package net.minecraft;

public final class class_2246 {
    static final class_2378<class_2248> REGISTRY = new class_2378<>();

    public static final class_2248 field_10124 = REGISTRY.register("air", new class_2248());
    /**
     * Raw ids follow this order, so from dirt on they differ from the game's.
     */
    public static final class_2248 field_10340 = REGISTRY.register("stone", new class_2248());
    public static final class_2248 field_10566 = REGISTRY.register("dirt", new class_2248());
    public static final class_2248 field_10219 = REGISTRY.register("grass_block", new class_2248());
    public static final class_2248 field_10034 = REGISTRY.register("chest", new class_2281());
    public static final class_2248 field_10380 = REGISTRY.register("trapped_chest", new class_2281());
    /**
     * The ender chest gets a plain block entity, not Minecraft's ender chest one.
     */
    public static final class_2248 field_10443 = REGISTRY.register("ender_chest", new class_2248() {
        @Override public class_2586 createBlockEntity(class_2338 pos, class_2680 state) { return new class_2586(pos, state); }
    });
    public static final class_2248 field_10466 = carpet("white"), field_9977 = carpet("orange"), field_10482 = carpet("magenta"),
            field_10290 = carpet("light_blue"), field_10512 = carpet("yellow"), field_10040 = carpet("lime"), field_10393 = carpet("pink"),
            field_10591 = carpet("gray"), field_10209 = carpet("light_gray"), field_10433 = carpet("cyan"), field_10510 = carpet("purple"),
            field_10043 = carpet("blue"), field_10473 = carpet("brown"), field_10338 = carpet("green"), field_10536 = carpet("red"),
            field_10106 = carpet("black");

    private class_2246() {}

    private static class_2248 carpet(String colour) { return REGISTRY.register(colour + "_carpet", new class_2577()); }
}
