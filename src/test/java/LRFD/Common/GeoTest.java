/*
 * Checks how GeoPoint is built and compared, GeoRectangle membership and widths (including a
 * rectangle across longitude 0), and GeoShape outline cutting on a small polygon.
 */
package LRFD.Common;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class GeoTest {

    @Test
    public void pointsAndRectangles() throws Exception {
        GeoPoint p = new GeoPoint(55.5, 37.25);
        // isKratMin holds when the coordinates fall on whole minutes: 55.5 and 37.25 do, 55.501
        // does not.
        assertTrue(p.isKratMin());
        assertFalse(new GeoPoint(55.501, 37.25).isKratMin());
        assertTrue(p.equals(new GeoPoint(55, 30, 37, 15)));
        // The packed form holds lon minutes in the high 16 bits and lat minutes in the low 16:
        // 2235/60 = 37.25 and 3330/60 = 55.5. A negative latitude is stored as its low 16 bits, so
        // -1830/60 gives -30.5.
        assertTrue(p.equals(new GeoPoint((2235L << 16) | 3330)));
        assertEquals(-30.5, new GeoPoint(((long) 600 << 16) | (-1830 & 0xFFFF)).lat, 0);

        // The arguments are lat 40..60 and lon 20..50, as toString and the widths 1200 (20°·60)
        // and 1800 (30°·60) minutes show. Int arguments to isPointBelong are minutes.
        GeoRectangle r = new GeoRectangle(40f, 60f, 20f, 50f);
        assertTrue(r.isPointBelong(p));
        assertTrue(r.isPointBelong(60 * 60, 20 * 60));
        assertFalse(r.isPointBelong(61.0, 30.0));
        assertFalse(r.isPointBelong(50f, 51f));
        assertEquals(1800, r.getLonBeltMin(), 0);
        assertEquals(1200, r.getLatBeltMin(), 0);
        assertFalse(r.isPoint());
        assertEquals("60.0;40.0;20.0;50.0", r.toString());

        // With lon -10..30 the west corner is stored as 350, and membership wraps through 0: 355
        // and 5 belong, 100 does not.
        GeoRectangle g = new GeoRectangle(1, "greenwich", 40f, 60f, -10f, 30f);
        assertTrue(g.isIntersectGreenwich());
        assertEquals(350, g.north_west.lon, 0);
        assertTrue(g.isPointBelong(50.0, 355.0));
        assertTrue(g.isPointBelong(50.0, 5.0));
        assertFalse(g.isPointBelong(50.0, 100.0));
    }

    @Test
    public void geoErrors() {
        assertThrows(Exception.class, () -> new GeoPoint(91, 0));
        assertThrows(Exception.class, () -> new GeoRectangle(60f, 40f, 20f, 50f));
        // The same span built without id and name throws when asked for its width.
        assertThrows(Exception.class, () -> new GeoRectangle(40f, 60f, -10f, 30f).getLonBeltMin());
    }

    // квадрат 4*4 с выемкой сверху и лишней вершиной (4,2) на правой стороне
    static ArrayList<GeoShape> shapes() {
        return new ArrayList<GeoShape>(Arrays.asList(new GeoShape(new ArrayList<Double>(Arrays.asList(
                0., 0., 4., 0., 4., 2., 4., 4., 2., 2., 0., 4.)))));
    }

    @Test
    public void cutRegionByOutline() {
        // GetSpecialPoints drops the collinear vertex (4,2) on the right side.
        assertEquals(Arrays.asList(0., 0., 4., 0., 4., 4., 2., 2., 0., 4.), shapes().get(0).GetSpecialPoints(1e-6));

        // Rows run from the top down. At y=3 the notch leaves 0..1 and 3..4, at y=2 its tip splits
        // 0..2 from 2..4, and below that each row spans the full 0..4. The six-argument form
        // returns only two of these rows.
        ArrayList[] cut = GeoShape.CutComplexRegion(shapes(), 4, 1, 1, 1e-6);
        assertEquals(5, cut.length);
        assertCut(cut[0], 0., 4., 4.);
        assertCut(cut[1], 0., 1., 3., 4.);
        assertCut(cut[2], 0., 2., 2., 4.);
        assertCut(cut[3], 0., 4.);
        assertCut(cut[4], 0., 4.);

        cut = GeoShape.CutComplexRegion(shapes(), 4, 1, 2, 1, 3, 1e-6);
        assertEquals(2, cut.length);
        assertCut(cut[0], 0., 1., 3., 4.);
        assertCut(cut[1], 0., 4.);
    }

    static void assertCut(ArrayList<Double> got, double... expected) {
        assertArrayEquals(expected, got.stream().mapToDouble(Double::doubleValue).toArray(), 1e-9);
    }
}
