/*
 * Immutable value pairing a success flag with a non-null message, with equality, hashing and text
 * form all based on both fields.
 */
package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class SaveResult {
    public final boolean success;
    public final String message;

    public SaveResult(String message, boolean success) {
        // A null message throws NullPointerException, so message.hashCode below cannot fail.
        Intrinsics.checkNotNullParameter(message, "message");
        this.success = success;
        this.message = message;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SaveResult)) {
            return false;
        }
        SaveResult that = (SaveResult) other;
        // Both fields must match; areEqual handles null on either side.
        return this.success == that.success && Intrinsics.areEqual(this.message, that.message);
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; for example,
        // true with "ok" gives 1231*31 + 3548 = 41709.
        int h = this.success ? 1231 : 1237;
        return (h * 31) + this.message.hashCode();
    }

    @Override
    public String toString() {
        return "SaveResult(success=" + this.success + ", message=" + this.message + ")";
    }
}
