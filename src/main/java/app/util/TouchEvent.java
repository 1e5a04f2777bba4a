/*
 * Touch event record reused through a static free list. pool is the head of a singly linked chain
 * through next, poolSize counts the chain, and poolLock guards both. DispatchHandler clears an
 * event's fields and pushes it onto the chain, setting recycled, while fewer than 20 are pooled.
 */
package app.util;

public final class TouchEvent {

    public static final Object poolLock = new Object();
    public static int poolSize;
    public static TouchEvent pool;
    public TouchEvent next;
    public boolean recycled;
    public int action;
    public int deviceId;
    public int toolType;
    public float rawX;
    public float rawY;
    public float pressure;
    public float size;
    public String sessionId;

    /**
     * Leaves out sessionId and the pooling fields.
     */
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("action : ");
        stringBuilder.append(this.action);
        stringBuilder.append(",deviceId : ");
        stringBuilder.append(this.deviceId);
        stringBuilder.append(",toolType : ");
        stringBuilder.append(this.toolType);
        stringBuilder.append(",rawX : ");
        stringBuilder.append(this.rawX);
        stringBuilder.append(",rawY : ");
        stringBuilder.append(this.rawY);
        stringBuilder.append(",pressure : ");
        stringBuilder.append(this.pressure);
        stringBuilder.append(",size : ");
        stringBuilder.append(this.size);
        return stringBuilder.toString();
    }

}
