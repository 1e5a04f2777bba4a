/*
 * Checked exception for analytics event failures, with or without a message.
 */
package app.analytics;

public final class EventException extends Exception {

    public EventException() {

    }

    public EventException(String msg) {
        super(msg);
    }

}
