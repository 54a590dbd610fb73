/*
 * Feed header holder that shows a scrolling marquee of money-share messages from a
 * DiscoveryMoneyBean and a button that opens a rank web page. bindData casts its argument and
 * passes it to showMoneyList, which formats each entry and gives the lines to the marquee, or
 * collapses the container through hideBanner when no line comes out. onClick reads a FeedHeadBean
 * from the clicked view's tag and routes by its type to the topic, user-page, location or URL
 * openers below. The user-page and location openers start their pages on the host fragment, so
 * setFragment must be called first or they show nothing.
 */
package com.yixia.videoeditor.home.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedHeadBean;
import com.yixia.bean.feed.base.HeaderLocationBean;
import com.yixia.bean.feed.discovery.DiscoveryMoneyBean;
import com.yixia.bean.feed.discovery.DiscoveryMoneyModeBean;
import com.yixia.fragmentmanager.SupportFragment;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.MapTopicRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.WebRouterApi;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.UrlJumpUtils;
import com.yixia.video.videoeditor.view.UPMarqueeView;
import com.yixia.videoeditor.text.StringLengthUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门  头部状态栏-->通告栏区域
 */

public class FeedMoneyHeaderHolder extends ItemHolder implements View.OnClickListener {
    /**
     * Host fragment that openUserPage and openLocationTopic start new pages on; it stays null
     * until setFragment is called.
     */
    private BaseFragment fragment;

    public FeedMoneyHeaderHolder(View itemView) {
        super((ViewGroup) itemView, R.layout.layout_feed_header_money);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private UPMarqueeView marqueeView;
    private TextView lookRankView;
    /**
     * Outer layout whose height hideBanner and showBanner change; it is null until initView runs,
     * which both of them check.
     */
    public ViewGroup container;

    @Override
    protected void initView() {
        container = (ViewGroup) findViewById(R.id.holder_layout);
        marqueeView = (UPMarqueeView) findViewById(R.id.deiscovery_banner_up);
        lookRankView = (TextView) findViewById(R.id.deiscovery_banner_lookpop);
    }

    @Override
    public void bindData(Object data) {
        // The argument must be a DiscoveryMoneyBean or null; any other type throws
        // ClassCastException here.
        showMoneyList((DiscoveryMoneyBean) data);
    }

    /**
     * When data is null or its list is empty, the marquee keeps whatever it showed before and the
     * banner is not hidden, but the rank click listener is still attached.
     */
    public void showMoneyList(DiscoveryMoneyBean data) {
        List<String> datas = new ArrayList<>();
        if (data != null) {
            if (data.list != null && data.list.size() > 0) {
                for (int i = 0; i < data.list.size(); i++) {
                    // nickName is reused as the finished marquee line; it stays empty when the
                    // user or nick is missing, so that entry is skipped below.
                    String nickName = "";
                    DiscoveryMoneyModeBean temp = data.list.get(i);
                    if (temp.user != null && StringUtils.isNotEmpty(temp.user.getNick())) {
                        nickName = temp.user.getNick();
                        try {
                            // Truncation example: if StringLengthUtils reports a length over 5 for
                            // "abcdefg", the first 4 chars plus "..." are kept, giving "abcd...".
                            // Any exception from the length check or substring is ignored and the
                            // nick stays as it was.
                            int position = 5;
                            if (StringLengthUtils.getLength(nickName) > position) {//字符长度
                                nickName = nickName.substring(0, position - 1) + "...";
                            }
                        } catch (Exception e) {
                        }
                        String userNickName = nickName;
                        String userMoney = temp.amount + "元";
                        // Example: nick "abcd..." with amount 12 gives "abcd...的视频分得12元".
                        String playMessage = userNickName + "的视频分得" + userMoney;
                        nickName = playMessage;
                    }
                    if (StringUtils.isNotEmpty(nickName)) {
                        datas.add(nickName);
                    }
                }
                // The banner collapses only when the list had entries but none produced a line.
                if (datas.size() > 0) {
                    marqueeView.setDatas(datas);
                } else {
                    hideBanner();
                }
            }
        }
        // A new listener replaces the old one on every bind; it opens the fixed rank page through
        // WebRouterApi when a context is available.
        lookRankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    new YxRouter().createRouterService(getContext(), WebRouterApi.class).goWebView("http://in.app.example/static/rankList/index.html");
                }
            }
        });
    }

    public void hideBanner() {
        if (container != null) {
            // The layout height becomes 1 pixel and requestLayout applies it; showBanner restores
            // the full height.
            container.getLayoutParams().height = 1;
            container.requestLayout();
        }
    }

    public void showBanner() {
        if (container != null) {
            // 43dp is converted to pixels for the current screen density by ConvertToUtils.dp2Px.
            container.getLayoutParams().height = ConvertToUtils.dp2Px(43);
            container.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        // The type checks are separate ifs rather than else-if, so every branch whose conditions
        // hold runs. Any exception thrown while routing is caught and logged below.
        super.onClick(view);
        try {
            if (view != null && view.getTag() != null && view.getTag() instanceof FeedHeadBean) {
                FeedHeadBean data = (FeedHeadBean) view.getTag();
                // Hot topic and plain topic both open a topic page by stid, and only when that
                // stid is non-empty.
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeHotTopic) && data != null && data.hot_topic != null && StringUtils.isNotEmpty(data.hot_topic.getStid())) {
                    openTopic(data.hot_topic.getStid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeTopic) && data != null && data.topic != null && StringUtils.isNotEmpty(data.topic.getStid())) {
                    openTopic(data.topic.getStid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeHotUser) && data != null && data.hot_user != null && StringUtils.isNotEmpty(data.hot_user.getSuid())) {
                    openUserPage(data.hot_user.getSuid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeUser) && data != null && data.user != null && StringUtils.isNotEmpty(data.user.getSuid())) {
                    openUserPage(data.user.getSuid());
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeLocation) && data != null && data.location != null) {
                    openLocationTopic(data.location);
                }
                // Inner URLs go to openUrl with isOuter false, and outer URLs with isOuter true.
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeInnerUrl) && data != null && data.url_info != null && StringUtils.isNotEmpty(data.url_info.getUrl())) {
                    openUrl(data.url_info.getUrl(), false);
                }
                if (StringUtils.isNotEmpty(data.type) && data.type.equals(FeedTypes.typeOuterUrl) && data != null && data.url_info != null && StringUtils.isNotEmpty(data.url_info.getUrl())) {
                    openUrl(data.url_info.getUrl(), true);
                }

            }
        } catch (Exception e) {
            Log.e("devlog", "----> e = " + e.toString());
        }
    }

    /**
     * Does nothing without a context or a non-empty location text. lng and lat are turned into
     * strings by concatenation before being put in the bundle. The router's fragment is cast to
     * SupportFragment before it is started on the host.
     */
    public void openLocationTopic(HeaderLocationBean location) {
        if (getContext() != null) {
            if (location != null && StringUtils.isNotEmpty(location.getText())) {
                Fragment fragment = new YxRouter().createRouterService(getContext(), MapTopicRouter.class).getMapTopic().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", location.getText());
                bundle.putString("lng", location.getLng() + "");
                bundle.putString("lat", location.getLat() + "");
                fragment.setArguments(bundle);
                if (this.fragment != null) {
                    this.fragment.start((SupportFragment) fragment);
                }
            }
        }
    }

    /**
     * Starts the topic screen through TopicFragmentRouter when a context is present and the topic
     * id is non-empty.
     */
    public void openTopic(String topic) {
        YxRouter yxRouter = new YxRouter();
        if (getContext() != null) {
            if (StringUtils.isNotEmpty(topic)) {
                new YxRouter().createRouterService(getContext(), TopicFragmentRouter.class).startTopicFragmentActiviy(topic);
            }
        }
    }

    /**
     * suid must be non-null, because equals is called on it; the callers in this file check that
     * it is non-empty first. It is compared with the logged-in account's suid: the user's own page
     * gets showBack=true, and anyone else's page gets the suid as an argument.
     */
    public void openUserPage(String suid) {
        YxRouter yxRouter = new YxRouter();
        if (getContext() != null) {
            FragmentMypageRouter router = yxRouter.createRouterService(getContext(), FragmentMypageRouter.class);
            BaseFragment fragment;
            if (suid.equals(AccountManager.getInstance().getSuid())) {
                Logger.e("devlog", "--------->进入自己的个人页面");
                fragment = (BaseFragment) router.startMyFragment().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showBack", true);
                fragment.setArguments(bundle);
            } else {
                fragment = (BaseFragment) router.startMypage().getV4Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("suid", suid);
                fragment.setArguments(bundle);
                Logger.e("devlog", "--------->进入其他人的个人页面");
            }
            if (fragment != null && this.fragment != null) {
                this.fragment.start(fragment);
            }
        }
    }

    /**
     * isOuter chooses between UrlJumpUtils.openOuterUrl and openInnerUrl; without a context
     * nothing happens.
     */
    public void openUrl(String url, boolean isOuter) {
        if (getContext() != null) {
            if (isOuter) {
                UrlJumpUtils.openOuterUrl(getContext(), url);
            } else {
                UrlJumpUtils.openInnerUrl(getContext(), url);
            }
        }
    }
}
