/*
 * The enabled placements' carpets as Printer and Shredder keep them: a CarpetIndex collected again
 * whenever the placements' signature changes.
 */
package dev.tracer.printer;

import dev.tracer.litematica.GhostSchematicReader;
import dev.tracer.util.CarpetIndex;

final class PlacementCarpets {
    final CarpetIndex index = new CarpetIndex();
    private long signature = -1L;

    /** Makes the next refresh collect afresh. */
    void forget() { signature = -1L; }

    CarpetIndex refresh() {
        long sig = GhostSchematicReader.placementsSignature();
        if (sig != signature) {
            signature = sig;
            GhostSchematicReader.collect(index);
        }
        return index;
    }
}
