package com.branonia.platform.adapter.interfaces;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.leanback.widget.Presenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface OverstepBorderListener {

    /**
     * The four direction values are 0 to 3 and are checked at compile time only, through the
     * Overstep annotation below.
     */
    int OVERSTEP_LEFT = 0;

    int OVERSTEP_TOP = 1;

    int OVERSTEP_RIGHT = 2;

    int OVERSTEP_BOTTOM = 3;

    /** type 有4个值,代表横向竖向越界，要是消耗事件应该返回true，不消耗应该返回false
     * @param itemContainer
     * @param itemBridgeHolder
     * @param type  int OVERSTEP_LEFT = 0;int OVERSTEP_TOP = 1;int OVERSTEP_RIGHT = 2;int OVERSTEP_BOTTOM = 3;
     * @return      true 消耗此次点击  false 事件继续传递到系统类
     */
    boolean onOverstepBorder(View itemContainer, Presenter.ViewHolder itemBridgeHolder, @Overstep int type);

    /**
     * SOURCE retention means the type check exists only at build time, so at runtime any int can
     * still arrive.
     */
    @IntDef({OVERSTEP_LEFT, OVERSTEP_TOP, OVERSTEP_RIGHT, OVERSTEP_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface Overstep {
    }
}
