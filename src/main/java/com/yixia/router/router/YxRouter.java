/*
 * Turns a router interface into a java.lang.reflect.Proxy whose non-Object methods each build and
 * dispatch a route. For each call, route reads @RouterAction, copies the annotated arguments into
 * a new Bundle, looks up the address, normalizes the priorities and creates a RouterCall. The call
 * goes at once unless @RouterFlag says false. The proxy then returns the call, or its fragment
 * when the method's return type is a Fragment.
 */
package com.yixia.router.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.yixia.annotation.router.RouterAction;
import com.yixia.annotation.router.RouterFlag;
import com.yixia.annotation.router.RouterParam;
import com.yixia.router.call.RouterCall;
import com.yixia.router.manager.Address;
import com.yixia.router.manager.YxRouterManager;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * 路由：为路由接口生成实现，例如
 * new YxRouter().createRouterService(context, FragmentMypageRouter.class).startMyPageActiviy(suid);
 * 每个方法的 @RouterAction 对应 YxRouterManager 中的地址 "yx:miaopai/" + action，
 * @RouterParam 参数放进 RouterCall 的 Bundle。
 */
public class YxRouter {

    /**
     * YxRouterManager 中所有地址的前缀
     */
    private static final String PATH_PREFIX = "yx:miaopai/";

    @SuppressWarnings("unchecked")
    public <T> T createRouterService(final Context context, final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods are not routes: equals compares proxy identity, while hashCode
                // and toString run on the handler object itself.
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    return method.invoke(this, args);
                }
                return route(context, method, args);
            }
        });
    }

    /**
     * 方法没有标 @RouterFlag(false) 时立即跳转（地址是 Activity 时启动它）。
     * 返回 RouterCall；方法返回 Fragment 类型时返回创建的 Fragment。
     */
    private Object route(Context context, Method method, Object[] args) {
        RouterAction action = method.getAnnotation(RouterAction.class);
        if (action == null) {
            throw new IllegalArgumentException(method + " has no @RouterAction");
        }
        Bundle bundle = new Bundle();
        Annotation[][] paramAnnotations = method.getParameterAnnotations();
        for (int i = 0; i < paramAnnotations.length; i++) {
            for (Annotation annotation : paramAnnotations[i]) {
                if (annotation instanceof RouterParam) {
                    RouterParam param = (RouterParam) annotation;
                    // A non-empty value takes precedence over name, e.g. @RouterParam("suid")
                    // stores the argument under suid; parameters without @RouterParam are not
                    // stored.
                    String key = param.value().length() > 0 ? param.value() : param.name();
                    putValue(bundle, key, args[i]);
                }
            }
        }

        // 第一次使用时注册全部地址和拦截器
        YxRouterManager.getInstance();
        Address address = YxRouterManager.matchPath(PATH_PREFIX + action.value());

        String[] links = action.interceptors();
        int[] priority = action.priority();
        // For example, interceptors {"a","b"} with priority {5} becomes {-1,-1}, and so does an
        // empty priority array.
        if (priority.length != links.length) {
            // 没有给出权重时使用拦截器注册时的权重
            priority = new int[links.length];
            Arrays.fill(priority, -1);
        }
        RouterCall call = new RouterCall(context, action.value(), address, bundle, links, priority);

        RouterFlag flag = method.getAnnotation(RouterFlag.class);
        // With no annotation the route goes at once; with @RouterFlag(false) the caller has to
        // call go on the returned RouterCall.
        if (flag == null || flag.value()) {
            call.go();
        }
        // Checked after go, so the interceptors have already run even for a Fragment route; the
        // fragment is still returned, or null when the address is unknown or is not a Fragment.
        if (Fragment.class.isAssignableFrom(method.getReturnType())) {
            return call.getV4Fragment();
        }
        return call;
    }

    private static void putValue(Bundle bundle, String key, Object value) {
        // A null argument stores nothing, so the key is absent from the Bundle.
        if (value == null) {
            return;
        }
        // The order matters: String, Integer and Boolean are also Serializable, so they are tested
        // first to get their typed put methods; an object that is both Serializable and Parcelable
        // is stored as Serializable.
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else {
            throw new IllegalArgumentException("unsupported router param " + key + ": " + value.getClass().getName());
        }
    }
}
