// Stand-in for zbar's QrConfig (cn.bertsir.zbar; not served by any registry the build uses):
// the scan screen's settings, passed to QrManager.init and in QRActivity's intent. The app sets
// none of its members directly, so it carries none.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
