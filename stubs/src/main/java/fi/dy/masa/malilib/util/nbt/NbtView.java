// Stand-in for malilib's NbtView: a tag offered to a block entity's read.
package fi.dy.masa.malilib.util.nbt;

import net.minecraft.class_11368;
import net.minecraft.class_2487;
import net.minecraft.class_5455;

public class NbtView {
    private final class_2487 tag;

    private NbtView(class_2487 tag) { this.tag = tag; }

    public static NbtView getReader(class_2487 tag, class_5455 registries) { return new NbtView(tag); }
    public class_11368 getReader() { return new class_11368(tag); }
}
