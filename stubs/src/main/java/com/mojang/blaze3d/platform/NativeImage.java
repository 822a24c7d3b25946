// Stand-in for Mojang's NativeImage: a PNG or JPEG decoded by the JDK, pixels as ABGR.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private final int[] abgr;

    public NativeImage(int width, int height, int[] abgr) { this.width = width; this.height = height; this.abgr = abgr; }

    public static NativeImage read(byte[] bytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) throw new IOException("Bad image: not a PNG or JPEG");
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            argb[i] = p & 0xFF00FF00 | (p & 0xFF) << 16 | (p >> 16) & 0xFF;
        }
        return new NativeImage(w, h, argb);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int[] getPixelsABGR() { return abgr.clone(); }
    /**
     * Does nothing here; the game's NativeImage frees its native pixel memory on close.
     */
    @Override public void close() {}
}
