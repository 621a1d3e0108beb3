package com.ralredor.uicompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.LayoutInflaterFactory;

import app.layout.ViewInflaterHook;

/**
 * Lets the registered inflaters create a view first, then falls back to the factory that was
 * installed before this delegate.
 */
class InflaterFactoryDelegate implements LayoutInflaterFactory{
    private LayoutInflater.Factory mDefaultFactory;

    public InflaterFactoryDelegate(LayoutInflater.Factory defaultFactory) {
        mDefaultFactory = defaultFactory;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createViewFromInflater(parent, name, context, attrs);

        // 交给默认的 Factory 创建
        if (view == null && mDefaultFactory != null) {
            view = mDefaultFactory.onCreateView(name, context, attrs);
        }

        return view;
    }

    /**
     * Registered order decides priority: the first non-null view wins and later inflaters are not
     * asked.
     */
    private View createViewFromInflater(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        // Assumes ViewInflaterHook has been created; peekInstance returns null before that.
        for (LayoutInflaterFactory inflaterFactory : ViewInflaterHook.peekInstance().getInflaters()) {
            view = inflaterFactory.onCreateView(parent, name, context, attrs);

            // 如果view 不为空，就直接返回
            if (view != null) {
                break;
            }
        }

        return view;
    }
}
