/*
 * Mutable holder for a type string, which defaults to empty, and an otherData map. getOtherData
 * returns the stored map itself under an unchecked cast.
 */
package com.zx.other_sdk.bean;

import java.util.Map;

public final class JsInteractiveBean {
    public static final int $stable = 8;
    private String type = "";
    private Map<String, ? extends Object> otherData;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null if setOtherData was never called.
     */
    public final Map<String,Object> getOtherData() {
        return (Map<String, Object>) otherData;
    }

    public final void setOtherData(Map<String, ? extends Object> otherData) {
        this.otherData = otherData;
    }

}
