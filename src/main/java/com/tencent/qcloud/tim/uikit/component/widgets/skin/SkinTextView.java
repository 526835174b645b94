/*
 * Extends TextView with a skin_type attribute that picks, once at construction, which recolouring
 * pass runs: text colour, solid background shape, background selector entries, background stroke,
 * or text colour plus stroke. Each background pass casts getBackground() to the drawable type it
 * expects, so the layout must give a matching background for the chosen type. stroke_width is read
 * in the same constructor and is used only by the stroke pass.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description:可换肤的 TextView，根据 skin_type 修改字体或背景的颜色
 */
public class SkinTextView extends TextView  {

    /**
     * The 0 here is always overwritten in the constructor, and an absent attribute yields -1,
     * which initView treats as no pass at all.
     */
    private int skin_type = 0;
    private int stroke_width = 0;
    public SkinTextView(Context context) {
        this(context,null);
    }

    public SkinTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinTextView);
        //初始化 属性对象（根据获取的值  ---》 对控件进行控制）
        skin_type = typedArray.getInt(R.styleable.SkinTextView_skin_type, -1);
        // Falls back to dpI(0), which is 0 pixels; the value read is already a pixel size scaled
        // by the display density.
        stroke_width = typedArray.getDimensionPixelSize(R.styleable.SkinTextView_stroke_width,dpI(0));
        typedArray.recycle();
        initView();
    }

    private int dpI(float dp){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 2 dp at
        // density 2.75 gives 5.5 + 0.5 = 6.0, so 6 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }
    private void initView() {
        // Any value outside 0 to 4, including the -1 default, falls to default and leaves both
        // text and background unchanged.
        switch (skin_type){
            case 0:
                changeSkinFont();
                break;
            case 1:
                changeSkinBackgroundShape();
                break;
            case 2:
                changeSkinBackgroundSelector();
                break;
            case 3:
                changeSkinBackgroundStroke();
                break;
            // Type 4 runs the font pass and then the stroke pass; one touches the text colour and
            // the other the background, so their order does not change the result.
            case 4:
                changeSkinFont();
                changeSkinBackgroundStroke();
                break;
            default:
                break;
        }
    }

    /**
     * 换色的方法:修改背景-Selector
     */
    public void changeSkinBackgroundSelector() {
        // Same reflective walk as in SkinSwitchCompat but over the view background, which must be
        // a StateListDrawable of GradientDrawable entries or the casts throw ClassCastException.
        StateListDrawable stateListDrawable = (StateListDrawable) getBackground();
        try {

            //获取图片数量
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            //获取各个状态
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            //获取各个状态对应的图片（drawable）
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);

            int stateCount_int = (int) getStateCount.invoke(stateListDrawable);
            //循环去替换资源
            for (int i = 0; i < stateCount_int; i++) {
                //动态传入i的方式，获得某个状态
                int[] stateSet = (int[]) getStateSet.invoke(stateListDrawable, i);//{},{状态1，状态2，状态3}
                if (stateSet == null || stateSet.length == 0) {
                    //说明是默认的
                    //根据i获取对应的图片
                    GradientDrawable stateDrawable = (GradientDrawable) getStateDrawable.invoke(stateListDrawable, i);
                } else {
                    for (int status : stateSet) {
                        GradientDrawable stateDrawable = (GradientDrawable) getStateDrawable.invoke(stateListDrawable, i);
                        //后续的步骤，和shape一样的
                        String color = "";
                        if (!TextUtils.isEmpty(color)) {
                            stateDrawable.setColor(Color.parseColor(color));
                        }
                    }
                }

            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 换色的方法:修改背景-矩形图 shape
     */
    public void changeSkinBackgroundShape(){
        // The background must be a GradientDrawable, such as one inflated from a shape resource;
        // any other drawable type makes this cast throw ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        String color = "";
        if (!TextUtils.isEmpty(color)) {
            gradientDrawable.setColor(Color.parseColor(color));
        }
    }

    /**
     * 换色的方法:修改背景-边框颜色 shape
     */
    public void changeSkinBackgroundStroke(){
        // Follows the same cast rule as the shape pass and uses stroke_width from the constructor
        // as the stroke width in pixels.
        GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
        String color_stroke = "";
        if (!TextUtils.isEmpty(color_stroke)) {
            gradientDrawable.setStroke(stroke_width, Color.parseColor(color_stroke));
        }
    }

    public void changeSkinFont() {
        String color_font = "";
        if (!TextUtils.isEmpty(color_font)) {
            setTextColor(Color.parseColor(color_font));
        }
    }
}
