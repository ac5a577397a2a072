/*
 * Stand-in for the rules engine's event: an id, a type, a value, a date and its context.
 */
package com.pelvinor.sbm.bizpulse.intf;

import java.util.Date;
import java.util.Hashtable;

public class BPCommonEvent {
    public long id;
    public String type;
    public String value;
    public Date date;
    public Hashtable context;

    public BPCommonEvent(long id, String type, String value, Date date, Hashtable context) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.date = date;
        this.context = context;
    }
}
