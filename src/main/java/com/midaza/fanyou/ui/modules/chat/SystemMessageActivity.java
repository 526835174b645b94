package com.midaza.fanyou.ui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 6.
public class SystemMessageActivity extends AppCompatActivity {
    public static void start(Context context, String title, String content) {
        context.startActivity(new Intent(context, SystemMessageActivity.class).putExtra("title", title).putExtra("content", content));
    }
}
