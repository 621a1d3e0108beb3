/*
 * Serializable bean holding a domain setup: a ping switch, a domain list kept as one unparsed
 * String, an enable flag, a replace-default flag and a hotpatch switch, each read and written
 * through plain accessors.
 */
package com.branonia.platform.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field breaks reading instances serialized before the change.
 */
public class DsjDomainConfig implements Serializable{
    private boolean openPing;
    private String domain_list;
    /**
     * The accessors for this field are isEnable and setEnable, so the bean property name drops the
     * "is".
     */
    private boolean isEnable;
    private boolean isReplaceDefault;
    private boolean hotpatch_open;

    public boolean isOpenPing() {
        return openPing;
    }

    public void setOpenPing(boolean openPing) {
        this.openPing = openPing;
    }

    public String getDomain_list() {
        return domain_list;
    }

    public void setDomain_list(String domain_list) {
        this.domain_list = domain_list;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public boolean isReplaceDefault() {
        return isReplaceDefault;
    }

    public void setReplaceDefault(boolean replaceDefault) {
        isReplaceDefault = replaceDefault;
    }

    public boolean isHotpatch_open() {
        return hotpatch_open;
    }

    public void setHotpatch_open(boolean hotpatch_open) {
        this.hotpatch_open = hotpatch_open;
    }

    @Override
    public String toString() {
        // domain_list is wrapped in single quotes, and a null list prints as 'null'.
        return "DsjDomainConfig{" +
                "openPing=" + openPing +
                ", domain_list='" + domain_list + '\'' +
                ", isEnable=" + isEnable +
                ", isReplaceDefault=" + isReplaceDefault +
                ", hotpatch_open=" + hotpatch_open +
                '}';
    }
}
