// Stand-in for Meteor Client's BlockUpdateEvent: a block of the client world changed.
package meteordevelopment.meteorclient.events.world;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class BlockUpdateEvent {
    public final class_2338 pos;
    public final class_2680 oldState, newState;

    public BlockUpdateEvent(class_2338 pos, class_2680 oldState, class_2680 newState) {
        this.pos = pos;
        this.oldState = oldState;
        this.newState = newState;
    }
}
