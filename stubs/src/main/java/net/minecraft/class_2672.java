// Stand-in for Minecraft's ChunkDataS2CPacket (intermediary class_2672).
package net.minecraft;

import java.util.BitSet;

public record class_2672(class_2818 chunk, class_3568 lighting, BitSet blockLight, BitSet skyLight) implements class_2596 {}
