// Stand-in for zbar's QrConfig (cn.bertsir.zbar; not served by any registry the build uses):
// the scan screen's settings, passed to QrManager.init and in QRActivity's intent. Only the
// members the app sets (com.zx.lib_web.utils.QRManager): the title, scan type and hint text.
package cn.bertsir.zbar;

import java.io.Serializable;

public class QrConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title = "";
    public int scanType;
    public String desText = "";
}
