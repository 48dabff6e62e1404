package app.hotupdate;

import io.ingame.app.update.Manifest;

import java.util.Map;

import k1.l_2;

/**
 * Single-argument function chosen by index: formats a manifest entry, or picks a matching context element.
 */
public final class ManifestEntryMapper implements l_2 {
    public final int index;

    public ManifestEntryMapper(int index) {
        this.index = index;
    }

    @Override
    public final Object e(Object value) {
        // Index 0 formats a manifest entry; any other index returns the element only if it is a
        // u1.n_2, else null.
        switch (index) {
            case 0:
                return Manifest.formatEntry((Map.Entry) value);
            default:
                {
                    b1.g_2 element = (b1.g_2) value;
                    return element instanceof u1.n_2 ? (u1.n_2) element : null;
                }
        }
    }
}
