// Stand-in for Minecraft's MinecraftServer (Mojang name): worlds by dimension, players, and a server thread of its own.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public abstract class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> worlds = new HashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Server thread");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger pending = new AtomicInteger();

    public class_3218 addWorld(class_5321<class_1937> key) {
        class_3218 world = new class_3218(this, key);
        worlds.put(key, world);
        return world;
    }
    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }
    public class_3324 method_3760() { return playerManager; }

    /** Runs the task on the server thread. */
    public void execute(Runnable task) {
        pending.incrementAndGet();
        thread.execute(() -> {
            try { task.run(); } finally { pending.decrementAndGet(); }
        });
    }
    /** Waits until every task handed to the server thread, and those they hand on, has run; the host's part. */
    public void awaitTasks() throws InterruptedException {
        while (pending.get() > 0) Thread.sleep(1);
    }
}
