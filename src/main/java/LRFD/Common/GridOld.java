/*
 * Describes a point grid, either regular lat-lon or a fixed 94-row Gaussian one, with starts and
 * steps held as integer minutes of arc (divided by 60 for degrees). Both constructors pass all
 * values through Initialize, which checks point counts and the bounds for each grid type. LatIdx
 * and LonIdx walk the rows and columns to find exact minute matches, and PointIdx combines them
 * into a row-major index. Derived grids (getGrid4Action, getGrid4Reg, getGridMaxOf) are built from
 * an existing grid's fields. GridIterator visits the points in that same row-major order.
 */
package LRFD.Common;

/**
 * Regular, lon-lat or gaussian grid specification
 *
 */
public class GridOld
{
	/**
	 *
	 *  pointsX - для широт. На полюсе =1
	 *  pointsY - для долгот, на перекрытых экватор и Гринвич, даже если сетка с докрытием используется только первая точка
	 *  центр - широта  и долгота одной из точек сетки
	 *
	 */

	public Integer id;
	/**
	 * implementation geographical regions to grid
	 */
	public Integer geoRegId;
	/**
	 * <tt>GribEnumeration.LATLON_GRID</tt> - simple lon-lat full global grid, if true - grid over pole, not simple latlon
	 */
	public int     gridTypeId;

	/**
	 * Center and model -"P" or "S"
	 */
	public int  centerId;
	public char Region; // for grib1
	public char Model;  // for grib1

	/**
	 * Number of points along longitude, so it is the column count: LonIdx loops over it and
	 * PointIdx multiplies the row index by it. The setter keeps it at 1 or more.
	 */
	private int pointsX;
	public int  stepX;
	public int  stepY;
	public int  latStart;   /// для перекрытых экватором должно быть > 0
	public int  lonStart;   /// Greenwich overlapped by all query
	public String Description;

	private int pointsY;

	public int getPointsX() {
		return pointsX;
	}

	/**
	 * Rejects values below 1, so point counts and products such as getPointsQ stay positive for
	 * any grid built through the constructors.
	 */
	public void setPointsX(int value) throws Exception {
		if (value < 1) throw new Exception("PointsX< 1");
		pointsX = value;
	}

	public int getPointsY() {
		return pointsY;
	}

	public void setPointsY(int value) throws Exception {
		if (value < 1) throw new Exception("PointsY< 1");
		pointsY = value;
	}

	public GridOld(GridOld grid) throws Exception {
		// The Gaussian table is a field initializer, so it is already filled when this check runs.
		// Gaussian rows are read from it by index up to 93.
		if (gaussianLatitudes.length != 94) throw new Exception("Illegar Gaussian latitudes");
		Initialize(grid.id, grid.geoRegId, grid.gridTypeId, grid.centerId, grid.Region, grid.Model, grid.pointsX, grid.pointsY,
				grid.stepX, grid.stepY, grid.latStart, grid.lonStart, grid.Description);
	}

	public GridOld getGrid4Action(int actionId) throws Exception {
		switch (actionId) {

			// These action ids return an unchanged copy. Unlike action 49, the copy keeps its id
			// and geoRegId.
			case 40:
			case 44:
			case 61:
			case 62:
				return new GridOld(this);

			// Only lat-lon grids with at least 3 points each way qualify. Example: a 10x8 grid at
			// lat 0, lon 0 with step 30 becomes 8x6 starting at lat 30, lon 30.
			case 49: {
				// inner grid: the outer border of points is dropped
				if (this.gridTypeId != GribEnumeration.LATLON_GRID)
					throw new Exception("this.gridTypeId != GribEnumeration.LATLON_GRID; actionId=" + actionId);
				if (this.pointsX < 3 || this.pointsY < 3)
					throw new Exception("this.pointsX < 3 || this.pointsY < 3; actionId=" + actionId);
				GridOld ret = new GridOld(this);
				ret.latStart += ret.stepY;
				ret.lonStart += ret.stepX;
				ret.pointsX -= 2;
				ret.pointsY -= 2;
				// The trimmed grid is a new, unregistered grid, so identifiers are cleared and the
				// source id and action go into Description.
				ret.id = null;
				ret.geoRegId = null;
				ret.Description =ret.Description + ";@SourceGridId=" + this.id + ";actionId=" + actionId;
				return ret;
			}
			default: throw new Exception("UNKNOWN actionId=" + actionId);
		}
	}

	/**
	 * Builds a Grid (another class) covering the rectangle with this grid's type and steps. The
	 * Greenwich and whole-minute checks must pass before any point index is computed.
	 */
	public Grid getGrid4Reg(GeoRectangle geoReg) throws Exception {

		if (geoReg.isIntersectGreenwich()) throw new Exception(
				"geoReg.isIntersectGreenwich()");   // add later in needed
		if(!geoReg.north_west.isKratMin()) throw new Exception(
				"!geoReg.north_west.isKratMin()"); // add later in needed
		if(!geoReg.south_east.isKratMin()) throw new Exception(
				"!geoReg.south_east.isKratMin()"); // add later in needed

		// Each corner is looked up on this grid. A corner that is not an exact grid point gets -1
		// from PointIdx.
		int[] pointIdx = new int[4];
		pointIdx[0] = PointIdx((int) geoReg.north_west.getLatMin(), (int) geoReg.north_west.getLonMin()); // north-west - star point
		pointIdx[1] = PointIdx((int) geoReg.south_east.getLatMin(), (int) geoReg.south_east.getLonMin()); // south-east
		pointIdx[2] = PointIdx((int) geoReg.north_west.getLatMin(), (int) geoReg.south_east.getLonMin()); // north-east
		pointIdx[3] = PointIdx((int) geoReg.south_east.getLatMin(), (int) geoReg.north_west.getLonMin()); // south-west

		int minPointIdx = Support.getMinIdx(pointIdx);
		// The corner picked by Support.getMinIdx becomes the start point, and a negative index
		// there stops the build.
		if (pointIdx[minPointIdx] < 0) throw new Exception("pointIdx[minPointIdx] < 0: " + minPointIdx);

		// now we can format new grid

		int latStart = minPointIdx == 0 || minPointIdx == 2 ? (int) geoReg.north_west.getLatMin() : (int) geoReg.south_east
				.getLatMin();
		// The start lat and lon come from the same corner, so the new grid begins at the corner
		// picked above.
		int lonStart = minPointIdx == 0 || minPointIdx == 3 ? (int) geoReg.north_west.getLonMin() : (int) geoReg.south_east
				.getLonMin();

		int pointsX, pointsY;
		// Counts are belt width over step plus one. Example: a belt of 600 minutes at step 30
		// gives 21 points.
		pointsX = (Math.abs((int) geoReg.getLonBeltMin() / this.stepX)) + 1;
		pointsY = (Math.abs((int) geoReg.getLatBeltMin() / this.stepY)) + 1;

		return new Grid(null, geoReg.id, gridTypeId, centerId, Region, Model, pointsX, pointsY, stepX, stepY, latStart,
				lonStart, "Obtained for region from grid [" + toString() + "]");
	}

	public GridOld(Integer id, Integer geoRegId, int gridTypeId, int centerId, char Region, char Model, int pointsX,
							int pointsY, int stepX, int stepY, int latStart, int lonStart, String Description) throws Exception {
		if (gaussianLatitudes.length != 94) throw new Exception("Illegar Gaussian latitudes");
		Initialize(id, geoRegId, gridTypeId, centerId, Region, Model, pointsX, pointsY, stepX, stepY, latStart, lonStart,
				Description);
	}

	/**
	 * Sets every field first because the bound getters read pointsX, steps and starts. Only
	 * lat-lon and Gaussian type ids are accepted.
	 */
	private void Initialize(Integer id, Integer geoRegId, int gridTypeId, int centerId, char Region, char Model, int pointsX,
													int pointsY, int stepX, int stepY, int latStart, int lonStart, String Description) throws Exception {
		this.id = id;
		this.geoRegId = geoRegId;
		this.gridTypeId = gridTypeId;
		this.centerId = centerId;
		this.Region = Region;
		this.Model = Model;
		setPointsX(pointsX);
		setPointsY(pointsY);
		this.stepX = stepX;
		this.stepY = stepY;
		this.latStart = latStart;
		this.lonStart = lonStart;
		this.Description = Description;

		switch (this.gridTypeId) {

		case GribEnumeration.LATLON_GRID:
			// Lat-lon bounds must lie within 0..NUMBER_OF_GRAD_IN_MINS in longitude and ±90*60
			// minutes in latitude. getEastBound already wraps values above the maximum.
			if ((getWestBound() > GribEnumeration.NUMBER_OF_GRAD_IN_MINS) ||
					(getWestBound() < 0) ||
					(getEastBound() > GribEnumeration.NUMBER_OF_GRAD_IN_MINS) ||
					(getEastBound() < 0) ||
					(getNorthBound() > 90 * 60) ||
					(getNorthBound() < -90 * 60) ||
					(getSouthBound() > 90 * 60) ||
					(getSouthBound() < -90 * 60)
					) throw new Exception("BAD Grid: [" + toString() + "]");

			break;

		// Only the 94-row Gaussian layout held in gaussianLatitudes can be read, so stepY must be
		// 47 and pointsY must be 94.
		case GribEnumeration.GAUSSIAN_GRID:
			if ((this.stepY != 47) || (this.getPointsY() != 94)) {
				throw new Exception("Can't read this grid data: Gaussian with Np=" + this.stepY);
			}

			break;
		default:
			throw new Exception("Unknown grid type Id " + this.gridTypeId);
		}
	}

	/**
	 * Returns null if any grid differs from the first in type, model or steps. An empty array
	 * fails at grids[0]. Longitude always spans the full circle from 0, and latitude spans the
	 * highest north and lowest south of all the grids.
	 */
	public static GridOld getGridMaxOf(GridOld[] grids) throws Exception {
		int stepX = grids[0].stepX;
		int stepY = grids[0].stepY;
		int northBound = grids[0].getNorthBound();
		int southBound = grids[0].getSouthBound();
		int westBound = 0;
		int eastBound = GribEnumeration.NUMBER_OF_GRAD_IN_MINS-stepX;

		final int gridTypeId = grids[0].getGridTypeId();
		final char model = grids[0].Model;

		int n, s;

		for (int i = 0; i < grids.length; i++) {
			if (gridTypeId != grids[i].getGridTypeId() ||
					model != grids[i].Model ||
					stepX != grids[i].stepX ||
					stepY != grids[i].stepY
					) return null;

			if ((n = grids[i].getNorthBound()) > northBound) {
				northBound = n;
			}

			if ((s = grids[i].getSouthBound()) < southBound) {
				southBound = s;
			}
		}

		// Example: with steps of 60, north 5400 and south -5400, pointsY = 10800/60 + 1 = 181. The
		// start is placed at the south or west end when the step is positive.
		GridOld grid =
				new GridOld(null, null, gridTypeId, grids[0].centerId, (char) 0, model,
						(eastBound - westBound) / Math.abs(stepX) + 1, (northBound - southBound) / Math.abs(stepY) + 1,
						stepX, stepY, (stepY > 0 ? southBound : northBound), (stepX > 0 ? westBound : eastBound), "");

		// For the full-circle span this holds unless NUMBER_OF_GRAD_IN_MINS minus stepX goes past
		// the maximum.
		if (grid.getEastBound() < grid.getWestBound()) throw new Exception("gridMaxOf.getEastBound < gridMaxOf.getWestBound");
		return grid;

	}

	/**
	 * Formats in degrees: south - north; west - east; stepY*stepX; rows*columns=total points.
	 */
	@Override
	public String toString() {
		return getSouthBound() / 60f + " - " + getNorthBound() / 60f + "; " + getWestBound() / 60f + " - " + getEastBound()
				/ 60f + "; " + stepY / 60f + "*" + stepX / 60f + "; " + getPointsY() + "*" + getPointsX() + "="
				+ getPointsY() * getPointsX();
	}

	// ------------------------------------------------------------------------
	// --- GridOld hosted functions ---
	// ------------------------------------------------------------------------

	public int PointIdx(int lat, int lon)   // returns -1 in case of grid is not contains lat and lon point
	{
		// Both lookups need an exact minute match. Otherwise the result is -1, and callers treat
		// negative as off-grid.
		int latIdx = LatIdx(lat);
		int lonIdx = LonIdx(lon);
		// Row-major index: row * column count + column.
		return (latIdx >= 0 && lonIdx >= 0 ? latIdx * getPointsX() + lonIdx : -1);
	}

	/**
	 * True when the east edge, after wrapping in getEastBound, falls west of the start, meaning
	 * the grid crosses longitude 0.
	 */
	public boolean isIntersectGreenwich() {
		return getEastBound() < getWestBound();
	}

	/**
	 * Walks rows from latStart and stops early at getLatFinish. Lat-lon rows add stepY. Gaussian
	 * row i+1 takes table entry i+1, rounded to minutes.
	 */
	public int LatIdx(int lat) {
		int latIdx = -1, i;
		final int latFinish = getLatFinish();
		int latCur = this.latStart;

		for (i = 0; i < getPointsY(); i++) {
			if (latCur == lat) return i;
			if (latCur == latFinish) break;

			if (gridTypeId == GribEnumeration.LATLON_GRID) {
				latCur += this.stepY;
			} else if (gridTypeId == GribEnumeration.GAUSSIAN_GRID) {
				latCur = (int) Math.round(gaussianLatitudes[i + 1] * 60);
			}
		}

		return latIdx;
	}

	/**
	 * Returns the column index by stepping stepX from lonStart. There is no wrapping, so a
	 * longitude must match the unwrapped running value.
	 */
	public int LonIdx(int lon) {
		int lonIdx = -1, i;
		final int lonFinish = getLonFinish();
		int lonCur = this.lonStart;

		for (i = 0; i < getPointsX(); i++) {
			if (lonCur == lon) return i;
			if (lonCur == lonFinish) break;

			lonCur += this.stepX;
		}

		return lonIdx;
	}

	/**
	 * Last column longitude before any wrap. It can exceed the maximum, unlike getEastBound.
	 */
	public int getLonFinish() {
		return lonStart + (getPointsX() - 1) * stepX;
	}

	/**
	 * For Gaussian grids the last row is always the final table entry, whatever latStart is.
	 */
	public int getLatFinish() {
		return (gridTypeId == GribEnumeration.GAUSSIAN_GRID ? (int) Math.round(gaussianLatitudes[93] * 60) : latStart
				+ (getPointsY() - 1) * stepY);
	}

	/**
	 * With a negative stepY the start row is the northern edge, so north and south swap roles.
	 */
	public int getNorthBound() {
		return stepY >= 0 ? latStart + (getPointsY() - 1) * stepY : latStart;
	}

	public int getSouthBound() {
		return stepY >= 0 ? latStart : latStart + (getPointsY() - 1) * stepY;
	}

	public int getWestBound() {
		return stepX >= 0 ? lonStart : lonStart + (getPointsX() - 1) * stepX;
	}

	public int getEastBound() {
		final int maxLon = GribEnumeration.NUMBER_OF_GRAD_IN_MINS;
		// The end longitude is wrapped by subtracting the full circle until it no longer exceeds
		// the maximum. West never wraps.
		int i = stepX >= 0 ? lonStart + (getPointsX() - 1) * stepX : lonStart;
		while (i > maxLon) i -= maxLon;
		return i;
	}

	/**
	 * Gaussian rows have no constant step, so the latitude step getters return null for them.
	 */
	public Float getLatStepGrad() {

		switch (getGridTypeId()) {

		case GribEnumeration.LATLON_GRID:
			return (float) (this.stepY / 60.0);

		default:
			return null;
		}
	}

	public Float getLonStepGrad() {
		return (float) (this.stepX / 60.0);
	}

	public Integer getLatStepMin() {

		switch (getGridTypeId()) {

		case GribEnumeration.LATLON_GRID:
			return this.stepY;

		default:
			return null;
		}
	}

	public Integer getLonStepMin() {
		return this.stepX;
	}

	public int getGridTypeId() {
		return this.gridTypeId;
	}

	public String getProjectionStr() {
		if (getGridTypeId() == GribEnumeration.LATLON_GRID) return "LATLON"; else if (getGridTypeId() == GribEnumeration.GAUSSIAN_GRID)
			return "GAUSS"; else return "UNKNOWN PROJECTION";
	}

	public int getPointsQ() {
		return getPointsX() * getPointsY();
	}

	/**
	 * Counts this grid's points inside the rectangle by scanning every point in degrees. The
	 * do-while needs at least one point, which the setters guarantee.
	 */
	public int getPointsQ(GeoRectangle gr) {
		GridIterator scan = new GridIterator();
		int i = 0;
		scan.moveFirst();
		do {
			if (gr.isPointBelong(scan.getCurLatGrd(), scan.getCurLonGrd())) i++;
		} while (scan.moveNext());
		return i;
	}

	double[] gaussianLatitudes =
	{
		88.542, 86.653, 84.753, 82.851, 80.947, 79.043, 77.139, 75.235, 73.331, 71.426, 69.522, 67.617, 65.713,
		63.808, 61.903, 59.999, 58.094, 56.189, 54.285, 52.380, 50.475, 48.571, 46.666, 44.761, 42.856, 40.952,
		39.047, 37.142, 35.238, 33.333, 31.428, 29.523, 27.619, 25.714, 23.809, 21.904, 20.0, 18.095, 16.190,
		14.286, 12.381, 10.476, 8.571, 6.667, 4.762, 2.857, 0.952, -0.952, -2.857, -4.762, -6.667, -8.571,
		-10.476, -12.381, -14.286, -16.190, -18.095, -20.0, -21.904, -23.809, -25.714, -27.619, -29.523, -31.428,
		-33.333, -35.238, -37.142, -39.047, -40.952, -42.856, -44.761, -46.666, -48.571, -50.475, -52.380,
		-54.285, -56.189, -58.094, -59.999, -61.903, -63.808, -65.713, -67.617, -69.522, -71.426, -73.331,
		-75.235, -77.139, -79.043, -80.947, -82.851, -84.753, -86.653, -88.542
	};

	public int getLatIdx(int pointIdx) {
		if (pointIdx < 0 || pointIdx > getPointsQ() - 1) return -1;
		return pointIdx / pointsX;
	}

	public int getLonIdx(int pointIdx) {
		int latIdx;
		if ((latIdx = getLatIdx(pointIdx)) < 0) return -1;
		return pointIdx - latIdx * pointsX;
	}

	/**
	 * Counts the other grid's points that lie exactly on this grid and divides by this grid's
	 * point count. Example: 50 matches on a 200-point grid gives 25.0.
	 */
	double getCoincidedPointsPercent(GridOld grid) {
		GridOld.GridIterator scan = grid.new GridIterator();
		double d = 0d;
		scan.moveFirst();
		do {
			if (isPointBelong(scan.getCurLatMin(), scan.getCurLonMin())) d++;
		} while (scan.moveNext());
		return d / getPointsQ() * 100.0d;
	}

	public boolean isInclude(GeoRectangle geoRec) throws Exception {
		GeoRectangle grGrid = getGeoRectangle4This();
		return grGrid.isInclude(geoRec);
	}

	/**
	 * Compares every field, including id and Description. It takes a GridOld, so it is picked only
	 * when the argument's static type is GridOld.
	 */
	public boolean equals(GridOld grid) {
		return
		        (this.Description == null ?
		          grid.Description == null :
		          this.Description.equals(grid.Description)
		         ) &&
		        this.Model == grid.Model &&
		        this.Region == grid.Region &&
		        this.centerId == grid.centerId &&
		        (this.geoRegId == null ? grid.geoRegId == null : this.geoRegId.equals(grid.geoRegId)) &&
		        this.gridTypeId == grid.gridTypeId &&
		        (this.id == null ? grid.id == null : this.id.equals(grid.id)) &&
		        this.latStart == grid.latStart &&
		        this.lonStart == grid.lonStart &&
		        this.pointsX == grid.pointsX &&
		        this.pointsY == grid.pointsY &&
		        this.stepX == grid.stepX &&
		        this.stepY == grid.stepY;
	}

	public boolean isIncludedIn(GeoRectangle geoRec) throws Exception {
		GeoRectangle grGrid = getGeoRectangle4This();
		return geoRec.isInclude(grGrid);
	}

	/**
	 * The lat and lon are matched separately, so any row/column combination counts.
	 */
	private boolean isPointBelong(int latMin, int lonMin) {
		return LatIdx(latMin) >= 0 && LonIdx(lonMin) >= 0;
	}

	/**
	 * Passes lower then higher latitude and lower then higher longitude in degrees, whatever the
	 * step signs.
	 */
	public GeoRectangle getGeoRectangle4This() throws Exception {
		if (isIntersectGreenwich()) throw new Exception("isIntersectGreenwich()"); // make later if needed
		final int latFinish = this.latStart + this.stepY * (this.pointsY - 1);
		final int lonFinish = this.lonStart + this.stepX * (this.pointsX - 1);

		return new GeoRectangle(((latFinish > this.latStart ? this.latStart : latFinish) / 60f),
				(latFinish < this.latStart ? this.latStart : latFinish) / 60f,
				(lonFinish > this.lonStart ? this.lonStart : lonFinish) / 60f,
				(lonFinish < this.lonStart ? this.lonStart : lonFinish) / 60f);
	}

	// ----------------------------------------------------------
	// --- GridIterator ---
	// ----------------------------------------------------------

	public class GridIterator
	{
		/**
		 * Starts at EOF, so moveFirst must be called before moveNext returns true.
		 */
		boolean isEOF = true;
		int curLat, curLatIndex;
		int curLon;
		int curPointIdx;
		private static final int MAX_LON = GribEnumeration.NUMBER_OF_GRAD_IN_MINS;

		public boolean isEOF() {
			return isEOF;
		}

		public int getCurLatMin() {
			return curLat;
		}

		public float getCurLatGrd() {
			return ((float) (curLat)) / 60;
		}

		/**
		 * Brings a longitude one circle outside 0..MAX_LON back into range. Example: MAX_LON + 30
		 * gives 30.
		 */
		public int getCurLonMin() {
			if (curLon >= MAX_LON) return curLon - MAX_LON;
			if (curLon < 0) return MAX_LON + curLon;
			return curLon;
		}

		public float getCurLonGrd() {
			return ((float) (getCurLonMin())) / 60;
		}

		public int getCurPointIdx() {
			return curPointIdx;
		}

		public void moveFirst() {
			curLat = latStart;
			curLatIndex = 0;
			curLon = lonStart;
			curPointIdx = 0;
			isEOF = false;
		}

		/**
		 * Advances in row-major order. The column index wraps to a new row when the point index is
		 * a multiple of pointsX.
		 */
		public boolean moveNext() {
			if (isEOF) return false;
			if (curPointIdx < getPointsQ() - 1) {
				curPointIdx++;
				if (curPointIdx / getPointsX() * getPointsX() == curPointIdx) {
					// next row:
					curLon = lonStart;
					// Gaussian rows read the next table entry through curLatIndex, matching
					// LatIdx's row order.
					if (getGridTypeId() == GribEnumeration.GAUSSIAN_GRID) curLat = (int) (Math.round(60 * gaussianLatitudes[++curLatIndex]));
					else curLat += stepY;
				} else curLon += stepX;
				return true;
			}
			isEOF = true;
			return false;
		}

	}
}
