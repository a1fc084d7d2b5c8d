/*
 * Writes images into a "saiyou" folder at the external storage root and registers them with the
 * system gallery, through MediaStore insertImage and a media-scanner broadcast for the file. The
 * Bitmap overload compresses the bitmap to PNG under a timestamp name. saveImageToGallery with a
 * path registers the existing file only. saveImageToGallery1 decodes the file at the path, saves
 * it again as PNG in the folder and registers that copy. Checked I/O errors are printed and do not
 * stop the later steps.
 */
package com.jallatro.game.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static String saveImageToGallery(Activity activity, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "saiyou");
        // mkdir creates only the last folder and its result is not checked; if the folder is still
        // missing, the FileOutputStream below throws FileNotFoundException, which is printed.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, e.g. 1234567 gives "1234567.png"; two
        // saves in the same millisecond write to the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库  
        try {
            // insertImage decodes the file at this path and adds a copy to MediaStore titled
            // fileName; it throws FileNotFoundException if the file cannot be opened.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新  
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        // Only the bare name is returned, not the full path, and it is returned even when writing
        // failed.
        return fileName;
    }

    public static void saveImageToGallery(Activity activity, String fileUri) {
        // 获取图片名称  
        String fileName = "";
        // Example: "/sdcard/pics/cat.jpg" gives fileName "cat", inserted as "cat.png"; if the last
        // '.' comes before the last '/', as in "/a.b/c", substring throws
        // StringIndexOutOfBoundsException, which is not caught.
        int indexStart = fileUri.lastIndexOf("/");
        int indexEnd = fileUri.lastIndexOf(".");
        if (indexStart != -1 && indexEnd != -1) {
            fileName = fileUri.substring(indexStart + 1, indexEnd);

            // 其次把文件插入到系统图库  
            try {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        fileUri, fileName + ".png", null);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 最后通知图库更新  
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(fileUri))));
        } else {
            System.out.println("分享的不是文件类型");
        }
    }

    public static String saveImageToGallery1(Activity activity, String fileUri) {
        // 获取图片名称  
        String fileName = "";
        int indexStart = fileUri.lastIndexOf("/");
        int indexEnd = fileUri.lastIndexOf(".");
        if (indexStart != -1 && indexEnd != -1) {
            // Same extraction as above; when the path has no '/' or no '.', fileName stays empty
            // and the copy is named ".png".
            fileName = fileUri.substring(indexStart + 1, indexEnd);
        } else {
            System.out.println("分享的不是文件类型");
        }
        
        // path and targetFile name the same file; path is the string returned, targetFile is the
        // one written.
        String path = Environment.getExternalStorageDirectory() + File.separator + "saiyou";
        path = path + File.separator + fileName +".png";
        File targetImage = new File(path);
        Bitmap bitmap=null;
        try {
            File file = new File(fileUri);
            DisplayMetrics disp = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(disp);
            FileInputStream inputStream = new FileInputStream(file);
            // decodeStream returns null when the file is not a decodable image, which leaves
            // bitmap null.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory() + "/saiyou/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String targetFileName = fileName + ".png";
        File targetFile = new File(appDir, targetFileName);
        // 源图片无法读取时跳过写入
        if (bitmap != null) {
            try {
                FileOutputStream fos = new FileOutputStream(targetFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 其次把文件插入到系统图库  
        try {
            // Runs even when the write was skipped; a missing target then gives
            // FileNotFoundException, which is printed.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    targetFile.getAbsolutePath(), targetFileName, null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新  

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
         // The target path is returned whether or not the copy was written.
         return path;
    }
}
