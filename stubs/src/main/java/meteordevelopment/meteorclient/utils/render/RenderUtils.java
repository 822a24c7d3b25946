// Stand-in for Meteor Client's RenderUtils: where tracers start, set by the host each frame.
package meteordevelopment.meteorclient.utils.render;

import net.minecraft.class_243;

public class RenderUtils {
    public static class_243 center = new class_243(0, 0, 0);
}
