/*
 * Replaces the game window icon with an image from an HTTP(S) URL or a local file, and keeps it in
 * place while the module is on. Every trigger (ticks, screen opens, leaving a game and a
 * two-second timer posted to the main thread) leads into applyIfNeeded. That method either
 * installs a finished icon, re-sends the current one, or starts one background download, unless
 * that request failed last and the module has not been turned on again since. The
 * worker thread decodes the image into a GLFW image buffer and hands it over through the volatile
 * pending field, and only the main thread moves it into the active fields. Disabling stops the
 * timer and either restores the vanilla icon or frees the custom buffers.
 */
package dev.tracer.modules;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.NativeImage;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import meteordevelopment.meteorclient.events.game.GameLeftEvent;
import meteordevelopment.meteorclient.events.game.OpenScreenEvent;
import meteordevelopment.meteorclient.events.world.TickEvent;
import meteordevelopment.meteorclient.settings.BoolSetting;
import meteordevelopment.meteorclient.settings.Setting;
import meteordevelopment.meteorclient.settings.SettingGroup;
import meteordevelopment.meteorclient.settings.StringSetting;
import meteordevelopment.meteorclient.systems.modules.Module;
import meteordevelopment.orbit.EventHandler;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GameIcon extends Module {
    // Own logger for diagnostics; user-facing feedback goes through info/error in-game.
    private static final Logger LOG = LoggerFactory.getLogger("hcunion/gameicon");

    private final SettingGroup sgGeneral = settings.getDefaultGroup();

    private final Setting<String> iconUrl = sgGeneral.add(new StringSetting.Builder()
        .name("icon-url")
        .description("Direct image URL (http/https, png or jpg) or local file path. Square 32x32 or 64x64 looks best. Changed here = re-applied automatically.")
        .defaultValue("")
        .build()
    );

    private final Setting<Boolean> restoreOnDisable = sgGeneral.add(new BoolSetting.Builder()
        .name("restore-on-disable")
        .description("Puts the vanilla Minecraft icon back when the module is disabled.")
        .defaultValue(true)
        .build()
    );

    /** Prepared GLFW icon, built on the worker thread */
    private static class Pending {
        final GLFWImage.Buffer images;
        final ByteBuffer pixels;
        final String source;
        Pending(GLFWImage.Buffer images, ByteBuffer pixels, String source) {
            this.images = images; this.pixels = pixels; this.source = source;
        }
    }

    /**
     * Written by the worker thread, then read and cleared by the main thread; volatile so the
     * finished icon is seen across threads without locking.
     */
    private volatile Pending pending = null;   // ready, not yet set on the window
    /**
     * Stops a second download from starting while one runs: set on the main thread before the
     * worker starts and reset in the worker's finally block whatever the outcome.
     */
    private volatile boolean downloading = false;
    /** The request whose download or decode failed last; it is not started again until changed. */
    private volatile String failed = null;
    private String applied = null;             // currently applied URL or path
    /**
     * The buffers last set on the window, kept so they can be re-sent on every call and freed when
     * replaced or when the module turns off.
     */
    private GLFWImage.Buffer activeImages = null;
    private ByteBuffer activePixels = null;

    private ScheduledExecutorService watcher = null;
    /**
     * Only counts re-sends so that one log line is written per ten re-asserts; the first one
     * (counter 0) is logged.
     */
    private int reAssertCounter = 0;

    public GameIcon() {
        super(MapartCarpetTracers.CATEGORY, "Game Icon",
            "Changes the game window icon (taskbar, alt-tab) to any image from a URL or file. Works on the title screen too; vanilla icon comes back when the module is disabled.");
        this.runInMainMenu = true;
    }

    @Override
    public void onActivate() {
        LOG.info("[GameIcon] activated (url='{}')", iconUrl.get());
        startWatcher(); // always-on: reacts to state, not events
        failed = null;
        // Tries right away instead of waiting for the first event or timer run.
        applyIfNeeded();
    }

    @Override
    public void onDeactivate() {
        LOG.info("[GameIcon] deactivated (restoreOnDisable={})", restoreOnDisable.get());
        stopWatcher();
        // Drops a finished download that was not yet applied and frees its image array, so it is
        // never installed after deactivation.
        Pending dropped = pending;
        pending = null;
        if (dropped != null) dropped.images.free();
        // Nothing to undo when no custom icon was ever installed.
        if (applied != null) {
            if (restoreOnDisable.get()) restoreVanilla();
            else {
                // Leaves the window's current icon as it is and only drops the module's own record
                // and buffers.
                applied = null;
                freeActiveIcon();
            }
        }
    }

    @Override
    public String getInfoString() {
        // Shows "custom" only after an icon has been installed, not while a download is still
        // running.
        return applied != null ? "custom" : null;
    }

    // Every available event (tick / screen / disconnect) is used as a trigger.
    @EventHandler
    private void onTick(TickEvent.Post event) {
        applyIfNeeded();
    }

    @EventHandler
    private void onOpenScreen(OpenScreenEvent event) {
        LOG.info("[GameIcon] OpenScreenEvent: {}", screenName());
        applyIfNeeded();
    }

    @EventHandler
    private void onGameLeft(GameLeftEvent event) {
        LOG.info("[GameIcon] GameLeftEvent");
        applyIfNeeded();
    }

    private void applyIfNeeded() {
        // Catches Throwable so a failure from any trigger, including the timer-posted call, is
        // only logged and never propagates into the event or timer path.
        try { applyIfNeededInner(); }
        catch (Throwable t) { LOG.error("[GameIcon] applyIfNeeded failed", t); }
    }

    private void applyIfNeededInner() {
        if (mc.getWindow() == null) return; // window not ready yet — try next tick

        // Ready icon from a previous worker download
        Pending ready = pending;
        // A finished icon wins over the setting even if the URL changed meanwhile; applied then
        // differs from the setting, so the next call downloads the new value.
        if (ready != null) {
            // Cleared first so the same buffers are never installed twice.
            pending = null;
            freeActiveIcon();
            GLFW.glfwSetWindowIcon(mc.getWindow().handle(), ready.images);
            activeImages = ready.images;
            activePixels = ready.pixels;
            applied = ready.source;
            LOG.info("[GameIcon] icon applied ({}) on screen {}", ready.source, screenName());
            info("Window icon updated (%s).", ready.source);
            return;
        }

        String request = iconUrl.get().trim();
        // An empty setting keeps whatever icon is currently shown; nothing is restored here.
        if (request.isEmpty()) return;
        if (request.equals(applied)) {
            // Re-sent every time, since something else may replace the window icon;
            // the most recently set one wins.
            GLFW.glfwSetWindowIcon(mc.getWindow().handle(), activeImages);
            if (activeImages == null) LOG.warn("[GameIcon] BUG: activeImages is null while applied='{}'", applied);
            else if (reAssertCounter++ % 10 == 0) LOG.info("[GameIcon] icon re-asserted (#{}), screen {}", reAssertCounter, screenName());
            return;
        }
        // A setting changed during a download waits until the worker finishes and its result is
        // installed; the call after that starts the new download.
        if (downloading || request.equals(failed)) return;

        downloading = true;
        failed = null;
        LOG.info("[GameIcon] starting download: {}", request);
        startDownload(request);
    }

    private String screenName() {
        Screen screen = mc.screen;
        return screen != null ? screen.getClass().getSimpleName() : "in-world";
    }

    /**
     * Always-on watcher thread: does NOT depend on tick / screen / disconnect events —
     * posts applyIfNeeded() to the main thread every 2 seconds.
     */
    private void startWatcher() {
        stopWatcher();
        // Daemon thread so the timer never keeps the JVM alive on exit.
        watcher = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "HCUnion-IconWatcher");
            t.setDaemon(true);
            return t;
        });
        // Initial delay 0 makes the first post immediate; only the posting runs on the timer
        // thread, while applyIfNeeded itself runs on the main thread.
        watcher.scheduleAtFixedRate(() -> {
            try { mc.execute(this::applyIfNeeded); }
            catch (Throwable t) { LOG.error("[GameIcon] watcher post failed", t); }
        }, 0, 2, TimeUnit.SECONDS);
        LOG.info("[GameIcon] watcher started");
    }

    private void stopWatcher() {
        if (watcher != null) {
            watcher.shutdownNow();
            // Cleared so a repeated stop does nothing and startWatcher can always call it first.
            watcher = null;
            LOG.info("[GameIcon] watcher stopped");
        }
    }

    /** Download + decode on the worker thread */
    private void startDownload(String request) {
        Thread worker = new Thread(() -> {
            try {
                byte[] bytes = readImage(request);
                Pending prepared = toGlfwIcon(bytes, request);
                // A decode failure returns null and leaves pending untouched; toGlfwIcon has
                // already reported it.
                if (prepared != null) pending = prepared;
                else failed = request;
            }
            catch (Exception e) {
                LOG.error("[GameIcon] download failed: {}", request, e);
                // applied is not updated on failure, and failed keeps the next triggers from starting
                // the same request again.
                failed = request;
                error("Could not load icon '%s': %s", request, e.toString());
            }
            finally { downloading = false; }
        }, "HCUnion-Icon");
        worker.setDaemon(true);
        worker.start();
    }

    /** HTTP(S) URL or local file path → bytes (worker thread) */
    private static byte[] readImage(String request) throws Exception {
        // Only these two prefixes count as URLs; anything else, including file: URIs, goes to
        // Path.of as a file system path.
        if (request.startsWith("http://") || request.startsWith("https://")) {
            // Allows 5 seconds to connect and 15 for the whole request; Redirect.NORMAL follows
            // redirects except from HTTPS down to HTTP.
            HttpClient client = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(5))
                .followRedirects(HttpClient.Redirect.NORMAL)
                .build();
            HttpRequest httpRequest = HttpRequest.newBuilder()
                .uri(URI.create(request))
                .timeout(Duration.ofSeconds(15))
                .header("User-Agent", "HCaddon/1.0")
                .GET()
                .build();
            HttpResponse<byte[]> response = client.send(httpRequest, HttpResponse.BodyHandlers.ofByteArray());
            // Any status other than 200, even another 2xx, throws and reaches the worker's error
            // handler.
            if (response.statusCode() != 200) throw new IllegalStateException("HTTP " + response.statusCode());
            return response.body();
        }
        return Files.readAllBytes(Path.of(request));
    }

    /** PNG/JPG bytes → GLFW icon WITHOUT a GL texture (worker thread) */
    private Pending toGlfwIcon(byte[] bytes, String source) {
        NativeImage image = null;
        try {
            image = NativeImage.read(bytes);
            int width = image.getWidth();
            int height = image.getHeight();

            // NativeImage gives ABGR per pixel, GLFW wants RGBA bytes
            int[] pixels = image.getPixelsABGR();
            LOG.info("[GameIcon] image decoded: {}x{}", width, height);
            // Four bytes per pixel, e.g. a 64x64 image needs 16384 bytes.
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
            // Each int holds A in its top byte and R in its lowest, so reading bytes from low to
            // high gives R, G, B, A; e.g. 0xFF0000FF becomes FF 00 00 FF, opaque red.
            for (int argb : pixels) {
                buffer.put((byte) (argb & 0xFF));         // R
                buffer.put((byte) ((argb >> 8) & 0xFF));  // G
                buffer.put((byte) ((argb >> 16) & 0xFF)); // B
                buffer.put((byte) ((argb >> 24) & 0xFF)); // A
            }
            // Resets the position to 0 so GLFW reads the pixels from the start.
            buffer.flip();

            GLFWImage glfwImage = GLFWImage.malloc();
            glfwImage.set(width, height, buffer);
            GLFWImage.Buffer images = GLFWImage.malloc(1);
            images.put(0, glfwImage);
            // put copies the struct into the array, so the single one is freed at once.
            glfwImage.free();
            return new Pending(images, buffer, source);
        } catch (Exception e) {
            LOG.error("[GameIcon] decode failed: {}", source, e);
            error("Could not decode image '%s': %s", source, e.toString());
            return null;
        } finally {
            // The pixels are already copied into the direct buffer, so the NativeImage is closed
            // on both success and failure.
            if (image != null) image.close();
        }
    }

    private void freeActiveIcon() {
        if (activeImages != null) {
            activeImages.free();
            activeImages = null;
        }
        // The pixel buffer is JVM-allocated direct memory, so dropping the reference is enough;
        // only the GLFW image array is freed by hand.
        activePixels = null;
    }

    private void restoreVanilla() {
        try {
            mc.getWindow().setIcon(mc.getVanillaPackResources(), IconSet.RELEASE);
            // Cleared only after setIcon succeeds; if it throws, the custom icon and its buffers
            // stay recorded.
            applied = null;
            freeActiveIcon();
            LOG.info("[GameIcon] vanilla icon restored");
            info("Vanilla icon restored.");
        } catch (Exception e) {
            LOG.error("[GameIcon] vanilla restore failed", e);
            error("Could not restore the vanilla icon: %s", e.toString());
        }
    }
}
