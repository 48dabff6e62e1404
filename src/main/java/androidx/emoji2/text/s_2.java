// Stands for emoji2's FontRequestEmojiCompatConfig: an emoji config whose metadata comes from a downloadable-font provider.
package androidx.emoji2.text;

import emoji.EmojiFontConfig;

public class s_2 extends EmojiFontConfig {
    public s_2(i_2 metadataLoader) {
        super(metadataLoader);
    }
}
