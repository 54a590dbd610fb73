package com.yixia.web.bean;

/**
 * 交给 H5 页面的结果，转成 JSON 通过 JS 桥传过去
 */
public class WebH5Res {

    private int status;
    private String data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(String data) {
        this.data = data;
    }
}
