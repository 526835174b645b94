/*
 * Shows a centered placeholder image over a default background and can stretch itself to reach the
 * bottom of the screen from its own top edge. setVisible records the adaptive flag and offset.
 * Each layout pass before the first draw reads the view's screen position and stores a height. The
 * first draw then asks for one more layout, and onMeasure forces the stored height as an exact
 * spec. After that first draw mRenderIndex stays at 1, so the adapted height is no longer
 * recomputed for this instance.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

import app.core.ContextUtils;

import java.util.Arrays;

public class EmptyLayout extends FrameLayout
{
    private static final String TAG = "EmptyLayout";
    
    private final int[] mLocation = new int[2];  //用于获取当前控件在屏幕上的实时位置。
    private int mRenderIndex;  //避免多次执行。只在最开始的一两次会执行。
    
    /**
     * Pixels added back to the height: the view's screen top is reduced by this amount, so a
     * larger offset gives a taller view. It is set only through setVisible(true, ...).
     */
    private int mOffset;
    /**
     * Read by onMeasure; it stays false until setVisible is called with both visible and
     * isAdaptive true.
     */
    private boolean mIsAdaptive;
    /**
     * Zero until the first layout pass. onMeasure ignores values of zero or less, so the parent's
     * spec applies until then.
     */
    private int mAdaptHeight;
    
    public EmptyLayout(@NonNull Context context)
    {
        this(context, null);
    }
    
    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }
    
    private void initLayout(Context context)
    {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.empty_layout_image);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
        
        // The default colour is applied only when the XML or style gave no background, since the
        // super constructor has already read the attributes.
        if (getBackground() == null)
        {
            setBackgroundResource(R.color.layout_bg_f4);
        }
    }
    
    public void setVisible(boolean visible)
    {
        setVisible(visible, false);
    }
    
    public void setVisible(boolean visible, boolean isAdaptive)
    {
        setVisible(visible, isAdaptive, 0);
    }
    
    public void setVisible(boolean visible, boolean isAdaptive, int offset)
    {
        // Hiding keeps the earlier adaptive flag and offset; only showing replaces them.
        if (visible)
        {
            mIsAdaptive = isAdaptive;
            mOffset = offset;
            setVisibility(VISIBLE);
        }
        else
        {
            setVisibility(GONE);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // mRenderIndex goes from 0 to 1 on the first draw and never back, so the extra layout
        // request runs once.
        if (mRenderIndex < 1)
        {
            mRenderIndex++;
            //首次绘制后重新布局，使自适应高度生效。
            requestLayout();
            invalidate();
        }
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (mRenderIndex < 1)
        {
            getLocationOnScreen(mLocation);
            Log.d(TAG, "onLayout, Location: " + Arrays.toString(mLocation) + ", mOffset: " + mOffset);
            //自适应高度：屏幕高度减去控件顶部位置（扣除偏移），至少为当前高度。
            int adaptHeight = ContextUtils.screenHeight(getContext()) - (mLocation[1] - mOffset);
            // For example, a 2000 px screen with the top at 600 and an offset of 100 gives 2000 -
            // 500 = 1500; if the view is already 1600 tall, 1600 is kept.
            mAdaptHeight = Math.max(adaptHeight, bottom - top);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An EXACTLY spec makes the FrameLayout take mAdaptHeight whatever size the parent
        // offered.
        if (mIsAdaptive && mAdaptHeight > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(mAdaptHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
