package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import i.d.a.t.h_2;

public class ImageLoaderImpl implements i.v.a.e.a {

    /**
     * Reporting true lets the caller route animated GIFs to loadGifImage.
     */
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

    @Override
    public void loadThumbnail(Context context, int resizeMax, Drawable placeHolder, ImageView imageView, Uri uri) {
        // Loads a square thumbnail bounded by resizeMax on each side, with the given drawable as
        // placeholder.
        i.d.a.b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resizeMax, resizeMax)
                        .C0(placeHolder)
                        .d())
                .n1(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resizeMax, Drawable placeHolder, ImageView imageView, Uri uri) {
        // Same request as loadThumbnail, so GIF thumbnails come out as a single still frame.
        i.d.a.b.D(context)
                .v()
                .e(uri)
                .a(new h_2()
                        .A0(resizeMax, resizeMax)
                        .C0(placeHolder)
                        .d())
                .n1(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // High priority at the exact requested size, so the full image is decoded at resizeX by
        // resizeY.
        i.d.a.b.D(context)
                .e(uri)
                .a(
                        new h_2()
                                .A0(resizeX, resizeY)
                                .D0(i.d.a.h_2.HIGH)
                                .D()
                )
                .n1(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Uses a separate request type from loadImage so the GIF can play at the requested size.
        i.d.a.b.D(context)
                .y()
                .e(uri)
                .a(
                        new h_2()
                                .A0(resizeX, resizeY)
                                .D0(i.d.a.h_2.HIGH)
                                .D()
                )
                .n1(imageView);
    }
}
