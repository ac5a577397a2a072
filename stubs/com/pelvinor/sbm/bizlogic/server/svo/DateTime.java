/*
 * Stand-in for the workflow engine's date-time dataslot value.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.sql.Timestamp;
import java.util.Calendar;

public class DateTime {
    private final long time;

    public DateTime(long time) {
        this.time = time;
    }

    public DateTime(Timestamp value) {
        this(value.getTime());
    }

    public DateTime(Calendar value) {
        this(value.getTimeInMillis());
    }

    public long getTime() {
        return time;
    }

    public Timestamp getValue() {
        return new Timestamp(time);
    }

    public String toString() {
        return getValue().toString();
    }
}
