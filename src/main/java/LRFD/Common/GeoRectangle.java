/*
 * Represents a latitude/longitude box by its north-west and south-east corners. Longitudes are
 * moved into 0..360, so a box spanning the 0 meridian has its east edge below its west edge. Both
 * constructors go through init, and the containment tests use that wrap to decide how longitude is
 * compared.
 */
package LRFD.Common;

public class GeoRectangle {
    public Integer id;			// optional
    public String name;			// optional

    public GeoPoint north_west;
    public GeoPoint south_east;

    public GeoRectangle(Integer regId, String name, float S_, float N_, float W_, float E_) throws Exception {
        init(regId, name, S_, N_, W_, E_);
    }

    public GeoRectangle(float S_, float N_, float W_, float E_) throws Exception {
        init(null, null, S_, N_, W_, E_);
    }

    void init(Integer regId, String name, float S_, float N_, float W_, float E_) throws Exception {
        if (S_ > N_) {
            throw new Exception("North || South is not correct.");
        }
        // Negative longitudes gain 360, e.g. -10 becomes 350.
        if (W_ < 0) W_ = (360 + W_);
        if (E_ < 0) E_ = (360 + E_);
        this.north_west = new GeoPoint(N_, W_);
        this.south_east = new GeoPoint(S_, E_);
        this.id = regId;
        this.name = name;
    }

    public boolean isPoint(){
        if(this.north_west.equals(this.south_east)) return true;
        return false;
    }

    public boolean isPointBelong(GeoPoint gp) {
        return isPointBelong(gp.lat, gp.lon);
    }

    public boolean isPointBelong(double lat, double lon) {
        // Latitude bounds are inclusive; on a wrapped box, e.g. W=350, E=10, longitudes 355 and 5
        // pass but 180 fails.
        if (lat <= this.north_west.lat && lat >= this.south_east.lat && (isIntersectGreenwich() ?
                lon >= this.north_west.lon || lon <= this.south_east.lon :
                lon >= this.north_west.lon && lon <= this.south_east.lon)) {
            return true;
        }
        return false;
    }

    /**
     * Arguments are minutes; dividing by 60.0 gives fractional degrees.
     */
    public boolean isPointBelong(int latMin, int lonMin)			{return isPointBelong(latMin / 60.0, lonMin / 60.0);}
    public boolean isPointBelong(float lat, float lon)				{return isPointBelong((double) lat, (double) lon);}

    @Override
    public String toString() {
        return this.north_west.lat + ";" + this.south_east.lat + ";" + this.north_west.lon + ";" + this.south_east.lon;
    }

    public boolean isIntersectGreenwich() {
        return this.south_east.lon < this.north_west.lon;
    }

    public double getLonBeltMin() throws Exception {
        if (isIntersectGreenwich()) {
            throw new Exception("isIntersectGreenwich()");
        }
        // Rejects wrapped boxes, where east minus west would be negative.
        return GeoPoint.getMinute(this.south_east.lon - this.north_west.lon);
    }

    public double getLatBeltMin() throws Exception {
        return GeoPoint.getMinute(this.north_west.lat - this.south_east.lat);
    }

    /**
     * True when both corners of the other box lie inside this one.
     */
    boolean isInclude(GeoRectangle geoRec) {
        return isPointBelong(geoRec.north_west) && isPointBelong(geoRec.south_east);
    }
}
