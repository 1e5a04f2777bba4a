/*
 * Reacts to a checkbox toggle on a FaceGuideActivity by logging, storing the new checked state in
 * the activity's field v, then calling b and hiding f when checked, or calling c when unchecked.
 */
package app.galvilix;

import android.view.View;
import android.widget.CompoundButton;

import com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity;

import log.Logger2;

public final class ProtocolCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    public final FaceGuideActivity activity;

    public ProtocolCheckListener(FaceGuideActivity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton,
                                 boolean isChecked) {
        Logger2.info("FaceGuideActivity", "protocalCb onCheckedChanged");
        FaceGuideActivity guide = activity;
        guide.v = isChecked;
        if (isChecked) {
            guide.b();
            guide.f.setVisibility(View.GONE);
        } else {
            guide.c();
            // When unchecked, f is shown again only while h is visible; otherwise f keeps its
            // current visibility.
            if (guide.h.getVisibility() == View.VISIBLE) {
                guide.f.setVisibility(View.VISIBLE);
            }
        }
    }
}
