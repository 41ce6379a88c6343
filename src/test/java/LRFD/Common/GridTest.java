/*
 * Checks Grid and the integer-minute GridOld: node and point indexing, iteration over every node,
 * sub-grids for a region, trimmed grids, merging of grids and great-circle distance. Both classes
 * are built from the same argument list and are expected to print and index alike.
 */
package LRFD.Common;

import static org.junit.Assert.*;

import org.junit.Test;

public class GridTest {

    // глобальная сетка 2.5*2.5 градуса от северного полюса к южному; шаги в минутах
    static Grid global() throws Exception {
        // 144 columns and 73 rows, with lon step 150 and lat step -150 minutes (2.5°). The grid
        // starts at lat 5400 (90°) and lon 0, so rows run north to south.
        return new Grid(1, null, GribEnumeration.LATLON_GRID, 7, 'G', 'S', 144, 73, 150, -150, 5400, 0, "2.5");
    }

    static Grid gauss() throws Exception {
        return new Grid(2, null, GribEnumeration.GAUSSIAN_GRID, 7, 'G', 'S', 192, 94, 112.5, 47, 88.542 * 60, 0, "T62");
    }

    @Test
    public void latLonGrid() throws Exception {
        Grid g = global();
        assertEquals("-90.0 - 90.0; 0.0 - 357.5; -2.5*2.5; 73*144=10512", g.toString());
        // Lat 3600 is (5400-3600)/150 = row 12, and lon 1200 is 1200/150 = column 8. A point index
        // is row·144 + column, and an off-node latitude gives -1.
        assertEquals(12, g.LatIdx(3600));
        assertEquals(8, g.LonIdx(1200));
        assertEquals(12 * 144 + 8, g.PointIdx(3600, 1200));
        assertEquals(-1, g.PointIdx(3601, 1200));
        // getLatIdx and getLonIdx take a point index: 1736 = 12·144 + 8.
        assertEquals(12, g.getLatIdx(1736));
        assertEquals(8, g.getLonIdx(1736));

        // The iterator is an inner class bound to g, and moveFirst is called before the do-while.
        // Each visited node must map back to its own point index, 10512 nodes in all.
        Grid.GridIterator it = g.new GridIterator();
        it.moveFirst();
        int q = 0;
        do {
            assertEquals(it.getCurPointIdx(), g.PointIdx(it.getCurLatMin(), it.getCurLonMin()));
            q++;
        } while (it.moveNext());
        assertEquals(10512, q);

        // Lat 40..60 gives 9 rows and lon 20..50 gives 13 columns. The sub-grid starts at its
        // north-west node (3600, 1200) and keeps the region id.
        GeoRectangle reg = new GeoRectangle(5, "reg", 40f, 60f, 20f, 50f);
        Grid sub = g.getGrid4Reg(reg);
        assertEquals("40.0 - 60.0; 20.0 - 50.0; -2.5*2.5; 9*13=117", sub.toString());
        assertEquals(3600, sub.latStart, 0);
        assertEquals(1200, sub.lonStart, 0);
        assertEquals(5, (int) sub.geoRegId);
        assertEquals(117, g.getPointsQ(reg));
        assertEquals("60.0;40.0;20.0;50.0", sub.getGeoRectangle4This().toString());
        assertTrue(g.isInclude(reg));
        assertTrue(sub.isIncludedIn(reg));
        assertFalse(sub.isInclude(new GeoRectangle(30f, 60f, 20f, 50f)));

        // Action 49 trims one node from each edge, so 73·144 becomes 71·142, and records the
        // source grid id and the action in Description. Action 40 returns an equal grid, and 50
        // throws.
        Grid inner = g.getGrid4Action(49);
        assertEquals("-87.5 - 87.5; 2.5 - 355.0; -2.5*2.5; 71*142=10082", inner.toString());
        assertTrue(inner.Description.endsWith(";@SourceGridId=1;actionId=49"));
        assertTrue(g.getGrid4Action(40).equals(g));
        Grid copy = new Grid(g);
        // equals compares id too, so a copy with its id cleared differs.
        copy.id = null;
        assertFalse(g.equals(copy));

        // 13 by 5 nodes from lat 20 down to 10 at lon 20..50. Merged with the sub-grid, the
        // latitude spans 10..60 and the longitude covers the full circle. A member with a
        // different lon step (300) makes the merge return null.
        Grid south = new Grid(null, null, 0, 7, 'G', 'S', 13, 5, 150, -150, 1200, 1200, "");
        Grid max = Grid.getGridMaxOf(new Grid[]{sub, south});
        assertEquals("10.0 - 60.0; 0.0 - 357.5; -2.5*2.5; 21*144=3024", max.toString());
        assertNull(Grid.getGridMaxOf(new Grid[]{sub, new Grid(null, null, 0, 7, 'G', 'S', 7, 5, 300, -150, 1200, 1200, "")}));

        // The radius is 6367442.76 m. 90° of longitude on the equator is a quarter circle, and
        // 359.5 to 0.5 is one degree across the 0/360 seam.
        assertEquals(6367442.76 * Math.PI / 2, Grid.distForEarth(0, 0, 0, 90), 1e-6);
        assertEquals(6367442.76 * Math.PI / 180, Grid.distForEarth(0, 359.5, 0, 0.5), 1e-6);
    }

    @Test
    public void gaussianRows() throws Exception {
        // This grid reports no fixed latitude step, and the asserted row latitudes map to indices:
        // 86.653° is row 1 and -88.542° is the last, row 93.
        Grid g = gauss();
        assertEquals(1, g.LatIdx(86.653 * 60));
        assertEquals(93, g.LatIdx(-88.542 * 60));
        assertEquals(93 * 192 + 1, g.PointIdx(-88.542 * 60, 112.5));
        Grid.GridIterator it = g.new GridIterator();
        it.moveFirst();
        do {
            assertEquals(it.getCurPointIdx(), g.PointIdx(it.getCurLatMin(), it.getCurLonMin()));
        } while (it.moveNext());
        assertNull(g.getLatStepGrad());
        assertEquals("GAUSS", g.getProjectionStr());
    }

    @Test
    public void gridErrors() throws Exception {
        Grid sub = global().getGrid4Reg(new GeoRectangle(40f, 60f, 20f, 50f));
        // A region reaching below the sub-grid's southern edge fails with this message. Also
        // rejected: a region across Greenwich, one with an upper latitude of 60.01, and the
        // Gaussian grid under action 49.
        Exception e = assertThrows(Exception.class, () -> sub.getGrid4Reg(new GeoRectangle(30f, 50f, 20f, 40f)));
        assertTrue(e.getMessage().startsWith("pointIdx[minPointIdx] < 0"));
        assertThrows(Exception.class, () -> global().getGrid4Reg(new GeoRectangle(40f, 60f, -10f, 30f)));
        assertThrows(Exception.class, () -> global().getGrid4Reg(new GeoRectangle(40f, 60.01f, 20f, 30f)));
        // 74 rows from 5400 by -150 would end at 5400 - 73·150 = -5550 minutes, which is -92.5°,
        // past the pole.
        assertThrows(Exception.class, () -> new Grid(null, null, 0, 7, 'G', 'S', 144, 74, 150, -150, 5400, 0, ""));
        assertThrows(Exception.class, () -> new Grid(null, null, 4, 7, 'G', 'S', 192, 94, 112.5, 48, 0, 0, ""));
        assertThrows(Exception.class, () -> new Grid(null, null, 1, 7, 'G', 'S', 1, 1, 1, 1, 0, 0, ""));
        assertThrows(Exception.class, () -> new Grid(null, null, 0, 7, 'G', 'S', 0, 1, 1, 1, 0, 0, ""));
        assertThrows(Exception.class, () -> global().getGrid4Action(50));
        assertThrows(Exception.class, () -> new Grid(null, null, 0, 7, 'G', 'S', 3, 2, 150, 150, 0, 0, "").getGrid4Action(49));
        assertThrows(Exception.class, () -> gauss().getGrid4Action(49));
    }

    static GridOld globalOld() throws Exception {
        return new GridOld(1, null, GribEnumeration.LATLON_GRID, 7, 'G', 'S', 144, 73, 150, -150, 5400, 0, "2.5");
    }

    @Test
    public void integerMinuteGrid() throws Exception {
        // GridOld takes the same arguments in integer minutes. Lon 1201 is off-node and gives -1,
        // and getGrid4Reg returns a Grid.
        GridOld g = globalOld();
        assertEquals("-90.0 - 90.0; 0.0 - 357.5; -2.5*2.5; 73*144=10512", g.toString());
        assertEquals(12 * 144 + 8, g.PointIdx(3600, 1200));
        assertEquals(-1, g.PointIdx(3600, 1201));
        GridOld.GridIterator it = g.new GridIterator();
        it.moveFirst();
        int q = 0;
        do {
            assertEquals(it.getCurPointIdx(), g.PointIdx(it.getCurLatMin(), it.getCurLonMin()));
            q++;
        } while (it.moveNext());
        assertEquals(10512, q);

        GeoRectangle reg = new GeoRectangle(40f, 60f, 20f, 50f);
        Grid sub = g.getGrid4Reg(reg);
        assertEquals("40.0 - 60.0; 20.0 - 50.0; -2.5*2.5; 9*13=117", sub.toString());
        assertEquals(117, g.getPointsQ(reg));
        assertTrue(g.isInclude(reg));
        assertEquals("-87.5 - 87.5; 2.5 - 355.0; -2.5*2.5; 71*142=10082", g.getGrid4Action(49).toString());

        // north is the 9 by 13 block at lat 60..40 and lon 20..50, the same block as the sub-grid
        // above, so it lies inside reg.
        GridOld north = new GridOld(null, null, 0, 7, 'G', 'S', 13, 9, 150, -150, 3600, 1200, "");
        GridOld south = new GridOld(null, null, 0, 7, 'G', 'S', 13, 5, 150, -150, 1200, 1200, "");
        assertEquals("10.0 - 60.0; 0.0 - 357.5; -2.5*2.5; 21*144=3024", GridOld.getGridMaxOf(new GridOld[]{north, south}).toString());
        assertTrue(north.isIncludedIn(reg));

        // The Gaussian values are rounded to whole minutes, with lon step 112 and start 5312.
        // Latitude 5199 falls in row 1 and -5313 in row 93.
        GridOld gauss = new GridOld(2, null, GribEnumeration.GAUSSIAN_GRID, 7, 'G', 'S', 192, 94, 112, 47, 5312, 0, "T62");
        assertEquals(1, gauss.LatIdx(5199));
        assertEquals(93, gauss.LatIdx(-5313));
        GridOld.GridIterator rows = gauss.new GridIterator();
        rows.moveFirst();
        do {
            assertEquals(rows.getCurPointIdx(), gauss.PointIdx(rows.getCurLatMin(), rows.getCurLonMin()));
        } while (rows.moveNext());

        // GridOld.equals also compares Description and id.
        GridOld copy = new GridOld(g);
        assertTrue(g.equals(copy));
        copy.Description = null;
        assertFalse(g.equals(copy));
        copy.Description = g.Description;
        copy.id = null;
        assertFalse(g.equals(copy));

        assertThrows(Exception.class, () -> north.getGrid4Reg(new GeoRectangle(30f, 50f, 20f, 40f)));
        assertThrows(Exception.class, () -> new GridOld(null, null, 0, 7, 'G', 'S', 144, 74, 150, -150, 5400, 0, ""));
    }
}
