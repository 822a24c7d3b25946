// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): records each packet sent; as the server
// would, it fills the hotbar slot that a creative slot packet names.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_634 {
    public final List<class_2596> sent = new CopyOnWriteArrayList<>();
    private final class_2535 connection = new class_2535();

    public class_2535 method_48296() { return connection; }

    public void method_52787(class_2596 packet) {
        sent.add(packet);
        class_746 player = class_310.method_1551().field_1724;
        if (packet instanceof class_2873 p && player != null && player.creative && p.slot() >= 36 && p.slot() < 45)
            player.method_31548().method_5447(p.slot() - 36, p.stack());
    }
}
