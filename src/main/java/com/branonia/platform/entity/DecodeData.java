package com.branonia.platform.entity;

/**
 * One row of the playback check: what is checked, whether it is supported, and the text shown.
 */
public class DecodeData {
    private final String type;
    private final boolean support;
    private final String file;

    public DecodeData(String type, boolean support, String file) {
        this.type = type;
        this.support = support;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    public String getFile() {
        return file;
    }
}
