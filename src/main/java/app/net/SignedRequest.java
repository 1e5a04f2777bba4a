/*
 * Builds a call whose request carries a RawString. The config encoder makes that string from the
 * URI and from the value stored under Object.class in the header builder's f map.
 */
package app.net;

import java.util.Map;

import kc.b0_2;
import kc.f0_2;
import kc.g0_2;

public final class SignedRequest extends HttpRequest
{
	public SignedRequest(HttpClient client, String method, String uri)
	{
		super(client, method, uri);
	}

	@Override
	public f0_2 buildCall()
	{
		kc.v_2 uri = buildRequest().b();
		androidx.recyclerview.widget.b_2 headers = this.headers;
		headers.b = uri;
		headers.C(method, null);
		HttpClient client = this.client;
		String obj = client.getConfig().encoder.encode(uri, ((Map) headers.f).get(Object.class));
		// RawString is the type that NetworkInterceptor looks up in request.e for its log prefix.
		headers.O(new RawString(obj));
		b0_2 httpClient = client.getClient();
		g0_2 request = headers.h();
		return f0_2.b(httpClient, request);
	}
}
