package com.midaza.fanyou.ui.modules.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 6.
public class PersonForgetPasswordActivity extends AppCompatActivity {
    public static void launch(Context context, int type, int from) {
        context.startActivity(new Intent(context, PersonForgetPasswordActivity.class));
    }
}
