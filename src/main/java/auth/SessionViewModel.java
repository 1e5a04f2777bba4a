/*
 * View model that fetches a session token by launching an AgentTask that carries a value from a
 * static helper and this instance; no scope is passed to that launch.
 */
package auth;

import app.action.AgentTask;

import app.util.DisplayUtils;

import app.flow.MutableState;

public final class SessionViewModel extends BaseViewModel {
    public MutableState sessionScope;

    public static void fetchSessionToken$default(SessionViewModel sessionViewModel) {
        String brandFromMetaData = android.support.v4.media.session.a_2.A();
        DisplayUtils.launch$default(sessionViewModel, new AgentTask(brandFromMetaData, sessionViewModel, null, 6), null, null, null, 30);
    }
}
