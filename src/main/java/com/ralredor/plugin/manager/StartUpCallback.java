package com.ralredor.plugin.manager;

/**
 * 初始化回调
 */
public interface StartUpCallback {
    // 初始化结果
    public static final int CLASS_NOT_LOAD = -2;
    /**
     * Result codes for onResult: 0 means success, and each negative value names one failure cause.
     */
    public static final int JAR_NOT_EXIST = -1;
    public static final int PARAM_IS_MISSING = -3;
    public static final int REFLECT_FAILED = -4;
    public static final int SUCCESS = 0;

    void onResult(int resultCode);
}
