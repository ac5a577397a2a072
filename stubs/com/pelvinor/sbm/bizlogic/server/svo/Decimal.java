/*
 * Stand-in for the workflow engine's decimal dataslot value.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.math.BigDecimal;

public class Decimal {
    private final BigDecimal value;

    public Decimal(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    public String toString() {
        return value.toPlainString();
    }
}
