package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.dalnoza.R;

import i.d.a.j_2;
import i.d.a.p.r.d.n_2;
import i.d.a.t.h_2;

public class ImageLoader {

    public static void loadRoundedAvatar(Context context, Object source, ImageView target) {
        // A 50 dp radius on a small avatar rounds it nearly into a circle.
        i.d.a.b.D(context)
                .l(source)
                .a(h_2.X0(new RoundedCornersTransformation(50)))
                .n1(target);
    }

    public static void loadCircleImage(Context context, Object source, ImageView target) {
        i.d.a.b.D(context)
                .l(source)
                .a(h_2
                        .X0(new n_2())
                        .B0(R.mipmap.image_head)
                        .z(R.mipmap.image_head))
                .n1(target);
    }

    public static void loadImageWithError(Context context, Object source, ImageView target) {
        // Only a placeholder is set here; on failure the view keeps whatever the request shows by
        // default.
        j_2 request = i.d.a.b.D(context).l(source).B0(com.midaza.fanyou.R.mipmap.image_error);
        request.n1(target);
    }

    public static void loadImage(Context context, Object source, ImageView target) {
        i.d.a.b.D(context).l(source).n1(target);
    }

    public static void loadRoundedImage(Context context, Object source, ImageView target, int corner) {
        i.d.a.b.D(context)
                .l(source)
                .a(h_2.X0(new RoundedCornersTransformation(corner)))
                .n1(target);
    }

    public static void loadRoundedImageWithError(Context context, Object source, ImageView target, int corner) {
        // The placeholder is set before apply, and apply may override options set earlier on the
        // same request.
        i.d.a.b.D(context)
                .l(source)
                .B0(com.midaza.fanyou.R.mipmap.image_error)
                .a(h_2.X0(new RoundedCornersTransformation(corner)))
                .n1(target);
    }

}
