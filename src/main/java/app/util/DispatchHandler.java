/*
 * Handler whose behaviour is fixed by the mode given at construction. In mode 0 it takes what==1
 * messages carrying a TouchEvent and feeds the event to each TouchTracker in
 * TuringDispatcher.listeners whose sessionId matches. It turns a finished gesture into a
 * TouchBatch for the tracker's DispatchListener, then clears the event and returns it to
 * TouchEvent's pool. In any other mode, a what==11 message asks VmsSdkClient for an identifier of
 * a given type; the handler stores and publishes the result and then notifies one thread waiting
 * on VmsSdkClient.lock.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import app.action.ViewHolderWrapper;
import kg.VmsSdkClient;

public final class DispatchHandler extends Handler {

    public final int mode;

    public DispatchHandler(Looper looper, int mode) {
        super(looper);
        this.mode = mode;
    }

    public final void handleMessage(Message message) {
        if (this.mode == 0) {
            if (message.what == 1) {
                Object obj = message.obj;
                if (obj != null && (obj instanceof TouchEvent)) {
                    TouchEvent touchEvent = (TouchEvent) obj;
                    Iterator it = TuringDispatcher.listeners.iterator();
                    while (it.hasNext()) {
                        TouchTracker tracker = (TouchTracker) it.next();
                        int trackerId = tracker.id;
                        ViewHolderWrapper holder = tracker.holder;
                        ArrayList samples = tracker.samples;
                        String sessionId = tracker.sessionId;
                        // Trackers for other sessions are skipped. One event can update several
                        // trackers that share its session.
                        if (!sessionId.equals(touchEvent.sessionId)) {
                            continue;
                        }
                        // These flags are overwritten by every event, so the event that ends the
                        // gesture decides the batch flags.
                        tracker.noDevice = touchEvent.deviceId <= 0;
                        tracker.fingerTool = touchEvent.toolType == 0;
                        switch (touchEvent.action) {
                            case 0:
                                tracker.reset();
                                tracker.downTime = System.currentTimeMillis();
                                samples.add(new TouchSample(touchEvent.rawX, touchEvent.rawY, touchEvent.pressure, touchEvent.size, 0));
                                break;
                            case 1:
                                long downTime = tracker.downTime;
                                // Duration is wall-clock time measured when this handler processes
                                // the event, so queueing delay on its thread adds to it.
                                tracker.duration = System.currentTimeMillis() - downTime;
                                samples.add(new TouchSample(touchEvent.rawX, touchEvent.rawY, touchEvent.pressure, touchEvent.size, 1));
                                // Long gestures are reduced to the first, the last and about six samples in between.
                                ArrayList picked = new ArrayList<>();
                                // Up to 8 samples are kept whole. Otherwise the first and last are
                                // taken out of the tracker's list, the middle m samples are walked
                                // from index 1 in steps of ceil(m/6), and the first and last are
                                // put back around them. For example, 20 samples give m=18 and step
                                // 3, picking indices 1, 4, 7, 10, 13 and 16 for 8 points. 9
                                // samples give m=7 and step 2, picking 1, 3 and 5 for 5 points.
                                if (samples.size() <= 8) {
                                    picked.addAll(samples);
                                } else {
                                    TouchSample first = (TouchSample) samples.get(0);
                                    TouchSample last = (TouchSample) samples.get(samples.size() - 1);
                                    samples.remove(first);
                                    samples.remove(last);
                                    int step = (int) Math.ceil((double) (((float) samples.size()) / 6.0f));
                                    picked.add(first);
                                    for (int i2 = 1; i2 < samples.size(); i2 += step) {
                                        picked.add(samples.get(i2));
                                    }
                                    picked.add(last);
                                }
                                long startTime = tracker.downTime;
                                long duration = tracker.duration;
                                TouchBatch touchBatch = new TouchBatch();
                                touchBatch.points = null;
                                touchBatch.flags = 0;
                                touchBatch.duration = (int) duration;
                                touchBatch.startTime = startTime;
                                ArrayList points = new ArrayList();
                                Iterator it2 = picked.iterator();
                                while (it2.hasNext()) {
                                    TouchSample sample = (TouchSample) it2.next();
                                    TouchPoint point = new TouchPoint();
                                    // Sample types 0, 1, 2 and 3 become point types 1, 3, 2 and 4,
                                    // and any other value becomes 0. For example, the sample added
                                    // on action 1 is sent with type 3.
                                    int sampleType = sample.type;
                                    if (sampleType != 0) {
                                        if (sampleType != 1) {
                                            if (sampleType != 2) {
                                                if (sampleType != 3) {
                                                    point.type = 0;
                                                } else {
                                                    point.type = 4;
                                                }
                                            } else {
                                                point.type = 2;
                                            }
                                        } else {
                                            point.type = 3;
                                        }
                                    } else {
                                        point.type = 1;
                                    }
                                    point.x = sample.x;
                                    point.y = sample.y;
                                    point.pressure = sample.pressure;
                                    point.size = sample.size;
                                    points.add(point);
                                }
                                touchBatch.points = points;
                                // Kind 2 is reported when either flag holds: bit 1 marks a device
                                // id of 0 or less, and bit 2 marks tool type 0, so both together
                                // give flags 3. Otherwise kind 1 is reported with flags 0. With no
                                // listener, the batch is dropped.
                                if (tracker.noDevice || tracker.fingerTool) {
                                    if (tracker.noDevice) {
                                        touchBatch.flags |= 1;
                                    }
                                    if (tracker.fingerTool) {
                                        touchBatch.flags |= 2;
                                    }
                                    DispatchListener listener = (DispatchListener) holder.tertiary;
                                    if (listener != null) {
                                        listener.onTouchBatch(sessionId, trackerId, 2, touchBatch);
                                    }
                                } else {
                                    DispatchListener listener2 = (DispatchListener) holder.tertiary;
                                    if (listener2 != null) {
                                        listener2.onTouchBatch(sessionId, trackerId, 1, touchBatch);
                                    }
                                }
                                tracker.reset();
                                break;
                            case 2:
                                TouchSample moveSample;
                                // A move arriving while downTime is -1 is taken as the start of a
                                // gesture. The tracker is reset, the sample is recorded as type 0,
                                // and downTime is stamped.
                                if (tracker.downTime != -1) {
                                    moveSample = new TouchSample(touchEvent.rawX, touchEvent.rawY, touchEvent.pressure, touchEvent.size, 2);
                                } else {
                                    tracker.reset();
                                    moveSample = new TouchSample(touchEvent.rawX, touchEvent.rawY, touchEvent.pressure, touchEvent.size, 0);
                                    tracker.downTime = System.currentTimeMillis();
                                }
                                samples.add(moveSample);
                                break;
                            case 3:
                                // Action 3 discards the gesture without sending a batch. Actions
                                // other than 0 to 3 change nothing.
                                tracker.reset();
                                break;
                        }
                    }
                    // Recycling comes after every tracker has seen the event. An event that is
                    // already pooled makes this throw out of handleMessage.
                    if (touchEvent.recycled) {
                        throw new IllegalStateException("Already recycled.");
                    }
                    // Fields are cleared under poolLock even when the pool is full. The event
                    // joins the linked free list only while fewer than 20 are pooled; otherwise it
                    // is left with recycled still false.
                    synchronized (TouchEvent.poolLock) {
                        touchEvent.action = 0;
                        touchEvent.deviceId = 0;
                        touchEvent.toolType = 0;
                        touchEvent.rawX = 0.0f;
                        touchEvent.rawY = 0.0f;
                        touchEvent.pressure = 0.0f;
                        touchEvent.size = 0.0f;
                        touchEvent.sessionId = "";
                        if (TouchEvent.poolSize < 20) {
                            touchEvent.next = TouchEvent.pool;
                            touchEvent.recycled = true;
                            TouchEvent.pool = touchEvent;
                            TouchEvent.poolSize++;
                        }
                    }
                }
            }
        } else if (message.what == 11) {
            // The id type and the app id arrive in the message's Bundle.
            int type = message.getData().getInt("type");
            String appId = message.getData().getString("appid");
            try {
                String id = VmsSdkClient.instance.fetchId(type, appId);
                // Types 0, 1 and 2 update guid, vaid and aaid and publish them under 8, 9 and 10.
                // Type 0 stores even a null id, while 1 and 2 keep the previous value on null but
                // still publish it. Types 3 to 5 only log a null result.
                switch (type) {
                    case 0:
                        VmsSdkClient.guid = id;
                        VmsSdkClient.publishId(8, VmsSdkClient.guid);
                        break;
                    case 1:
                        if (id != null) {
                            VmsSdkClient.vaid = id;
                        } else {
                            Log.e("VMS_SDK_Client", "get vaid failed");
                        }
                        VmsSdkClient.publishId(9, VmsSdkClient.vaid);
                        break;
                    case 2:
                        if (id != null) {
                            VmsSdkClient.aaid = id;
                        } else {
                            Log.e("VMS_SDK_Client", "get aaid failed");
                        }
                        VmsSdkClient.publishId(10, VmsSdkClient.aaid);
                        break;
                    case 3:
                        if (id == null) {
                            Log.e("VMS_SDK_Client", "get udid failed");
                            break;
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                        if (id == null) {
                            Log.e("VMS_SDK_Client", "get guid failed");
                            break;
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("VMS_SDK_Client", "readException:" + e.toString());
            }
            // Runs whether or not fetching succeeded, so a waiting thread is always released.
            // notify wakes only one waiter.
            synchronized (VmsSdkClient.lock) {
                VmsSdkClient.lock.notify();
            }
        } else {
            Log.e("VMS_SDK_Client", "message type valid");
        }
    }
}
