package LRFD.Common;

import java.util.ArrayList;

/**
 * Вспомогательные статические функции для массивов и списков
 */
public class Support {

    /**
     * @return индекс первого элемента, отличающегося от value меньше чем на eps; -1 если такого нет
     */
    public static int getIndexOf(ArrayList<Double> list, double value, double eps) {
        for (int i = 0; i < list.size(); i++)
            if (Math.abs(list.get(i) - value) < eps) return i;
        return -1;
    }

    /**
     * @return индекс value в arr; -1 если его нет
     */
    public static int getIndexOf(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++)
            if (arr[i] == value) return i;
        return -1;
    }

    /**
     * @return индекс наименьшего элемента (первого из равных)
     */
    public static int getMinIdx(int[] arr) {
        int ret = 0;
        for (int i = 1; i < arr.length; i++)
            if (arr[i] < arr[ret]) ret = i;
        return ret;
    }

    /**
     * @return среднее по не NaN-элементам
     */
    public static double getAvg(double[] arr) {
        double sum = 0;
        int elemQ = 0;
        for (int i = 0; i < arr.length; i++)
            if (!Double.isNaN(arr[i])) {
                sum += arr[i];
                elemQ++;
            }
        return sum / elemQ;
    }
}
