package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 9.
public class QrCodeActivity extends AppCompatActivity {
    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, QrCodeActivity.class).putExtra("type", type));
    }
}
