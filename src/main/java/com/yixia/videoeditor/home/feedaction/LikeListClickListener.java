/*
 * Opens the list of users who liked a feed item, once the user passes a login check. The item's
 * id, media type, view count and total like count go as arguments to a LikedPlayFragment, which
 * the host's fragment switcher starts. The one-second debounce timestamp is static and shared by
 * every instance. A click on one item therefore blocks clicks on any other item for a second.
 */
package com.yixia.videoeditor.home.feedaction;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.utils.FragmentUtils;
import com.yixia.videoeditor.home.ui.LikedPlayFragment;
import com.yixia.videoeditor.text.FeedUtils;

public class LikeListClickListener implements View.OnClickListener {

    private static long lastClickTime;
    private Context context;
    private FeedBean feedBean;
    private LikedPlayFragment likeListFragment;
    private BaseFragment host;

    public void setup(Context context, FeedBean feedBean, BaseFragment host) {
        this.context = context;
        this.feedBean = feedBean;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        boolean fastClick = (System.currentTimeMillis() - lastClickTime < 1000);
        if (fastClick) {
            return;
        }
        // If checkLogin returns false, nothing opens, but lastClickTime is still updated below.
        if (host.mLoginService.checkLogin(context)) {
            // The fragment is created once per listener and reused; it gets a fresh argument
            // bundle on each click.
            if (likeListFragment == null) {
                likeListFragment = new LikedPlayFragment();
            }
            Bundle bundle = new Bundle();
            String suid = feedBean.getSmid();
            // Only the first meta_data entry is read, so the feed must have at least one.
            int metaType = FeedUtils.getMediaType(feedBean.getMeta_data().get(0).getType());
            int views_count;
            // A view count is sent only when the media type is 1; any other type sends 0.
            if (metaType == 1) {
                views_count = feedBean.getMeta_data().get(0).getViews_count();
            } else {
                views_count = 0;
            }
            bundle.putString("suid", suid);
            bundle.putInt("metaType", metaType);
            bundle.putInt("views_count", views_count);

            // Friends' likes are added to the count. For example, likes_count 10 with 3 entries in
            // friends_like gives liked_count 13.
            long like_count = feedBean.getLikes_count();
            if (feedBean.getAnnotations() != null && feedBean.getAnnotations().getFriends_like() != null) {
                like_count += feedBean.getAnnotations().getFriends_like().size();
            }
            bundle.putLong("liked_count", like_count);
            likeListFragment.setArguments(bundle);

            FragmentUtils.resolveSwitcherFragment(host).start(likeListFragment);
        }
        lastClickTime = System.currentTimeMillis();
    }
}
