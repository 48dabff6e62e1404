// Stands for kotlin-stdlib's private ReflectSdkVersion: the Android SDK level read reflectively, null off Android.
package platform;

public final class PlatformVersion {
    /** Build.VERSION.SDK_INT when it can be read and is positive, else null. */
    public static final Integer value = read();

    private PlatformVersion() {
    }

    private static Integer read() {
        try {
            Object sdk = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (sdk instanceof Integer && (Integer) sdk > 0) {
                return (Integer) sdk;
            }
        } catch (Throwable ignored) {
            // not on Android
        }
        return null;
    }
}
