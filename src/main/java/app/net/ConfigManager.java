/*
 * Holds shared network state: a lazily built transport and settings, an encoder, and the
 * LogSession and NetworkInterceptor that ConfigInterceptor reads on each call. startSession builds
 * the LogSession on its first call and reconfigures that same instance on later calls.
 */
package app.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kc.a0_2;
import kc.b0_2;

public final class ConfigManager
{
	public static int instanceCount = -1;

	public final Object lock = new Object();
	public final HashMap cacheMap = new HashMap<>();
	public final HashMap classMap = new HashMap<>();
	public a0_2 settings;
	public final h9.Encoder encoder;

	/**
	 * Volatile so that the double-checked creation in getTransport publishes a fully built holder
	 * to other threads.
	 */
	public volatile app.wrapper.TypedHolder transport;
	public volatile b0_2 request;
	public volatile CookieStore2 handler;

	public volatile String sessionId;
	public volatile LogSession logSession;
	public volatile int state;
	public volatile NetworkInterceptor networkInterceptor;

	public ConfigManager()
	{
		new ArrayList();
		this.state = 1;
		this.encoder = new h9.Encoder(13, false);
	}

	public final app.wrapper.TypedHolder getTransport()
	{
		// The first check avoids the lock in the common case, and the second, inside the lock,
		// stops two racing threads from both creating a transport.
		if(this.transport == null) {
			synchronized(this) {
				if(this.transport == null) {
					app.wrapper.TypedHolder t = new app.wrapper.TypedHolder(14, false);
					t.target = new dd.Json();
					this.transport = t;
				}
			}
		}
		return this.transport;
	}

	public final a0_2 getSettings()
	{
		if (this.settings == null)
			this.settings = new a0_2();
		// Asking for settings once requested is true only logs a warning; the same instance is
		// still returned.
		if (this.requested)
			Log.w("WeConfig", "config after request");
		return this.settings;
	}

	public boolean requested = false;

	public final void startSession(int level, boolean printHeader, LogSink sink)
	{
		// An existing session is updated in place and keeps its collector, while logTag is reset
		// to false.
		if(this.logSession != null) {
			LogSession session = this.logSession;
			session.setLevel(level);
			session.printHeader = printHeader;
			session.logTag = false;
			session.sink = sink;
			return;
		}
		Object obj = LogSession.lock;
		h9.Encoder b = LogSession.defaultSink;
		LogSession h = new LogSession();
		h.printHeader = false;
		h.logTag = false;
		h.collector = new app.analytics.ReportCollector(10, h);
		h.headersToRedact = Collections.EMPTY_SET;
		h.level = 1;
		h.truncateBody = false;
		h.maxBodyLength = 3072;
		// The caller's sink is assigned last, so it replaces defaultSink even when the passed sink
		// is null.
		if(b != null)
			h.sink = b;
		h.printHeader = printHeader;
		h.logTag = false;
		h.truncateBody = false;
		h.maxBodyLength = 3072;
		h.setLevel(level);
		h.sink = sink;
		this.logSession = h;
	}
}
