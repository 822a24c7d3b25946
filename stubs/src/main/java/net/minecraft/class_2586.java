// Stand-in for Minecraft's BlockEntity (intermediary class_2586): position, cached state and the data it has read.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    class_2680 state;
    public final class_2487 data = new class_2487();

    public class_2586(class_2338 pos, class_2680 state) { this.pos = pos; this.state = state; }

    public class_2338 method_11016() { return pos; }
    public class_2680 method_11010() { return state; }
    /** Reads the view's tag over the data held so far. */
    public void method_58690(class_11368 view) {
        class_2487 tag = view.tag();
        for (String key : tag.keys()) data.method_10566(key, tag.method_10580(key).method_10707());
    }
}
