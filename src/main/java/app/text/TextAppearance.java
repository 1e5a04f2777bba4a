/*
 * Reads a text-appearance style from theme attributes and applies it to a TextPaint. The font
 * comes from a font resource when one loads, otherwise from a family name, otherwise from a
 * generic typeface index, each created with textStyle. When the resource cannot be loaded
 * synchronously, a fallback is applied at once, and an async load later reapplies the real font
 * through PaintFontCallback. fontLoaded caches the outcome.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import app.camera.util.CameraHelper;

import de.UiHelper;

import app.res.FontResources;

import app.util.WaUtils;

import ui.attrs.AttrIds;

public final class TextAppearance {
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final int typefaceIndex;
    public final int textStyle;
    /** Resource id of the font */
    public final int fontResId;
    public final String fontFamilyName;
    public Typeface typeface;
    public boolean fontLoaded = false;

    /**
     * Indices refer to AttrIds.textAppearanceAttrs. Missing values default to size 0, style 0,
     * typeface index 1, and zero shadow offsets and radius.
     */
    public TextAppearance(Context context, int style_id) {
        TypedArray attributes = context.obtainStyledAttributes(style_id, AttrIds.textAppearanceAttrs);
        textSize = attributes.getDimension(0, 0.0f);
        textColor = CameraHelper.resolveColorStateFromArray(context, attributes, 3);
        CameraHelper.resolveColorStateFromArray(context, attributes, 4);
        CameraHelper.resolveColorStateFromArray(context, attributes, 5);
        textStyle = attributes.getInt(2, 0);
        typefaceIndex = attributes.getInt(1, 1);
        // Prefer the attribute at index 12, fall back to index 10
        int index = 12;
        if (!attributes.hasValue(12)) {
            index = 10;
        }
        // The resource id and the family name both come from the chosen index. An id of 0 means
        // there is no font resource.
        fontResId = attributes.getResourceId(index, 0);
        fontFamilyName = attributes.getString(index);
        attributes.getBoolean(14, false);
        shadowColor = CameraHelper.resolveColorStateFromArray(context, attributes, 6);
        shadowDx = attributes.getFloat(7, 0.0f);
        shadowDy = attributes.getFloat(8, 0.0f);
        shadowRadius = attributes.getFloat(9, 0.0f);
        attributes.recycle();
        // A second attribute set supplies letter spacing. hasValue is kept so that applyTypeface
        // only overrides spacing when the style sets it.
        TypedArray attributes2 = context.obtainStyledAttributes(style_id, AttrIds.letterSpacingAttrs);
        hasLetterSpacing = attributes2.hasValue(0);
        letterSpacing = attributes2.getFloat(0, 0.0f);
        attributes2.recycle();
    }

    /**
     * Fills typeface only while it is null: first from the family name, then from the index (1
     * sans serif, 2 serif, 3 monospace, anything else default), always with textStyle. For
     * example, index 3 with style 1 yields bold monospace.
     */
    public void resolveTypeface() {
        Typeface typeface = this.typeface;
        int texStyle = this.textStyle;
        if (typeface == null) {
            String family = this.fontFamilyName;
            if (family != null) {
                this.typeface = Typeface.create(family, texStyle);
            }
        }
        if (this.typeface == null) {
            switch (typefaceIndex) {
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.SERIF;
                    break;
                case 3:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
                    break;
            }
            this.typeface = Typeface.create(typeface, texStyle);
        }
    }

    /**
     * Tries the font resource unless the context is restricted. Not-found and unsupported errors
     * are silent, and other errors are logged. resolveTypeface then supplies a fallback if nothing
     * loaded. fontLoaded is set on every path past the cache check.
     */
    public Typeface loadTypeface(Context context) {
        if (fontLoaded) {
            return typeface;
        }
        if (!context.isRestricted()) {
            try {
                typeface = FontResources.getFont(context, fontResId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e2) {
                Log.d("TextAppearance", "Error loading font " + fontFamilyName, e2);
            }
        }
        resolveTypeface();
        fontLoaded = true;
        return typeface;
    }

    public void fetchFontAsync(Context context, UiHelper callback) {
        if (isFontResourceAvailable(context)) {
            loadTypeface(context);
        } else {
            resolveTypeface();
        }
        int fontResId = this.fontResId;
        // The callback fires at once with true after a synchronous load, which set fontLoaded, or
        // when fontResId is 0.
        if (fontResId == 0) {
            fontLoaded = true;
        }
        if (fontLoaded) {
            callback.onFontRetrieved(typeface, true);
            return;
        }
        try {
            FontLoadCallback fontLoadCallback = new FontLoadCallback(this, callback);
            ThreadLocal threadLocal = FontResources.TYPED_VALUE;
            // A restricted context calls failAsync(-4). A missing resource reports 1 and other
            // errors report -3; both of these also mark the font as loaded.
            if (context.isRestricted()) {
                fontLoadCallback.failAsync(-4);
            } else {
                FontResources.loadFont(context, fontResId,
                        new TypedValue(), 0, fontLoadCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamilyName, e);
            fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Probes the resource synchronously with no callback. Returns true only when a typeface comes
     * back, and false for id 0 or a restricted context.
     */
    public boolean isFontResourceAvailable(Context context) {
        Typeface typeface = null;
        int fontResId = this.fontResId;
        if (fontResId != 0) {
            ThreadLocal threadLocal = FontResources.TYPED_VALUE;
            if (!context.isRestricted()) {
                typeface = FontResources.loadFont(context, fontResId, new TypedValue(), 0,
                        null, false, true);
            }
        }
        return typeface != null;
    }

    public void applyTo(Context context, TextPaint paint, UiHelper callback) {
        applyFontTo(context, paint, callback);
        // Without a color list, the text is opaque black (-16777216 is 0xFF000000) and the shadow
        // color is 0, which is transparent. Otherwise the paint's drawable state picks the color.
        int currentTextColor = textColor != null ? textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()) : -16777216;
        paint.setColor(currentTextColor);

        int color = shadowColor != null ? shadowColor.getColorForState(paint.drawableState, shadowColor.getDefaultColor()) : 0;
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
    }

    /**
     * A font that is available synchronously is applied and the method returns. Otherwise the
     * fallback is applied now, and fetchFontAsync later reapplies the loaded font to the same
     * paint.
     */
    public void applyFontTo(Context context, TextPaint paint, UiHelper callback) {
        if (isFontResourceAvailable(context)) {
            applyTypeface(context, paint, loadTypeface(context));
            return;
        }
        resolveTypeface();
        applyTypeface(context, paint, typeface);
        fetchFontAsync(context, new PaintFontCallback(this, context, paint, callback));
    }

    public final void applyTypeface(Context context, TextPaint paint, Typeface typeface) {
        // A non-null adjusted typeface replaces the given one; null keeps the original.
        Typeface adjustedTypeface = WaUtils.createAdjustedTypeface(context.getResources().getConfiguration(), typeface);
        if (adjustedTypeface != null) {
            typeface = adjustedTypeface;
        }
        paint.setTypeface(typeface);
        // Styles requested but not provided by the typeface are faked on the paint
        int fakeStyle = (~typeface.getStyle()) & textStyle;
        // For example, textStyle 3 on a typeface of style 1 gives fakeStyle 2: no fake bold, and a
        // skew of -0.25.
        paint.setFakeBoldText((fakeStyle & 1) != 0);
        paint.setTextSkewX((fakeStyle & 2) != 0 ? -0.25f : 0.0f);
        paint.setTextSize(textSize);

        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }
}
