/*
 * File-system helpers that make or reset a subdirectory, read a whole file into a string, write a
 * string as cp1251 bytes, and move a file into a subdirectory next to it. createSubDir empties an
 * existing directory through deleteFilesInDir before it calls mkdir. toFile relies on createFile
 * to enforce its overwrite rule.
 */
package LRFD.Common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SupportFile {
       public static String createSubDir(String dir,String subDir,boolean deleteIfExists)throws Exception{
              File newDir=new File(dir,subDir);
              if(newDir.exists()){
                  if(!deleteIfExists)throw new Exception("dir.exists() && !deleteIfExists");
                  // Only direct entries are deleted. A non-empty subdirectory makes File.delete
                  // return false, and deleteFilesInDir then throws.
                  deleteFilesInDir(newDir.getAbsolutePath());
              }
              // mkdir's result is ignored; if the directory is still there, the same path is
              // returned.
              newDir.mkdir();
              return newDir.getAbsolutePath();
       }
        public static String toString(File file,String charsetName)throws Exception{
                FileInputStream fis=new FileInputStream(file);
                BufferedInputStream bis=new BufferedInputStream(fis);
                ByteArrayOutputStream barr=new ByteArrayOutputStream();
                int j;
                while((j=bis.read())!=-1)barr.write(j);
                bis.close();
                fis.close();
                return barr.toString(charsetName);
        }
        /**
         * When the file does not exist, only the File object is returned; the file is created
         * later by whoever opens a stream on it. When it exists and recreateIfExists is true, the
         * file is replaced by an empty one.
         */
        public static File createFile(String dstFileName,boolean recreateIfExists)throws Exception{
               File file=new File(dstFileName);
               if(file.exists()){
                   if(!recreateIfExists)throw new Exception("dstFile.exists() && !recreateIfExists");
                   file.delete();
                   file.createNewFile();
               }
               return file;
        }
        public static void toFile(String dstFileName,String strToFile,boolean recreateIfExists)throws Exception{
                File dstFile=createFile(dstFileName,recreateIfExists);
                FileOutputStream fo=new FileOutputStream(dstFile);
                BufferedOutputStream bof=new BufferedOutputStream(fo);
                // cp1251 is a single-byte charset, so the encoded length matches
                // strToFile.length().
                bof.write(strToFile.getBytes("cp1251"), 0, strToFile.length());
                bof.close();
                fo.close();
        }
        /**
         * The destination is a subdirectory of the file's own parent, and the file keeps its name.
         * The method returns false when the argument is not a regular file, when mkdir fails, or
         * when renameTo fails. renameTo also fails if the directory is missing and
         * createDstIfNotExist is false.
         */
        public static boolean moveFile(File file2move,String dstSubDirName,boolean createDstIfNotExist)throws IOException{
               if(file2move.isFile()){
                   File dirDst=new File(file2move.getParentFile(),dstSubDirName);
                   if(!dirDst.exists() && createDstIfNotExist){
                       if(!dirDst.mkdir())return false;
                   }
                   String dstFileName=file2move.getName();                   
                   if(new File(dirDst,dstFileName).exists()){
                          
                   }
                   return file2move.renameTo(new File(dirDst,dstFileName));
               }
               return false;
        }
        public static boolean moveFile(String filePath2Move,String dstSubDirName,boolean createDstIfNotExist)throws IOException{
               return moveFile(new File(filePath2Move),dstSubDirName,createDstIfNotExist);
        }
        private static void deleteFilesInDir(String dir)throws Exception{
               File fdir=new File(dir);
               if(!fdir.isDirectory())throw new Exception("!fdir.isDirectory(): "+dir);
               for(String fileName:fdir.list()){
                   File file=new File(fdir.getAbsolutePath(),fileName);
                   if(!file.delete()){
                       throw new Exception("!file.delete(): "+file.getName());
                   }
               }
        }
        
}
