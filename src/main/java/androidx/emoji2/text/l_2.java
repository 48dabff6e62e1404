// Stands for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: holds the application context (a) the default emoji config is made for.
package androidx.emoji2.text;

import android.content.Context;

public final class l_2 {
    public final Context a;

    public l_2(Context context) {
        this.a = context.getApplicationContext();
    }
}
