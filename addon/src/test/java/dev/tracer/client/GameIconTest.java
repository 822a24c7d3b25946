/*
 * Checks the Game Icon module against a real X11 window. Each test sets icon-url to a file path or
 * a local HTTP URL, toggles the module, and ticks the client until chat shows the outcome. It then
 * compares the _NET_WM_ICON property read by xprop with the expected width, height and ARGB
 * pixels. The png and icon helpers build the PNG bytes and the expected property from the same
 * pixel list, so both sides of each comparison start from one source. Every test is skipped when
 * there is no window, and each ends by clearing the URL and switching the module off.
 */
package dev.tracer.client;

import static dev.tracer.TestHost.mc;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.NativeImage;
import com.sun.net.httpserver.HttpServer;

import dev.tracer.TestHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import meteordevelopment.meteorclient.systems.modules.Module;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFWNativeX11;

class GameIconTest {
    @TempDir Path dir;
    private Module m;

    @BeforeEach
    void start() throws Exception {
        TestHost.start();
        // The test is skipped rather than failed on headless runs, because the icon can only be
        // read from a live window.
        Assumptions.assumeTrue(mc.getWindow() != null, "no display, no window");
        m = TestHost.module("Game Icon");
    }

    /** The window's _NET_WM_ICON as xprop reads it from the X server: width, height, ARGB pixels. */
    private static long[] windowIcon() throws Exception {
        long id = GLFWNativeX11.glfwGetX11Window(mc.getWindow().handle());
        // Format 32c asks xprop for 32-bit cardinals, so it prints comma-separated decimal numbers
        // after '='.
        Process p = new ProcessBuilder("xprop", "-id", "" + id, "-notype", "-f", "_NET_WM_ICON", "32c", "_NET_WM_ICON").start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor(), out);
        // When the output has no '=', the property is unset and an empty array is returned.
        if (!out.contains("=")) return new long[0];
        return Arrays.stream(out.substring(out.indexOf('=') + 1).split(",")).mapToLong(s -> Long.parseLong(s.trim())).toArray();
    }

    private static long[] icon(int w, int h, int... argb) {
        long[] v = new long[2 + argb.length];
        v[0] = w;
        v[1] = h;
        // The unsigned conversion keeps pixels whose top alpha bit is set positive, matching how
        // xprop prints them; for example, 0xFFFF0000 becomes 4294901760.
        for (int i = 0; i < argb.length; i++) v[i + 2] = Integer.toUnsignedLong(argb[i]);
        return v;
    }

    private static byte[] png(int w, int h, int... argb) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Pixels are read row by row with a scan width of w, so png(3, 2, ...) takes the first
        // three values as the top row.
        image.setRGB(0, 0, w, h, argb, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void tickUntil(BooleanSupplier done) throws Exception {
        // Ticks the client every 5 ms until the condition holds, and fails after ten seconds with
        // the chat log in the message to show what the module reported.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue(System.nanoTime() < end, "timed out; chat: " + mc.chat);
            mc.tick();
        }
    }

    private void turnOff() {
        // The URL is cleared first, and the module is toggled only if it is still on, so this can
        // also run after a test has already switched it off.
        m.settings.get("icon-url").set("");
        if (m.isActive()) m.toggle();
    }

    private static HttpServer serve(int status, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            // Any path gets the given status and body, so the 404 case still returns a valid PNG
            // and the error can only come from the status.
            x.sendResponseHeaders(status, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server) { return "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png"; }

    @Test
    void setsIconFromFileThenHttpAndRestoresVanillaOnDisable() throws Exception {
        Path file = Files.write(dir.resolve("icon.png"), png(3, 2, 0xFFFF0000, 0xFF00FF00, 0x800000FF, 0, 0xFFFFFFFF, 0xFF123456));
        HttpServer server = serve(200, png(2, 1, 0xFF0000FF, 0x40FF8000));
        try {
            m.settings.get("icon-url").set(file.toString());
            m.toggle();
            tickUntil(() -> mc.chat.contains("[Game Icon] Window icon updated (" + file + ")."));
            assertEquals("custom", m.getInfoString());
            assertArrayEquals(icon(3, 2, 0xFFFF0000, 0xFF00FF00, 0x800000FF, 0, 0xFFFFFFFF, 0xFF123456), windowIcon());

            // Changing the URL while the module stays on is enough to load and apply the new
            // source, without toggling.
            m.settings.get("icon-url").set(url(server));
            tickUntil(() -> mc.chat.contains("[Game Icon] Window icon updated (" + url(server) + ")."));
            assertArrayEquals(icon(2, 1, 0xFF0000FF, 0x40FF8000), windowIcon());

            m.toggle();
            assertEquals("[Game Icon] Vanilla icon restored.", mc.chat.getLast());
            assertNull(m.getInfoString());
            try (NativeImage vanilla = mc.getVanillaPackResources().icon(IconSet.RELEASE)) {
                // getPixelsABGR gives ABGR values. Keeping the alpha and green bytes and swapping
                // red and blue turns them into ARGB; for example, red 0xFF0000FF becomes
                // 0xFFFF0000.
                int[] argb = Arrays.stream(vanilla.getPixelsABGR()).map(p -> p & 0xFF00FF00 | (p & 0xFF) << 16 | (p >> 16) & 0xFF).toArray();
                assertArrayEquals(icon(vanilla.getWidth(), vanilla.getHeight(), argb), windowIcon());
            }
        } finally {
            server.stop(0);
            turnOff();
        }
    }

    @Test
    void missingFileBadImageAndNon200GiveErrorAndNoIcon() throws Exception {
        Path text = Files.writeString(dir.resolve("icon.png"), "not an image");
        HttpServer server = serve(404, png(1, 1, 0xFFFFFFFF));
        // Each case pairs a source with the start of the error it must produce, and %s is filled
        // with that source.
        String[][] cases = {
            {dir.resolve("missing.png").toString(), "Could not load icon '%s': java.nio.file.NoSuchFileException"},
            {text.toString(), "Could not decode image '%s': "},
            {url(server), "Could not load icon '%s': java.lang.IllegalStateException: HTTP 404"}};
        try {
            for (String[] c : cases) {
                // The icon is read before toggling so the test can show that a failed load leaves
                // the window icon unchanged.
                long[] before = windowIcon();
                String error = "[Game Icon] Error: " + c[1].formatted(c[0]);
                mc.chat.clear();
                m.settings.get("icon-url").set(c[0]);
                m.toggle();
                tickUntil(() -> mc.chat.stream().anyMatch(l -> l.startsWith(error)));
                // Three more ticks, 100 ms apart, give the module time to retry, yet the error
                // must still appear only once.
                for (int i = 0; i < 3; i++, Thread.sleep(100)) mc.tick();
                assertEquals(1, mc.chat.stream().filter(l -> l.startsWith(error)).count(), c[0]); // not tried again
                assertNull(m.getInfoString(), c[0]);
                assertArrayEquals(before, windowIcon(), c[0]);
                assertTrue(mc.chat.stream().noneMatch(l -> l.contains("Window icon updated")), c[0]);
                turnOff();
            }
        } finally {
            server.stop(0);
            turnOff();
        }
    }
}
