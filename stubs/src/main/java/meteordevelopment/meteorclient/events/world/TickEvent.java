// Stand-in for Meteor Client's TickEvent: posted after each client tick.
package meteordevelopment.meteorclient.events.world;

public class TickEvent {
    public static class Post extends TickEvent {
        private static final Post INSTANCE = new Post();

        public static Post get() { return INSTANCE; }
    }
}
