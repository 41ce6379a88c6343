package LRFD.Common;

/**
 * Builds the 5-row statistics table in getStat. The constants are row indexes into that table, so
 * they must stay 0..4 and distinct.
 */
public class Stats {
             public static int AVG=0;
             public static int STD=1;
             public static int MIN=2;
             public static int MAX=3;
             public static int ELEMQ=4;
    
      /**
       * Mean squared difference between the series, divided by the population variance of oneSR.
       * Identical series give 0. A constant oneSR makes the variance 0, so the result is Infinity
       * or NaN. Empty series give NaN.
       */
      public static double EscSigma(double[] oneSR,double[] twoSR)throws Exception{
             if(oneSR.length!=twoSR.length)throw new Exception("no equal numbers in series");
             double srd=0;
             for(int i=0;i<oneSR.length;i++){
                  srd+=oneSR[i];  
             }
             srd/=oneSR.length;
             double disp=0;
             for(int i=0;i<oneSR.length;i++){
                  disp+=Math.pow(oneSR[i]-srd,2);  
             }
             disp/=oneSR.length;
             
             double escSigma=0;
             for(int i=0;i<oneSR.length;i++){
                  escSigma+=Math.pow(twoSR[i]-oneSR[i],2);  
             }
             escSigma/=disp;
             escSigma/=oneSR.length;
             return escSigma;
      }

      public static double MinDeviation(double[] oneSR,double[] twoSR)throws Exception{
             if(oneSR.length!=twoSR.length)throw new Exception("no equal numbers in series");
             // Seed value: empty series return 1000000, and no result is ever larger.
             double min=1000000;
             for(int i=0;i<oneSR.length;i++){
                  if(Math.abs(oneSR[i]-twoSR[i])<min){
                      min=Math.abs(oneSR[i]-twoSR[i]);
                  }
             }
             return min;
      }
    
      public static double MaxDeviation(double[] oneSR,double[] twoSR)throws Exception{
             if(oneSR.length!=twoSR.length)throw new Exception("no equal numbers in series");
             // Empty series return 0.
             double max=0;
             for(int i=0;i<oneSR.length;i++){
                  if(Math.abs(oneSR[i]-twoSR[i])>max){
                      max=Math.abs(oneSR[i]-twoSR[i]);
                  }
             }
             return max;
      }
    
           public static double AvgDeviation(double[] oneSR,double[] twoSR)throws Exception{
             if(oneSR.length!=twoSR.length)throw new Exception("no equal numbers in series");
             double avg=0;
             for(int i=0;i<oneSR.length;i++){
                 avg+=Math.abs(oneSR[i]-twoSR[i]);
             }
             // Empty series give 0/0 = NaN.
             avg/=oneSR.length;
             return avg;
      }
      
      /**
       * Sorts data in place, so the caller's row order changes. Rows from the first date >=
       * dateSclm to the last date <= dateFclm, inclusive, are summarized for each column. NaN
       * cells are skipped.
       */
      public static Data2Dim1 getStat(Data2Dim1 data,DateTime dateSclm,DateTime dateFclm)throws Exception {
             data.sortRowsByDate();
             int i1=data.getRowIdxGE(dateSclm);
             int i2=data.getRowIdxLE(dateFclm);
             if(i1<0 || i2<0)throw new Exception("Date: "+dateSclm.toString()+" - "+dateFclm.toString());
             Data2Dim1 dataOut=new Data2Dim1(5,data.getColQ());
             dataOut.rowDimName="Statistics";
             dataOut.getRowNames()[AVG]="AVG";
             dataOut.getRowNames()[STD]="STD";
             dataOut.getRowNames()[MIN]="MIN";
             dataOut.getRowNames()[MAX]="MAX";
             dataOut.getRowNames()[ELEMQ]="ELEMQ";
             // Columns with no valid values keep NaN in every row except ELEMQ. STD also stays NaN
             // when only one value is present.
             dataOut.fillDataBy(Double.NaN);
             for(int j=0;j<data.getColQ();j++){
                 dataOut.colNames[j]=data.colNames[j];
                 int elemQ=0;
                 double sum=0;
                 double sum2=0;
                 // Seeded from the first row, which may be NaN; the isNaN checks below replace
                 // such a seed with the first real value.
                 double min=data.getData(i1,j);
                 double max=data.getData(i1,j);
                 for(int i=i1;i<=i2;i++){
                     double d=data.getData(i,j);
                     if(!Double.isNaN(d)){
                         sum+=d;
                         sum2+=d*d;
                         if(Double.isNaN(min) || min>d)min=d;
                         if(Double.isNaN(max) || max<d)max=d;
                         elemQ++;
                     }
                 }
                 dataOut.setData(elemQ,ELEMQ,j);
                 if(elemQ>0){
                     dataOut.setData(sum/elemQ,AVG,j);
                     Double std=getStd(sum,sum2,elemQ);
                     if(std!=null)dataOut.setData(std,STD,j);
                     dataOut.setData(min,MIN,j);
                     dataOut.setData(max,MAX,j);
                 }
             }
             return dataOut;
      }
      
      /**
       * Overwrites data in place with deviations from the column AVG of stat. Cells where either
       * value is NaN are left unchanged.
       */
      public static void getAnom(Data2Dim1 data,Data2Dim1 stat)throws Exception{
             if(data.getColQ()!=stat.getColQ())throw new Exception("data.colQ != stat.colQ");             
             for(int i=0;i<data.getRowQ();i++)
             for(int j=0;j<data.getColQ();j++){
                 double value=data.getData(i, j);
                 double avg=stat.getData(AVG, j);
                 if(!Double.isNaN(value) && !Double.isNaN(avg)){
                     data.setData(value-avg, i, j);
                 }
             }
      }      
      /**
       * Overwrites data in place with (value - AVG) / STD. Cells with NaN inputs are left
       * unchanged.
       */
      public static void getAStd(Data2Dim1 data,Data2Dim1 stat)throws Exception{
             if(data.getColQ()!=stat.getColQ())throw new Exception("data.colQ != stat.colQ");             
             for(int i=0;i<data.getRowQ();i++)
             for(int j=0;j<data.getColQ();j++){
                 double value=data.getData(i, j);
                 double avg=stat.getData(AVG, j);
                 double std=stat.getData(STD, j);
                 if(!Double.isNaN(value) && !Double.isNaN(avg) && !Double.isNaN(std)){
                     data.setData((value-avg)/std, i, j);
                 }
             }
      }                        
      
      
    /**
     * Population covariance from running sums. Null for fewer than 2 elements.
     */
    public static Double getCov(double sumA,double sumB,double sumAB,int elem_q){
        if(elem_q<2)return null;
        return (sumAB-sumA*sumB/elem_q)/elem_q;
    }
    /**
     * Population standard deviation from sum and sum of squares. Example: values 1 and 3 give
     * sum=4, sum2=10, n=2, so (20-16)/4 = 1 and the result is 1. Null for fewer than 2 elements.
     */
    public static Double getStd(double sum,double sum2,int elemQ){
        if(elemQ<2)return null;
        return Math.sqrt((sum2*elemQ-sum*sum)/(elemQ*elemQ));
    }
    /**
     * Sample (n-1) version: the same 1 and 3 give (20-16)/2 = 2, so the result is sqrt(2).
     */
    public static Double getStdNm1(double sum,double sum2,int elemQ){
        if(elemQ<2)return null;
        return Math.sqrt((sum2*elemQ-sum*sum)/(elemQ*(elemQ-1)));
    }    
    public static float getStd(float sum,float sum2,int elemQ){
        if(elemQ<2)return Float.NaN;
        return (float) Math.sqrt((sum2*elemQ-sum*sum)/(elemQ*elemQ));
    }        
    /**
     * NaN entries are ignored.
     */
    public static Double getStd(double[] arr){
        double sum=0,sum2=0;int elemQ=0;
        for(int i=0;i<arr.length;i++)if(!Double.isNaN(arr[i])){sum+=arr[i];sum2+=arr[i]*arr[i];elemQ++;}
        return getStd(sum,sum2,elemQ);
    }
    /**
     * Fourth moment over std^4 minus 3, so a normal distribution scores about 0. NaN when fewer
     * than 2 non-NaN values exist.
     */
    public static double GetExcess(double[] arr)
    {
        double avg = Support.getAvg(arr);
        Double std = getStd(arr);
        if (std == null) return Double.NaN;
        double sum = 0.0;
        for(int i = 0; i < arr.length; i++)
            sum += Math.pow(arr[i] - avg, 4D);

        return (sum / arr.length) / Math.pow(std, 4D) - 3D;
    }

    public static double GetAsymmetry(double[] arr)
    {
        double avg = Support.getAvg(arr);
        Double std = getStd(arr);
        if (std == null) return Double.NaN;
        double sum = 0.0;
        for(int i = 0; i < arr.length; i++)
            sum += Math.pow(arr[i] - avg, 3D);

        return (sum / arr.length) / Math.pow(std, 3D);
    }

    /**
     * Sorts a copy and takes index floor(n*p). Because p is strictly inside (0,1), the index is
     * below n; for example n=10, p=0.25 gives index 2.
     */
    public static Double GetCvant(double[] arr, double p)
    {
        if(p <= 0.0D || p >= 1.0D)
            return null;
        QSort.keysDouble = arr.clone();
        QSort.qsortDouble(0, arr.length - 1);
        int index = (int) Math.floor(arr.length * p);
        return QSort.keysDouble[index];
    }

    /**
     * Even lengths average the two middle sorted values: {4,1,3,2} gives (2+3)/2 = 2.5.
     */
    public static Double GetMedian(double arr[])
    {
        if(arr.length == 0)
            return null;
        if(arr.length == 1)
            return arr[0];
        QSort.keysDouble = arr.clone();
        QSort.qsortDouble(0, arr.length - 1);
        int i = arr.length / 2;
        if(arr.length % 2 == 1) return QSort.keysDouble[i];
        else return (QSort.keysDouble[i - 1] + QSort.keysDouble[i]) / 2D;
    }
    public static Double getCrr(double sumA,double sumB,double sumAB,double sum2A,double sum2B,int elem_q){
        if(elem_q<2)return null;
        return getCov(sumA,sumB,sumAB,elem_q)/(getStd(sumA,sum2A,elem_q)*getStd(sumB,sum2B,elem_q));
    }
      /**
       * Correlation between values and their positions 0..N-1; sumx is the closed form, e.g. N=4
       * gives 0+1+2+3 = 6. Returns 0 when N < 2.
       */
      public static double TrendSignificance(double[] data){
             double res=0;
             int N=data.length;
             double sumx=(N-1)*N/2.0;
             double sumy=0;
             for(int i=0;i<N;i++)sumy+=data[i];
             double sumxy=0;
             for(int i=0;i<N;i++) sumxy+=data[i]*i;
             double sumx2=0;
             for(int i=0;i<N;i++) sumx2+=i*i;
             double sumy2=0;
             for(int i=0;i<N;i++) sumy2+=data[i]*data[i];
             Double crr=getCrr(sumx,sumy,sumxy,sumx2,sumy2,N);
             if(crr!=null)res=crr;
             return res;
      }
      /**
       * First row is degrees of freedom, second row the threshold returned for it. Lookup rounds
       * degreesOfFreedom up to the next tabulated entry (33 uses 35, giving 0.325). Anything above
       * 1000 uses the last entry. Only level 5 is handled; other levels return null.
       */
      public static Double getCrrSignificance(int degreesOfFreedom,int procLevelOfSignificance){
             double[][] f={{1,2,3,4,5,6,7,8,9,10,
                        11,12,13,14,15,16,17,18,19,20,
                        21,22,23,24,25,26,27,28,29,30,
                        35,40,45,50,60,70,80,90,100,125,150,200,300,400,500,1000},
                        {0.997,0.950,0.878,0.811,0.754,0.707,0.666,0.632,0.602,0.576,
                         0.553,0.532,0.514,0.497,0.482,0.468,0.456,0.444,0.433,0.423,
                         0.413,0.404,0.396,0.388,0.381,0.374,0.367,0.361,0.355,0.349,
                         0.325,0.304,0.288,0.273,0.250,0.232,0.217,0.205,0.195,0.174,
                         0.159,0.138,0.113,0.098,0.088,0.062}
             };
             switch(procLevelOfSignificance){
                 case 5:
                        int j=1;
                        for(int i=0;i<f[0].length;i++)if(degreesOfFreedom<=f[0][i])return f[j][i];
                        return f[j][f[0].length-1];
               
             }
            return null; 
      }
}
