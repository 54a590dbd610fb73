/*
 * Holds one picture string and an array of picture strings, set by the constructor and exposed
 * without setters.
 */
package com.yixia.miaopai.detailv2.bean;

public class PicInfo {
    String pic;
    String[] pics;

    public PicInfo(String pic, String[] pics) {
        this.pic = pic;
        this.pics = pics;
    }

    public String getPic() {
        return pic;
    }

    public String[] getPics() {
        return pics;
    }
}
