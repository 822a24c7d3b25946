// Stand-in for Meteor Client's ChunkDataEvent: a chunk of the client world was loaded.
package meteordevelopment.meteorclient.events.world;

import net.minecraft.class_2818;

public record ChunkDataEvent(class_2818 chunk) {}
