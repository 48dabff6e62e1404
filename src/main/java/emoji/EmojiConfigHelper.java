// Stands for emoji2's DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper (emoji2 is not on the class path): reads a font provider's signatures.
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class EmojiConfigHelper {
    /** The signatures of the provider's package, as FontsContractCompat reads them. */
    @SuppressWarnings("deprecation")
    public Signature[] getSigningSignatures(PackageManager packageManager, String providerPackage) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(providerPackage, PackageManager.GET_SIGNATURES).signatures;
    }
}
