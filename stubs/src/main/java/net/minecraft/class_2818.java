// Stand-in for Minecraft's WorldChunk (intermediary class_2818): block states and block entities of a 16x16 column.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2818 extends class_2791 {
    private final class_1923 pos;
    final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public class_2818(class_1923 pos) { this.pos = pos; }

    public class_1923 method_12004() { return pos; }
    public Map<class_2338, class_2586> method_12214() { return blockEntities; }
    /** Sets a state with no block update, as chunk data from the server does; the host's part. */
    public void set(class_2338 pos, class_2680 state) { states.put(new class_2338(pos), state); }
}
