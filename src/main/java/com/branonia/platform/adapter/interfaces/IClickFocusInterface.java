/*
 * Shared contract that lets different adapter classes accept touch-click, long-click, click and
 * focus-change callbacks through the same four setters.
 */
package com.branonia.platform.adapter.interfaces;

/**
 * 主要为了多个适配类能够统一实现 View里面单击/焦点处理
 */
public interface IClickFocusInterface {

    void setOnItemViewTouchClickListener(OnItemViewClickedListener listener);

    void setOnItemViewLongClickedListener(OnItemViewLongClickedListener listener);

    void setOnItemViewClickedListener(OnItemViewClickedListener listener);

    void setOnItemViewFocusedListener(OnItemViewFocusedListener listener);

}
