/*
 * Draws tracer lines from RenderUtils.center to the centre of every block position that the engine
 * currently reports. Each line takes its colour either from that entry's dye or from one custom
 * colour, and always uses the configured opacity. Line width is imitated by drawing up to eight
 * parallel lines, whose start points are spread sideways.
 */
package dev.tracer.render;

import dev.tracer.events.CarpetEngine;
import dev.tracer.math.BlockPosLong;
import dev.tracer.settings.CarpetTracerSettings;
import dev.tracer.util.CarpetColors;

import meteordevelopment.meteorclient.events.render.Render3DEvent;
import meteordevelopment.meteorclient.renderer.Renderer3D;
import meteordevelopment.meteorclient.utils.render.RenderUtils;
import meteordevelopment.meteorclient.utils.render.color.Color;

import net.minecraft.class_243;
import net.minecraft.class_310;

public class CarpetTracerRenderer {
    private final CarpetTracerSettings settings;
    private final CarpetEngine engine;

    /**
     * One mutable Color is reused for every line drawn, so it is reset before each line call.
     */
    private final Color color = new Color(255, 255, 255, 255);

    private static final double LINE_OFFSET = 0.12;

    public CarpetTracerRenderer(CarpetTracerSettings settings, CarpetEngine engine) {
        this.settings = settings;
        this.engine = engine;
    }

    public void onRender(Render3DEvent event) {
        // Nothing is drawn while class_310.method_1551().field_1724 is null.
        if (class_310.method_1551().field_1724 == null) return;

        int count = engine.renderCount();
        if (count == 0) return;

        Renderer3D r = settings.depthTest() ? event.depthRenderer : event.renderer;
        long[] positions = engine.renderPositions();
        byte[] dyes = engine.renderDyes();

        class_243 origin = RenderUtils.center;
        double ox = origin.field_1352, oy = origin.field_1351, oz = origin.field_1350;

        int alpha = settings.opacity();
        boolean autoColors = settings.autoColors();
        // Packs the custom colour as 0xRRGGBB, the same layout that is unpacked below, so r=255,
        // g=128, b=0 gives 0xFF8000.
        int custom = settings.customColor().r << 16 | settings.customColor().g << 8 | settings.customColor().b;

        // Rounds the width setting and clamps it to 1..8 lines.
        int passes = Math.max(1, (int) Math.round(settings.lineWidth()));
        if (passes > 8) passes = 8;
        // Centres the offsets around zero: 3 passes give j = -1..1, and 4 passes give j = -2..1,
        // so the extra line falls on the negative side.
        int halfStart = -(passes / 2);
        int halfEnd = passes - (passes / 2) - 1;

        for (int i = 0; i < count; i++) {
            long pos = positions[i];
            // The +0.5 aims each line at the block centre.
            double ex = BlockPosLong.x(pos) + 0.5;
            double ey = BlockPosLong.y(pos) + 0.5;
            double ez = BlockPosLong.z(pos) + 0.5;

            int rgb;
            if (autoColors) {
                // The & 0xFF mask turns the signed dye byte into a 0..255 index.
                rgb = CarpetColors.rgb(dyes[i] & 0xFF);
            } else {
                rgb = custom;
            }
            int cr = (rgb >> 16) & 0xFF;
            int cg = (rgb >> 8) & 0xFF;
            int cb = rgb & 0xFF;

            // Horizontal unit vector perpendicular to the tracer, used to fan out parallel lines for width
            double dx = ex - ox, dz = ez - oz;
            double len = Math.sqrt(dx * dx + dz * dz);
            double perpX = len > 1e-6 ? -dz / len : 0;
            // When the target is almost straight above or below, there is no horizontal direction,
            // so the fan falls back to the z axis.
            double perpZ = len > 1e-6 ? dx / len : 1;

            for (int j = halfStart; j <= halfEnd; j++) {
                double off = j * LINE_OFFSET;
                color.set(cr, cg, cb, alpha);
                // Only the start point is shifted, so all the parallel lines meet at the block
                // centre.
                r.line(ox + perpX * off, oy, oz + perpZ * off, ex, ey, ez, color);
            }
        }
    }
}
