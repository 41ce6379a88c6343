/*
 * Exercises DataFieldXYZ point fields and their text files, VectorProcess wind angle conversions,
 * StringVia SQL and key-value helpers, and SupportFile directory and file helpers. Files go under
 * a JUnit TemporaryFolder that is recreated for each test. The default zone is UTC, so dates
 * written to files are fixed.
 */
package LRFD.Common;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FieldsAndHelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Lays points out two per row: x alternates 0,1 and y rises every second point. Six values
     * therefore give a 2-column, 3-row field, with z holding the given values.
     */
    static DataFieldXYZ field(double... z) {
        DataFieldXYZ f = new DataFieldXYZ(z.length);
        for (int i = 0; i < z.length; i++) {
            f.x[i] = i % 2;          // долгота
            f.y[i] = i / 2;          // широта
            f.z[i] = z[i];
        }
        return f;
    }

    @Test
    public void fieldData() throws Exception {
        String name = new File(tmp.getRoot(), "f.txt").getPath();
        // The last argument false means an existing file is not overwritten, so writing another
        // field to the same name throws.
        field(1, 2, 3, 4, 5, 6).toFile(name, ";", false);
        DataFieldXYZ f = DataFieldXYZ.ReadFromFile(name, ";");
        assertEquals(field(1, 2, 3, 4, 5, 6).toString(), f.toString());
        assertThrows(Exception.class, () -> field(1).toFile(name, ";", false));

        // Each z becomes z*2+1, so 1..6 turn into 3..13 by twos.
        f.MulAdd(2, 1);
        assertArrayEquals(new double[]{3, 5, 7, 9, 11, 13}, f.z, 0);
        // Of the x=1 points (z 5, 9 and 13 at y 0, 1 and 2), the cut keeps y 0 and 1.
        DataFieldXYZ cut = f.CutRegion(1, 1, 0, 1);
        assertArrayEquals(new double[]{5, 9}, cut.z, 0);
        assertArrayEquals(new double[]{0, 1}, cut.y, 0);
        assertEquals(11, f.GetZVal(0, 2, 1e-6), 0);
        assertTrue(Double.isNaN(f.GetZVal(0, 3, 1e-6)));
        // Rows follow the first array as y and columns follow the second as x. Row y=0 gives 3 at
        // x=0 and 5 at x=1. No point has y=3, so that row is filled with -999.
        double[][] arr = f.XYZto2dArray(new double[]{0, 3}, new double[]{0, 1}, 1e-6, -999);
        assertArrayEquals(new double[]{3, 5}, arr[0], 0);
        assertArrayEquals(new double[]{-999, -999}, arr[1], 0);

        String many = new File(tmp.getRoot(), "many.txt").getPath();
        Calendar date = DateTime.getCalendar(2020, 1, 1, 0, 0, 0, 0);
        // Fields with identical coordinates merge into one line per point: the date, then x and y,
        // then each field's z in order.
        DataFieldXYZ.toFile(new DataFieldXYZ[]{field(1, 2), field(3, 4)}, date, many, ";", false);
        assertEquals("20200101 00:00;0.0;0.0;1.0;3.0\n20200101 00:00;1.0;0.0;2.0;4.0\n", SupportFile.toString(new File(many), "UTF-8"));
        // A null date drops the date column, and true lets the existing file be replaced.
        DataFieldXYZ.toFile(new DataFieldXYZ[]{field(1), field(3)}, (Calendar) null, many, ";", true);
        assertEquals("0.0;0.0;1.0;3.0\n", SupportFile.toString(new File(many), "UTF-8"));

        String prefix = new File(tmp.getRoot(), "part").getPath();
        // Writes one file per field, named prefix-index.ext, so index 1 holds the second field
        // with z 2.
        DataFieldXYZ.toFile(new DataFieldXYZ[]{field(1), field(2)}, prefix, "txt", ",", false);
        assertEquals(2, DataFieldXYZ.ReadFromFile(prefix + "-1.txt", ",").z[0], 0);

        DataFieldXYZ moved = field(1, 2);
        moved.x[1] = 5;
        // Merging needs every field to have the same points. A shifted x or a different point
        // count throws.
        assertThrows(Exception.class, () -> DataFieldXYZ.toFile(new DataFieldXYZ[]{field(1, 2), moved}, (Calendar) null, many, ";", true));
        assertThrows(Exception.class, () -> DataFieldXYZ.toFile(new DataFieldXYZ[]{field(1, 2), field(1)}, (Calendar) null, many, ";", true));
    }

    @Test
    public void windVectors() throws Exception {
        // Azimuth 0 maps to 90 in the other angle system, and 360 falls outside the accepted
        // range, giving NaN. grad2Azimuth rejects 181.
        assertEquals(90, VectorProcess.azimuth2Grad(0), 0);
        assertTrue(Double.isNaN(VectorProcess.azimuth2Grad(360)));
        assertEquals(0, VectorProcess.grad2Azimuth(90), 0);
        assertEquals(180, VectorProcess.grad2Azimuth(-90), 0);
        assertEquals(10, VectorProcess.azmod2U(90, 10), 1e-12);
        assertEquals(-10, VectorProcess.azmod2V(180, 10), 1e-12);
        assertEquals(5, VectorProcess.uv2Module(3, 4), 0);
        assertEquals(270, VectorProcess.uv2Grad360(0, -1), 0);
        assertEquals(90, VectorProcess.uv2Azimuth(1, 0), 0);
        // The angle between (-5,5) and (2,0) has cos = -10 / (√50·2) = -√2/2, which is 135
        // degrees.
        assertEquals(135, VectorProcess.getAngle(-5, 5, 2, 0), 1e-12);
        assertThrows(Exception.class, () -> VectorProcess.grad2Azimuth(181));

        // main prints to System.out, so its output is captured in a buffer and the original stream
        // is restored in finally. Runs of whitespace are collapsed before comparing.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            VectorProcess.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("0.0 45.0 90.0 135.0 180.0 135.0 90.0 45.0", buf.toString().trim().replaceAll("\\s+", " "));
    }

    @Test
    public void sqlAndStrings() {
        // The default separators are '=' and ';'. The four-argument form takes ':' and a regular
        // expression, hence the escaped pipe. A missing key gives null.
        assertEquals("2", StringVia.Format1Value("a=1;b=2", "b"));
        assertEquals("x", StringVia.Format1Value("a:1|b:x", "b", ":", "\\|"));
        assertNull(StringVia.Format1Value("a=1", "c"));
        assertNull(StringVia.Format1Value("", "c"));

        DateTime s = new DateTime(2020, 1, 1), f = new DateTime(2020, 2, 1, 6, 30);
        // Dates are written as 'yyyyMMdd HH:mm'. Two bounds give between, one bound gives >= or
        // <=, and no bounds give null.
        assertEquals("d between '20200101 00:00' and '20200201 06:30'", StringVia.getSqlWhere("d", s, f));
        assertEquals("d >= '20200101 00:00'", StringVia.getSqlWhere("d", s, null));
        assertEquals("d <= '20200201 06:30'", StringVia.getSqlWhere("d", null, f));
        assertNull(StringVia.getSqlWhere("d", (DateTime) null, null));
        Calendar cs = DateTime.getCalendar(2020, 1, 1, 0, 0, 0, 0);
        assertEquals("d between '20200101 00:00' and '20200101 00:00'", StringVia.getSqlWhere("d", cs, cs));
        assertEquals("d <= '20200101 00:00'", StringVia.getSqlWhere("d", null, cs));
        assertEquals("date >= '20200101 00:00'", StringVia.getSqlWhereDate(s, null));
        assertEquals("select case when exists(select 1) then 1 else 0 end", StringVia.getSqlExists("select 1"));
        assertEquals("select count(*) as [count] from (select 1) t", StringVia.getSqlCount("select 1"));
        assertEquals("1,2,3", StringVia.getSqlIn(new int[]{1, 2, 3}));
        assertNull(StringVia.getSqlIn(null));
        // Runs of the given character collapse to one, and the ends are trimmed.
        assertEquals("a b c", StringVia.trimIn("  a  b   c ", ' '));
    }

    @Test
    public void files() throws Exception {
        String dir = tmp.getRoot().getPath();
        // A second createSubDir with false fails on the existing folder. With true on an existing
        // folder, the folder is empty afterwards.
        String sub = SupportFile.createSubDir(dir, "sub", false);
        assertTrue(new File(sub).isDirectory());
        assertThrows(Exception.class, () -> SupportFile.createSubDir(dir, "sub", false));

        String name = new File(sub, "a.txt").getPath();
        // Written text reads back equal under cp1251, Cyrillic included. Overwrite false throws on
        // an existing file, and true replaces it.
        SupportFile.toFile(name, "Прогноз;1", false);
        assertEquals("Прогноз;1", SupportFile.toString(new File(name), "cp1251"));
        assertThrows(Exception.class, () -> SupportFile.toFile(name, "x", false));
        SupportFile.toFile(name, "x", true);
        assertEquals("x", SupportFile.toString(new File(name), "cp1251"));

        // moveFile puts the file into a subfolder of its own folder. Once the file is moved the
        // source is gone, so a repeat returns false. A move into the absent "none" folder with
        // false also returns false.
        assertTrue(SupportFile.moveFile(name, "done", true));
        assertTrue(new File(sub, "done/a.txt").isFile());
        assertFalse(SupportFile.moveFile(name, "done", true));
        assertFalse(SupportFile.moveFile(new File(sub, "done/a.txt"), "none", false));

        new File(sub, "b.txt").createNewFile();
        SupportFile.createSubDir(dir, "empty", false);
        SupportFile.createSubDir(dir, "empty", true);
        assertEquals(0, new File(dir, "empty").list().length);
    }
}
