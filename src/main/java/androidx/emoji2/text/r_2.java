// Stands for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: fetches the emoji font from its provider and reads its metadata in the background.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import app.hotupdate.UpdateUtils;
import metadata.MetadataList;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.concurrent.Executor;

/**
 * Fetches the emoji font from the provider named by request and reads its metadata off the calling
 * thread; every outcome reaches the k_2 callback, as onLoaded or onFailed.
 */
public final class r_2 implements i_2 {
    private final Context context;
    private final FontRequest request;
    /** Lock that guards f. */
    public final Object d = new Object();
    /** Executor loads run on; when none is set a load runs on a thread of its own. */
    public Executor f;

    public r_2(Context context, FontRequest request) {
        // Only the application context is kept, so the loader holds no activity.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void a(k_2 callback) {
        Executor executor;
        // f is read once under d, so a change to f made during this load only affects later loads.
        synchronized (d) {
            executor = f;
        }
        Runnable load = () -> {
            // Any throwable, including the RuntimeExceptions loadMetadata throws for a bad status,
            // an empty font list or an unmappable file, goes to onFailed.
            try {
                callback.onLoaded(loadMetadata());
            } catch (Throwable error) {
                callback.onFailed(error);
            }
        };
        if (executor != null) {
            executor.execute(load);
        } else {
            new Thread(load, "emojiCompat").start();
        }
    }

    private MetadataList loadMetadata() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first font of the result is used, and its own result code is checked as well as
        // the family status.
        FontsContractCompat.FontInfo font = fonts[0];
        if (font.getResultCode() != FontsContractCompat.Columns.RESULT_CODE_OK) {
            throw new RuntimeException("fetchFonts result is not OK. (" + font.getResultCode() + ")");
        }
        ByteBuffer buffer = TypefaceCompatUtil.mmap(context, null, font.getUri());
        // The instanceof test also rejects a null buffer, so both cases end in the same exception.
        if (!(buffer instanceof MappedByteBuffer)) {
            throw new RuntimeException("Unable to open file.");
        }
        return UpdateUtils.readFontMetadata((MappedByteBuffer) buffer);
    }
}
