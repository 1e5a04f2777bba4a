/*
 * Mutable holder for a type string, which defaults to empty, and a data map. getData returns the
 * stored map itself under an unchecked cast.
 */
package com.zx.lib_web.bean;

import java.util.Map;

public final class JsInteractiveBean {
    public static final int $stable = 8;
    private String type = "";
    private Map<String, ? extends Object> data;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null if setData was never called.
     */
    public final Map<String,Object> getData() {
        return (Map<String, Object>) data;
    }

    public final void setData(Map<String, ? extends Object> data) {
        this.data = data;
    }

}
