/*
 * Acts as an interceptor whose mode decides both its behaviour and the type of payload. Mode 0
 * reads payload as a LogSession and writes Cookie request headers to its sink before passing the
 * request on. Mode 1 reads it as a b0_2 client and opens an exchange on the chain's dispatcher.
 * Any other mode reads it as a kc.m cookie jar: it fills in default headers and cookies, and
 * unzips a gzip response that it asked for.
 */
package app.net;

import com.tencent.cloud.huiyansdkface.okio.GzipSource;
import com.tencent.cloud.huiyansdkface.okio.Okio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kc.b0_2;
import kc.g0_2;
import kc.j0_2;
import kc.k0_2;

public final class NetworkInterceptor implements kc.w_2
{
	public Object payload;
	public final int mode;

	@Override
	public final k0_2 a(oc.e_2 chain) throws IOException
	{
		// Mode 0 only breaks out to the logging block after the switch, while default and case 1
		// both return, so no case falls through.
		switch (mode) {
		case 0:
			break;
		default:
			kc.m cookieJar = (kc.m) payload;
			g0_2 request = chain.f;
			androidx.recyclerview.widget.b_2 headersBuilder = request.a();
			kc.v_2 url = request.a;
			kc.t_2 headers = request.c;
			ed.k0_2 body = request.d;
			boolean isGzip = false;
			// A body of length 42 gives Content-Length 42 and drops Transfer-Encoding, while a
			// length of -1 switches to chunked and drops Content-Length.
			if (body != null) {
				kc.x_2 ct = body.s();
				if (ct != null)
					((kc.s_2) headersBuilder.d).e("Content-Type", ct.a);
				long length = body.r();
				if (length != -1) {
					((kc.s_2) headersBuilder.d).e("Content-Length", Long.toString(length));
					headersBuilder.J("Transfer-Encoding");
				} else {
					((kc.s_2) headersBuilder.d).e("Transfer-Encoding", "chunked");
					headersBuilder.J("Content-Length");
				}
			}
			// These checks read the original request headers, so Host, Connection, Accept-Encoding
			// and User-Agent values set by the caller are kept.
			if(headers.c("Host") == null)
				((kc.s_2) headersBuilder.d).e("Host", lc.c_2.k(url, false));
			if(headers.c("Connection") == null)
				((kc.s_2) headersBuilder.d).e("Connection", "Keep-Alive");
			// Gzip is asked for only when the caller set neither Accept-Encoding nor Range. isGzip
			// records this, so only a body this code asked to be compressed gets unzipped below.
			if(headers.c("Accept-Encoding") == null && headers.c("Range") == null) {
				isGzip = true;
				((kc.s_2) headersBuilder.d).e("Accept-Encoding", "gzip");
			}
			List<kc.l_2> cookies = cookieJar.b(url);
			// Cookies from the jar are joined in order as name=value pairs: a=1 and b=2 become
			// "a=1; b=2".
			if(!cookies.isEmpty()) {
				StringBuilder cookie = new StringBuilder();
				int i = 0;
				for(int size = cookies.size(); i < size; ++i) {
					if(i > 0)
						cookie.append("; ");
					kc.l_2 cookie1 = cookies.get(i);
					cookie.append(cookie1.a);
					cookie.append('=');
					cookie.append(cookie1.b);
				}
				((kc.s_2) headersBuilder.d).e("Cookie", cookie.toString());
			}
			if(headers.c("User-Agent") == null)
				((kc.s_2) headersBuilder.d).e("User-Agent", "okhttp/3.12.0");
			k0_2 response = chain.a(headersBuilder.h());
			oc.d_2.d(cookieJar, url, response.f);
			j0_2 responseBuilder = response.g();
			responseBuilder.a = request;
			// The unzipped body has a different size, so Content-Encoding and Content-Length are
			// removed and the new body reports a length of -1.
			if(isGzip && "gzip".equalsIgnoreCase(response.a("Content-Encoding")) && oc.d_2.b(response)) {
				GzipSource source = new GzipSource(response.g.h());
				kc.s_2 trailers = response.f.e();
				trailers.d("Content-Encoding");
				trailers.d("Content-Length");
				ArrayList<String> names = trailers.a;
				String[] headerArray = (String[]) names.toArray(new String[names.size()]);
				kc.s_2 strippedBuilder = new kc.s_2();
				Collections.addAll(strippedBuilder.a, headerArray);
				responseBuilder.f = strippedBuilder;
				String mediaType = response.a("Content-Type");
				responseBuilder.g = new oc.f_2(mediaType, -1L, Okio.buffer(source));
			}
			return responseBuilder.b();
		case 1:
			g0_2 request1 = chain.f;
			m7.h_2 dispatcher = chain.b;
			// Any method other than GET sets the last flag passed to dispatcher.c.
			boolean readRequest = !request1.b.equals("GET");
			b0_2 client = (b0_2) payload;
			int nanos = chain.i;
			int nanos2 = chain.j;
			int nanos3 = chain.k;
			boolean pooled = client.t;
			oc.b_2 exchange;
			try {
				exchange = dispatcher.c(nanos, nanos2, nanos3, pooled, readRequest).i(client, chain, dispatcher);
				synchronized (dispatcher.i) {
					dispatcher.o = exchange;
				}
			}
			catch(IOException e) {
				// An IOException thrown while opening the exchange is rethrown wrapped in nc.c_2.
				throw new nc.c_2(e);
			}
			return chain.b(request1, dispatcher, exchange, dispatcher.e());
		}
		// Only levels 3 and 4 log, and the "Cookie" name match is case-sensitive. Each line gets
		// the request's RawString value as a prefix only when logTag is set and the tag exists;
		// with no tag the line is just Cookie:a=1.
		if (((LogSession) payload).level == 3 || ((LogSession) payload).level == 4) {
			g0_2 request = chain.f;
			kc.t_2 headers = request.c;
			for (int i = 0; i < headers.f(); ++i) {
				String s = headers.d(i);
				if ("Cookie".equals(s)) {
					RawString tag = (RawString) RawString.class.cast(request.e.get(RawString.class));
					app.analytics.ReportCollector reportCollector = ((LogSession) payload).collector;
					StringBuilder sb = new StringBuilder();
					sb.append(((LogSession) payload).logTag && tag != null ? tag.value : "");
					String line = sb + s + ":" + headers.g(i);
					LogSink sink = ((LogSession) reportCollector.owner).sink;
					if (sink != null) {
						sink.log(line);
					}
				}
			}
		}
		return chain.a(chain.f);
	}

	public NetworkInterceptor()
	{
		this.mode = 0;
	}

	public NetworkInterceptor(int mode, Object obj)
	{
		this.mode = mode;
		this.payload = obj;
	}
}
