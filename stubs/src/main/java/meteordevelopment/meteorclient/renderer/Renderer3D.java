// Stand-in for Meteor Client's Renderer3D: records each line instead of drawing it.
package meteordevelopment.meteorclient.renderer;

import java.util.ArrayList;
import java.util.List;

import meteordevelopment.meteorclient.utils.render.color.Color;

public class Renderer3D {
    public record Line(double x1, double y1, double z1, double x2, double y2, double z2, int r, int g, int b, int a) {}

    public final List<Line> lines = new ArrayList<>();

    public void line(double x1, double y1, double z1, double x2, double y2, double z2, Color color) {
        lines.add(new Line(x1, y1, z1, x2, y2, z2, color.r, color.g, color.b, color.a));
    }
}
