/*
 * Common setter through which adapter classes accept an item key listener.
 */
package com.branonia.platform.adapter.interfaces;

/**
 *  主要为了多个适配类能够统一实现 View里面按键点击
 */
public interface IItemKeyInterface {

    void setItemKeyListener(OnItemKeyListener listener);

}
