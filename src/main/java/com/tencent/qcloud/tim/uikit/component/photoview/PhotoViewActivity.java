/*
 * Full-screen image viewer. start() puts the image path or URL into the intent under IMAGE_PATH.
 * onCreate builds a black, fit-centred ImageView, loads that value into it with Glide, and hands
 * clicks on it to PhotoViewCloseListener.
 */
package com.tencent.qcloud.tim.uikit.component.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import photoview.ui.PhotoViewCloseListener;

/**
 * 看大图：整屏显示图片消息的图（路径或网址），点一下关闭
 */
public class PhotoViewActivity extends Activity {
    /** 图片的路径或网址 */
    public static final String IMAGE_PATH = "image_path";

    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, PhotoViewActivity.class).putExtra(IMAGE_PATH, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = new ImageView(this);
        photo.setBackgroundColor(Color.BLACK);
        // FIT_CENTER keeps the whole image visible at its own aspect ratio, leaving black bars
        // where the shapes differ.
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photo.setOnClickListener(new PhotoViewCloseListener(this));
        setContentView(photo);
        // Glide.with(this) ties the load to this activity's lifecycle. A missing extra gives a
        // null model.
        Glide.with(this).load(getIntent().getStringExtra(IMAGE_PATH)).into(photo);
    }
}
