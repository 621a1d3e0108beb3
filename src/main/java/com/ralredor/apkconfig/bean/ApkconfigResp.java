package com.ralredor.apkconfig.bean;

/**
 * Envelope for a response; data is kept as a raw string and errCode may be null when absent.
 */
public class ApkconfigResp {

    private String data;
    private Integer errCode;

    public String getData() {
        return data;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }
}
