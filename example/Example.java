/*
 * Builds a global 2.5-degree grid, cuts a regional sub-grid from it and prints both, then loads
 * five years of two-column temperatures into a Data2Dim1 table keyed by dates, passes it to
 * Stats.getStat for 2001 to 2005 and prints each result column with its row names.
 */
import LRFD.Common.Data2Dim1;
import LRFD.Common.DateTime;
import LRFD.Common.GeoRectangle;
import LRFD.Common.Grid;
import LRFD.Common.GribEnumeration;
import LRFD.Common.Stats;

/**
 * Пример: подсетка 2.5-градусной сетки для региона и климатическая статистика ряда
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // глобальная сетка 2.5*2.5 градуса, от северного полюса к южному (шаги в минутах)
        Grid grid = new Grid(1, null, GribEnumeration.LATLON_GRID, 0, 'G', 'S', 144, 73, 150, -150, 90 * 60, 0, "2.5 deg");
        Grid sub = grid.getGrid4Reg(new GeoRectangle(40f, 60f, 20f, 50f));
        System.out.println("grid:     " + grid);
        System.out.println("sub-grid: " + sub);

        // январские температуры двух станций за 2001-2005 годы
        double[][] t = {{-8.1, -12.4}, {-5.3, -10.0}, {-11.7, Double.NaN}, {-6.2, -9.5}, {-9.0, -13.1}};
        // Five rows, one per year, and two columns; each cell holds 0.0 until it is set below.
        Data2Dim1 data = new Data2Dim1(t.length, 2);
        data.colNames[0] = "Moscow";
        data.colNames[1] = "Kazan";
        for (int i = 0; i < t.length; i++) {
            // Row names must be DateTime objects, because the table's date lookups and row sorting
            // cast them to that type.
            data.getRowNames()[i] = new DateTime(2001 + i, 1, 1);
            data.setData(t[i][0], i, 0);
            data.setData(t[i][1], i, 1);
        }
        Data2Dim1 stat = Stats.getStat(data, new DateTime(2001, 1, 1), new DateTime(2005, 1, 1));
        for (int j = 0; j < stat.getColQ(); j++) {
            System.out.print(stat.colNames[j] + ":");
            // Each result column is printed on one line, with every value labelled by its row
            // name.
            for (int i = 0; i < stat.getRowQ(); i++)
                System.out.printf(" %s=%.2f", stat.getRowNames()[i], stat.getData(i, j));
            System.out.println();
        }
    }
}
