/*
 * Decodes images scaled down so neither side is much larger than a given size, and reads whole
 * streams into byte arrays. Both decoders work in two passes. The first reads only the bounds to
 * work out a sample size, and the second does the real decode with that size.
 */
package com.velvalin.scanissue.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

    /**
     * 加载图片
     * <p/>
     * 该方式加载的是手机中的精确图片，会根据加载图片的大小尺寸来压缩图片，节约内存
     *
     * @param data
     * @param maxSize
     * @return
     */
    public static android.graphics.Bitmap decodeSampledBytes(byte[] data, int maxSize) {
        // Null data gives a null bitmap, and BitmapFactory also returns null for bytes it cannot
        // decode.
        android.graphics.Bitmap bm = null;
        if (data != null) {
            int inSampleSize = 1;
            // 计算inSampleSize
            final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // Calculate inSampleSize
            final int actualHeight = options.outHeight;
            final int actualWidth = options.outWidth;

            // Only an image with a side over maxSize is subsampled; otherwise inSampleSize stays 1
            // and the full image is decoded.
            if (actualHeight > maxSize || actualWidth > maxSize) {

                final int heightRatio = Math.round((float) actualHeight / maxSize);
                final int widthRatio = Math.round((float) actualWidth / maxSize);

                // inSampleSize becomes the larger rounded ratio. With maxSize 400 and an image
                // 3000 wide by 4000 high, heightRatio is 10 and widthRatio is round(7.5)=8, so
                // inSampleSize is 10. The decoder may round that down to a power of two.
                if (widthRatio >= 3) {
                    inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
                } else {
                    inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
                }
            }

            // Decode bitmap with inSampleSize set
            final android.graphics.BitmapFactory.Options options1 = new android.graphics.BitmapFactory.Options();
            options1.inSampleSize = inSampleSize;
            options1.inJustDecodeBounds = false;
            bm = android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, options1);
        }
        return bm;
    }

    public static BitmapDrawable decodeSampledFile(java.io.File file, int maxSize) {
        // Returns null if the file can't be opened or decoded; an IOException is printed, not
        // thrown.
        BitmapDrawable dr = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            int inSampleSize = 1;
            // 计算inSampleSize
            final android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass consumes the stream, so it is closed right after and a new stream is
            // opened for the second pass.
            Drawable.createFromResourceStream(null, null, fileInputStream, file.getName(), options);
            fileInputStream.close();

            // Calculate inSampleSize
            final int actualHeight = options.outHeight;
            final int actualWidth = options.outWidth;

            if (actualHeight > maxSize || actualWidth > maxSize) {
                // Files of 10000 bytes or less are decoded at full size, even when a side is
                // larger than maxSize.
                if (file.length() > 5 * 2000L) {
                    // With maxSize 400 and an image 1000 wide by 3000 high, heightRatio is
                    // round(7.5)=8 and widthRatio is round(2.5)=3, so inSampleSize is 8.
                    final int heightRatio = Math.round((float) actualHeight / maxSize);
                    final int widthRatio = Math.round((float) actualWidth / maxSize);

                    if (widthRatio >= 3) {
                        inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
                    } else {
                        inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
                    }
                }
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            final android.graphics.BitmapFactory.Options options1 = new android.graphics.BitmapFactory.Options();
            options1.inSampleSize = inSampleSize;
            fileInputStream = new FileInputStream(file);
            // The drawable is null when the stream can't be decoded.
            dr = (BitmapDrawable) Drawable.createFromResourceStream(null, null, fileInputStream, file.getName(), options1);
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            // Closes whichever stream was opened last, whether the decode succeeded or failed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return dr;
    }

    /**
     * Copies the stream to its end in 1024-byte chunks, then closes both streams, including the
     * one the caller passed in.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }
}
