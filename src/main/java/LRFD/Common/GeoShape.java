package LRFD.Common;

import java.util.ArrayList;
import java.util.Arrays;

public class GeoShape {
    // точки (x,y) идут по порядку обхода региона;
    // края не замыкаются (последняя точка не повторяет первую)
    public ArrayList<Double> shape;

    public GeoShape() {
        this.shape = new ArrayList<Double>();
    }

    public GeoShape(ArrayList<Double> shape_) {
        this.shape = shape_;
    }

    // находит "особые" точки - локальные вершины и впадины по широте,
    // в которых изолиния касается границы региона
    public ArrayList<Double> GetSpecialPoints(double eps) {
        ArrayList<Double> res = new ArrayList<Double>();

        // добавляем по краям соседние точки, чтобы обход был замкнутым
        ArrayList<Double> ext_shape = new ArrayList<Double>();
        // The shape is a flat list of x,y pairs with x at even indexes. It needs at least two
        // points, or these reads fail.
        ext_shape.add(this.shape.get(this.shape.size() - 2));
        ext_shape.add(this.shape.get(this.shape.size() - 1));
        ext_shape.addAll(this.shape);
        ext_shape.add(this.shape.get(0));
        ext_shape.add(this.shape.get(1));

        // ищем особые точки: вершина (рост --> спад)
        // или "дно" (спад --> рост)
        for (int i = 3; i < ext_shape.size() - 2; i += 2) {
            double lat = ext_shape.get(i);
            double lon = ext_shape.get(i - 1);
            double lat_left = ext_shape.get(i - 2);
            double lat_right = ext_shape.get(i + 2);

            // Neighbours equal within eps also count, so every point of a flat run is marked
            // special.
            if (((lat < lat_left) || equals(lat, lat_left, eps)) && ((lat < lat_right) || equals(lat, lat_right, eps))
                    ||
                    ((lat > lat_left) || equals(lat, lat_left, eps)) && ((lat > lat_right) || equals(lat, lat_right, eps))) {
                res.add(lon);
                res.add(lat);
            }
        }

        return res;
    }

    // сравнение двух чисел с учетом epsilon
    private static boolean equals(double x1, double x2, double eps) {
        // The test is strict, so with eps of 0 no two values ever count as equal.
        return Math.abs(x1 - x2) < eps;
    }

    // принадлежит ли x от x1 до x2
    private static boolean belong(double x, double x1, double x2, double eps) {
        return ((x1 < x || equals(x1, x, eps)) && (x < x2 || equals(x2, x, eps))) ||
                ((x2 < x || equals(x2, x, eps)) && (x < x1 || equals(x1, x, eps)));
    }

    private static boolean is_special(ArrayList<Double> points, double x, double y, double eps) {
        for (int i = 0; i < points.size() - 1; i += 2) {
            if (equals(points.get(i), x, eps) && equals(points.get(i + 1), y, eps))
                return true;
        }

        return false;
    }

    // 'lat_max0' - широта, от которой отсчитываются изолинии. 'deg_step' - шаг между изолиниями.
    // 'skip' - через сколько изолиний берется следующая. 'lat_min' и 'lat_max' - границы
    // области по широте. Возвращает для каждой изолинии отсортированные долготы пересечений с шейпами
    public static ArrayList[] CutComplexRegion(ArrayList<GeoShape> shapes, double lat_max0, double deg_step, int skip, double lat_min, double lat_max, double eps) {
        ArrayList<Double>[] special_points = new ArrayList[shapes.size()];
        ArrayList<Double>[] closed_shapes = new ArrayList[shapes.size()];

        // 		GetSpecialPoints, предподготовка
        for (int s = 0; s < shapes.size(); s++) {

            // ищем "особые" точки
            special_points[s] = shapes.get(s).GetSpecialPoints(eps);
            // замыкаем копию шейпа, добавляя в конец первую вершину
            ArrayList<Double> shape_ = closed_shapes[s] = new ArrayList<Double>(shapes.get(s).shape);
            // The copy is closed so that the loop below also walks the edge from the last point
            // back to the first. The caller's shape is left unchanged.
            shape_.add(shape_.get(0));
            shape_.add(shape_.get(1));
        }

        // вычисляется размерность массива результатов
        int i_min = (int) Math.floor((lat_max0 - lat_max) / deg_step);
        int i_max = (int) Math.ceil((lat_max0 - lat_min) / deg_step) + 1 - i_min;	// +1, чтобы захватить крайнюю изолинию
        i_max = (int) Math.ceil((double) i_max / skip);

        ArrayList<Double>[] res = new ArrayList[i_max];
        for (int i = 0; i < i_max; i++)
            res[i] = new ArrayList<Double>();

        // 		прогулка по изолиниям
        double lat = lat_max0 - i_min * deg_step;
        for (int i = 0; i < i_max; i++) {

            for (int s = 0; s < shapes.size(); s++) {
                ArrayList<Double> shape_ = closed_shapes[s];

                for (int j = 0; j < shape_.size() - 2; j += 2) {
                    double x1 = shape_.get(j);
                    double y1 = shape_.get(j + 1);
                    double x2 = shape_.get(j + 2);
                    double y2 = shape_.get(j + 3);

                    // Случай вертикальной черты
                    if (equals(x1, x2, eps)) {

                        // Если изолиния пересекает отрезок (y1<=lat<=y2 или y2<=lat<=y1)
                        if (belong(lat, y1, y2, eps))
                            // если там еще не записана такая абсцисса...
                            if (Support.getIndexOf(res[i], x1, eps) == -1)
                                // ... добавляем
                                res[i].add(x1);
                    } else {
                        // пересечение с изолинией, находим lon, где пересекается изолиния
                        double a = (y2 - y1) / (x2 - x1);	// y=a*x+c
                        double c = y1 - a * x1;

                        // если черта горизонтальна (a == 0)
                        if (equals(a, 0, eps))
                            continue;

                        double x = (lat - c) / a;

                        // заносим точку, если она лежит на отрезке, и если...:
                        //   * ... там еще не было такого значения
                        //   * ... ЛИБО эта точка "особая"
                        if (belong(x, x1, x2, eps))
                            if ((Support.getIndexOf(res[i], x, eps) == -1) || is_special(special_points[s], x, lat, eps))
                                res[i].add(x);
                    }
                }
            }

            // переписываем Array в массив
            double[] x = new double[res[i].size()];
            for (int j = 0; j < res[i].size(); j++)
                x[j] = res[i].get(j);

            // сортируем...
            Arrays.sort(x);

            // ... и перезаписываем в отсортированном порядке
            for (int j = 0; j < res[i].size(); j++)
                res[i].set(j, x[j]);

            // Isolines go from north to south. Repeated subtraction lets float error build up
            // across them.
            lat -= deg_step * skip;
        }

        return res;
    }

    // находит lat_max и lat_min по всем шейпам
    public static ArrayList[] CutComplexRegion(ArrayList<GeoShape> shapes, double lat_max0, double deg_step, int skip, double eps) {

        // With an empty shapes list, these extremes stay inverted, and the call below gets
        // lat_min=90 and lat_max=-90.
        double lat_max_shape = -90.0;
        double lat_min_shape = +90.0;

        // ищем крайние широты региона
        for (int s = 0; s < shapes.size(); s++) {
            ArrayList<Double> shape_ = shapes.get(s).shape;
            for (int i = 0; i < shape_.size(); i += 2) {
                if (shape_.get(i + 1) > lat_max_shape)
                    lat_max_shape = shape_.get(i + 1);
                if (shape_.get(i + 1) < lat_min_shape)
                    lat_min_shape = shape_.get(i + 1);
            }
        }

        return CutComplexRegion(shapes, lat_max0, deg_step, skip, lat_min_shape, lat_max_shape, eps);
    }
}
