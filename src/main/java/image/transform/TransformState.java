/*
 * Serializable snapshot of an image transform made of a scale factor, a center point and an
 * orientation angle. The center is kept as two floats rather than a PointF, which is not
 * Serializable, and is rebuilt on each read.
 */
package image.transform;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * 图片转换形式，大小，角度
 * 放大与缩小的大小
 */
public class TransformState implements Serializable {
    private float centerX;
    private float centerY;
    private float scale; //缩放大小
    private int orientation; //旋转角度

    public TransformState(float scale, PointF center, int orientation) {
        this.scale = scale;
        centerX = center.x;
        centerY = center.y;
        this.orientation = orientation;
    }

    public PointF getCenter() {
        // Returns a new PointF on each call, so changes a caller makes to it do not alter this
        // state.
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return scale;
    }
}
