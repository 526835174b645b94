/*
 * Creates the app's media folders under its internal files directory and offers small file checks.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * 本地文件目录
 */
public class FileUtil {

    /** 应用的图片、语音、视频与文件目录，启动时建好 */
    public static final String[] DIRS = {"image", "record", "video", "file"};

    /**
     * Needs TUIKit's app context to be set already. Folders that already exist are left alone.
     */
    public static void initPath() {
        File root = TUIKit.getAppContext().getFilesDir();
        for (String dir : DIRS) {
            File file = new File(root, dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /** 路径上是否有这个文件 */
    public static boolean fileIsExists(String path) {
        // isFile makes a directory path count as missing, and null gives false.
        return path != null && new File(path).isFile();
    }

    /** 把文件解码成图片；不是图片或读不了时为 null */
    public static Bitmap loadBitmapFromStorage(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
