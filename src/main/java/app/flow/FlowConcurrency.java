package app.flow;

import props.SystemProps;

public abstract class FlowConcurrency {
    public static final int concurrency;

    static {
        // Always zero; the property read below never changes this field.
        concurrency = 0;
        // Reads the property, bounded to [1, Integer.MAX_VALUE] with 16 as default; the value is not kept.
        SystemProps.readInt("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
