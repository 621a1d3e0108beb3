package com.ralredor.plugin.manager;

/**
 * 解码方式
 */
public enum DecoderType {
    SYSTEM_DECODER(0),  // 系统硬解
    DSJ_HARDWARE(1),    // 硬解
    INTELLIGENT_DECODER(2), // 智能解码
    DSJ_SOFTWARE(3);        // 软解

    DecoderType(int value) {
        mValue = value;
    }

    public int toInt() {
        return  mValue;
    }

    /**
     * Maps a stored int back to a decoder. Unknown values, for example 7 or -1, fall back to
     * INTELLIGENT_DECODER.
     */
    public static DecoderType valueOf(int value) {
        switch (value) {
            case 0:
                return SYSTEM_DECODER;
            case 1:
                return DSJ_HARDWARE;
            default:
            case 2:
                return INTELLIGENT_DECODER;
            case 3:
                return DSJ_SOFTWARE;
        }
    }

    private final int mValue;
}
