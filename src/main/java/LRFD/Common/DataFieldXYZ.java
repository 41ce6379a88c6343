/*
 * Holds a point field as three parallel arrays, x, y and z, indexed together so that point i is
 * (x[i], y[i], z[i]); CutRegion treats x as longitude and y as latitude. The field can be written
 * to delimited text files with one point per line. Several fields sharing the same points can
 * instead be merged into one row per point, with one z column per field, and a field can be read
 * back from such text. Other methods scale z in place, cut a lon/lat box into a new field, look up
 * z near a coordinate, and resample onto a 2D grid by repeated lookups.
 */
package LRFD.Common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Class stores field data as x, y, z arrays
 */


public class DataFieldXYZ
{
    public double[] x;
    public double[] y;
    public double[] z;
    
    /**
     * All three arrays get the same length, which the other methods rely on since length() reports
     * only x.length.
     */
    public DataFieldXYZ(int length)
    {
        x = new double[length];
        y = new double[length];
        z = new double[length];
    }
    
    public int length()
    {
        return x.length;
    }

    @Override
    public String toString()
    {
        // Starts at -1 because the loop pre-increments before comparing, so indices run from 0 to
        // length()-1; an empty field yields an empty string.
        int i=-1;
        StringBuffer s = new StringBuffer();
        while (++i<length())
            s.append(x[i]).append(";").append(y[i]).append(";").append(z[i]).append("\n");
        
        return s.toString();
    }
    
    /**
     * Writes one "x splitter y splitter z" line per point to a new or replaced file; if the file
     * exists and updateIfExists is false, it throws before anything is written.
     */
    public void toFile(String dstFileName, String splitter, boolean updateIfExists) throws Exception{
        File dstFile=new File(dstFileName);
        
        //создание файла, если нужно - и вывод в него значений
    
        if (dstFile.exists())
            {
            if (updateIfExists)
            {
                dstFile.delete();
                dstFile.createNewFile();            
            }
            else throw new Exception("dstFile.exists() && !updateIfExists");
        }        
        // Both streams are closed in the finally block so the file handle is released even when a
        // write throws.
        FileOutputStream fo = new FileOutputStream(dstFile);                
        BufferedOutputStream bof;
        bof = new BufferedOutputStream(fo);   
        try {
            String sbuf;
            for (int k=0;k<this.length();k++) {
                    sbuf = x[k] + splitter + y[k]+ splitter + z[k] +"\n";
                    bof.write(sbuf.getBytes(), 0, sbuf.length());  
            } 
        } finally {
            bof.close();
            fo.close();
        }
        

    }
    
    /**
     * 
     * @param data to save
     * @param date date or null
     * @param dstFileName
     * @param splitter 
     */
     public static void toFile(DataFieldXYZ[] data, Calendar date, String dstFileName, String splitter, boolean updateIfExists) throws Exception
    {
        //save only if the length are equivalent for all zDataXYZ[]
        for (int i=1;i<data.length;i++)
            if (data[i].length() != data[0].length())
                throw new Exception ("data[i].length() != data[0].length()");
        
        // The length check runs before the destination file is obtained, so mismatched input fails
        // without touching it.
        File dstFile = SupportFile.createFile(dstFileName, updateIfExists);
        
        DataFieldXYZ.toFile(data, date, dstFile, splitter);
    
    }
     
      /**
       * Writes each field to its own file named prefix-index.ext, e.g. prefix "out" and extension
       * "txt" give out-0.txt, out-1.txt; updateIfExists applies to each file separately, so a
       * throw partway leaves the earlier files already written.
       */
      public static void toFile(DataFieldXYZ[] data, String dstFileNamePrefix, String dstFileNameExt, String splitter, boolean updateIfExists) throws Exception
    {
        for (int i=0;i<data.length;i++) {
                String dstnamefile=dstFileNamePrefix+"-"+i+"."+dstFileNameExt;
                data[i].toFile(dstnamefile, splitter, updateIfExists);
            }
    }

    /**
     * write to dstFile only if all data have the same length
     * @param data to save
     * @param date date or null
     * @param dstFile
     * @param splitter 
     */
    public static void toFile(DataFieldXYZ[] data, Calendar date, File dstFile, String splitter) throws Exception {

        // Every field must match data[0] in length and in each x and y value, because a row takes
        // its coordinates from data[0] alone.
        for (int i=1;i<data.length;i++)
            if (data[i].length() != data[0].length())
                throw new Exception ("data[i].length() != data[0].length()");
        
        for (int k=0;k<data[0].length();k++)
            for (int i=0; i<data.length;i++)
                if(data[0].x[k] != data[i].x[k] || data[0].y[k] != data[i].y[k])
                    throw new Exception("data[0].x[k] != data[i].x[k] || data[0].y[k] != data[i].y[k]");
        
        // The optional date prefix is formatted once and repeated at the start of every row,
        // followed by the splitter.
        String sDate = (date==null) ? "" :( DateTime.toString(date, "yyyyMMdd HH:mm") + splitter);
        
       /**
        * то, куда записываем
        */
        FileOutputStream fo = new FileOutputStream(dstFile,true);
        
        // The underlying stream opens in append mode, so rows are added after any content dstFile
        // already has.
        BufferedOutputStream bof = new BufferedOutputStream(fo);  
        
        try {
            String sbuf;
            
            //для каждого значения в дата (data[...], 0-ой цикл for)
           for (int k=0;k<data[0].length();k++) {               
                                    
                    // Row layout example: with two fields, a date and splitter ";", point k
                    // becomes "yyyyMMdd HH:mm;x;y;z0;z1".
                    sbuf = sDate + data[0].x[k] + splitter + data[0].y[k];

                    for (int i=0; i<data.length;i++)
                    {
                        sbuf = sbuf + splitter  + data[i].z[k]; 
                    }
                    sbuf = sbuf +"\n";
                    bof.write(sbuf.getBytes(), 0, sbuf.length());               
            } 
        } finally {
            bof.close();
            fo.close();
        }
    }

    /**
     * Applies z = z*value_multiply + value_add to each point in place and returns this so calls
     * can chain; x and y are unchanged. Example: z=2 with multiply 3 and add 1 gives 7.
     */
    public DataFieldXYZ MulAdd(double value_multiply, double value_add)
    {
        for (int i=0; i<length(); i++)
        {
            z[i] = z[i]*value_multiply + value_add;
        }
        return this;
    }
    
    /**
     * Bounds are inclusive on both ends; matches go into lists first because the result size is
     * unknown until the scan ends, then are copied in original order into a new field, leaving
     * this one untouched.
     */
    public DataFieldXYZ CutRegion(double lon_min, double lon_max,
            double lat_min, double lat_max)
    {
        ArrayList<Double> lat = new ArrayList<Double>();
        ArrayList<Double> lon = new ArrayList<Double>();
        ArrayList<Double> z_val = new ArrayList<Double>();
        for (int i=0; i<length(); i++)
        {
            if (
                    lon_min<=x[i] && lon_max>=x[i] &&
                    lat_min<=y[i] && lat_max>=y[i])
            {
                lon.add(x[i]);
                lat.add(y[i]);
                z_val.add(z[i]);
            }
        }
        DataFieldXYZ new_data = new DataFieldXYZ(lon.size());
        for (int i=0; i<lon.size(); i++)
        {
            new_data.x[i] = lon.get(i);
            new_data.y[i] = lat.get(i);
            new_data.z[i] = z_val.get(i);
        }
        return new_data;
    }

    /**
     * Reads the whole file into memory, splits on newlines and parses the first three tokens of
     * each trimmed line as x, y, z; spliter is treated as a regular expression by String.split.
     * Any failure, including a short or non-numeric line, prints the stack trace and returns null
     * instead of throwing.
     */
    public static DataFieldXYZ ReadFromFile(String inFile, String spliter)
    {
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inFile)))
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int ch = 0;
            while((ch = bis.read()) != -1)
            baos.write(ch);
            bis.close();
            String str = baos.toString();
            String[] strs = str.split("\n");
            // Every newline-separated piece becomes a point, so the point count equals the number
            // of pieces.
            DataFieldXYZ new_data = new DataFieldXYZ(strs.length);
            for (int i=0; i<strs.length; i++)
            {
                String[] vals = strs[i].trim().split(spliter);
                new_data.x[i] = Double.valueOf(vals[0]);
                new_data.y[i] = Double.valueOf(vals[1]);
                new_data.z[i] = Double.valueOf(vals[2]);
            }
            return new_data;
        }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
    }
    
    /**
     * Linear search returning the z of the first point whose x and y both lie strictly within
     * precision of the query, or NaN if none does; with precision 0 nothing can match.
     */
    public double GetZVal(double x_val, double y_val, double precision)
    {
        for (int i=0; i<z.length; i++)
        {
            if (Math.abs(x[i]-x_val)<precision && Math.abs(y[i]-y_val)<precision)
                return z[i];
        }
        return Double.NaN;
    }
    
    /**
     * Builds a grid indexed [latitude][longitude], looking up each cell with lon as x and lat as
     * y; cells with no match, or whose matched z is itself NaN, get fill_empty. Cost is rows times
     * columns times points, since each cell scans the whole field.
     */
    public double[][] XYZto2dArray(double[] lat_arr, double[] lon_arr, double precision, double fill_empty)
    {
        double[][] res = new double[lat_arr.length][lon_arr.length];
        for (int i=0; i<lat_arr.length; i++)
        {
            for (int j=0; j<lon_arr.length; j++)
            {
                double val = GetZVal(lon_arr[j], lat_arr[i], precision);
                if (Double.isNaN(val))
                {
                    res[i][j]=fill_empty;
                }
                else
                {
                    res[i][j]=val;
                }
            }
        }
        return res;
    }
}
