/*
 * Routes each call, by its fixed type, to a handler held in the shared ConfigManager: type 1 goes
 * to networkInterceptor and type 0 to logSession. Types 2 and any others call paramChain.a with
 * paramChain.f.
 */
package app.net;

import java.io.IOException;

import kc.k0_2;

public final class ConfigInterceptor implements kc.w_2
{
	public final int type;
	public final ConfigManager config;

	public ConfigInterceptor(ConfigManager config, int type)
	{
		this.type = type;
		this.config = config;
	}

	@Override
	public final k0_2 a(oc.e_2 paramChain) throws IOException
	{
		switch(type) {
		default:
			return paramChain.a(paramChain.f);
		case 1:
			// The handler is read from config on every call, so one set after construction still
			// takes effect, and a null handler leaves the call unchanged.
			return config.networkInterceptor != null ? config.networkInterceptor.a(paramChain) : paramChain.a(paramChain.f);
		case 2:
			return paramChain.a(paramChain.f);
		case 0:
			LogSession session = config.logSession;
			return session == null ? paramChain.a(paramChain.f) : session.a(paramChain);
		}
	}
}
