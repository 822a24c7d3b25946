// Stand-in for Minecraft's VanillaPackResources (Mojang name): the game's own art cannot be had, so its icon is a plain
// 16x16 square, green for a release and orange for a snapshot.
package net.minecraft.server.packs;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.Arrays;

public class VanillaPackResources {
    public NativeImage icon(IconSet set) {
        int[] abgr = new int[16 * 16];
        Arrays.fill(abgr, set == IconSet.RELEASE ? 0xFF3A9D5D : 0xFF1E8CF0);
        return new NativeImage(16, 16, abgr);
    }
}
