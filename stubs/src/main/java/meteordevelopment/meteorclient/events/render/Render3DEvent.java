// Stand-in for Meteor Client's Render3DEvent: one frame's renderers, one drawn over the world and one depth-tested.
package meteordevelopment.meteorclient.events.render;

import meteordevelopment.meteorclient.renderer.Renderer3D;

public class Render3DEvent {
    public final Renderer3D renderer = new Renderer3D();
    public final Renderer3D depthRenderer = new Renderer3D();
}
