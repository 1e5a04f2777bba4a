/*
 * Sends one custom analytics event when run, usually on a background executor. The constructor
 * only stores the event's name, label, properties and realtime flag with the engine that supplies
 * the event context, endpoint and request parameters. run() builds the event and hands it to
 * EventSender with the shared collector's client.
 */
package app.analytics;

import app.net.HttpClient;

import com.tencent.cloud.huiyansdkface.analytics.EventSender;
import com.tencent.cloud.huiyansdkface.analytics.WBSAEvent;
import com.tencent.cloud.huiyansdkface.analytics.WBSAParam;

import app.util.WaUtils;

import java.util.ArrayList;
import java.util.Properties;

public final class EventReportTask implements Runnable {

    public final ReportEngine tracker;

    public final String eventName;

    public final String eventLabel;

    public final Properties properties;

    public final boolean realtime;

    public EventReportTask(ReportEngine tracker, String eventName, String eventLabel, Properties properties, boolean realtime) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.eventLabel = eventLabel;
        this.properties = properties;
        this.realtime = realtime;
    }

    @Override
    public final void run() {
        try {
            final WBSAEvent event = WBSAEvent.customEvent(eventName, eventLabel, properties, realtime, tracker.eventContext);
            String endpoint = tracker.endpoint;
            ArrayList<WBSAEvent> events = new ArrayList<>();
            events.add(event);
            ReportCollector collector = ReportCollector.getInstance();
            WBSAParam param = tracker.param;
            EventSender.requestExec((HttpClient) collector.client, param, endpoint, events,
                    new com.tencent.cloud.huiyansdkface.analytics.b_2(collector, endpoint, param));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            WaUtils.logError("e", throwable.getMessage());
            return;
        }
    }

}
