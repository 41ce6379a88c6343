package LRFD.Common;

/**
 * set DV (Дата;Значение). управление массивом DV
 */

public class DataDVArray {
    
    DataDV[] data = null;
    
    /**
     * Количество NaN-элементов
     */
    int nanElemQ;
    
    /**
     * @param elemQ количество элементов, которое имеет массив данных
     */
    public DataDVArray(int elemQ) {
        
        data=new DataDV[elemQ];
        for (int i=0;i<elemQ;i++) data[i]=new DataDV();
        // Every element starts as NaN, so the count equals the length.
        nanElemQ = elemQ;        
    }
        
    /**
     * set data value
     * @param i
     * @param date
     * @param value
     */    
    public void setValue(int i,DateTime date, float value)
    {
        data[i].date=date;
        // Undo the old value's effect on the count before applying the new one. E.g. with 3
        // elements, setting 1.5 gives 2; setting 2.0 at the same index keeps 2; setting NaN gives
        // 3.
        if (!Float.isNaN(data[i].value))
            nanElemQ++;
        data[i].value=value;
        if (!Float.isNaN(value))
            nanElemQ--;
    }
    
    /**
     * 
     * @param i номер элемента
     * @return 
     */
    public DataDV getDataDV(int i)
    {
        return data[i];
    }
    
    /**
     * 
     * @param i номер элемента
     * @return 
     */
    public DateTime getDate(int i)
    {
        return data[i].date;
    }   
    
    /**
     * 
     * @param i номер элемента
     * @return 
     */
    public float getValue(int i)
    {
        return data[i].value;
    }   

    public int getNanElemQ()
    {
        return nanElemQ;
    }
    
    public int length()
    {
        return data.length;
    }
}
