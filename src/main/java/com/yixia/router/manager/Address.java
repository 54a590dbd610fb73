package com.yixia.router.manager;

/**
 * 路由地址：路径与它打开的 Activity 或 Fragment 类。
 */
public class Address {

    private String path;
    private Class<?> target;

    public Address(String path, Class<?> target) {
        this.path = path;
        this.target = target;
    }

    public String getPath() {
        return path;
    }

    /**
     * Activity 的子类时启动该页面，android.support.v4.app.Fragment 的子类时创建该 Fragment。
     */
    public Class<?> getTarget() {
        return target;
    }
}
