package com.midaza.fanyou.ui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

// Filled by issue 10.
public class ChatActivity extends AppCompatActivity {

}
