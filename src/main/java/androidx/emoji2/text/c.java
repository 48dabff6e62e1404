// Stands for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28, which reads signatures the same way from API 28 on.
package androidx.emoji2.text;

import emoji.EmojiConfigHelper;

public class c extends EmojiConfigHelper {
}
