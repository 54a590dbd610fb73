/*
 * Carries one routing request from YxRouter to its target. go first runs the interceptor chain
 * built from links and priority, and only looks at the address when no interceptor claims the
 * call. getV4Fragment builds the Fragment lazily and caches it, so repeated calls return one
 * instance that has this call's Bundle as its arguments.
 */
package com.yixia.router.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.yixia.router.manager.Address;
import com.yixia.router.manager.InterceptLinkPoint;
import com.yixia.router.manager.Interceptor;
import com.yixia.router.manager.YxRouterManager;

import java.util.Map;

/**
 * 一次路由调用：动作、匹配到的地址和参数。
 * 地址是 Activity 时由 go() 启动（Intent 的 "RouterBundle" 里放参数），
 * 是 Fragment 时由 getV4Fragment() 创建（参数作为 arguments）。
 */
public class RouterCall {

    private static final String TAG = "YxRouter";

    /**
     * Activity 从 Intent 的这个 extra 里读取路由参数。
     */
    public static final String ROUTER_BUNDLE = "RouterBundle";

    /**
     * May be null; go then starts no activity, though the interceptors still receive the call.
     */
    private Context context;
    private String action;
    private Address address;
    private Bundle bundleData;
    /**
     * links and priority are parallel arrays; YxRouter fills priority with one -1 per link when
     * the annotation's two lengths differ.
     */
    private String[] links;
    private int[] priority;
    /**
     * Set by the first successful getV4Fragment and returned on every later call.
     */
    private Fragment fragment;

    /**
     * @param address  匹配到的地址，没有注册时为 null
     * @param links    默认拦截链（拦截器名称）
     * @param priority 与 links 对应的权重
     */
    public RouterCall(Context context, String action, Address address, Bundle bundleData, String[] links, int[] priority) {
        this.context = context;
        this.action = action;
        this.address = address;
        this.bundleData = bundleData;
        this.links = links;
        this.priority = priority;
    }

    /**
     * 路由参数，@RouterParam 的名称为 key。
     */
    public Bundle getBundleData() {
        return bundleData;
    }

    /**
     * 地址是 Fragment 时返回它的实例（同一个 RouterCall 只创建一次），参数已设为 arguments；
     * 地址没有注册或不是 Fragment 时返回 null。
     */
    public Fragment getV4Fragment() {
        if (fragment == null) {
            if (address == null || !Fragment.class.isAssignableFrom(address.getTarget())) {
                Log.e(TAG, "no fragment registered for " + action);
                return null;
            }
            try {
                // The target needs a public no-argument constructor; any reflection failure is
                // rethrown as an IllegalStateException that names the class.
                fragment = (Fragment) address.getTarget().getConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + address.getTarget().getName(), e);
            }
            fragment.setArguments(bundleData);
        }
        return fragment;
    }

    /**
     * 按权重从高到低执行拦截链，有拦截器拦下时交给它处理，否则启动地址对应的 Activity。
     * 地址是 Fragment 时什么都不做（由 getV4Fragment 取得），没有注册时只打印日志。
     */
    public void go() {
        // A null result means there is no chain, and the call falls through to the address
        // handling below.
        Map<InterceptLinkPoint, Interceptor> chain = YxRouterManager.matchInterCeptor(links, priority, null, null);
        if (chain != null) {
            for (Interceptor interceptor : chain.values()) {
                // The first entry in the map's iteration order that claims the call handles it and
                // ends go; null entries and entries without an implementation are skipped.
                if (interceptor != null && interceptor.getRouterInterceptor() != null
                        && interceptor.getRouterInterceptor().isIntercept(context, this)) {
                    interceptor.getRouterInterceptor().doIntercept(context, this);
                    return;
                }
            }
        }
        if (address == null) {
            Log.e(TAG, "no address registered for " + action);
            return;
        }
        // A Fragment target, or any other class that is not an Activity, ends here without a log;
        // so does a null context.
        if (!Activity.class.isAssignableFrom(address.getTarget()) || context == null) {
            return;
        }
        Intent intent = new Intent(context, address.getTarget());
        intent.putExtra(ROUTER_BUNDLE, bundleData);
        // E.g. an application or service context, which has no task of its own to start into.
        if (!(context instanceof Activity)) {
            // 不是从 Activity 启动时需要新的任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
