/*
 * Generates random 36-character identifiers made of five upper-case hexadecimal groups,
 * 8-4-4-4-12, joined by hyphens. It can also wrap a supplied string unchanged, and toString
 * returns the text.
 */
package com.pelvinor.webservice.uddi;

import java.util.Random;

/**
 * UUID generator. Eg: 5369123F-572F-3F82-351F-54DA824A2156
 */
public class UUID {
    StringBuffer uuid = new StringBuffer();

    /**
     * A single static Random feeds every instance, so all generated keys draw from one sequence.
     */
    static Random r = new Random();

    public UUID() {
        uuid.append(genKey(8));
        uuid.append("-");
        uuid.append(genKey(4));
        uuid.append("-");
        uuid.append(genKey(4));
        uuid.append("-");
        uuid.append(genKey(4));
        uuid.append("-");
        uuid.append(genKey(12));
    }

    /**
     * Wraps an existing uuid string.
     */
    public UUID(String uuid) {
        this.uuid.append(uuid);
    }

    private String genKey(int length) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < length; i++) {
            byte b = (byte) (Math.abs(r.nextInt()) % 16);
            // Digits 10 to 15 map to 'A' to 'F' and 0 to 9 map to '0' to '9', e.g. 11 gives 'A' +
            // 1 = 'B'.
            char c = (char) (b >= 10 ? 'A' + b - 10 : '0' + b);
            buff.append(c);
        }
        return buff.toString();
    }

    public String toString() {
        if (uuid != null)
            return uuid.toString();
        else
            return null;
    }

}
