/*
 * Base view holder that gets or inflates its item view and calls initView during construction, so
 * views are looked up before any binding. setAgent stores a HolderAgent and runs initListener,
 * which can reach the shared proxy of the same class. setData keeps the item and binds it only
 * when it is non-null. The attach and detach hooks are empty for subclasses to override.
 */
package com.yixia.recycler.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.recycler.agent.HolderAgent;

import java.util.List;

/**
 * 列表holder基类：构造时加载布局并调用initView，设置agent时调用initListener，
 * setData时记录数据并调用bindData
 */
public abstract class ItemHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onClick(int position, View v);
    }

    private HolderAgent agent;

    private T itemData;

    public ItemHolder(View itemView) {
        super(itemView);
        // Runs before the subclass's own field initializers, so a subclass field that has an
        // initializer would overwrite what initView assigned to it.
        initView();
    }

    public ItemHolder(ViewGroup parent, int layoutId) {
        // Inflates with attachToRoot false so that RecyclerView adds the view itself; the parent
        // only supplies the context and the layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * 查找控件
     */
    protected abstract void initView();

    /**
     * 设置监听，在setAgent时调用，此时可以通过getProxyHolder取到代理holder上设置的监听
     */
    public void initListener() {
    }

    /**
     * 绑定数据
     */
    public abstract void bindData(T data);

    /**
     * 带payload的局部刷新，默认全量绑定
     */
    public void bindData(T data, List<Object> payloads) {
        bindData(data);
    }

    public void setAgent(HolderAgent agent) {
        this.agent = agent;
        initListener();
    }

    /**
     * 取agent中同类型的代理holder，没有agent时返回null
     */
    public ItemHolder getProxyHolder() {
        // Uses getClass(), so the proxy is of the same runtime subclass as this holder and is
        // shared with every other holder of that class.
        return agent != null ? agent.getOrCreateHolder(getClass()) : null;
    }

    /**
     * data为null时只记录，不绑定
     */
    public void setData(T data) {
        this.itemData = data;
        if (data != null) {
            bindData(data);
        }
    }

    public void setData(T data, List<Object> payloads) {
        this.itemData = data;
        if (data != null) {
            bindData(data, payloads);
        }
    }

    public T getItemData() {
        return itemData;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Clicks on views that were given this holder as their listener; holders that listen override
     * it. Nothing happens here.
     */
    @Override
    public void onClick(View v) {
    }

    public void onAttachWindow() {
    }

    public void onDetachedWindow() {
    }
}
