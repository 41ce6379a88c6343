/*
 * Converts between compass azimuths (clockwise from north) and mathematical angles
 * (counterclockwise from east), and between azimuth plus magnitude and u/v components. It also
 * measures the unsigned angle between two 2D vectors. The u/v methods go through atan2 and then
 * azimuth2Grad or grad2Azimuth.
 */
package LRFD.Common;

public class VectorProcess {
public static double azimuth2Grad(double azimuth){
       // For example, azimuth 90 (east) gives 0, and azimuth 0 (north) gives 90.
       if(azimuth>-360 && azimuth<360)return 90-azimuth;
       else return Double.NaN;
}   
public static double grad2Azimuth(double grad)throws Exception{
           if(!(grad<=180 && grad>=-180))throw new Exception("INPUT GRAD = "+grad+" IS BAD");
           // Maps [-180,180] into [0,360). For example, grad 30 gives 420-360=60, grad 90 gives 0,
           // and grad -90 gives 180. A NaN input fails the range test and throws.
           double d=(grad>=0) ? 450-grad : 90-grad;
           return (d>=360) ? d-360 : d ;
}   
public static double azmod2U(double azimuth,double mod){
        // For example, azimuth 0 with mod 10 gives an angle of 90 degrees, so u is about 0 and v
        // is 10.
        return mod*Math.cos(azimuth2Grad(azimuth)*Math.PI/180);
}
public static double azmod2V(double azimuth,double mod){
        return mod*Math.sin(azimuth2Grad(azimuth)*Math.PI/180);
}
public static double uv2Module(double u,double v){
        return Math.sqrt(u*u+v*v);
}
public static double uv2Radians(double u,double v){
         return Math.atan2(v,u);
}
public static double uv2Grad(double u,double v){
         return Math.toDegrees(uv2Radians(u,v));
}
public static double uv2Grad360(double u,double v){
         double ang=Math.toDegrees(uv2Radians(u,v));
         if(ang<0)ang+=360;
         return ang;
}
public static double uv2Azimuth(double u,double v)throws Exception{
         // atan2 in degrees stays within [-180,180], so grad2Azimuth throws only for NaN input.
         return grad2Azimuth(uv2Grad(u,v));
}
public static double getAngle(double x1, double y1,double x2, double y2) {
    double modA=Math.hypot(x1, y1);
    double modB=Math.hypot(x2, y2);
    // The absolute cross product makes sinPhi non-negative, so the result lies in [0,180]. For
    // example, (1,1) and (2,0) give sin = cos = 2/(√2·2), which is 45 degrees. A zero vector gives
    // 0/0, so the result is NaN.
    double modC=Math.abs(x1*y2-x2*y1);
    double sinPhi=modC/(modA*modB);
    double scalarC=x1*x2+y1*y2;
    double cosPhi=scalarC/(modA*modB);
    double angle=Math.toDegrees(Math.atan2(sinPhi,cosPhi));
    return angle;
}
public static void main(String args[]){
       System.out.println(getAngle(1,0,2,0));       
       System.out.println(getAngle(1,1,2,0));       
       System.out.println(getAngle(0,5,2,0));       
       System.out.println(getAngle(-5,5,2,0));       
       System.out.println(getAngle(-5,0,2,0));       
       System.out.println(getAngle(-5,-5,2,0));       
       System.out.println(getAngle(0,-10,2,0));       
       System.out.println(getAngle(1,-1,11.5,0));       
}
}
