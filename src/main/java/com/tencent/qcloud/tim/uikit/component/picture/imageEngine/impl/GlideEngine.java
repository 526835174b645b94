package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image (URL, file, resource id...) into a view.
 */
public class GlideEngine {

    public static void loadImage(ImageView imageView, Object uri) {
        // A null source leaves the view as it is.
        if (uri == null) {
            return;
        }
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }
}
