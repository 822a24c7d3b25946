// Stand-in for Litematica's LitematicaBlockStateContainer: the block states of one region, air where unset.
package fi.dy.masa.litematica.schematic.container;

import java.util.Arrays;

import net.minecraft.class_2246;
import net.minecraft.class_2382;
import net.minecraft.class_2680;

public class LitematicaBlockStateContainer {
    private final int sizeX, sizeY, sizeZ;
    private final class_2680[] states;

    public LitematicaBlockStateContainer(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        states = new class_2680[sizeX * sizeY * sizeZ];
        Arrays.fill(states, class_2246.field_10124.method_9564());
    }

    public class_2680 get(int x, int y, int z) { return states[(y * sizeZ + z) * sizeX + x]; }
    public void set(int x, int y, int z, class_2680 state) { states[(y * sizeZ + z) * sizeX + x] = state; }
    public class_2382 getSize() { return new class_2382(sizeX, sizeY, sizeZ); }
}
