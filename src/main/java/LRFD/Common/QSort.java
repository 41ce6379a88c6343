/*
 * Sorts in place with quicksort using a random pivot. The static part sorts the shared keysDouble
 * array, and each instance sorts a Number key array, moving a parallel object array with it when
 * one is given.
 */
package LRFD.Common;

public class QSort<Q extends Number> {
    /**
     * Shared static state: set it before calling qsortDouble, and concurrent calls all use the
     * same array.
     */
    public static double [] keysDouble;
  static private void swapDouble (int i, int j)
  {
    double tmp = keysDouble[i];
    keysDouble[i] = keysDouble[j];
    keysDouble[j] = tmp;
  }

  public static void qsortDouble(int l, int r)
  {
    if(l >= r)
      return;
    // The pivot is picked from l to r-2, or l when the range is two elements wide, and then
    // swapped to l.
    int prt = (int) (Math.random() * (r-l-1)) + l;
    swapDouble(l, prt);
    double t = keysDouble[l];
    int i = l;
    int j = r+1;
    while (true) {
      while (++i <= r)
        if (keysDouble[i] >= t)
          break;
      while (--j > l)
        if (keysDouble[j] <= t)
          break;
      // The scans have crossed, so j is the pivot's final slot and gets the pivot.
      if (i > j) break;
      swapDouble (i,j);
    }
    swapDouble (l,j);

    qsortDouble (l, j-1);
    qsortDouble (j+1, r);
  }

    Q[] keys;
    Object[] objects;
    /**
     * False when sort receives null values, so swap moves only the keys.
     */
    boolean isObject = true;
    private void swap (int i, int j)
    {
        Q tmp = keys[i];
        keys[i] = keys[j];
        keys[j] = tmp;
        if (isObject){
            Object tmp1 = objects[i];
            objects[i] = objects[j];
            objects[j] = tmp1;
        }
    }

    private void qsort(int l, int r)
    {
        if(l >= r)
            return;
        int prt = (int) (Math.random() * (r-l-1)) + l;
        swap(l, prt);
        Q t = keys[l];
        int i = l;
        int j = r+1;
        while (true) {
            while (++i <= r)
                if (keys[i].doubleValue() >= t.doubleValue())
                    break;
            while (--j > l)
                if (keys[j].doubleValue() <= t.doubleValue())
                    break;
            if (i > j) break;
            swap (i,j);
        }
        swap (l,j);

        qsort (l, j-1);
        qsort (j+1, r);
    }

    /**
     * Sorts keys ascending by doubleValue and returns values reordered to match. An empty key
     * array returns at once.
     */
    public Object[] sort(Q[] keys, Object[] values)
    {
        this.keys = keys;
        this.objects = values;
        isObject = objects != null;
        qsort(0, keys.length-1);
        return objects;
    }


 }
