/*
 * Integer grid-type codes, plus the number of minutes in a full 360-degree circle.
 */
package LRFD.Common;

public class GribEnumeration {
    public static final int LATLON_GRID = 0;
    public static final int GAUSSIAN_GRID = 4;
    public static final int GAUSSIAN_GRID2 = 40;
    public static final int NUMBER_OF_GRAD_IN_MINS = 360 * 60;

}
