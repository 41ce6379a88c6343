/*
 * Models a regular latitude/longitude grid or a Gaussian grid. Start coordinates and steps are in
 * minutes, and each bound is derived from the start, the step and the point count. Both
 * constructors go through Initialize, which validates the point counts and, per grid type, the
 * bounds or the Gaussian shape. New grids are derived by copying for an action, cutting to a
 * region, or widening to cover several grids; each result is built as a fresh Grid and so gets
 * validated. Coordinates map to row-major point indices by stepping from the start and testing for
 * exact equality, and the inner GridIterator visits points in that same row-major order.
 */
package LRFD.Common;

public class Grid
{
    /**
     * Nullable identifiers: every derived grid sets id to null, and the region cut and widened
     * grid also replace geoRegId.
     */
    public Integer id;
    public Integer geoRegId;
    public int gridTypeId;
    public int centerId;
    public char Region;
    public char Model;
    /**
     * Private so that outside code must use the setter, which rejects values below 1;
     * getGrid4Action changes it directly after checking that at least 3 points remain.
     */
    private int pointsX;
    public double stepX;
    public double stepY;
    public double latStart;
    public double lonStart;
    public String Description;
    private int pointsY;

    public int getPointsX() {
        return pointsX;
    }
    /**
     * Initialize calls this setter, so any grid built by a constructor has at least one column.
     */
    public void setPointsX(int value) throws Exception {
        if (value < 1) throw new Exception("PointsX< 1");
        this.pointsX = value;
    }
    public int getPointsY() {
        return pointsY;
    }
    public void setPointsY(int value) throws Exception {
        if (value < 1) throw new Exception("PointsY< 1");
        this.pointsY = value;
    }

    /**
     * Gaussian row latitudes in degrees, listed from north to south; callers multiply by 60 to get
     * minutes, and row index i maps to entry i.
     */
    double gaussianLatitudes[] = {88.542,86.653,84.753,82.851,80.947,79.043,77.139,75.235,73.331,71.426,69.522,67.617,65.713,63.808,61.903,59.999,58.094,56.189,54.285,52.38,50.475,48.571,46.666,44.761,42.856,40.952,39.047,37.142,35.238,33.333,31.428,29.523,27.619,25.714,23.809,21.904,20.0,18.095,16.19,14.286,12.381,10.476,8.571,6.667,4.762,2.857,0.952,-0.952,-2.857,-4.762,-6.667,-8.571,-10.476,-12.381,-14.286,-16.19,-18.095,-20.0,-21.904,-23.809,-25.714,-27.619,-29.523,-31.428,-33.333,-35.238,-37.142,-39.047,-40.952,-42.856,-44.761,-46.666,-48.571,-50.475,-52.38,-54.285,-56.189,-58.094,-59.999,-61.903,-63.808,-65.713,-67.617,-69.522,-71.426,-73.331,-75.235,-77.139,-79.043,-80.947,-82.851,-84.753,-86.653,-88.542};

    /**
     * Copies every field, then re-runs Initialize on them, so the copy is validated like a new
     * grid.
     */
    public Grid(Grid grid) throws Exception
    {
        if (gaussianLatitudes.length != 94) throw new Exception("Illegar Gaussian latitudes");
        Initialize(grid.id, grid.geoRegId, grid.gridTypeId, grid.centerId, grid.Region, grid.Model, grid.pointsX, grid.pointsY, grid.stepX, grid.stepY, grid.latStart, grid.lonStart, grid.Description);
    }

    /**
     * Actions 40, 44, 61 and 62 return an unchanged copy. Action 49 drops the outer ring of
     * points; for example, a 10x8 grid starting at (0,0) with steps of 30 becomes an 8x6 grid
     * starting at (30,30).
     */
    public Grid getGrid4Action(int actionId) throws Exception {
        // действия с грид, требуемые для ActionsFinder.
        switch (actionId) {
            case 40:
            case 44:
            case 61:
            case 62:
                // The copy keeps id and geoRegId, so equals still matches the source grid.
                return new Grid(this);

            case 49:
                // U - убираем 1я строка, столбец + последние строка столбец = x-2,y-2
                if (gridTypeId != GribEnumeration.LATLON_GRID) throw new Exception("this.gridTypeId != GribEnumeration.LATLON_GRID; actionId=" + actionId);
                // Needing 3 points per axis keeps the trimmed counts at 1 or more, because the
                // subtraction below skips the setter check.
                if (pointsX < 3 || pointsY < 3) throw new Exception("this.pointsX < 3 || this.pointsY < 3; actionId=" + actionId);
                Grid ret = new Grid(this);

                // U - new start grid
                ret.latStart += ret.stepY;
                // Adding the step moves the start one point inward in the scan direction,
                // whichever sign the step has.
                ret.lonStart += ret.stepX;
                // U - new size grid
                ret.pointsX -= 2;
                ret.pointsY -= 2;
                // Because equals compares ids, the derived grid no longer equals its source; the
                // source id survives only inside Description.
                ret.id = null; // сбрасываем идентификаторы
                ret.geoRegId = null;
                // If Description is null, Java string concatenation makes it begin with "null".
                ret.Description += ";@SourceGridId="+id+";actionId="+actionId;

                return ret;
            default:
                throw new Exception("UNKNOWN actionId=" + actionId);
        }
    }

    /**
     * Cuts this grid down to a rectangle whose corners must lie exactly on grid nodes. The corner
     * with the smallest row-major index comes first in scan order, so it becomes the new start.
     */
    public Grid getGrid4Reg(GeoRectangle geoReg) throws Exception
    {
        if (geoReg.isIntersectGreenwich()) throw new Exception("geoReg.isIntersectGreenwich()");
        if (!geoReg.north_west.isKratMin()) throw new Exception("!geoReg.north_west.isKratMin()");
        if (!geoReg.south_east.isKratMin()) throw new Exception("!geoReg.south_east.isKratMin()");

        int nwPoint = PointIdx(geoReg.north_west.getLatMin(), geoReg.north_west.getLonMin());
        int sePoint = PointIdx(geoReg.south_east.getLatMin(), geoReg.south_east.getLonMin());
        int nePoint = PointIdx(geoReg.north_west.getLatMin(), geoReg.south_east.getLonMin());
        int swPoint = PointIdx(geoReg.south_east.getLatMin(), geoReg.north_west.getLonMin());

        int[] pointIdx = {nwPoint, sePoint, nePoint, swPoint};
        // minPointIdx is used as a position in pointIdx: 0 is north-west, 1 is south-east, 2 is
        // north-east and 3 is south-west.
        int minPointIdx = Support.getMinIdx(pointIdx);
        // PointIdx returns -1 for a corner that is not on a node, so a negative minimum means at
        // least one corner is off the grid.
        if (pointIdx[minPointIdx] < 0 ) throw new Exception("pointIdx[minPointIdx] < 0: " + minPointIdx);

        double latStart; // for new grid X,Y=0
        double lonStart;
        // Positions 0 and 2 are the corners on the north_west latitude.
        if (minPointIdx == 0 || minPointIdx == 2)
            latStart = geoReg.north_west.getLatMin();
        else
            latStart = geoReg.south_east.getLatMin();

        // Positions 0 and 3 are the corners on the north_west longitude.
        if (minPointIdx == 0 || minPointIdx == 3)
            lonStart = geoReg.north_west.getLonMin();
        else
            lonStart = geoReg.south_east.getLonMin();

        // см сколько ячеек влезет в регион
        double pointsX1 = Math.abs(geoReg.getLonBeltMin()  /  stepX) + 1;
        // Point counts are the region extents divided by the steps, plus one; for example, an
        // extent of 600 with stepX 30 gives 21.
        double pointsY1 = Math.abs(geoReg.getLatBeltMin()  /  stepY) + 1;

        // A fractional count means the region edges fall between grid steps.
        if ((int)pointsX1 != pointsX1)  throw new Exception("(int)pointsX1 != pointsX1: "+pointsX1);
        if ((int)pointsY1 != pointsY1)  throw new Exception("(int)pointsY1 != pointsY1: "+pointsY1);

        // Keeps this grid's type, center, Region, Model and step signs, so the new grid scans in
        // the same directions from its chosen start.
        return new Grid(null, geoReg.id, gridTypeId, centerId, Region, Model, (int)pointsX1, (int)pointsY1, stepX, stepY, latStart, lonStart, "Obtained for region from grid [" + this.toString() + "]");
    }

    // stepY & stepX - в минутах (grd.*60)
    public Grid(Integer id, Integer geoRegId, int gridTypeId, int centerId, char Region, char Model, int pointsX, int pointsY, double stepX, double stepY, double latStart, double lonStart, String Description) throws Exception
    {
        if (gaussianLatitudes.length != 94) throw new Exception("Illegar Gaussian latitudes");
        Initialize(id, geoRegId, gridTypeId, centerId, Region, Model, pointsX, pointsY, stepX, stepY, latStart, lonStart, Description);
    }

    /**
     * Fields are assigned before the switch because the bound getters read them. The setters run
     * first, so bad counts fail before any bound is checked.
     */
    private void Initialize(Integer id, Integer geoRegId, int gridTypeId, int centerId, char Region, char Model, int pointsX, int pointsY, double stepX, double stepY, double latStart, double lonStart, String Description) throws Exception
    {
        this.id = id;
        this.geoRegId = geoRegId;

        this.gridTypeId = gridTypeId;
        this.centerId = centerId;
        this.Region = Region;
        this.Model = Model;
        this.setPointsX(pointsX);
        this.setPointsY(pointsY);

        this.stepX = stepX;
        this.stepY = stepY;
        this.latStart = latStart;
        this.lonStart = lonStart;
        this.Description = Description;

        switch ( this.gridTypeId )
        {
            case GribEnumeration.LATLON_GRID:
                // For a LATLON grid, west and east must lie in 0..NUMBER_OF_GRAD_IN_MINS and north
                // and south in -5400..5400.
                if (getWestBound() > GribEnumeration.NUMBER_OF_GRAD_IN_MINS || getWestBound() < 0 || getEastBound() > GribEnumeration.NUMBER_OF_GRAD_IN_MINS || getEastBound() < 0 ||  getNorthBound() > 5400|| getNorthBound() < -5400 || getSouthBound() > 5400|| getSouthBound() < -5400)
                    throw new Exception("BAD Grid: [" + this.toString() +"]");
                break;
            case GribEnumeration.GAUSSIAN_GRID:
                // A Gaussian grid must have exactly 94 rows, one per gaussianLatitudes entry, and
                // stepY equal to 47.
                if (this.stepY !=47D || this.getPointsY() !=94 ) // For Gauss
                    throw new Exception("Can't read this grid data: Gaussian with Np=" + this.stepY);
                break;
            default:
                throw new Exception("Unknown grid type Id " + this.gridTypeId);
        }
    }

    // Создание максимально возможного грида, включающий в себя все заданные.
    public static Grid getGridMaxOf(Grid[] grids) throws Exception
    {
        // Builds one grid that spans every longitude from 0 to NUMBER_OF_GRAD_IN_MINS minus stepX,
        // and the union of the input latitude ranges. It returns null if any input differs in
        // type, Model or steps, and an empty array fails on grids[0].
        double stepX = grids[0].stepX;
        double eastBound = GribEnumeration.NUMBER_OF_GRAD_IN_MINS - stepX;
        double northBound = grids[0].getNorthBound();
        double southBound = grids[0].getSouthBound();
        double stepY = grids[0].stepY;
        double westBound = 0;
        int gridTypeId = grids[0].getGridTypeId();
        char model = grids[0].Model;

        // Starting at 0 compares grids[0] with itself, which always passes and changes nothing.
        for (int i = 0; i < grids.length; ++i)
        {
            if (gridTypeId != grids[i].getGridTypeId() || model != grids[i].Model || stepX != grids[i].stepX || stepY != grids[i].stepY)
                return null;
            double n = grids[i].getNorthBound();
            if (n > northBound) northBound = n;
            double s = grids[i].getSouthBound();
            if (s < southBound) southBound = s;
        }

        // With N as NUMBER_OF_GRAD_IN_MINS and stepX 30, this gives (N-30)/30+1 = N/30 columns;
        // stepX must divide the span evenly, or the method throws.
        double pointsX1 = (eastBound - westBound) / Math.abs(stepX) + 1;
        if ((int)pointsX1 != pointsX1)  throw new Exception("(int)pointsX1 != pointsX1: "+pointsX1);

        double pointsY1 = (northBound - southBound) / Math.abs(stepY) + 1;
        if ((int) pointsY1 != pointsY1)  throw new Exception("(int) pointsY1 != pointsY1: "+pointsY1);

        // A positive step scans from the west edge, a negative step from the east edge; latStart
        // below follows the same rule on stepY.
        double lonStart = stepX > 0 ? westBound : eastBound;
        if ((int)lonStart != lonStart)  throw new Exception("(int)pointsX1 != pointsX1");
        Grid grid = new Grid(null, null, gridTypeId, grids[0].centerId, (char)0, model, (int)pointsX1, (int)pointsY1, stepX, stepY, stepY > 0 ? southBound : northBound, lonStart, "");

        // East below west means getEastBound wrapped the last column past the end of the range.
        if (grid.getEastBound() < grid.getWestBound()) throw new Exception("gridMaxOf.getEastBound < gridMaxOf.getWestBound");
        return grid;
    }

    @Override
    public String toString()
    {
        // Prints bounds and steps in degrees as "south - north; west - east; stepY*stepX;
        // rows*columns=total".
        return getSouthBound()/60 + " - "
                + getNorthBound()/60 + "; "
                + getWestBound()/60 + " - "
                + getEastBound()/60 + "; "
                + stepY/60 + "*" + stepX/60 + "; "
                + getPointsY() + "*" + getPointsX() + "="
                + (getPointsY() * getPointsX())
                ;
    }

    /**
     * Row-major index: for example, with pointsX 10, row 2 and column 3 give 23; a miss on either
     * axis gives -1.
     */
    public int PointIdx(double lat, double lon)
    {
        int latIdx = LatIdx(lat);
        int lonIdx = LonIdx(lon);
        if (latIdx < 0 || lonIdx < 0) return -1;
        return latIdx * getPointsX() + lonIdx;
    }

    /**
     * getEastBound wraps into the range and getWestBound does not, so a smaller east value means
     * the columns run past the end of the range.
     */
    public boolean isIntersectGreenwich()
    {
        // если восточная граница (приведенная к 0-360) < западной, единственное объяснение - регион идет за 0.
        return getEastBound() < getWestBound();
    }

    /**
     * Walks row latitudes from latStart and returns the first row equal to lat exactly; a value
     * between rows gives -1.
     */
    public int LatIdx(double lat)
    {
        // индекс
        double latFinish = getLatFinish();
        double latCur = latStart;

        for (int i = 0; i < this.getPointsY(); ++i)
        {
            if (latCur == lat) return i;
            // Stopping at latFinish also keeps the Gaussian lookup i+1 inside the table: at the
            // last row the latitude equals the final entry, so the loop breaks before index 94 is
            // read.
            if (latCur == latFinish) break;
            if (gridTypeId == GribEnumeration.LATLON_GRID)
                latCur += stepY;
            else if (gridTypeId == GribEnumeration.GAUSSIAN_GRID)
                latCur = gaussianLatitudes[i + 1] * 60;
        }
        return -1;
    }

    /**
     * Same exact-match walk as LatIdx, over columns and stepX.
     */
    public int LonIdx(double lon)
    {
        double lonFinish = getLonFinish();
        double lonCur = lonStart;

        for (int i = 0; i < this.getPointsX(); ++i)
        {
            if (lonCur == lon  ) return i;
            if (lonCur == lonFinish) break;
            lonCur += stepX;
        }
        return -1;
    }
    public double getLonFinish()
    {
        // Unlike getEastBound, this value is not wrapped and may fall outside
        // 0..NUMBER_OF_GRAD_IN_MINS.
        return lonStart + (this.getPointsX() - 1) * stepX;
    }
    public double getLatFinish()
    {
        // The Gaussian last row is always the final table entry, whatever latStart holds.
        return gridTypeId == GribEnumeration.GAUSSIAN_GRID ? gaussianLatitudes[gaussianLatitudes.length-1]*60: latStart + (this.getPointsY() - 1) * stepY;
    }
    public double getNorthBound()
    {
        switch (gridTypeId) {
            case GribEnumeration.LATLON_GRID:
                // The northern bound is the larger of start and finish, depending on the sign of
                // stepY; unknown types give NaN.
                return stepY >= 0 ? latStart + (this.getPointsY() - 1) * stepY : latStart;
            case GribEnumeration.GAUSSIAN_GRID:
                return gaussianLatitudes[0] * 60;
            default:
                return Double.NaN;
        }
    }
    public double getSouthBound()
    {
        switch (gridTypeId) {
            case GribEnumeration.LATLON_GRID:
                return stepY >= 0 ? latStart : latStart + (this.getPointsY() - 1) * stepY;
            case GribEnumeration.GAUSSIAN_GRID:
                return gaussianLatitudes[gaussianLatitudes.length - 1] * 60;
            default:
                return Double.NaN;
        }
    }
    public double getWestBound()
    {
        // Not wrapped, so a negative stepX can give a negative west bound.
        return stepX >= 0 ? lonStart : lonStart + (this.getPointsX() - 1) * stepX;
    }
    public double getEastBound()
    {
        // The eastern column is reduced by whole ranges; for example, with N as the maximum, a
        // start of N-60, 3 points and a step of 60 give N+60, which becomes 60. A value exactly N
        // is kept.
        double d = stepX >= 0 ? lonStart + (this.getPointsX() - 1) * stepX : lonStart;
        int maxLon = GribEnumeration.NUMBER_OF_GRAD_IN_MINS;

        while ( d > maxLon) { // приводим к 0-360
            d -= maxLon;
        }
        return d;
    }

    /**
     * Returns null for non-LATLON grids, whose row spacing comes from the table instead of stepY.
     */
    public Float getLatStepGrad() {
        switch (getGridTypeId()) {
            case GribEnumeration.LATLON_GRID:
                return (float)( stepY  / 60.0);
            default:
                return null;
        }
    }
    public Float getLonStepGrad() {
        return (float)( stepX  / 60.0);
    }

    public Double getLatStepMin() {
        switch (getGridTypeId()) {
            case GribEnumeration.LATLON_GRID:
                return stepY;
            default:
                return null;
        }
    }
    public double getLonStepMin() { return stepX;}

    public int getGridTypeId(){return gridTypeId;}

    public String getProjectionStr() {
        if (getGridTypeId() == GribEnumeration.LATLON_GRID)
            return "LATLON";
        else if(getGridTypeId() == GribEnumeration.GAUSSIAN_GRID)
            return "GAUSS";
        else
            return "UNKNOWN PROJECTION";
    }

    public int getPointsQ() { return getPointsX() * getPointsY(); }
    /**
     * Counts this grid's points that fall inside gr, passing degrees; the do-while tests the first
     * point even before moveNext, which is valid since every grid has at least one point.
     */
    public int getPointsQ(GeoRectangle gr) {
        GridIterator scan = new GridIterator();
        int i = 0;
        scan.moveFirst();
        do {
            if (gr.isPointBelong( scan.getCurLatGrd(),scan.getCurLonGrd())) ++i;
        } while (scan.moveNext());
        return i;
    }
    /**
     * For example, with pointsX 10, index 23 is row 2, and getLonIdx gives column 23-20=3; an
     * index outside 0..getPointsQ()-1 gives -1.
     */
    public int getLatIdx(int pointIdx) {
        if (pointIdx < 0 || pointIdx > getPointsQ()- 1) return -1;
        return pointIdx / this.pointsX;
    }
    public int getLonIdx(int pointIdx) {
        int latIdx = getLatIdx(pointIdx) ;
        if (latIdx < 0) return -1;
        return pointIdx - latIdx * pointsX;
    }

    /**
     * Iterates the other grid's points and tests each one against this grid with exact matching,
     * then divides the hit count by this grid's point count. For example, 40 hits on a 200-point
     * grid give 20.
     */
    double getCoincidedPointsPercent(Grid grid) {
        // Вернет % совпадающих точек грида

        GridIterator scan = grid.new GridIterator();
        double d = 0;
        scan.moveFirst();
        do {
            if (isPointBelong( scan.getCurLatMin(),scan.getCurLonMin())) ++d;
        } while (scan.moveNext());
        return d /  getPointsQ() * 100;
    }


    public boolean isInclude(GeoRectangle geoRec) throws Exception {
        GeoRectangle grGrid = getGeoRectangle4This();
        return  grGrid.isInclude(geoRec);
    }

    /**
     * Overload taking a Grid that compares every field, including ids and Description; a null
     * argument throws NullPointerException.
     */
    public boolean equals(Grid grid) {
        return  (Description == null ? grid.Description == null : Description.equals(grid.Description)) &&
                Model == grid.Model &&
                Region == grid.Region &&
                centerId == grid.centerId &&
                (geoRegId == null ? grid.geoRegId == null : geoRegId.equals(grid.geoRegId)) &&
                gridTypeId == grid.gridTypeId &&
                (id == null ? grid.id == null : id.equals(grid.id)) &&
                latStart == grid.latStart &&
                lonStart == grid.lonStart &&
                pointsX == grid.pointsX &&
                pointsY == grid.pointsY &&
                stepX == grid.stepX &&
                stepY == grid.stepY
                ;
    }

    public boolean isIncludedIn(GeoRectangle geoRec) throws Exception {
        GeoRectangle grGrid = getGeoRectangle4This();
        return  geoRec.isInclude(grGrid);
    }

    /**
     * A point belongs only if both coordinates equal one of this grid's row and column values
     * exactly.
     */
    private boolean isPointBelong(double latMin, double lonMin) {
        return LatIdx(latMin) >= 0 && LonIdx(lonMin) >= 0;
    }

    /**
     * Orders start and finish into minimum and maximum, converts each from minutes to degrees, and
     * passes them as min lat, max lat, min lon, max lon.
     */
    public GeoRectangle getGeoRectangle4This() throws Exception {
        if (isIntersectGreenwich())
            throw new Exception("isIntersectGreenwich()");

        double latFinish = getLatFinish();
        double lonFinish = lonStart + stepX * (pointsX - 1);

        return new GeoRectangle(
                (float)(latFinish > latStart ? latStart : latFinish) / 60.0F,
                (float)(latFinish < latStart ? latStart : latFinish) / 60.0F,
                (float)(lonFinish > lonStart ? lonStart : lonFinish) / 60.0F,
                (float)(lonFinish < lonStart ? lonStart : lonFinish) / 60.0F
        );
    }

    /**
     * Inputs are in degrees. The longitude gap is folded to at most 180, and atan2 of the
     * cross-product and dot-product terms gives the central angle, which is scaled by R.
     */
    public static double distForEarth(double lat1, double lon1, double lat2, double lon2)
    {
        double R=6367442.76;
        double l=Math.abs(lon2-lon1);
        if (l>=180) l=360-l;
        double deg2rad=(Math.PI/180);

        return R*Math.atan2(Math.sqrt((Math.pow(Math.sin(l*deg2rad)*Math.cos(lat2*deg2rad),2)+Math.pow(Math.sin(lat2*deg2rad)*Math.cos(lat1*deg2rad)-Math.sin(lat1*deg2rad)*Math.cos(lat2*deg2rad)*Math.cos(l*deg2rad),2))),
                Math.sin(lat1*deg2rad)*Math.sin(lat2*deg2rad)+Math.cos(lat1*deg2rad)*Math.cos(lat2*deg2rad)*Math.cos(l*deg2rad));
    }

    /**
     * Non-static inner class tied to one Grid; use grid.new GridIterator() to scan another grid.
     * isEOF starts true, so moveNext returns false until moveFirst is called.
     */
    public class GridIterator
    {
        boolean isEOF = true;
        double curLat;
        int curLatIndex;
        double curLon;
        int curPointIdx;
        private static final int MAX_LON = GribEnumeration.NUMBER_OF_GRAD_IN_MINS;

        public boolean isEOF() {
            return isEOF;
        }

        public double getCurLatMin() {
            return curLat;
        }
        public double getCurLatGrd() { return curLat / 60.0; }

        /**
         * Brings longitude back into 0..MAX_LON, because the column walk can step past either end.
         */
        public double getCurLonMin() {
            if (curLon >= MAX_LON )
                return curLon - MAX_LON;
            else if (curLon < 0 )
                return MAX_LON + curLon;
            else
                return curLon;
        }
        public double getCurLonGrd() {
            return getCurLonMin() / 60.0;
        }

        public int getCurPointIdx() { return curPointIdx; }

        public void moveFirst() {
            curLat = latStart;
            curLatIndex = 0;
            curLon = lonStart;
            curPointIdx = 0;

            isEOF = false;
        }

        /**
         * @return false if it does not move
         */
        public boolean moveNext() {
            if (isEOF) return false;

            // Advances until the last point, moving one column at a time; when the index reaches a
            // multiple of pointsX, it starts a new row.
            if (curPointIdx < getPointsQ() - 1) {

                ++curPointIdx;
                // Integer division tests for a row start; for example, with 10 columns, index 10
                // gives 10/10*10 == 10, so longitude resets and latitude advances.
                if (curPointIdx / getPointsX() * getPointsX() == curPointIdx) {
                    curLon = lonStart;
                    if (getGridTypeId() == GribEnumeration.GAUSSIAN_GRID)
                        curLat =  60 * gaussianLatitudes[ ++curLatIndex ];
                    else
                        curLat +=  stepY;

                } else curLon +=  stepX;

                return true;
            } else {
                // Past the last point, every further call returns false until moveFirst resets the
                // scan.
                isEOF = true;
                return false;
            }
        }

    }
}
