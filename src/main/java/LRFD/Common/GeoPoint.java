/*
 * Holds a latitude in −90..90 and a longitude in 0..360 degrees, checked by setLocation, which
 * every constructor goes through. A point can also be built from whole degrees plus minutes, or
 * from a long that packs both coordinates as signed 16-bit minute counts, with latitude in the low
 * 16 bits and longitude in the next 16.
 */
package LRFD.Common;

public class GeoPoint {
  public static final float GEO_MAXLONGITUDE = 360f;
  public static final float GEO_MINLONGITUDE = 0f;

  public static final float GEO_MAXLATITUDE = 90f;
  public static final float GEO_MINLATITUDE = -90f;

  public static final float GEO_BADLAT = 91f;
  public static final float GEO_BADLON = 361f;

  public static final String GEO_PRJ_LATLON = "LATLON";
  public static final String GEO_PRJ_GAUSS  = "GAUSS";

  public double lat;
  public double lon;

  public GeoPoint(double lat, double lon)throws Exception {
    this.setLocation(lat, lon);
  }

  public GeoPoint(long point) throws Exception {
    setLocation(getLat(point)/60., getLon(point)/60.);
  }

  /**
   * Takes the low 16 bits as a signed minute count; 1800 becomes 30 degrees in the constructor.
   */
  public static short getLat(long point) {
    return (short)( point            & 0xFFFF);
  }

  public static short getLon(long point) {
    return (short)((point >>16 ) & 0xFFFF);
  }

  public static double getMinute(double grad) {
    return grad * 60;
  }

  public GeoPoint(int latGrd, int latMin, int lonGrd, int lonMin) throws Exception {
    this.setLocation(latGrd + latMin/60., lonGrd + lonMin/60.);
  }

  public void setLocation(double lat, double lon) throws Exception{
    if (!((lat>=GEO_MINLATITUDE)&&(lat<=GEO_MAXLATITUDE)&&
        (lon>=GEO_MINLONGITUDE)&&(lon<=GEO_MAXLONGITUDE)))
      throw new Exception("Bad lat||lon");
    this.lat = lat;
    this.lon = lon;
  }

  /**
   * True when both coordinates are whole numbers of minutes; 55.5° is 3330 minutes, so it
   * qualifies.
   */
  public boolean isKratMin() {
    double latMin = getLatMin();
    double lonMin = getLonMin();
    if (((double)((int)latMin)-latMin==0.)&&
        ((double)((int)lonMin)-lonMin==0.))
      return true;
    return false;
  }

  public String toString() {
    return lat+";"+lon;
  }

  public boolean equals(GeoPoint gp) {
    if ((this.lat==gp.lat)&&
        (this.lon==gp.lon))
      return true;
    return false;
  }

  public double getLatMin() {
    return lat*60.;
  }

  public double getLonMin() {
    return lon*60.;
  }
}
