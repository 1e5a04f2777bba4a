/*
 * Forwards font-load results to the helper held by the ReportCollector, unless the load was
 * cancelled. On success it passes the retrieved face to j; on failure it passes the typeface given
 * at construction instead. h(false) follows only when j returns true.
 */
package app.text;

import android.graphics.Typeface;

import app.analytics.ReportCollector;

import de.UiHelper;

public final class FontCallbackWrapper extends UiHelper {
    public final Typeface typeface;
    public final ReportCollector textAppearanceHolder;
    /**
     * Checked by both callbacks; once it is true, every result is dropped.
     */
    public boolean cancelled;

    public FontCallbackWrapper(ReportCollector collector, Typeface typeface) {
        this.typeface = typeface;
        this.textAppearanceHolder = collector;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            com.google.android.material.internal.b_2 helper = (com.google.android.material.internal.b_2) textAppearanceHolder.helper;
            boolean changed = helper.j(typeface);
            if (changed) {
                helper.h(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface face, boolean fromFont) {
        if (!cancelled) {
            com.google.android.material.internal.b_2 helper = (com.google.android.material.internal.b_2) textAppearanceHolder.helper;
            boolean changed = helper.j(face);
            if (changed) {
                helper.h(false);
            }
        }
    }
}
