// Stand-in for Minecraft's ItemTags (intermediary class_3489): the pickaxes tag.
package net.minecraft;

import java.util.Set;

public final class class_3489 {
    public static final class_6862<class_1792> field_42614 = new class_6862<>(Set.of(class_1802.field_8377));

    private class_3489() {}
}
