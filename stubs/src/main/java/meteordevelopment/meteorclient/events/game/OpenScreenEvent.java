// Stand-in for Meteor Client's OpenScreenEvent.
package meteordevelopment.meteorclient.events.game;

import net.minecraft.client.gui.screens.Screen;

/**
 * Not cancellable, unlike Meteor's OpenScreenEvent, which extends Cancellable.
 */
public class OpenScreenEvent {
    public final Screen screen;

    public OpenScreenEvent(Screen screen) { this.screen = screen; }
}
