package com.branonia.platform.entity;

/**
 * One element of the music list stored under "Key_Data_Musicx".
 */
public class MusicData {
    private String title;

    public String getTitle() {
        return title;
    }
}
