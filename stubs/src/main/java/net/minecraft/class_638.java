// Stand-in for Minecraft's ClientWorld (intermediary class_638): block changes and chunk loads are posted as Meteor does.
package net.minecraft;

import meteordevelopment.meteorclient.MeteorClient;
import meteordevelopment.meteorclient.events.world.BlockUpdateEvent;
import meteordevelopment.meteorclient.events.world.ChunkDataEvent;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) { super(key); }

    @Override public class_2818 loadChunk(int cx, int cz) {
        class_2818 chunk = super.loadChunk(cx, cz);
        MeteorClient.EVENT_BUS.post(new ChunkDataEvent(chunk));
        return chunk;
    }

    @Override protected void onBlockChanged(class_2338 pos, class_2680 old, class_2680 state) {
        MeteorClient.EVENT_BUS.post(new BlockUpdateEvent(pos, old, state));
    }
}
