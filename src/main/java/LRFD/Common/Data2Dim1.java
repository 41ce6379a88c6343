package LRFD.Common;

import java.util.Arrays;

/**
 * Двумерная таблица данных (строки * столбцы) с именами строк и столбцов.
 * Строки ряда именуются датами (DateTime)
 */
public class Data2Dim1 {

    public String rowDimName;
    public String[] colNames;
    Object[] rowNames;
    double[][] data;

    public Data2Dim1(int rowQ, int colQ) {
        data = new double[rowQ][colQ];
        rowNames = new Object[rowQ];
        colNames = new String[colQ];
    }

    public Object[] getRowNames() {
        return rowNames;
    }

    public int getRowQ() {
        return data.length;
    }

    public int getColQ() {
        return colNames.length;
    }

    public double getData(int row, int col) {
        return data[row][col];
    }

    public void setData(double value, int row, int col) {
        data[row][col] = value;
    }

    public void fillDataBy(double value) {
        for (double[] row : data) Arrays.fill(row, value);
    }

    /**
     * Упорядочивает строки (данные вместе с именами) по датам-именам строк, от ранней к поздней
     */
    public void sortRowsByDate() {
        Long[] keys = new Long[getRowQ()];
        Object[] rows = new Object[getRowQ()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = ((DateTime) rowNames[i]).getTimeInMillis();
            rows[i] = new Object[]{rowNames[i], data[i]};
        }
        new QSort<Long>().sort(keys, rows);
        for (int i = 0; i < keys.length; i++) {
            rowNames[i] = ((Object[]) rows[i])[0];
            data[i] = (double[]) ((Object[]) rows[i])[1];
        }
    }

    /**
     * @return индекс первой строки с датой не ранее date; -1 если такой нет
     */
    public int getRowIdxGE(DateTime date) {
        for (int i = 0; i < getRowQ(); i++)
            if (((DateTime) rowNames[i]).compareTo(date) >= 0) return i;
        return -1;
    }

    /**
     * @return индекс последней строки с датой не позднее date; -1 если такой нет
     */
    public int getRowIdxLE(DateTime date) {
        for (int i = getRowQ() - 1; i >= 0; i--)
            if (((DateTime) rowNames[i]).compareTo(date) <= 0) return i;
        return -1;
    }
}
