/*
 * Checks Stats series measures, climate statistics and anomalies on a Data2Dim1 table, QSort
 * ordering and the DataDVArray date-value series. Expected values are worked by hand from small
 * arrays, and NaN entries are skipped by the measures that accept them.
 */
package LRFD.Common;

import static org.junit.Assert.*;

import java.util.TimeZone;
import org.junit.BeforeClass;
import org.junit.Test;

public class StatsTest {

    static final double NaN = Double.NaN;

    @BeforeClass
    public static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void seriesStatistics() throws Exception {
        double[] one = {1, 2, 3, 4}, two = {2, 2, 4, 4};
        assertEquals(0.4, Stats.EscSigma(one, two), 1e-12);
        // The differences |1-2|, |2-2|, |3-4| and |4-4| are 1, 0, 1 and 0, giving min 0, max 1 and
        // mean 0.5.
        assertEquals(0, Stats.MinDeviation(one, two), 0);
        assertEquals(1, Stats.MaxDeviation(one, two), 0);
        assertEquals(0.5, Stats.AvgDeviation(one, two), 0);
        // NaN is skipped. The values 1..4 have mean 2.5 and squared deviations summing to 5, and 5
        // divided by 4 (not 3) gives 1.25.
        assertEquals(Math.sqrt(1.25), Stats.getStd(new double[]{1, NaN, 2, 3, 4}), 1e-12);
        // The arguments are sums: Σx=10, Σy=12, Σxy=34 and n=4, so 34/4 - 2.5·3 = 1. With Σx²=30
        // and Σy²=40 the variances are 1.25 and 1, giving 1/√1.25.
        assertEquals(1, Stats.getCov(10, 12, 34, 4), 1e-12);
        assertEquals(1 / Math.sqrt(1.25), Stats.getCrr(10, 12, 34, 30, 40, 4), 1e-12);
        // Excess is m4/m2² - 3. Here m2 = 1.25 and m4 = 2.5625, so 1.64 - 3.
        assertEquals(-1.36, Stats.GetExcess(one), 1e-12);
        // The mean is 4 and the deviations are -3, -2, -1 and 6, so m3 = 180/4 = 45 and m2 = 50/4
        // = 12.5.
        assertEquals(45 / Math.pow(12.5, 1.5), Stats.GetAsymmetry(new double[]{1, 2, 3, 10}), 1e-12);
        assertEquals(3, Stats.GetCvant(new double[]{5, 1, 4, 2, 3}, 0.5), 0);
        // An even length averages the two middle values of 1,2,4,5, giving 3.
        assertEquals(3, Stats.GetMedian(new double[]{5, 1, 4, 2}), 0);
        assertEquals(3, Stats.GetMedian(new double[]{5, 1, 3}), 0);
        // Returns tabulated values by the first argument: 10 gives 0.576, 31 gives 0.325 and 5000
        // gives 0.062. A second argument of 1 gives null.
        assertEquals(0.576, Stats.getCrrSignificance(10, 5), 0);
        // Equals the least-squares slope over positions 0..5: covariance 16.5/6 = 2.75 over
        // variance 17.5/6 = 105/36.
        assertEquals(2.75 / (105 / 36.), Stats.TrendSignificance(new double[]{1, 2, 3, 5, 4, 6}), 1e-12);
        assertTrue(Stats.TrendSignificance(new double[]{1, 2, 3, 5, 4, 6}) > Stats.getCrrSignificance(4, 5));
    }

    @Test
    public void seriesRules() {
        assertThrows(Exception.class, () -> Stats.EscSigma(new double[2], new double[3]));
        assertThrows(Exception.class, () -> Stats.AvgDeviation(new double[2], new double[3]));
        // These return null rather than NaN: std with one usable value, the quantile at 1, and the
        // median of an empty array.
        assertNull(Stats.getStd(new double[]{1, NaN}));
        assertNull(Stats.GetCvant(new double[]{1, 2}, 1));
        assertNull(Stats.GetMedian(new double[0]));
        assertEquals(0.325, Stats.getCrrSignificance(31, 5), 0);
        assertEquals(0.062, Stats.getCrrSignificance(5000, 5), 0);
        assertNull(Stats.getCrrSignificance(10, 1));
    }

    /**
     * Rows are built out of date order, with NaN cells and column 1 left unnamed, so the tests see
     * sorting and NaN skipping.
     */
    static Data2Dim1 table() {
        int[] years = {2003, 2001, 2005, 2002, 1999, 2004};
        double[][] t = {{3, NaN}, {1, 10}, {100, 100}, {5, 20}, {-100, -100}, {NaN, 30}};
        Data2Dim1 data = new Data2Dim1(years.length, 2);
        data.colNames[0] = "T";
        for (int i = 0; i < years.length; i++) {
            data.getRowNames()[i] = new DateTime(years[i], 1, 1);
            data.setData(t[i][0], i, 0);
            data.setData(t[i][1], i, 1);
        }
        return data;
    }

    @Test
    public void climateStatistics() throws Exception {
        Data2Dim1 data = table();
        // Only 2001 to 2004 lie in the period. Column 0 keeps 3, 1 and 5 (2004 is NaN): avg 3, std
        // √(8/3), min 1, max 5, count 3. Column 1 keeps 10, 20 and 30.
        Data2Dim1 stat = Stats.getStat(data, new DateTime(2000, 6, 1), new DateTime(2004, 12, 31));
        assertEquals("Statistics", stat.rowDimName);
        assertEquals("AVG", stat.getRowNames()[Stats.AVG]);
        assertEquals("T", stat.colNames[0]);
        assertNull(stat.colNames[1]);
        assertArrayEquals(new double[]{3, Math.sqrt(24 / 9.), 1, 5, 3}, column(stat, 0), 1e-12);
        assertArrayEquals(new double[]{20, Math.sqrt(200 / 3.), 10, 30, 3}, column(stat, 1), 1e-12);

        // getStat leaves the input order unchanged, but after getAnom the expected column runs
        // 1999..2005, so the rows end in date order. Every row has the AVG subtracted, including
        // rows outside the period.
        assertEquals("2001-01-01", ((DateTime) data.getRowNames()[1]).toString("yyyy-MM-dd"));
        Stats.getAnom(data, stat);
        assertArrayEquals(new double[]{-103, -2, 2, 0, NaN, 97}, column(data, 0), 1e-12);
        Data2Dim1 astd = table();
        astd.sortRowsByDate();
        // Standardised anomaly (x - 20)/√(200/3) over the sorted rows, with NaN kept for 2003.
        Stats.getAStd(astd, stat);
        double s = Math.sqrt(200 / 3.);
        assertArrayEquals(new double[]{-120 / s, -10 / s, 0, NaN, 10 / s, 80 / s}, column(astd, 1), 1e-12);

        // A period inside the table range with no rows gives NaN measures and count 0. A period
        // with one row gives std NaN and count 1.
        Data2Dim1 empty = Stats.getStat(table(), new DateTime(2001, 6, 1), new DateTime(2001, 12, 1));
        assertArrayEquals(new double[]{NaN, NaN, NaN, NaN, 0}, column(empty, 0), 0);
        Data2Dim1 one = Stats.getStat(table(), new DateTime(2003, 1, 1), new DateTime(2003, 12, 31));
        assertArrayEquals(new double[]{3, NaN, 3, 3, 1}, column(one, 0), 0);
    }

    static double[] column(Data2Dim1 d, int col) {
        double[] ret = new double[d.getRowQ()];
        for (int i = 0; i < ret.length; i++) ret[i] = d.getData(i, col);
        return ret;
    }

    @Test
    public void climateStatisticsErrors() {
        // A period wholly after or before the table dates throws, and anomalies against a stat
        // table of another shape throw.
        Exception e = assertThrows(Exception.class, () -> Stats.getStat(table(), new DateTime(2006, 1, 1), new DateTime(2010, 1, 1)));
        assertTrue(e.getMessage().startsWith("Date: "));
        assertThrows(Exception.class, () -> Stats.getStat(table(), new DateTime(1990, 1, 1), new DateTime(1998, 1, 1)));
        assertThrows(Exception.class, () -> Stats.getAnom(table(), new Data2Dim1(5, 3)));
    }

    @Test
    public void sorting() {
        // keysDouble is static shared state. qsortDouble takes inclusive bounds, so 0..6 covers
        // all seven keys.
        QSort.keysDouble = new double[]{5, -1, 3, 3, 0, 9, 2};
        QSort.qsortDouble(0, 6);
        assertArrayEquals(new double[]{-1, 0, 2, 3, 3, 5, 9}, QSort.keysDouble, 0);

        // sort reorders the keys in place and returns the paired values in the same order, which
        // is the pairing Data2Dim1.sortRowsByDate relies on.
        Integer[] keys = {30, 10, 20, 10};
        Object[] names = new QSort<Integer>().sort(keys, new Object[]{"c", "a", "b", "a"});
        assertArrayEquals(new Integer[]{10, 10, 20, 30}, keys);
        assertArrayEquals(new Object[]{"a", "a", "b", "c"}, names);
    }

    @Test
    public void dateValueSeries() {
        DataDVArray arr = new DataDVArray(3);
        arr.setValue(0, new DateTime(2020, 1, 1), 1.5f);
        arr.setValue(1, new DateTime(2020, 2, 1), Float.NaN);
        arr.setValue(2, new DateTime(2020, 3, 1), -2f);
        assertEquals(3, arr.length());
        // NaN values are counted, and getDataDV prints the full timestamp, then ';', then the
        // value.
        assertEquals(1, arr.getNanElemQ());
        assertEquals(-2f, arr.getValue(2), 0);
        assertEquals("2020-02-01", arr.getDate(1).toString("yyyy-MM-dd"));
        assertEquals("2020-01-01 00:00:00.000;1.5", arr.getDataDV(0).toString());
    }
}
