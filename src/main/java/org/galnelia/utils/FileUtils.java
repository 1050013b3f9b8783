/*
 * Static helpers for text files, serialized objects and zip archives. Line reads all end in
 * readFile(File, int, int, int). The shorter overloads turn a path into a File or count lines with
 * getTotalLines first, so a file that cannot be counted yields an empty string. getObjFromFile
 * reads back, in order, the objects that writeObjToFile wrote. compressZip picks a default .zip
 * name, clears an existing target, then walks files and directories recursively into one
 * ZipOutputStream. Most failures are logged and give an empty or null result, while zip failures
 * are rethrown as RuntimeException.
 */
package org.galnelia.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具<br>
 *
 */
public final class FileUtils
{
    private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);
    
    /**
     * Chunk size, 16 KB, for copying a file's bytes into a zip entry.
     */
    private static final int BUFFER_SIZE = 16 * 1024;
    
    /**
     * 读取文件指定行的内容
     * 
     * @param fileName
     *            待读取文件
     * @param startNum
     *            起始行,从1开始
     * @param endNum
     *            结束行
     * @return
     */
    public static final String readFile(String fileName, int startNum, int endNum)
    {
        File sourceFile = new File(fileName);
        return readFile(sourceFile, startNum, endNum);
    }
    
    /**
     * 读取文件指定行的内容,总行数由文件重新计算
     * 
     * @param sourceFile
     * @param startNum
     * @param endNum
     * @return
     */
    public static final String readFile(File sourceFile, int startNum, int endNum)
    {
        // Counts the whole file first. A total of -1 on a read failure, or 0 for an empty file,
        // makes the four-argument form reject the total and return an empty string.
        int totalNum = getTotalLines(sourceFile);
        return readFile(sourceFile, startNum, endNum, totalNum);
    }
    
    /**
     * 读取文件指定行的内容,使用给定的总行数
     * 
     * @param fileName
     * @param startNum
     * @param endNum
     * @param totalNum
     * @return
     */
    public static final String readFile(String fileName, int startNum, int endNum, int totalNum)
    {
        File sourceFile = new File(fileName);
        return readFile(sourceFile, startNum, endNum, totalNum);
    }
    
    /**
     * 从指定文件读取多个对象,返回最后读取的对象<br>
     * 
     * @param file
     * @param count
     * @return
     */
    public static final Object getObjFromFile(String file, int count)
    {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        Object obj = null;
        try
        {
            fis = new FileInputStream(file);
            // The stream header is read here, so a file not written by ObjectOutputStream fails
            // before any object is read.
            ois = new ObjectInputStream(fis);
            // Objects come back in write order: with count 3 the third is returned and the first
            // two are discarded. If a read fails midway, the last object read so far, or null, is
            // returned after logging.
            for (int index = 0; index < count; index++)
            {
                obj = ois.readObject();
            }
        }
        catch (FileNotFoundException ex)
        {
            logger.error("无法从指定的文件中读取Object对象, {}文件不存在", file);
        }
        catch (Exception ex)
        {
            String errmsg = MessageFormat.format("无法从指定的文件中读取Object对象, {0}文件读取失败", file);
            logger.error(errmsg, ex);
        }
        finally
        {
            try
            {
                // Closing the object stream also closes the file stream beneath it. The file
                // stream is closed on its own only when the object stream was never built.
                if (ois != null)
                {
                    ois.close();
                }
                else if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ex)
            {
                logger.error("将文件读入为Object对象时，文件关闭失败", ex);
            }
        }
        return obj;
    }
    
    /**
     * 向指定文件写入多个Object对象<br>
     * 
     * @param file
     * @param objs
     */
    public static void writeObjToFile(String file, Object[] objs)
    {
        ObjectOutputStream oos = null;
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            // Objects are written in array order, so getObjFromFile(file, k) returns objs[k-1].
            for (int index = 0; index < objs.length; index++)
            {
                oos.writeObject(objs[index]);
            }
        }
        catch (FileNotFoundException ex)
        {
            logger.error("无法将Object对象写入到文件, {}文件不存在", file);
        }
        catch (Exception ex)
        {
            String errmsg = MessageFormat.format("无法将Object对象写入到文件, {0}文件写入异常", file);
            logger.error(errmsg, ex);
        }
        finally
        {
            try
            {
                if (oos != null)
                {
                    // Closing flushes buffered object data out to the file.
                    oos.close();
                }
            }
            catch (IOException ex)
            {
                logger.error("将Object对象写入文件时，文件关闭失败", ex);
            }
        }
    }
    
    public static final String readFile(File sourceFile, int startNum, int endNum, int totalNum)
    {
        // Reset to empty on any failure, so callers get an empty string rather than a partial
        // read.
        StringBuffer buf = new StringBuffer();
        FileReader fileReader = null;
        LineNumberReader reader = null;
        try
        {
            // totalNum only bounds endNum; it is not compared with the file's actual length.
            if (totalNum <= 0)
            {
                throw new IllegalArgumentException("total number is incorrect");
            }
            // Lines are 1-based and inclusive: start 2 and end 3 with 5 total passes, while end 6
            // with 5 total is rejected.
            if ((startNum <= 0) || (endNum < startNum) || (endNum > totalNum))
            {
                throw new IllegalArgumentException("start or end number is incorrect");
            }
            if (!sourceFile.exists())
            {
                throw new FileNotFoundException("File not fount: " + sourceFile.getName());
            }
            fileReader = new FileReader(sourceFile);
            reader = new LineNumberReader(fileReader);
            reader.setLineNumber(startNum);
            int num = 0;
            while (num <= endNum)
            {
                if ((++num >= startNum) && (num <= endNum))
                {
                    buf.append(reader.readLine());
                    buf.append("\r\n");
                }
                else
                {
                    reader.readLine(); // 跳过不需要的行
                }
            }
        }
        catch (Exception ex)
        {
            buf = new StringBuffer();
            logger.error("读取指定行文件内容失败", ex);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
                if (fileReader != null)
                {
                    fileReader.close();
                }
            }
            catch (IOException ex)
            {
            }
        }
        return buf.toString();
    }
    
    public static final String getFileFormatString(String filePath)
    {
        // Turns backslash separators into slashes, so a\b\c.txt becomes a/b/c.txt. Blank or null
        // input is returned unchanged.
        return StringUtils.isNotBlank(filePath) ? filePath.replaceAll("\\\\", "/") : filePath;
    }
    
    /**
     * 获取文件总行数,失败时返回-1
     * 
     * @param file
     * @return
     */
    public static final int getTotalLines(File file)
    {
        int lines = 0;
        FileReader fileReader = null;
        LineNumberReader reader = null;
        try
        {
            fileReader = new FileReader(file);
            reader = new LineNumberReader(fileReader);
            // Counts by reading until readLine returns null, so a last line without a trailing
            // newline still counts and an empty file gives 0.
            String s = reader.readLine();
            while (s != null)
            {
                lines++;
                s = reader.readLine();
            }
        }
        catch (Exception ex)
        {
            // -1 marks failure, such as a missing file, and readFile treats it as an invalid
            // total.
            lines = -1;
            logger.error("获取文件总行数失败", ex);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
                if (fileReader != null)
                {
                    fileReader.close();
                }
            }
            catch (IOException ex)
            {
            }
        }
        return lines;
    }
    
    public static String compressZip(String srcPathName)
    {
        // Defaults to overwriting an existing target.
        return compressZip(srcPathName, true);
    }
    
    public static String compressZip(String srcPathName, boolean delete)
    {
        // The name after the last dot is replaced: "data/log.txt" gives "data/log.zip". A name
        // with no dot, such as the folder "app-1.2/logs", just gets ".zip" appended.
        int index = srcPathName.lastIndexOf(".");
        // Compares against the slash-normalized path so that a dot in a directory name is not
        // taken as the extension, even with backslash separators. For a\b.c\log the dot at 3 lies
        // before the last separator at 5, so the result is a\b.c\log.zip. No dot gives -1, which
        // never wins.
        if (index > getFileFormatString(srcPathName).lastIndexOf("/"))
        {
            String prefix = srcPathName.substring(0, index);
            return compressZip(srcPathName, new StringBuilder(prefix).append(".zip").toString(), delete);
        }
        return compressZip(srcPathName, new StringBuilder(srcPathName).append(".zip").toString(), delete);
    }
    
    /**
     * 将指定文件压缩为zip文件<br>
     * 
     * @param srcPathName
     *            源文件名
     * @param destPathName
     *            目标文件名
     * @param delete
     *            是否删除已存在目标文件
     * @return
     */
    public static String compressZip(String srcPathName, String destPathName, boolean delete)
    {
        File srcFile = new File(srcPathName);
        if (!srcFile.exists())
        {
            // Checked before the target is touched, so a missing source leaves an existing zip in
            // place.
            throw new RuntimeException(srcPathName + " Not Found!");
        }
        File destFile = new File(destPathName);
        if (destFile.exists())
        {
            if (!delete)
            {
                // Without delete, an existing target stops the call before anything is written.
                throw new RuntimeException(destPathName + " File exists!");
            }
            destFile.delete();
        }
        
        ZipOutputStream out = null;
        try
        {
            FileOutputStream fos = new FileOutputStream(destPathName);
            CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
            out = new ZipOutputStream(cos);
            // Starts with an empty base directory, so a single file becomes a top-level entry and
            // a directory becomes a folder prefix named after itself.
            compressZip(srcFile, out, "");
        }
        catch (Exception ex)
        {
            // Write errors are logged and rethrown, so the path of a broken zip is never returned.
            logger.error("ZIP压缩指定文件失败", ex);
            throw new RuntimeException(ex);
        }
        finally
        {
            if (null != out)
            {
                try
                {
                    // Closing finishes the archive by writing its central directory; without it
                    // the zip is unreadable.
                    out.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
        return destPathName;
    }
    
    /**
     * 递归压缩方法<br>
     * 
     * @param file
     * @param out
     * @param basedir
     */
    private static void compressZip(File file, ZipOutputStream out, String basedir)
    {
        // Anything that is not a regular file is treated as a directory and listed.
        if (file.isFile())
        {
            compressZipFile(file, out, basedir);
        }
        else
        {
            compressZipDir(file, out, basedir);
        }
    }
    
    /**
     * 目录压缩<br>
     * 
     * @param dir
     * @param out
     * @param basedir
     */
    private static void compressZipDir(File dir, ZipOutputStream out, String basedir)
    {
        for (File child : dir.listFiles())
        {
            // Each child's entry is prefixed by the base path plus this directory's name: zipping
            // logs containing sub/a.txt gives the entry logs/sub/a.txt. A directory with no
            // children adds no entry, so empty folders are not kept.
            compressZip(child, out, basedir + dir.getName() + "/");
        }
    }
    
    /**
     * 文件压缩<br>
     * 
     * @param file
     * @param out
     * @param basedir
     */
    private static void compressZipFile(File file, ZipOutputStream out, String basedir)
    {
        BufferedInputStream bis = null;
        try
        {
            // The file is opened before putNextEntry, so an unreadable file adds no entry.
            bis = new BufferedInputStream(new FileInputStream(file));
            ZipEntry entry = new ZipEntry(basedir + file.getName());
            // Starting a new entry closes the previous one, so entries need no explicit
            // closeEntry.
            out.putNextEntry(entry);
            byte[] data = new byte[BUFFER_SIZE];
            int count;
            // Copies up to 16 KB per read until end of stream, writing only the bytes actually
            // read.
            while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1)
            {
                out.write(data, 0, count);
            }
        }
        catch (Exception e)
        {
            // Wrapped as unchecked so it stops the recursion and reaches compressZip's handler,
            // which logs and rethrows it.
            throw new RuntimeException(e);
        }
        finally
        {
            if (bis != null)
            {
                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }
    
    private FileUtils()
    {
        
    }
    
}
