/*
 * Click listener whose only effect is logging one info line under the FaceGuideActivity tag.
 */
package app.galvilix;

import android.view.View;

import log.Logger2;

public final class ProtocolClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Logger2.info("FaceGuideActivity", "protocalCb OnClickListener");
    }
}
