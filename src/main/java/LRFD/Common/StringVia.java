/*
 * Helpers that build text: reading a value from a "key=value;" string, writing SQL fragments (an
 * EXISTS check, a COUNT wrapper, date-range WHERE conditions, an IN list) by plain string
 * concatenation, and collapsing repeated characters. Each method is static and works only on its
 * arguments.
 */
package LRFD.Common;

import java.util.Calendar;

public class StringVia {
public static String Format1Value(String s_in,String find,String dev1,String dev2){
      if(s_in==null)return null;
      if(s_in.isEmpty())return null;
      // dev2 is passed to String.split, so it is read as a regular expression. The first segment
      // whose key matches wins. For example, with "a=1; b=2" and find "b", the segment " b=2" has
      // "b=" at index 1 with only a blank before it, so the method returns "2". The rest of the
      // segment is returned untrimmed.
      String[] split=s_in.split(dev2);
      for(String s:split){
           int ist=s.indexOf(find+dev1);
           if(ist>=0 && s.substring(0,ist).trim().isEmpty())return s.substring(ist+(find+dev1).length());
      }
      return null;
}
public static String Format1Value(String s_in,String find){
          return Format1Value(s_in,find,"=",";");
}
public static String getSqlExists(String sqlSelect){
       return "select case when exists("+sqlSelect+") then 1 else 0 end";
}
public static String getSqlCount(String sqlSelect){
       // The alias is bracket-quoted, and the subquery is given the alias t.
       return "select count(*) as [count] from ("+sqlSelect+") t";
}
/**
 * The condition depends on which bounds are given: both gives BETWEEN, only start gives ">=", only
 * end gives "<=", and neither gives null. Dates are written with the pattern yyyyMMdd HH:mm.
 */
public static String getSqlWhere(String dateColumnName,DateTime dateS,DateTime dateF){
           String s="yyyyMMdd HH:mm";
           if(dateS!=null){
                  if(dateF==null){
                      return dateColumnName+" >= '"+dateS.toString(s)+"'";
                  }else{
                      return dateColumnName+" between '"+dateS.toString(s)+"' and '"+dateF.toString(s)+"'";
                  }
           }else{
                  if(dateF==null){
                      return null;
                  }else{
                      return dateColumnName+" <= '"+dateF.toString(s)+"'";
                  }                  
           }          
}
public static String getSqlWhere(String dateColumnName,Calendar dateS,Calendar dateF){
           String s="yyyyMMdd HH:mm";
           if(dateS!=null){
                  String sdateS=DateTime.toString(dateS,s);
                  if(dateF==null){
                      return dateColumnName+" >= '"+sdateS+"'";
                  }else{
                      String sdateF=DateTime.toString(dateF,s);                      
                      return dateColumnName+" between '"+sdateS+"' and '"+sdateF+"'";
                  }
           }else{
                  if(dateF==null){
                      return null;
                  }else{
                      String sdateF=DateTime.toString(dateF,s);                        
                      return dateColumnName+" <= '"+sdateF+"'";
                  }                  
           }          
}

public static String getSqlWhereDate(DateTime dateS,DateTime dateF){
         return getSqlWhere("date",dateS,dateF);
}          
/**
 * Trims the string, then collapses each run of c into one c. For example, "a,,,b" with ',' becomes
 * "a,b". j counts how many c characters in a row have been seen, so only the first of a run is
 * written.
 */
public static String trimIn(String s,char c){
       StringBuilder barr=new StringBuilder();
       int j=0;
       char ch[]=s.trim().toCharArray();
       for(int i=0;i<ch.length;i++){
           boolean write=true;
           if(ch[i]==c){
               if(j!=0){write=false;}
               j++;
           }else{
               j=0;
           }
           if(write)            
               barr.append(ch[i]);
       }
       return barr.toString();
}
/**
 * Builds a comma-separated list, so {3,7} gives "3,7". An empty array gives "".
 */
public static String getSqlIn(int[] id){
    if(id==null)return null;
    String ret="";
         for(int i=0;i<id.length;i++){
              // While ret is still empty, no comma goes before the first id.
              ret+=( (ret.compareTo("")==0) ? "" : ",")+id[i];
         }
    return ret;
}

}
