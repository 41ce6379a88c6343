/*
 * Pairs a DateTime with a float value that stays NaN until assigned.
 */
package LRFD.Common;

/**
 * Дата + значение
 */
public class DataDV {
    public float value = Float.NaN;
    public DateTime date;
    
    @Override
    public String toString()
    {
        return date.toString()+";"+value;
    }           
}
