/*
 * Holds one shared SimpleDateFormat that renders dates as yyyy-MM-dd.
 */
package app.agent.home;

import java.text.SimpleDateFormat;

public abstract class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
