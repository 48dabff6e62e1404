package app.hotupdate;

import io.ingame.app.update.Manifest;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Single-argument function chosen by index: formats a manifest entry, or picks a matching context element.
 */
public final class ManifestEntryMapper implements Function1 {
    public final int index;

    public ManifestEntryMapper(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object value) {
        // Index 0 formats a manifest entry; any other index returns the element only if it is a
        // CoroutineDispatcher, else null.
        switch (index) {
            case 0:
                return Manifest.formatEntry((Map.Entry) value);
            default:
                {
                    CoroutineContext.Element element = (CoroutineContext.Element) value;
                    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
                }
        }
    }
}
