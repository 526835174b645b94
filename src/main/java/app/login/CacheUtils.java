/*
 * Measures, formats and clears the app's internal and external cache directories.
 * getTotalCacheSize adds getFileSize for the internal cache to getFileSize for the external cache,
 * which is counted only when external storage is mounted, and passes the byte total to formatSize.
 * clearCache removes both trees with deleteRecursively, which deletes each directory itself after
 * emptying it. The boolean that clearCache returns reflects only the external deletion, so it is
 * false when storage is unmounted, even if the internal wipe succeeded.
 */
package app.login;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    /**
     * 清除本应用的缓存，未挂载外部存储时返回false
     */
    public static boolean clearCache(Context context) {
        //清除内部缓存
        deleteRecursively(context.getCacheDir());

        //清除外部缓存，检测到外部存储才执行
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? deleteRecursively(context.getExternalCacheDir()) : false;
    }

    /**
     * 递归删除文件夹内容
     */
    private static boolean deleteRecursively(File dir) {
        // When the argument is a file, the block is skipped and delete is called on it directly;
        // null deletes nothing.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // list() returns null for an unreadable directory: it can't be emptied.
            if (children == null) {
                return false;
            }
            for (int i = 0; i < children.length; i++) {
                // Depth-first: children go before the directory's own delete, which succeeds only
                // on an empty directory; the first child that fails stops the walk and leaves the
                // remaining children in place.
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        //删除文件或空目录本身（无外部缓存目录时为 null）
        return dir != null && dir.delete();
    }

    /** 取得文件夹大小 */
    public static long getFileSize(File dir) throws Exception {
        long size = 0;
        try {
            // A null dir or a null listing throws inside the try; the exception is printed and the
            // total gathered so far (0 for a null dir) is returned instead of being thrown.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFileSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    // 格式化单位
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes is reported as "0.00M". Otherwise each step divides by 1024,
        // and the first unit whose value stays below 1024 is used, rounded half-up to two places:
        // 1536 bytes gives 1.5 KB, so "1.50KB".
        if (kiloByte < 1) {
            return "0.00M";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(kiloByte));
            BigDecimal setScale = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(megaByte));
            BigDecimal setScale = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gigaByte));
            BigDecimal setScale = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "GB";
        }
        // At 1024 GB and above, the value goes straight to BigDecimal(double) rather than through
        // Double.toString, so rounding works on the exact binary value.
        BigDecimal bd = new BigDecimal(teraBytes);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取总的缓存大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        //内部存储大小
        long cacheSize = getFileSize(context.getCacheDir());

        //外部存储大小
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //检测到外部存储才执行
            cacheSize = cacheSize + getFileSize(context.getExternalCacheDir());
        }

        return formatSize(cacheSize);
    }

}
