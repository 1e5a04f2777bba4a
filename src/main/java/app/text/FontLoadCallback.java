/*
 * Adapts font-loader results to a UiHelper. A ready font is recreated with the appearance's
 * textStyle and stored on the TextAppearance, and the callback then receives that stored typeface
 * with false. Either outcome sets fontLoaded.
 */
package app.text;

import android.graphics.Typeface;

import de.UiHelper;

import app.res.Listener;

public final class FontLoadCallback extends Listener {
    public final UiHelper callback;
    public final TextAppearance appearance;

    public FontLoadCallback(TextAppearance appearance, UiHelper callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onFontFailed(int reason) {
        // Set even on failure, so loadTypeface later returns the current fallback instead of
        // trying again.
        appearance.fontLoaded = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontReady(Typeface typeface) {
        TextAppearance textAppearance = appearance;
        textAppearance.typeface = Typeface.create(typeface, textAppearance.textStyle);
        appearance.fontLoaded = true;
        this.callback.onFontRetrieved(appearance.typeface, false);
    }
}
