// Stand-in for Mojang's Window: a real hidden GLFW window with no client API, made when a display exists.
package com.mojang.blaze3d.platform;

import java.nio.ByteBuffer;

import net.minecraft.server.packs.VanillaPackResources;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;

public class Window {
    private final long handle;

    private Window(long handle) { this.handle = handle; }

    public static Window open() {
        GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11);
        if (System.getenv("DISPLAY") == null || !GLFW.glfwInit()) return null;
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        // With no client API the window gets no OpenGL context, unlike the game's window, which
        // the game draws into with OpenGL.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long handle = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0);
        return handle == 0 ? null : new Window(handle);
    }

    public long handle() { return handle; }

    /** Puts the game's own icon back. */
    public void setIcon(VanillaPackResources resources, IconSet set) {
        try (NativeImage icon = resources.icon(set); GLFWImage.Buffer images = GLFWImage.malloc(1)) {
            ByteBuffer pixels = ByteBuffer.allocateDirect(icon.getWidth() * icon.getHeight() * 4);
            for (int abgr : icon.getPixelsABGR()) pixels.putInt(Integer.reverseBytes(abgr));
            pixels.flip();
            images.position(0).width(icon.getWidth()).height(icon.getHeight()).pixels(pixels);
            GLFW.glfwSetWindowIcon(handle, images);
        }
    }
}
