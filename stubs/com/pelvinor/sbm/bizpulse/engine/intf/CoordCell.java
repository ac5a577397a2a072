/*
 * Stand-in for the rules engine's infopad cell: its coordinates and its slot values.
 */
package com.pelvinor.sbm.bizpulse.engine.intf;

public class CoordCell {
    public int[] coord;
    public Object[] slots;

    public CoordCell(int[] coord, Object[] slots) {
        this.coord = coord;
        this.slots = slots;
    }
}
