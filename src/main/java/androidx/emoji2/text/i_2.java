// Stands for emoji2's EmojiCompat.MetadataRepoLoader: a loader of the emoji metadata (a = load).
package androidx.emoji2.text;

public interface i_2 {
    /** Starts loading; the callback hears the result or the failure once. */
    void a(k_2 callback);
}
