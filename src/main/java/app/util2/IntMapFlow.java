/*
 * Wraps a source flow for int values: collect places a PrefIntFlow built from the collector, text
 * and value in front of the collector and lets source collect into it.
 */
package app.util2;

import context.c_2;
import df.a_2;
import ye.p_2;
import app.flow.h_2;
import app.flow.i_2;
import app.flow.q_2;

public final class IntMapFlow implements h_2 {
    public final String text;
    public final int value;
    public final q_2 source;

    public IntMapFlow(q_2 source, String text, int value) {
        this.source = source;
        this.text = text;
        this.value = value;
    }

    @Override
    public final Object collect(i_2 collector, c_2 continuation) {
        Object result = source.collect(new PrefIntFlow(collector, text, value), continuation);
        Object suspended = a_2.COROUTINE_SUSPENDED;
        // A suspended call hands the suspension marker back unchanged; otherwise the result is
        // replaced with p_2.a.
        if (result != suspended) {
            result = p_2.a;
        }

        return result == suspended ? result : p_2.a;
    }
}
