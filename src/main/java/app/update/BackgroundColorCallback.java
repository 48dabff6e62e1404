package app.update;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.ValueCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the page's background colour, as the JavaScript result string of a CSS colour such as
 * "rgb(18, 52, 86)" or "rgba(18, 52, 86, 0.5)", and makes it the status bar colour.
 */
public final class BackgroundColorCallback implements ValueCallback<String> {
    private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*(?:,\\s*([\\d.]+)\\s*)?\\)");

    public final Activity activity;

    public BackgroundColorCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(String value) {
        Matcher m = value == null ? null : RGB.matcher(value);
        if (m == null || !m.find()) {
            JsBridge.logDebug("background color not parsed: " + value);
            return;
        }
        int alpha = m.group(4) == null ? 255 : Math.round(Float.parseFloat(m.group(4)) * 255);
        int color = Color.argb(alpha, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        this.activity.getWindow().setStatusBarColor(color);
    }
}
