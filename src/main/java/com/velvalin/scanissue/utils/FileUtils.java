/*
 * Static helpers that read, write, copy, move and delete files, read text from files and assets,
 * and measure and format sizes. Most methods catch exceptions themselves and report failure
 * through a false result, null, an empty string or zero rather than throwing. copyFile and
 * moveFile build on copyStreamToFile. getFileSize picks a recursive directory walk or a
 * single-file measure and passes the byte count to formatSize for unit conversion.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileUtils {
    public static final int UNIT_BYTE = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    /**
     * Returns null if the file cannot be opened; the array is sized from the channel and filled by
     * a single read.
     */
    public static byte[] readBytes(File file) {
        FileChannel fc = null;
        FileInputStream fs = null;
        byte[] byteArray = null;
        try {
            fs = new FileInputStream(file);
            fc = fs.getChannel();
            byteArray = new byte[(int) fc.size()];
            fc.read(ByteBuffer.wrap(byteArray));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fc != null)
                try {
                    fc.close();
                } catch (IOException e) {
                }
            if (fs != null)
                try {
                    fs.close();
                } catch (IOException e) {
                }
        }
        return byteArray;
    }

    /**
     * FileOutputStream creates or truncates the file; the result is true only after the write
     * succeeds, and it is cleared again if close fails.
     */
    public static boolean writeBytes(byte[] byteData, File file) {
        boolean flag = false;
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(file);
            fs.write(byteData);
            flag = true;
        } catch (FileNotFoundException e1) {
            flag = false;
        } catch (Exception e) {
            flag = false;
        } finally {
            if (fs != null)
                try {
                    fs.close();
                } catch (IOException e) {
                    flag = false;
                }
        }
        return flag;
    }

    public static boolean copyFile(File fromFile, File toFile) {
        // A missing source returns false before the destination is touched.
        if (fromFile == null || !fromFile.exists()) {
            return false;
        }

        InputStream inputStream = null;
        boolean bRet = false;

        try {
            inputStream = new FileInputStream(fromFile);
            bRet = copyStreamToFile(inputStream, toFile);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // copyStreamToFile leaves its input open, so the stream is closed here.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                }
            }
        }

        return bRet;
    }

    /**
     * 拷贝一个inputstream的内容到文件中
     */
    public static boolean copyStreamToFile(InputStream input, File dest) {
        boolean bRet = false;
        try {
            // Missing parent directories are created; an existing destination is deleted only when
            // its parent already existed, since otherwise it cannot exist.
            if (!dest.getParentFile().exists())
                dest.getParentFile().mkdirs();
            else if (dest.exists())
                dest.delete();

            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[4096];
                int length;
                // read returns -1 only at end of stream, so every chunk, including the last
                // partial one, is written with its real length.
                while ((length = input.read(buffer)) >= 0)
                    out.write(buffer, 0, length);
            } finally {
                // The output is closed even if copying fails; on an IOException the result is
                // false and the destination may be partly written.
                out.close();
            }
            bRet = true;
        } catch (IOException ex) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param path 将要删除的文件目录
     */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        // A path that is missing or is a plain file is left alone.
        if (dir.exists() && dir.isDirectory()) {
            if (dir.listFiles().length == 0)
                dir.delete();
            else {
                // 递规的方式删除文件夹
                for (File file : dir.listFiles()) {
                    // Subdirectories are emptied by recursion first, because File.delete removes a
                    // directory only when it is empty.
                    if (file.isDirectory()) {
                        // 递归直到目录下没有文件
                        deleteDirectory(file.getAbsolutePath());
                    }
                    file.delete();
                }
                dir.delete();// 删除目录本身
            }
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param path 将要删除的文件目录
     */
    public static void deletePath(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            // Unlike deleteDirectory, this also removes a plain file; children go depth-first, so
            // each directory is empty by the time it is deleted.
            if (dir.isDirectory() && dir.listFiles().length > 0) {
                // 递规的方式删除文件夹
                for (File file : dir.listFiles()) {
                    deletePath(file.getAbsolutePath());
                }
            }
            dir.delete();
        }
    }

    public static boolean moveFile(File srcFile, File dstFile) {
        boolean flag;
        if (!dstFile.getParentFile().exists())
            dstFile.getParentFile().mkdirs();
        // Tries a rename first; if that fails, it copies and then deletes the source only when the
        // copy succeeded.
        flag = srcFile.renameTo(dstFile);

        if (!flag) {
            flag = copyFile(srcFile, dstFile);
            if (flag)
                if (srcFile.isDirectory())
                    deleteDirectory(srcFile.getAbsolutePath());
                else
                    srcFile.delete();
        }
        return flag;
    }

    /**
     * Adds File.length of every regular file at any depth; directory entries add nothing
     * themselves.
     */
    public static long getDirectorySize(File fileName) {
        long size = 0;
        File flist[] = fileName.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * Same depth-first deletion as deletePath, but takes a File.
     */
    public static void deleteRecursive(File file) {
        if (file.exists()) {
            if (file.isDirectory() && file.listFiles().length > 0) {
                // 递规的方式删除文件夹
                for (File f : file.listFiles()) {
                    deleteRecursive(f);
                }
            }
            file.delete();
        }
    }

    /**
     * 读取文件的内容
     */
    public static String readTextFile(String fileName, String charset) {
        StringBuffer content = new StringBuffer("");
        InputStream in = null;
        try {
            File f = new File(fileName);
            in = new FileInputStream(f);
            InputStreamReader read = new InputStreamReader(
                    in, charset);
            BufferedReader reader = new BufferedReader(read);
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so "a\nb" becomes "ab".
                content.append(line);
            }
            // Closing the reader also closes the stream; the close in finally covers the error
            // path.
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return content.toString();
    }

    /**
     * 读取assets目录下文件内容
     */
    public static String readAssetFile(Context context, String fileName) {
        // Returns "" when the asset cannot be opened or read.
        String str = "";
        try {
            str = readTextFromStream(context, context.getResources().getAssets()
                    .open(fileName));
            return str;
        } catch (Exception localException1) {
        }

        return str;
    }

    public static String readTextFromStream(Context context,
                                            InputStream inputStream) {
        StringBuffer content = new StringBuffer("");
        try {
            // Uses the platform default charset and also drops line breaks.
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader reader = new BufferedReader(isr);

            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
            if (isr != null) {
                isr.close();
            }
        } catch (Exception localException) {
        }
        return content.toString();
    }

    /**
     * 判断文件是否已经存在
     */
    public static boolean fileExists(String strFile) {
        boolean bRet = false;
        try {
            File f = new File(strFile);
            if (f.exists()) {
                bRet = true;
            }
        } catch (Exception e) {

        }
        return bRet;
    }

    /**
     * 获取文件大小/取文件夹大小
     *
     * @param path - 文件/夹路径
     * @param type - 1：B,2: KB, 3: M, 4: G
     */
    public static double getFileSize(String path, int type) {
        File file = new File(path);
        long blockSize = 0;
        double size = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirLength(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("获取失败!");
        }

        size = formatSize(blockSize, type);

        return size;
    }

    /**
     * 取单个文件的大小
     */
    private static long getFileLength(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                // The length is taken from available() on a fresh stream; a missing file is logged
                // and counts as 0.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            LogUtils.e("文件不存在!");
        }
        return size;
    }

    /**
     * 取文件夹的大小
     *
     * @param f The file.
     * @return The size.
     */
    private static long getDirLength(File f) throws Exception {
        // Mirrors getDirectorySize but measures each file through getFileLength.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {

            if (flist[i].isDirectory()) {
                size = size + getDirLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 转换文件大小的单位及格式化
     */
    private static double formatSize(long len, int unit) {
        // Locale.US symbols keep '.' as the decimal mark, so Double.valueOf can parse the text
        // back in any default locale.
        DecimalFormat df = new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US));
        double result = 0;
        switch (unit) {
            case UNIT_BYTE:
                result = Double.valueOf(df.format((double) len));
                break;
            case UNIT_KB:
                // For example, len 1536 gives 1536 / 1024.0 = 1.5, which is formatted as "1.5" and
                // parsed back to 1.5.
                result = Double.valueOf(df.format(len / 1024.0));
                break;
            case UNIT_MB:
                result = Double.valueOf(df.format(len / 1024.0 / 1024.0));
                break;
            // This case falls through into default, which only breaks, so the result is unchanged.
            case UNIT_GB:
                result = Double.valueOf(df.format(len / 1024.0 / 1024.0
                        / 1024.0));
            default:
                break;
        }
        return result;
    }

    public static String formatFileSize(long fileS) {
        String fileSizeString = "";
        // The default locale sets the decimal mark here; for example, 1536 becomes "1.5KB" and 512
        // becomes "512.0B".
        DecimalFormat df = new DecimalFormat("#.0");
        if (fileS != 0) {
            // The thresholds are 1024, 1024^2 and 1024^3 bytes.
            if (fileS < 1024)
                fileSizeString = df.format((double) fileS) + "B";
            else if (fileS < 1048576)
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            else if (fileS < 1073741824)
                fileSizeString = df.format((double) fileS / 1024 / 1024) + "MB";
            else
                fileSizeString = df.format((double) fileS / 1024 / 1024 / 1024)
                        + "GB";
        } else {
            fileSizeString = "0" + "B";
        }
        return fileSizeString;
    }

    /**
     * 大于1GB,显示成G,小于1G,大于1M,显示成M
     */
    public static String formatSizeMb(long fileS) {
        String fileSizeString = "";
        // Two decimals are always shown, so 524288 bytes becomes "0.50M" and 1.5 GB becomes
        // "1.50G".
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS == 0) {
            fileSizeString = "0" + "B";
        } else if (fileS < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) fileS / 1024 / 1024) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1024 / 1024 / 1024) + "G";
        }

        return fileSizeString;
    }
}
