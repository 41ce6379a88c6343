package LRFD.Common;

import java.util.Calendar;

/**
 * Сканирование дат с указанием поля структуры диапазона дат Calendar по которым инкрементируется переменная.  <br/>
 * Поддерживает только одну структуру поля сканирования, например, если перебор идет по дате, 
 * то и timeNum4Scan предельно допустимый перечень последоваткельности даты
 */
public class CalendarScanner {

    /**
     * Другие переменные в название которых присутствует "cdr" - это Calendar
     */
    Calendar cdrS,  cdrF;
    /**
     * поле для сканирования, см. Calendar.MONTH и Calendar.HOUR_OF_DAY
     */
    int cdrFieldScan;
    /**
     * Какие значения поля сканирования перебираются; null - все
     */
    private int[] timeNum4Scan;
    /**
     * Current position; getCdrCur() returns this instance itself.
     */
    private Calendar cdrCur;
    boolean isEOF;
    /**
     * Расхождение в 1981 году в часе которое необходимо учитывать; если 0 то не учитывается
     */
    int diffAdd1981=0;     
    /**
     * надо отметить что перебор идет по значениям только в [cdrS; cdrF]
     * @param cdrS начальная дата
     * @param cdrF конечаня дата
     * @param cdrScanField поле для сканирования, см. Calendar.MONTH и Calendar.HOUR_OF_DAY
     * @param scanTimeNumOnly  Для каких значений даты, согласно полю сканирования, дат из диапазона дат должны быть только не null
     */
    public CalendarScanner(Calendar cdrS,Calendar cdrF,int cdrScanField,int[] scanTimeNumOnly) throws Exception {
        // Scans [cdrS; cdrF] inclusive. Both bounds are cloned, but the filter array is kept by
        // reference, so later edits by the caller affect the scan.
        init(cdrS,cdrF,cdrScanField,scanTimeNumOnly);
    }
    
    public CalendarScanner(CalendarSF cdrSF, int cdrScanField,int[] scanTimeNumOnly) throws Exception {
        init(cdrSF.getBegin(),cdrSF.getEnd(),cdrScanField,scanTimeNumOnly);
    }
    
    /**
     * См. параметры конструктора
     * @param cdrS
     * @param cdrF
     * @param cdrFScan
     * @param scanTimeNumOnly
     * @throws Exception 
     */
    private void init(Calendar cdrS, Calendar cdrF, int cdrFScan, int[] scanTimeNumOnly) throws Exception
    {
        //constructor verification
        if ((cdrS.getTimeInMillis()-cdrF.getTimeInMillis()>0) || !cdrS.getTimeZone().hasSameRules(cdrF.getTimeZone()))
        {
            // Rejects a start after the end and zones with different rules. Equal bounds are
            // allowed.
            throw new Exception("cdrS|cdrF is wrong");
        }
        //assignment field and dates
        this.cdrS=(Calendar)cdrS.clone();
        this.cdrF=(Calendar)cdrF.clone();
        cdrFieldScan=cdrFScan;
        timeNum4Scan=scanTimeNumOnly;
        
        // Positions on the first accepted value at once, so a range with no accepted value throws
        // here.
        moveFirst();
    }

    /**
     * Makes first calendar value
     * @throws Exception
    */        
    public void moveFirst() throws Exception
    {        
        cdrCur = (Calendar) cdrS.clone();         
        isEOF=false;
        // Any pending one-hour correction from a previous pass is dropped.
        diffAdd1981=0;
                                
        // Shift 0 tests cdrS itself before advancing. An empty filter array always ends up here.
        if (!moveNext(0))
            throw new Exception("UNKNOWN ERROR: @cdrS"+" "+DateTime.toString(cdrS,"yyMMdd HH:mm:ss:SSS"));
    }

    /**
     * Makes the next() calendar value
     * @throws Exception
    */
    public boolean moveNext() throws Exception
    {
        return moveNext(1);
    }
    private boolean moveNext(int shiftValue)  throws Exception
    {
        if (!isEOF)
        {
            int timeNum;
            switch (cdrFieldScan)
            {
                case Calendar.MONTH:                       
                    cdrCur.add(Calendar.MONTH, shiftValue);
                    
                    //после даты 01.04.1981 на следующем шаге вычитается один час
                    cdrCur.add(Calendar.MILLISECOND, diffAdd1981);
                    // A correction set on one step is applied on the next step only, then cleared.
                    diffAdd1981=0;
                    if (DateTime.isDate19810401(cdrCur))
                        diffAdd1981 = -60 * 60 * 1000;                    
             
                    // MONTH values are 1-based (March gives 3), while HOUR_OF_DAY values are 0-23.
                    // timeNum4Scan must use the same scale.
                    timeNum=getCdrCur().get(Calendar.MONTH)+1;
                    break;

                case Calendar.HOUR_OF_DAY:
                    getCdrCur().add(Calendar.HOUR_OF_DAY, shiftValue); 
                    timeNum=getCdrCur().get(Calendar.HOUR_OF_DAY);
                    break;
                    
                default: throw new Exception("UNKNOWN scanTimeId = "+cdrFieldScan);
            }                 
            //если текущее время не позже конечного времени в диапазоне сканирования
            if (getCdrCur().getTimeInMillis()<=cdrF.getTimeInMillis())
            {        
                
                // Each skipped value adds one recursion level, so a sparse filter over a long
                // range nests deeply.
                return (isCurTimeNumNeed(timeNum)) ? true : moveNext(1);
            
            } else {
                // Once past cdrF, cdrCur stays beyond the end and every call returns false until
                // moveFirst().
                isEOF=true;
                return false;
            }
        }
        return false;
    }

    /**
     * Соответствует ли значение даты типу сканирования
     * @param timeValue
     * @return
    */
    private boolean isCurTimeNumNeed(int timeValue)
    {
        // A null filter accepts every value.
        if (timeNum4Scan!=null)
        {
            for (int i=0;i<timeNum4Scan.length;i++)
                if (timeNum4Scan[i]==timeValue)
                    return true;
            return false;
        }
        else return true;
    }

    /**
     * @return the cdrCur
    */
    public Calendar getCdrCur()
    {
        return cdrCur;
    }
    
    /**
     * Кол-во значений
     * @return
     * @throws Exception
    */
    public int getTimeNumQ() throws Exception
    {         
        int ret=0;
        
        // Rewinds the scan and leaves it at EOF afterwards. Callers must call moveFirst() before
        // scanning again.
        moveFirst();
        
        // The first value is counted before moveNext; e.g. January to March by MONTH with a null
        // filter gives 3.
        do {ret++;} while (moveNext());                        
        
        return ret;
    }
}
