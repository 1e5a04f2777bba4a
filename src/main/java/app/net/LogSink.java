/*
 * Receives finished log lines; NetworkInterceptor passes one header line per call.
 */
package app.net;

public interface LogSink {
	void log(String str);
}
