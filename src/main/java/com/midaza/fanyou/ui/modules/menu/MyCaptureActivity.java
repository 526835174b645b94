package com.midaza.fanyou.ui.modules.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 9.
public class MyCaptureActivity extends AppCompatActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCaptureActivity.class));
    }
}
