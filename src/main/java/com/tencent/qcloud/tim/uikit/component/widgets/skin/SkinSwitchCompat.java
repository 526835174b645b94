/*
 * Extends SwitchCompat with a skin flag read from the isSkin XML attribute. When the flag is true,
 * both the constructor and setSkinStatus run changeSkinBackgroundSelector. That method reflects
 * into the track's StateListDrawable and walks each state entry and the GradientDrawable attached
 * to it. The flag is the only state, and it is always stored before initView reads it.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.qcloud.tim.uikit.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkinSwitchCompat extends SwitchCompat {

    /**
     * Defaults to false when the layout gives no isSkin attribute; setSkinStatus can change it
     * later.
     */
    private boolean isSkin;

    public SkinSwitchCompat(@NonNull Context context) {
        this(context,null);
    }

    public SkinSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A TypedArray must be recycled after use, so it is released right after its one value is
        // read and before initView runs.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkinSwitchCompat);
        isSkin = typedArray.getBoolean(R.styleable.SkinSwitchCompat_isSkin, false);
        typedArray.recycle();
        initView();
    }

    private void initView(){
        if (isSkin)
            changeSkinBackgroundSelector();
    }

    /**
     * 换色的方法:修改背景-Selector
     */
    public void changeSkinBackgroundSelector() {
        // The track drawable must be a StateListDrawable whose entries are GradientDrawables, or
        // the casts throw ClassCastException, which none of the catch blocks below handle.
        StateListDrawable stateListDrawable = (StateListDrawable) getTrackDrawable();
        try {
            //获取图片数量
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            //获取各个状态
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            //获取各个状态对应的图片（drawable）
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);

            // Entries are visited by index from 0 up to the count minus one, so a count of 0 skips
            // the loop entirely.
            int stateCount_int = (int) getStateCount.invoke(stateListDrawable);
            //循环去替换资源
            for (int i = 0; i < stateCount_int; i++) {
                //动态传入i的方式，获得某个状态
                int[] stateSet = (int[]) getStateSet.invoke(stateListDrawable, i);//{},{状态1，状态2，状态3}
                // An empty state set matches every state, so that entry acts as the default when
                // no other entry applies.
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
     * Passing false only stores the flag and undoes nothing already applied, while each call with
     * true runs the track pass again.
     */
    public void setSkinStatus(boolean skin) {
        this.isSkin = skin;
        initView();
    }

}
