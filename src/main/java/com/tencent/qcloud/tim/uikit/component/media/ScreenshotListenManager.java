/*
 * Detects screenshots by watching the internal and external image MediaStore tables and passing
 * the image path to registered listeners. startListening registers two content observers whose
 * onChange runs on the main looper and calls handleMediaContentChange, which queries the newest
 * image row and hands its path, time and size to checkScreenShot. An image counts only when it was
 * stamped after listening began and within 10 seconds of now, is large relative to the real screen
 * size, and has a screenshot keyword in its path; checkCallbackExists then filters paths already
 * reported. stopListening unregisters the observers and also clears the listener list.
 */
package com.tencent.qcloud.tim.uikit.component.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.core.ActivityUtils;

import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenshotListenManager {
    private static final String   TAG                        = "ScreenshotListenManager";
    /**
     * Columns requested before Android Q; the Q set differs only in naming the date-taken column
     * by the DATE_TAKEN_NAME literal.
     */
    private static final String[] MEDIA_PROJECTIONS          = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    private static final String DATE_TAKEN_NAME = "datetaken";


    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static final String[] MEDIA_PROJECTIONS_API_29   = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            DATE_TAKEN_NAME,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * Matched as substrings of the lower-cased path, so a file named Screenshot_1.png matches
     * screenshot.
     */
    private static final String[]                  KEYWORDS        = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏", "截图"
    };
    /**
     * Static real display size in pixels, measured once per process from the current activity;
     * stays null until an activity is available.
     */
    private static       Point                     sScreenRealSize;
    private static       ScreenshotListenManager   sInstance       = null;
    /**
     * Guards startListening so a second call does not register a second pair of observers.
     */
    private              boolean                   isListening     = false;
    /**
     * Wall-clock time of the last startListening; images stamped earlier are rejected. Reset to 0
     * by stopListening.
     */
    private              long                      mStartListeningTime;
    private              MediaContentObserver      mInternalObserver;
    private              MediaContentObserver      mExternalObserver;
    /**
     * Recently reported paths, capped by checkCallbackExists at 20 entries.
     */
    private final        List<String>              mHasCallbackPaths = new ArrayList<>();
    /**
     * Main-looper handler, so observer callbacks and the MediaStore query inside them run on the
     * UI thread.
     */
    private final        Handler                   mUiHandler        = new Handler(Looper.getMainLooper());

    private List<OnScreenShotListener> mOnScreenShotListeners = new ArrayList<>();

    private ScreenshotListenManager() {

    }


    /**
     * Lazily creates the single instance, re-checking under the class lock so two threads do not
     * both construct one.
     */
    public static ScreenshotListenManager instance() {
        if (sInstance == null) {
            synchronized (ScreenshotListenManager.class) {
                if (sInstance == null) {
                    sInstance = new ScreenshotListenManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 适配 android Q
     */
    private static boolean isAboveAPI29() {
        // Passed as notifyForDescendants: from Q, changes to individual image URIs below each
        // table URI also trigger onChange.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void addOnScreenShotListener(@NonNull OnScreenShotListener listener) {
        mOnScreenShotListeners.add(listener);
    }

    public void removeOnScreenShotListener(@NonNull OnScreenShotListener listener) {
        mOnScreenShotListeners.remove(listener);
    }

    public void startListening() {

        // 避免重复监听
        if(isListening) return;
        isListening = true;

        // 清空已回调的数据
        mHasCallbackPaths.clear();

        mStartListeningTime = System.currentTimeMillis();

        // One observer per table, each keeping its URI so handleMediaContentChange queries the
        // table that changed.
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler);

        Context context = TXApplication.getAppContext();
        context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, isAboveAPI29(), mInternalObserver);
        context.getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, isAboveAPI29(), mExternalObserver);

    }


    /**
     * Each observer is unregistered only if present, and an unregister failure is printed rather
     * than thrown, so repeated stops just reset the state.
     */
    public void stopListening() {
        Context context = TXApplication.getAppContext();
        if (mInternalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mExternalObserver = null;
        }

        mStartListeningTime = 0;
        mHasCallbackPaths.clear();
        // Listeners are dropped too; they must be added again before the next startListening has
        // anyone to notify.
        mOnScreenShotListeners.clear();

        isListening = false;
    }

    /**
     * 判断指定的路径是否已回调过，避免重复回调
     */
    private boolean checkCallbackExists(String data) {
        // Example: a path already in the list returns true and is not reported again; a new path
        // is appended and returns false.
        if (mHasCallbackPaths.contains(data)) {
            return true;
        } else {
            // At 20 entries the five oldest are removed through a sublist view before the add, so
            // the list drops to 16 and never exceeds 20.
            if (mHasCallbackPaths.size() >= 20) {
                List<String> strings = mHasCallbackPaths.subList(0, 5);
                strings.clear();
            }
        }
        mHasCallbackPaths.add(data);
        return false;
    }

    /**
     * 判断是否是截屏
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        TUIKitLog.i(TAG, "checkScreenShot, date: " + sdf.format(dateTaken));

        long current = System.currentTimeMillis();

        // Accepts only images stamped at or after startListening and within 10 000 ms of now in
        // either direction.
        if (dateTaken < mStartListeningTime || Math.abs(current - dateTaken) > 10 * 1000) {
            return false;
        }
        // Measured lazily because it needs a live activity; if none is current or it is finishing,
        // this check fails and is retried on the next change.
        if (sScreenRealSize == null) {
            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();

            if (activity != null && !activity.isFinishing()) {
                sScreenRealSize = ActivityUtils.realScreenSize(activity);
                TUIKitLog.i(TAG, "Screen Real Size: " + sScreenRealSize.x + " * " + sScreenRealSize.y);
            }
        }

        if (sScreenRealSize == null) {
            TUIKitLog.w(TAG, "Get screen real size failed.");
            return false;
        }

        TUIKitLog.i(TAG, "width: " + width + ", height: " + height);

        // The image must fit inside the screen in portrait or in landscape orientation.
        if ((sScreenRealSize.x >= width && sScreenRealSize.y >= height) ||
                (sScreenRealSize.y >= width && sScreenRealSize.x >= height)) {
            // Rejected when some side is at most a third of the screen under both orientations. On
            // a 1080 x 2340 screen, 1080 x 2340 and 2340 x 1080 pass, while 300 x 500 fits but 300
            // <= 360 and 300 <= 780, so it is rejected.
            if ((width <= sScreenRealSize.x / 3 || height <= sScreenRealSize.y / 3) &&
                    (width <= sScreenRealSize.y / 3 || height <= sScreenRealSize.x / 3)) {
                return false;
            }
        } else {
            return false;
        }

        if (TextUtils.isEmpty(data)) {
            return false;
        }
        data = data.toLowerCase();
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        for (String keyword : KEYWORDS) {
            if (data.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes only the header via inJustDecodeBounds, so no pixel buffer is allocated; used when
     * the width or height column is absent.
     */
    private Point getImageSize(String data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(data, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 截屏变化！
     */
    private void handleMediaContentChange(Uri contentUri) {
        // Declared outside the try so the finally block closes it on every path, including the
        // early returns.
        Cursor cursor = null;
        boolean aboveAPI29 = isAboveAPI29();

        String[] projections = aboveAPI29 ? MEDIA_PROJECTIONS_API_29 : MEDIA_PROJECTIONS;
        try {
            Context context = TXApplication.getAppContext();

            // From Android 11 the limit goes in the query arguments, as a limit clause in the sort
            // order is rejected there; before it, the clause is appended to the sort order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.ImageColumns.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                cursor = context.getContentResolver().query(contentUri, projections, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(
                        contentUri,
                        projections,
                        null,
                        null,
                        MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
                );
            }

            if (cursor == null) {
                TUIKitLog.e(TAG, "Deviant logic.");
                return;
            }

            if (!cursor.moveToFirst()) {
                TUIKitLog.e(TAG, "Cursor no data.");
                return;
            }

            // getColumnIndex returns -1 for a column the provider does not return, which the
            // branches below use to pick a fallback.
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(DATE_TAKEN_NAME);
            int dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);

            int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);


            // 获取各行数据
            String data = cursor.getString(dataIndex);
            long dateTaken;
            if (dataIndex >= 0) {
                dateTaken = cursor.getLong(dateTakenIndex);
            } else if (dateAddedIndex >= 0) {
                dateTaken = cursor.getLong(dateAddedIndex);
            } else {
                dateTaken = 0;
            }


            int widthPixels = 0;
            int heightPixels = 0;

            // Prefers the stored width and height; the file header is decoded only when either
            // column is missing.
            if (widthIndex >= 0 && heightIndex >= 0) {
                widthPixels = cursor.getInt(widthIndex);
                heightPixels = cursor.getInt(heightIndex);
            } else {
                Point imageSize = getImageSize(data);
                widthPixels = imageSize.x;
                heightPixels = imageSize.y;
            }

            // Example: a new Screenshot_x.png at full screen size stamped 2 s ago passes; the same
            // path on a later change is then caught by checkCallbackExists.
            if (checkScreenShot(data, dateTaken, widthPixels, heightPixels)) {
                // 回调通知
                if (!mOnScreenShotListeners.isEmpty()) {
                    // Consulted only when listeners exist, so a screenshot seen with no listeners
                    // is not recorded and can still be reported after one is added.
                    if (checkCallbackExists(data)) {
                        return;
                    }

                    TUIKitLog.i(TAG, "Screenshot taken. path: " + data + "; size: " + widthPixels + " * " + heightPixels);


                    // Listeners run in registration order on the main thread over the list itself,
                    // so onShot must not add or remove listeners.
                    for (OnScreenShotListener shotListener : mOnScreenShotListeners) {
                        shotListener.onShot(data);
                    }
                }
            } else {
                TUIKitLog.d(TAG, "Media changed, but not screenshot: path: " + data +
                        "; size: " + widthPixels + " * " + heightPixels);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing is guarded too, so a close failure does not escape the observer callback.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 截屏监听

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }


    public class MediaContentObserver extends ContentObserver {

        private Uri mContentUri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored; each notification re-queries the newest row of this
            // observer's table.
            handleMediaContentChange(mContentUri);
        }
    }


}
