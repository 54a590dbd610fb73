/*
 * Keeps one proxy holder per holder class for one adapter, so that listeners set once on the proxy
 * can be reached by every holder of that class. The constructor registers the agent with the
 * adapter. getOrCreateHolder looks in the map and, on a miss, builds a holder by reflection with
 * the RecyclerView as its only argument, then caches it.
 */
package com.yixia.recycler.agent;

import android.support.v7.widget.RecyclerView;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.loadmore.BaseItemAdapter;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 为adapter的每种holder保存一个代理holder。外部在代理holder上设置监听，
 * adapter创建的同类holder在initListener时通过getProxyHolder取用。
 */
public class HolderAgent {

    private RecyclerView recyclerView;

    /**
     * Keyed by the holder's runtime class, so each subclass gets its own proxy.
     */
    private Map<Class, ItemHolder> proxyHolders = new HashMap<>();

    public HolderAgent(RecyclerView recyclerView, BaseItemAdapter adapter) {
        this.recyclerView = recyclerView;
        adapter.setHolderAgent(this);
    }

    /**
     * 取代理holder，没有时用以recyclerView为父view的单参构造方法创建
     */
    public ItemHolder getOrCreateHolder(Class<? extends ItemHolder> holderClass) {
        ItemHolder holder = proxyHolders.get(holderClass);
        if (holder == null) {
            holder = createHolder(holderClass);
            proxyHolders.put(holderClass, holder);
        }
        return holder;
    }

    private ItemHolder createHolder(Class<? extends ItemHolder> holderClass) {
        for (Constructor<?> constructor : holderClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // Takes the first one-parameter constructor whose parameter type accepts the
            // RecyclerView, e.g. (ViewGroup) or (View); classes whose constructors all take more
            // arguments reach the exception at the end.
            if (types.length == 1 && types[0].isInstance(recyclerView)) {
                try {
                    constructor.setAccessible(true);
                    return (ItemHolder) constructor.newInstance(recyclerView);
                } catch (Exception e) {
                    throw new IllegalStateException("can not create " + holderClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(holderClass.getName() + " has no constructor taking a parent view");
    }
}
