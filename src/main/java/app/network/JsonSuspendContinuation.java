/*
 * Continuation that, when resumed, records the resumed value and hands itself back to
 * JsonRequester.execute.
 */
package app.network;

import com.google.gson.JsonObject;

import app.coroutines.BaseContinuation;

public final class JsonSuspendContinuation extends BaseContinuation {
    public final JsonRequester owner;
    public JsonObject requestJson;
    public String label;
    public Object result;
    public int state;
    public JsonObject responseJson;

    public JsonSuspendContinuation(JsonRequester jsonRequester, BaseContinuation continuation) {
        super(continuation);
        owner = jsonRequester;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit is ORed into state, keeping its lower bits, before execute receives this
        // continuation again.
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
