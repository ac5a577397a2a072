package com.pelvinor.webservice.bizpulse;

import java.io.Serializable;

/**
 * Serializable bean pairing the coordinates of an infopad cell with its slot values; both fields
 * stay null until their setters are called.
 */
public class CoordCell implements Serializable {

  private int[] coord = null;

  private Object[] slots = null;

  public CoordCell() {

  }

  public int[] getCoord() {

    return this.coord;
  } // end of getter

  public void setCoord(int[] coordParam) {

    this.coord = coordParam;
  } // end of setter

  public Object[] getSlots() {

    return this.slots;
  } // end of getter

  public void setSlots(Object[] slotsParam) {

    this.slots = slotsParam;
  } // end of setter

} // end of CoordCell
