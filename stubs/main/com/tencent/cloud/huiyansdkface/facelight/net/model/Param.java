// Stand-in for the Tencent face-verification SDK's Param (com.tencent.cloud.huiyansdkface; the
// SDK is not served by any registry). The app's flow (faceauth/FaceAuthFlow.kt) only reads the
// compare mode for a report; no mode is ever configured here, so it is null.
package com.tencent.cloud.huiyansdkface.facelight.net.model;

public final class Param {
    private Param() {}

    public static String getCompareMode() {
        return null;
    }
}
