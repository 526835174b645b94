package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import i.d.a.b;
import i.d.a.t.h_2;
import i.v.a.e.a;

/**
 * Image engine backed by the image-loading library; each method builds a request and loads it into
 * imageView.
 */
public class NewGlideEngine implements a {

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Animated request sized to resizeX by resizeY at HIGH priority.
        b.D(context)
                .y()
                .e(uri)
                .a(new h_2()
                        .A0(resizeX, resizeY)
                        .D0(i.d.a.h_2.HIGH)
                        .D())
                .n1(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnail uses a square resize and shows the placeholder while loading.
        b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resize, resize)
                        .C0(placeholder)
                        .d())
                .n1(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same options as loadGifImage but on the default request type.
        b.D(context)
                .e(uri)
                .a(new h_2()
                        .A0(resizeX, resizeY)
                        .D0(i.d.a.h_2.HIGH)
                        .D())
                .n1(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resize, resize)
                        .C0(placeholder)
                        .d())
                .n1(imageView);
    }
}
