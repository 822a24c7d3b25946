// Stand-in for Meteor Client's GetFovEvent: the field of view the game is about to use.
package meteordevelopment.meteorclient.events.render;

public class GetFovEvent {
    public float fov;

    public GetFovEvent(float fov) { this.fov = fov; }
}
