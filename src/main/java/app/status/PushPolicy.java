/*
 * Answers questions about the app's running state through Android's ActivityManager: whether an
 * activity class is the root of a running task, whether a named process is alive, and whether the
 * app is in the foreground. The foreground check asks the UI kit's activity stack manager first
 * and scans running processes only when that stack is empty. The notification decision reuses the
 * foreground result, so notifications are skipped whenever the app counts as foreground.
 */
package app.status;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;

import java.util.List;
import java.util.Objects;

public class PushPolicy {
    //检查该activity是否为某个运行中任务的根activity
    public static boolean isActivityRunning(Context context, Class cls){
        boolean isRunning = false;

        Intent intent = new Intent(context, cls);
        // If no installed activity matches the class, the intent resolves to null and the method
        // returns false without querying tasks.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the ten most recent tasks are inspected, so a matching task further back is not
        // found.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(10);

        for (ActivityManager.RunningTaskInfo taskInfo : taskList){
            // Compares against the task's base activity, not its top one, so the class must have
            // started the task to count.
            if(Objects.equals(taskInfo.baseActivity, componentName)){
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static boolean isAppAlive(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (int i = 0; i < runningAppProcesses.size(); i++) {
            // Requires an exact process-name match, and the first match returns true.
            if (runningAppProcesses.get(i).processName.equals(processName)) {
                Log.i("packageName", String.format("the %s is running, isAppAlive return true", processName));
                return true;
            }
        }

        Log.i("packageName", String.format("the %s is not running, isAppAlive return false", processName));
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        boolean isForeground = false;

        // 1、调用activity全局管理器，检查是否有活动的页面存在
        if(ActivityStackManager.getInstance().getActivityCount() > 0){
            isForeground = true;
        }
        else{
            // 2、上述步骤仍然没有满足APP在前台运行的条件，则再次做其他判断
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List <ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // Only processes at IMPORTANCE_FOREGROUND count, and one of them must list this
                // app's package. The loop keeps going after a match, which only sets the flag to
                // true again.
                if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    String[] packages = info.pkgList;
                    for(String packageName : packages){
                        if(packageName.equals(context.getPackageName())){
                            isForeground = true;
                        }
                    }
                }
            }
        }

        return isForeground;
    }

    /**
     * 应用在前台时不弹新消息通知
     */
    public static boolean shouldSkipNotification(Context context) {
        // Returns true, meaning skip the notification, exactly when isAppInForeground does.
        return isAppInForeground(context);
    }
}
