// Stands for emoji2's EmojiCompat.Config (emoji2 is not on the class path): the loader of the emoji metadata.
package emoji;

import androidx.emoji2.text.i_2;

public class EmojiFontConfig {
    public final i_2 metadataLoader;

    public EmojiFontConfig(i_2 metadataLoader) {
        if (metadataLoader == null) {
            throw new NullPointerException("metadataLoader cannot be null.");
        }
        this.metadataLoader = metadataLoader;
    }
}
