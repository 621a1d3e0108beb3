package com.ralredor.uicompat;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.LayoutInflaterFactory;

import com.ralredor.uicompat.scale.ScaleCalculator;
import com.ralredor.uicompat.scale.ScaleViewInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class UICompatManager {

    private Application mApp;

    /**
     * Double-checked singleton. volatile makes the constructed instance visible to other threads.
     */
    private static volatile UICompatManager sInstance;

    /**
     * Static list shared by all inflation; it is appended to, never cleared, so calling
     * useAutoScale twice registers two ScaleViewInflaters.
     */
    private static List<LayoutInflaterFactory> mInflaters;

    /**
     * Only the first call's app is used; later calls return the existing instance and ignore their
     * argument.
     */
    public static UICompatManager init(Application app) {
        if (sInstance == null) {
            synchronized (UICompatManager.class) {
                if (sInstance == null) {
                    sInstance = new UICompatManager(app);
                }
            }
        }

        return sInstance;
    }

    public static UICompatManager getInstance() {
        return sInstance;
    }

    private UICompatManager(Application app) {
        mApp = app;

        // Runs before mInflaters is created. This works only because the delegate reads the list
        // at inflate time, not at install time.
        resetApplicationContextInflateFactory();
        mInflaters = new ArrayList<>();
        // 注册生命周期回调
        ActivityLifecycle.attachApp(mApp);
    }

    /**
     * 使用自动屏幕适配方式
     * @return UICompatManager对象
     */
    public UICompatManager useAutoScale() {
        ScaleCalculator.init(mApp);
        mInflaters.add(new ScaleViewInflater());
        return this;
    }

    /**
     * 使用自动屏幕适配方式
     * @param baseWidth 基准宽度(px)
     * @param baseHeight 基准高度(px)
     * @return UICompatManager对象
     */
    public UICompatManager useAutoScale(int baseWidth, int baseHeight) {
        ScaleCalculator.init(mApp);
        ScaleCalculator.getInstance().setBaseWidth(baseWidth);
        ScaleCalculator.getInstance().setBaseHeight(baseHeight);
        mInflaters.add(new ScaleViewInflater());
        return this;
    }

    /**
     * 添加自定义的 {@link LayoutInflaterFactory}
     * @param inflaterFactory 自定义Inflater
     * @return UICompatManager对象
     */
    public UICompatManager addInflater(LayoutInflaterFactory inflaterFactory) {
        mInflaters.add(inflaterFactory);
        return this;
    }

    // 重置 mFactorySet，使 ApplicationContext 的 LayoutInflater 可以再次设置 factory
    private void resetApplicationContextInflateFactory() {
        LayoutInflater layoutInflater = LayoutInflater.from(mApp.getApplicationContext());
        LayoutInflater.Factory defaultFactory = layoutInflater.getFactory();
        // LayoutInflater allows a factory to be set only once, so its private flag is cleared
        // through reflection. If that fails, only the stack trace is printed and setFactory may
        // then reject the new factory.
        if (defaultFactory != null) {
            try {
                Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
                field.setAccessible(true);
                field.setBoolean(layoutInflater, false);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Wraps the previous factory so views it used to create are still created.
        LayoutInflaterCompat.setFactory(layoutInflater, new InflaterFactoryDelegate(defaultFactory));
    }


    List<LayoutInflaterFactory> getInflaters() {
        return mInflaters;
    }

}
