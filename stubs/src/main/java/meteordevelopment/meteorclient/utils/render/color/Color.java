// Stand-in for Meteor Client's Color.
package meteordevelopment.meteorclient.utils.render.color;

public class Color {
    public int r, g, b, a;

    public Color(int r, int g, int b, int a) { set(r, g, b, a); }

    /**
     * Keeps the values as given, where Meteor's Color clamps each one to 0-255.
     */
    public Color set(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }
}
