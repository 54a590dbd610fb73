/*
 * Keeps a process-wide registry of route paths mapped to page classes and of named interceptors,
 * both held in static Hashtables. Creating the singleton through init() or getInstance() runs
 * initAddress() and initIntercept(), which fill both tables; until then matchPath() finds nothing
 * and isEmpty() is true. Callers turn a path string into its Address with matchPath(). They build
 * an ordered interceptor chain with matchInterCeptor(), which merges default and dynamic link
 * names with their priorities and returns them sorted highest priority first by
 * PriorityComparator.
 */
package com.yixia.router.manager;

import android.text.TextUtils;

import com.yixia.comment.CommentDialogFragment;
import com.yixia.feedinfo.FeedTitleFragment;
import com.yixia.miaopai.detial.DetailActivity;
import com.yixia.miaopai.faxian.ui.ui.DiscoveryFragment;
import com.yixia.miaopai.faxian.ui.ui.DiscoveryInfoFragment;
import com.yixia.miaopai.mypage.FeedDetailFragment;
import com.yixia.miaopai.mypage.MediaDetailActivity;
import com.yixia.router.intercept.DispatchVideoDetailInterceptor;
import com.yixia.router.intercept.DispatchVideoDetailInterceptorWithSize;
import com.yixia.videoeditor.blacklist.ui.BlackListActivity;
import com.yixia.videoeditor.chat.ConversationListActivity;
import com.yixia.videoeditor.home.ui.FeedChannelActivity;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.reward.RewardListActivity;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;
import com.yixia.videoeditor.reward.view.RewardListFragment;
import com.yixia.videoeditor.user.follow.mine.FollowMainFragment;
import com.yixia.videoeditor.user.login.ui.BindPhoneActivity;
import com.yixia.videoeditor.user.login.ui.BindWeiboActivity;
import com.yixia.videoeditor.user.login.ui.LoginActivity;
import com.yixia.videoeditor.user.mine.ui.MyPageActivity;
import com.yixia.videoeditor.user.mine.ui.MyPageFragment;
import com.yixia.videoeditor.user.mine.ui.OtherPageFragment;
import com.yixia.videoeditor.user.search.UserSearchActivity;
import com.yixia.videoeditor.user.search.UserSearchFragment;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserActivity;
import com.yixia.videoeditor.user.setting.ui.DiscoveryUserFragment;
import com.yixia.videoeditor.user.setting.ui.FragmentRedEnvelopeActivity;
import com.yixia.web.MpWebViewActivity;

import io.rong.imkit.ChatUserDetailActivity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 路由管理器
 */

public class YxRouterManager {

    /**
     * Keyed by Address.getPath(); registering a second Address with the same path replaces the
     * first. Hashtable rejects null keys and values with a NullPointerException, so an Address
     * with a null path cannot be registered.
     */
    private static Map<String, Address> addresses = new Hashtable<String, Address>();
    /**
     * Keyed by interceptor name; unlike the route table, the first registration for a name is the
     * one kept.
     */
    private static Map<String, Interceptor> interceptorMap=new Hashtable<String, Interceptor>();
    private static YxRouterManager yxRouterManager;

    /**
     * The constructor is public, so each direct construction re-runs both registrations. Routes
     * are overwritten with equal entries, and interceptors already present are left as they are.
     */
    public YxRouterManager() {
        initAddress();
        initIntercept();
    }
    public static void initIntercept(){
        // These names are the keys matchInterCeptor looks up in its link lists, so callers must
        // pass these exact strings to get these interceptors.
        registerInterCeptor("dispatchDetailIntercept",new Interceptor(1,new DispatchVideoDetailInterceptor()));
        registerInterCeptor("dispatchDetailInterceptwithsize",new Interceptor(1,new DispatchVideoDetailInterceptorWithSize()));
    }
    /**
     * Performs the same lazy creation as getInstance() but discards the instance; calling it fills
     * the route and interceptor tables ahead of the first lookup.
     */
    public static void init() {
        if (yxRouterManager == null) {
            synchronized (YxRouterManager.class) {
                if (yxRouterManager == null) {
                    yxRouterManager = new YxRouterManager();
                }
            }
        }
    }

    /**
     * The null check is repeated under the class lock, so concurrent first calls build only one
     * instance and register the tables once.
     */
    public static YxRouterManager getInstance() {
        if (yxRouterManager == null) {
            synchronized (YxRouterManager.class) {
                if (yxRouterManager == null) {
                    yxRouterManager = new YxRouterManager();
                }
            }
        }
        return yxRouterManager;
    }

    /**
     * 添加路由
     *
     * @param address
     */
    public static void registerAddress(Address address) {
        addresses.put(address.getPath(), address);
    }

    /**
     * 拦截器
     * intercept 拦截器
     * name 拦截器名称
     */
    public static void registerInterCeptor(String name,Interceptor intercept) {
        // Only absent names are stored, so a later call with an existing name is silently ignored
        // and cannot replace the interceptor.
        Interceptor interceptValue=interceptorMap.get(name);
        if(interceptValue==null){
            interceptorMap.put(name,intercept);
        }
    }

    /**
     * Orders the keys of the TreeMap built in matchInterCeptor. TreeMap treats compare()==0 as the
     * same key, so the tie-break on link name keeps two interceptors with equal priority from
     * collapsing into one entry.
     */
    public static class PriorityComparator implements Comparator<InterceptLinkPoint> {
        @Override
        public int compare(InterceptLinkPoint lhs, InterceptLinkPoint rhs) {
            // Sorts in descending order, so the highest priority comes first. Points with equal
            // priority are ordered by link name, so each keeps its own entry in the TreeMap.
            int diff = rhs.getPriority() - lhs.getPriority();
            if (diff != 0) {
                return diff;
            }
            return lhs.getLink().compareTo(rhs.getLink());
        }
    }

    /**
     * 动态匹配拦截器
     *@param defaultlinks 默认拦截链
     *@param links 动态拦截链
     *@param defaultpriority 默认权重
     *@param priority 动态权重
     *
     */
    public static Map<InterceptLinkPoint,Interceptor> matchInterCeptor(String[] defaultlinks, int[] defaultpriority, List<String> links, List<Integer> priority) {
        Map<InterceptLinkPoint, Interceptor> navigationinterCeptor=null;
        if(interceptorMap !=null){
            //自动排序
            navigationinterCeptor = new TreeMap<InterceptLinkPoint, Interceptor>(new PriorityComparator());
            Map filterMap=new HashMap();
            // Defaults are used only when both arrays are non-null, non-empty and of equal length;
            // otherwise they are ignored entirely rather than partly used. A name repeated within
            // defaultlinks keeps its last priority.
            if((defaultlinks!=null && defaultpriority!=null) && defaultlinks.length==defaultpriority.length && defaultlinks.length>0){
                for (int i = 0; i < defaultlinks.length; i++) {
                    //默认
                    filterMap.put(defaultlinks[i],defaultpriority[i]);
                }
            }
            // The dynamic lists get the same all-or-nothing check. A null element in priority
            // throws a NullPointerException when it is unboxed.
            if(links!=null && priority!=null && links.size()==priority.size() && links.size()>0){
                for (int i = 0; i < links.size(); i++) {
                    //动态
                    String link=links.get(i);
                    int pre=priority.get(i);
                    Object o = filterMap.get(link);
                    // Defaults win over dynamic entries, and among dynamic entries the first
                    // occurrence of a name wins. For example, defaults {"dispatchDetailIntercept"}
                    // with {5}, plus links
                    // ["dispatchDetailIntercept","dispatchDetailInterceptwithsize"] with [9,-1],
                    // give dispatchDetailIntercept=5 and dispatchDetailInterceptwithsize=-1.
                    if(o==null){
                        //不存在时才放进去（去重）
                        filterMap.put(link,pre);
                    }
                }
            }
            Set<Map.Entry> entrys=filterMap.entrySet();

            for (Map.Entry entry:entrys
                 ) {
                String key=(String)entry.getKey();
                Integer value=(Integer)entry.getValue();
                // A name with no registered interceptor yields null here and is dropped below, so
                // unknown links never appear in the result.
                Interceptor intercept=interceptorMap.get(key);
                InterceptLinkPoint point=new InterceptLinkPoint();
                if(intercept!=null){
                    // A negative requested priority falls back to the priority the Interceptor
                    // reports itself; zero and above are used as given. In the example,
                    // dispatchDetailInterceptwithsize takes getPriority() of its registered
                    // Interceptor, and it iterates before or after dispatchDetailIntercept (5)
                    // depending on whether that value is above or below 5.
                    if(value.intValue()<0){
                        //无效值
                        point.setPriority(intercept.getPriority());
                        point.setLink(key);
                    }else {
                        point.setPriority(value);
                        point.setLink(key);
                    }
                }
                /**
                 * 添加拦截器
                 */
                if(intercept!=null){
                    navigationinterCeptor.put(point,intercept);
                }

            }
        }
        // Returns an empty map when no link matches a registered interceptor; it returns null only
        // if interceptorMap is null.
        return navigationinterCeptor;
    }


    public static Address matchPath(String path) {
        // TextUtils.isEmpty also covers null, so both null and "" return null without scanning.
        if (path != null && !TextUtils.isEmpty(path)) {
            for (Address address : addresses.values()) {
                // Scans every registered Address and compares with equals, so the match is exact
                // and case-sensitive.
                if (address.getPath().equals(path)) {
                    return address;
                }
            }
        }
        // Null also means the path was never registered, so callers must handle it.
        return null;
    }


    /**
     * Stays true until initAddress() has run, whether it was called directly or through init() or
     * getInstance().
     */
    public static boolean isEmpty() {
        return addresses.isEmpty();
    }

    /**
     * 初始化所有的路由
     */
    public static void initAddress() {

        if (addresses == null) {
            addresses = new HashMap<String, Address>();
        }

        // These path strings are the lookup keys for matchPath, and some differ from the class
        // they open; for example, "FeedOlnyFragment" opens FeedTitleFragment. Rename a key only
        // together with every caller that uses it.
        registerAddress(new Address("yx:miaopai/CommentPopFragment", CommentDialogFragment.class));
        registerAddress(new Address("yx:miaopai/MpWebViewActivity", MpWebViewActivity.class));
        registerAddress(new Address("yx:miaopai/ChatUserDetailActivity", ChatUserDetailActivity.class));
        registerAddress(new Address("yx:miaopai/FeedOlnyFragment", FeedTitleFragment.class));
        registerAddress(new Address("yx:miaopai/DetailActivity", DetailActivity.class));
        registerAddress(new Address("yx:miaopai/DiscoveryInfoFragmentRouter", DiscoveryInfoFragment.class));
        registerAddress(new Address("yx:miaopai/DetailFragmentRouter", DiscoveryFragment.class));
        registerAddress(new Address("yx:miaopai/MediaDetailActivity", MediaDetailActivity.class));
        registerAddress(new Address("yx:miaopai/MediaDetailFragmentRouter", FeedDetailFragment.class));
        registerAddress(new Address("yx:miaopai/BlackListActivity", BlackListActivity.class));

        registerAddress(new Address("yx:miaopai/FeedChannelActivity", FeedChannelActivity.class));
        registerAddress(new Address("yx:miaopai/RewardListActivity", RewardListActivity.class));
        registerAddress(new Address("yx:miaopai/FragmentRewardDetail", RewardListFragment.class));
        registerAddress(new Address("yx:miaopai/RewardDetailActivity", RewardDetailActivity.class));

        registerAddress(new Address("yx:miaopai/FollowMainFragment", FollowMainFragment.class));

        //绑定手机页面
        registerAddress(new Address("yx:miaopai/BindPhoneActivity", BindPhoneActivity.class));
        //绑定微博页面
        registerAddress(new Address("yx:miaopai/BindWeiboActivity", BindWeiboActivity.class));
        //找回密码页面
        registerAddress(new Address("yx:miaopai/FindPwdActivity", BindPhoneActivity.class));

        //登录界面
        registerAddress(new Address("yx:miaopai/loginPage", LoginActivity.class));
        //个人主页界面
        registerAddress(new Address("yx:miaopai/FragmentMyPage", MyPageFragment.class));

        registerAddress(new Address("yx:miaopai/FragmentOtherPage", OtherPageFragment.class));
        registerAddress(new Address("yx:miaopai/MyPageActivity", MyPageActivity.class));
        registerAddress(new Address("yx:miaopai/user.UserSearchActivity", UserSearchActivity.class));
        registerAddress(new Address("yx:miaopai/user.UserSearchFragment", UserSearchFragment.class));
        registerAddress(new Address("yx:miaopai/DiscoveryUserActivity", DiscoveryUserActivity.class));
        // "FragmentDiscoveryUser" and "FragmentFriend" both resolve to DiscoveryUserFragment,
        // while "FragmentRecommendUser" uses its nested RecommendPage class.
        registerAddress(new Address("yx:miaopai/FragmentDiscoveryUser", DiscoveryUserFragment.class));
        //好友页（设置里的微博好友、通讯录好友）
        registerAddress(new Address("yx:miaopai/FragmentFriend", DiscoveryUserFragment.class));
        //推荐用户页（首页推荐卡片的换一换、更多、关闭）
        registerAddress(new Address("yx:miaopai/FragmentRecommendUser", DiscoveryUserFragment.RecommendPage.class));

        registerAddress(new Address("yx:miaopai/FragmentRedEnvelopeActivity", FragmentRedEnvelopeActivity.class));
        registerAddress(new Address("yx:miaopai/home.HomeActivity", HomeActivity.class));
        registerAddress(new Address("yx:miaopai/ConversationListActivity", ConversationListActivity.class));


    }
}
