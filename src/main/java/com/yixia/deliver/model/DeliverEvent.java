/*
 * Holds the fields reported for one shown feed item. Callers fill it through setters, and toParams
 * copies every field into a params map for upload. Only showDuration is converted when set; every
 * other field is stored as given.
 */
package com.yixia.deliver.model;

import android.util.Log;

import java.util.HashMap;

public class DeliverEvent {
	/**
	 * The three counts stay numeric and are written to params as boxed longs, not text.
	 */
	private long playCount;
	private long favorCount;
	private long commentCount;

    /**
     * 视频来源
     */
    private int source; // .视频来源

    /**
     * 标签
     */
    private String smid; // 标签
    /**
     * 媒体类型
     */
    private int mtype; // 媒体类型
    /**
     * 模块
     */
    private int module; // 模块
    /**
     * 一次请求相同标识
     */
    private String impressionId; // .一次请求相同标识
    /**
     * 标识（备用）
     */
    private String flag; // .标识（备用）
    /**
     * 播放停留时长
     */
    private long showDuration; // .播放停留时长
    /**
     * 列表位置、种类（DeliverConstants.Kind）、位置类型（DeliverConstants.Flag.FIRST_ITEM / OTHER_ITEM）
     */
    private int position;
    private int kind;
    private int positionType;

	public void setPlayCount(long count) {
		this.playCount = count;
	}

	public void setFavorCount(long count) {
		this.favorCount = count;
	}

	public void setCommentCount(long count) {
		this.commentCount = count;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * 设置内容模块来源
	 */
	public void setModule(int module) {
        // The log shows smid as it is at this moment, so it reads null if setSmid has not been
        // called yet.
        Log.e("CardView","setModule:" + module + "smid:" + smid);
        this.module = module;
	}

	/**
	 * 设置smid
	 */
	public void setSmid(String smid) {
        this.smid = smid;
	}

	/**
	 * 设置媒体类型
	 */
	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	/**
	 * 设置相同的标志
	 */
	public void setImpressionId(String impressionId) {
		this.impressionId = impressionId;
	}

	/**
	 * 标识（备用）
	 */
	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * 设置播放停留总时间(ms)，按秒保存，500ms到1000ms之间记为1秒
	 */
	public void setShowDuration(long duration) {
        // Milliseconds become whole seconds. A value above 500 and up to 1000 counts as 1, and
        // anything else is divided by 1000 and truncated, so 400 gives 0, 700 gives 1 and 2999
        // gives 2.
        this.showDuration = duration > 500 && duration <= 1000 ? 1 : duration / 1000;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setPositionType(int positionType) {
		this.positionType = positionType;
	}

    public long getShowDuration(){
        return this.showDuration;
    }

	public void reset() {
	}

    /**
     * A null map is ignored. Most fields are written as strings, so a null smid, impressionId or
     * flag appears as the text "null".
     */
    public void toParams(HashMap<String, Object> params) {
        if (null != params) {
			params.put("source", ""+this.source);
			params.put("smid", ""+this.smid);
			params.put("mtype", ""+this.mtype);
			params.put("module", ""+this.module);
			params.put("impressionId", ""+this.impressionId);
			params.put("flag", ""+this.flag);
			params.put("showDuration", ""+this.showDuration);
			params.put("playCount", playCount);
			params.put("favorCount", favorCount);
			params.put("commentCount", commentCount);
			params.put("position", "" + this.position);
			params.put("kind", "" + this.kind);
			params.put("positionType", "" + this.positionType);
        }
    }
}
