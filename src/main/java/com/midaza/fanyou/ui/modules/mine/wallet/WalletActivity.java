package com.midaza.fanyou.ui.modules.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 9.
public class WalletActivity extends AppCompatActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WalletActivity.class));
    }
}
