/*
 * Builds menu entries from a fixed list of six labels, pairing each label with its position in
 * that list as its type, so getDatas yields types 0 through 5 in list order.
 */
package com.branonia.platform.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeItem implements Serializable{

    /**
     * Double-brace initialization makes an anonymous ArrayList subclass; the list stays mutable,
     * and reordering it changes every type number.
     */
    public static final List<String> Item_content = new ArrayList<String>() {
        {
            add("点击编辑");
            add("背景图片");
            add("字体颜色");
            add("滚动速度");
            add("字体闪烁");
            add("更换音乐");
        }
    };

    private String content;
    private int Type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public static List<TypeItem> getDatas(){
        List<TypeItem> datas = new ArrayList<>();
        for (String s : Item_content) {
            datas.add(getItem(s));
        }
        return datas;
    }

    public static TypeItem getItem(String content){
        TypeItem mType = new TypeItem();
        mType.setContent(content);
        // The type is looked up by indexOf, so a label not in the list gets -1 and a repeated
        // label gets its first position, e.g. "字体颜色" gives 2.
        mType.setType(Item_content.indexOf(content));
        return mType;
    }


}
