// Stand-in for Minecraft's MinecraftClient (intermediary class_310, plus the Mojang-named members the addon calls):
// the world, player, interaction manager, network handler, integrated server, window and the host's tick and frame.
package net.minecraft;

import com.mojang.blaze3d.platform.Window;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.utils.render.RenderUtils;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.packs.VanillaPackResources;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public class_636 field_1761 = new class_636();
    public class_239 field_1765;
    public class_1132 server;
    public final Options options = new Options();
    public Screen screen;
    /** The chat lines shown to the player. */
    public final List<String> chat = new CopyOnWriteArrayList<>();
    private final class_634 networkHandler = new class_634();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final VanillaPackResources vanillaPack = new VanillaPackResources();
    private Window window;
    private boolean windowTried;

    public static class_310 method_1551() { return INSTANCE; }

    public class_634 method_1562() { return networkHandler; }
    public boolean method_1496() { return server != null; }
    public class_1132 method_1576() { return server; }

    public void execute(Runnable task) { tasks.add(task); }
    public VanillaPackResources getVanillaPackResources() { return vanillaPack; }
    /** The game window, made on first use when a display exists; null without one. */
    public synchronized Window getWindow() {
        if (!windowTried) {
            windowTried = true;
            window = Window.open();
        }
        return window;
    }

    /** Enters a world as a new player standing at x, y, z; the host's part. */
    public class_746 join(class_638 world, double x, double y, double z) {
        field_1687 = world;
        field_1724 = new class_746(world);
        field_1724.method_5814(x, y, z);
        return field_1724;
    }

    /** One client tick: the tasks handed to the client thread, then Meteor's TickEvent.Post. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MeteorClient.EVENT_BUS.post(TickEvent.Post.get());
    }

    /** One frame: tracers start at the player's eyes. */
    public Render3DEvent render() {
        if (field_1724 != null) RenderUtils.center = field_1724.method_33571();
        return MeteorClient.EVENT_BUS.post(new Render3DEvent());
    }
}
