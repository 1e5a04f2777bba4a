/*
 * Wraps another UiHelper. A retrieved font is first applied to the stored paint through the
 * TextAppearance, then passed on with the same flag. Failures pass straight through and leave the
 * paint unchanged.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import de.UiHelper;

public final class PaintFontCallback extends UiHelper {
    public final UiHelper callback;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearance appearance;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, UiHelper callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        callback.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromFont) {
        appearance.applyTypeface(context, paint, typeface);
        callback.onFontRetrieved(typeface, fromFont);
    }
}
