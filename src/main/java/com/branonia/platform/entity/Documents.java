package com.branonia.platform.entity;

import java.util.List;

/**
 * Reply of the documents request: {"actions":[{"data":{"pic_qrcode":..,"switch_remote":..}}]}.
 */
public class Documents {
    private List<ActionsBean> actions;

    public List<ActionsBean> getActions() {
        return actions;
    }

    public static class ActionsBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String pic_qrcode;
        private boolean switch_remote;

        public String getPic_qrcode() {
            return pic_qrcode;
        }

        public boolean isSwitch_remote() {
            return switch_remote;
        }
    }
}
