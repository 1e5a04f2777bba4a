/*
 * Wraps a source flow so that values reach a PreferenceCollector built from the caller's
 * collector, prefix, suffix and the fixed argument 3; source collects into that collector, and the
 * suspension marker or p_2.a is returned.
 */
package app.util2;

import app.agent.PreferenceCollector;
import context.c_2;
import df.a_2;
import ye.p_2;
import app.flow.h_2;
import app.flow.i_2;
import app.flow.q_2;

public final class StringPairFlow implements h_2 {
    public final String prefix;
    public final String suffix;
    public final q_2 source;

    public StringPairFlow(q_2 source, String prefix, String suffix) {
        this.source = source;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public final Object collect(i_2 collector, c_2 continuation) {
        String second = suffix;
        String first = prefix;
        // The fields are read into locals first, but they are final, so the values are the same as
        // passing the fields directly.
        Object result = source.collect(new PreferenceCollector(collector, first, second, 3), continuation);
        Object suspended = a_2.COROUTINE_SUSPENDED;
        if (result != suspended) {
            result = p_2.a;
        }

        return result == suspended ? result : p_2.a;
    }
}
