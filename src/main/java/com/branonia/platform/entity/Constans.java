/*
 * Holds string constants in three commented groups (storage keys, actions, data) plus three
 * update/contact keys; every value is exactly its field's own name, so a stored or passed value
 * can be compared straight against the constant.
 */
package com.branonia.platform.entity;

/**
 * Only static constants live here, so the class is never meant to hold state; code refers to the
 * fields directly, e.g. Constans.Key_Color.
 */
public class Constans {

    /**
     * 保存器
     */
    public static final String Key_background = "Key_background";
    public static final String Key_Color = "Key_Color";
    public static final String Key_Speed = "Key_Speed";
    public static final String Key_Bright = "Key_Bright";
    public static final String Key_Data_Images = "Key_Data_Images";
    public static final String Key_Data_Musicx = "Key_Data_Musicx";
    public static final String Key_Music = "Key_Music";

    /**
     * 操作
     */
    public static final String Action_Content = "Action_Content";
    public static final String Action_Image = "Action_Image";
    public static final String Action_Color = "Action_Color";
    public static final String Action_Speed = "Action_Speed";
    public static final String Action_Bright = "Action_Bright";
    public static final String Action_Music = "Action_Music";
    /**
     * 数据
     */
    public static final String Data_Image = "Data_Image";
    public static final String Data_Content = "Data_Content";
    public static final String Data_Color = "Data_Color";
    public static final String Data_Speed = "Data_Speed";
    public static final String Data_Bright = "Data_Bright";
    public static final String Data_Music = "Data_Music";

    /**
     * These three keys belong to none of the groups above and are matched by value like the rest.
     */
    public static final String Key_version_update = "Key_version_update";
    public static final String Key_time_update = "Key_time_update";
    public static final String Key_url_contactus = "Key_url_contactus";

}
