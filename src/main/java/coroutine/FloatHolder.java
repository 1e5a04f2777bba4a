/*
 * Pairs a nullable Float value with its k_2 state in two final fields.
 */
package coroutine;

import face.control.k_2;

public final class FloatHolder {
    public final Float value;
    public final k_2 state;

    public FloatHolder(Float f, k_2 valueState) {
        this.value = f;
        this.state = valueState;
    }
}
