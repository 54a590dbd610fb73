/*
 * Maps each recommendation item to one of five card holders and builds that holder with the shared
 * listener and page settings. getItemViewType reads the type string of a FeedRecommendPlaceBean
 * and returns a code from 0 to 4, and onCreateHolder switches on that same code to construct the
 * matching holder. The session and page type are copied into each holder when it is created, so
 * setSession and setPageType must be called before holders are created; later changes do not reach
 * holders that already exist.
 */
package com.yixia.video.videoeditor.recommend.adapter;

import android.view.ViewGroup;

import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;
import com.yixia.video.videoeditor.bean.feedrecommendh.FeedRecommendPlaceBean;
import com.yixia.video.videoeditor.recommend.holder.RecommendFriendHolder;
import com.yixia.video.videoeditor.recommend.holder.RecommendPhoneHolder;
import com.yixia.video.videoeditor.recommend.holder.RecommendTopicHolder;
import com.yixia.video.videoeditor.recommend.holder.RecommendWebHolder;
import com.yixia.video.videoeditor.recommend.holder.RecommendWeiboHolder;
import com.yixia.video.videoeditor.recommendplace.RecommendPlaceListener;

public class RecommendAdapter extends BaseItemAdapter {

    /**
     * There is no setter here, so every friend holder receives true and shows the user's
     * description rather than the recommendation reason.
     */
    private boolean showDesc = true;
    private RecommendPlaceListener session;
    private int pageType;
    /**
     * Holds the holder built by the latest onCreateHolder call, which is also the value that call
     * returns.
     */
    private ItemHolder currentHolder;

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // The cases must stay in step with the codes from getItemViewType. Friend, topic and web
        // holders get the session plus the page type. Weibo and phone holders get the session
        // only.
        switch (viewType) {
            case 0:
                currentHolder = new RecommendFriendHolder(parent);
                ((RecommendFriendHolder) currentHolder).bindSession(session, showDesc, pageType);
                break;
            case 1:
                currentHolder = new RecommendTopicHolder(parent);
                ((RecommendTopicHolder) currentHolder).bindSession(session, pageType);
                break;
            case 2:
                currentHolder = new RecommendWebHolder(parent);
                ((RecommendWebHolder) currentHolder).bindSession(session, pageType);
                break;
            case 3:
                currentHolder = new RecommendWeiboHolder(parent);
                ((RecommendWeiboHolder) currentHolder).setSession(session);
                break;
            case 4:
                currentHolder = new RecommendPhoneHolder(parent);
                ((RecommendPhoneHolder) currentHolder).setSession(session);
                break;
        }
        return currentHolder;
    }

    public void setSession(RecommendPlaceListener session) {
        this.session = session;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a bean whose type is "web" fails the "user" and "topic" checks and returns 2,
        // which onCreateHolder turns into a RecommendWebHolder. Calling equals on the literal
        // keeps a null type from throwing.
        BaseItemData itemData = getItemData(position);
        if (itemData instanceof FeedRecommendPlaceBean) {
            FeedRecommendPlaceBean data = (FeedRecommendPlaceBean) itemData;
            if ("user".equals(data.type)) {
                return 0;
            } else if ("topic".equals(data.type)) {
                return 1;
            } else if ("web".equals(data.type)) {
                return 2;
            } else if ("weibo".equals(data.type)) {
                return 3;
            } else if ("phone".equals(data.type)) {
                return 4;
            }
        }

        // Items that are not FeedRecommendPlaceBean, or that carry any other type string, get -1,
        // which matches no case in onCreateHolder.
        return -1;
    }
}
