/*
 * Splash ad settings with value equality: two ads are equal when type, is_show and all four image
 * addresses match, with a null matching only a null. Only getters are exposed, so the fields are
 * set from outside, for example by parsing.
 */
package com.yixia.data;

/**
 * 开机广告。四种尺寸的图片按屏幕选用；is_show为0时不展示，type为1是图片广告
 */
public class SplashAd {

    private int type;
    private int is_show;
    private String image_url_s;
    private String image_url_m;
    private String image_url_b;
    private String image_url_h;

    public int getType() {
        return type;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getImage_url_s() {
        return image_url_s;
    }

    public String getImage_url_m() {
        return image_url_m;
    }

    public String getImage_url_b() {
        return image_url_b;
    }

    public String getImage_url_h() {
        return image_url_h;
    }

    /**
     * 内容相同即为同一个广告
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also rejects null, so equals(null) is false.
        if (!(o instanceof SplashAd)) {
            return false;
        }
        SplashAd ad = (SplashAd) o;
        return type == ad.type && is_show == ad.is_show
                && same(image_url_s, ad.image_url_s) && same(image_url_m, ad.image_url_m)
                && same(image_url_b, ad.image_url_b) && same(image_url_h, ad.image_url_h);
    }

    @Override
    public int hashCode() {
        // Hashes type, is_show and only the small and huge image addresses. Equal ads still hash
        // alike, since equals checks those fields too, but ads that differ only in the medium or
        // big image hash the same.
        int result = type * 31 + is_show;
        result = result * 31 + (image_url_s != null ? image_url_s.hashCode() : 0);
        result = result * 31 + (image_url_h != null ? image_url_h.hashCode() : 0);
        return result;
    }

    private static boolean same(String a, String b) {
        // A null-aware string compare: two nulls are the same, while a null and a non-null are
        // not.
        return a == null ? b == null : a.equals(b);
    }
}
