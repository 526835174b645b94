/*
 * Static helpers that start a Glide load of any model Glide accepts into an ImageView; they differ
 * only in the transform and placeholder each request carries. The rounded variants use
 * RoundedCornersTransformation, which first center-crops to the target size and then rounds
 * corners whose radius is given in dp and scaled by the screen density. The circle variant uses
 * Glide's CircleCrop instead.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.dalnoza.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * The fixed 50 is in dp, so on a density-3 screen the corner radius is 150 pixels.
     */
    public static void loadRoundedAvatar(Context context, Object source, ImageView target) {
        Glide.with(context)
                .load(source)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(50)))
                .into(target);
    }

    /**
     * image_head is set as both the placeholder and the error image, so it shows while loading and
     * again if the load fails.
     */
    public static void loadCircleImage(Context context, Object source, ImageView target) {
        Glide.with(context)
                .load(source)
                .apply(RequestOptions
                        .bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.image_head)
                        .error(R.mipmap.image_head))
                .into(target);
    }

    public static void loadImageWithError(Context context, Object source, ImageView target) {
        Glide.with(context).load(source).placeholder(com.midaza.fanyou.R.mipmap.image_error).into(target);
    }

    public static void loadImage(Context context, Object source, ImageView target) {
        Glide.with(context).load(source).into(target);
    }

    /**
     * This works like loadRoundedAvatar but takes the caller's dp radius; for example, 8 on a
     * density-2 screen gives 16 pixels.
     */
    public static void loadRoundedImage(Context context, Object source, ImageView target, int corner) {
        Glide.with(context)
                .load(source)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner)))
                .into(target);
    }

    public static void loadRoundedImageWithError(Context context, Object source, ImageView target, int corner) {
        Glide.with(context)
                .load(source)
                .placeholder(com.midaza.fanyou.R.mipmap.image_error)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(corner)))
                .into(target);
    }

}
