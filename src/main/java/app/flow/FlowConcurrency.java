package app.flow;

import props.SystemProps;

public abstract class FlowConcurrency {
    public static final int concurrency;

    static {
        // Set from the property read below.
        // Reads the property, bounded to [1, Integer.MAX_VALUE] with 16 as default; the value is kept.
        concurrency = SystemProps.readInt("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
