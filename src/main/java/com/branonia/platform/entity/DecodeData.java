package com.branonia.platform.entity;

/**
 * One row of the playback check: what is checked, whether it is supported, and the text shown.
 */
public class DecodeData {
    private final String type;
    private final boolean support;
    private final String result;

    public DecodeData(String type, boolean support, String result) {
        this.type = type;
        this.support = support;
        this.result = result;
    }

    public String getType() {
        return type;
    }

    public String getResult() {
        return result;
    }
}
