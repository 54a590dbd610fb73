/*
 * Holds comment state for one feed at a time in a shared singleton and turns that state into list
 * rows. open resets the state and records the feed id. loadComments then fetches pages of ten, and
 * loadHotComments fetches featured comments; each cancels its own earlier request first. Page
 * results set loadStatus, hasMoreData and pageFull, and buildDataList reads loadStatus to choose
 * between comment rows and a single status row. addComment and removeComment edit the loaded list
 * locally and adjust the status, while the find methods search the loaded and featured lists by
 * creation time or id.
 */
package com.yixia.miaopai.detailv2.comp;

import android.text.TextUtils;
import android.util.Log;

import com.yixia.base.account.AccountManager;
import com.yixia.base.net.request.Call;
import com.yixia.base.net.callback.NetCallback;
import com.yixia.base.net.client.ResultCallback;
import com.yixia.base.net.request.RequestManager;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.DateUtil;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedChildComment;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.POFeedComment;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.user.POUser;
import com.yixia.miaopai.detial.itemdata.DetailSpaceItemData;
import com.yixia.miaopai.detial.itemdata.DetailTitleItemData;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentManager {
    /**
     * The one shared instance, created lazily by getInstance and reused for every feed.
     */
    private static CommentManager instance;
    private RequestManager commentRequest; //评论请求
    private CommentApi commentApi; //评论接口
    private Call<POFeedComment> loadPageCall;//加载评论
    private Call<POFeedComment> hotCall;//加载精选评论

    /**
     * Static so that the static open can set it. Both load methods skip the network while it is
     * empty.
     */
    private static String currentSmid = "";//正在加载的smid
    /**
     * buildDataList reads this for the title row and for the delete rule. clear sets it to null
     * and open sets it again.
     */
    public static FeedBean currentFeed;//当前展示评论的Feed
    private List<FeedComment> comments = new ArrayList<>();//加载的评论列表
    /**
     * Featured comments filled by loadHotComments and rendered ahead of the regular comments.
     */
    private List<FeedComment> hotComments = new ArrayList<>();
    /**
     * The page number sent with the next request. It only advances after a successful response, so
     * a failed page is asked for again.
     */
    private int page = 1;//默认第一页
    private boolean hasMoreData = false;//是否有更多
    /**
     * True when the last response held ten or more items; canLoadMore returns it.
     */
    private boolean pageFull = false;

    public boolean commentsEnabled = false;//评论开关
    private int loadStatus = 0;//评论的加载状态: 0 正常, 1 加载中, 2 无评论, 3 加载失败

    public int totalCount = 0;//评论总数
    public boolean dirty = false;//评论是否有更新
    /**
     * A value of 1 makes buildDataList put the title, spacer and featured rows first. 2 is the
     * value clear resets it to.
     */
    public int detailType = 2;//详情类型

    /**
     * Resets the shared instance for a new feed. clear nulls currentFeed and sets detailType to 2,
     * so both are assigned after it. A null feed leaves currentSmid empty, and later loads then do
     * nothing.
     */
    public static CommentManager open(FeedBean feed, int detailType) {
        CommentManager commentManager = getInstance();
        commentManager.clear();
        commentManager.loadStatus = 0;
        if (feed != null) {
            currentSmid = feed.getSmid();
        } else {
            currentSmid = "";
        }
        currentFeed = feed;
        commentManager.detailType = detailType;
        return commentManager;
    }

    /**
     * Cancels pending requests through the request manager, then resets the lists, flags, page and
     * counts. loadStatus and currentSmid are left alone; open sets those.
     */
    public void clear() {
        if (commentRequest != null) {
            commentRequest.cancelAll();
        }
        comments.clear();
        hotComments.clear();
        hasMoreData = false;
        pageFull = false;
        commentsEnabled = false;
        dirty = false;
        currentFeed = null;
        page = 1;
        totalCount = 0;
        detailType = 2;
    }

    public void markDirty(boolean isDirty) {
        dirty = isDirty;
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CommentManager getInstance() {
        if (instance == null) {
            synchronized (CommentManager.class) {
                if (instance == null) {
                    instance = new CommentManager();
                }
            }
        }
        return instance;
    }

    public CommentManager() {
        initServices();
    }

    /**
     * Builds the CommentApi proxy from the shared network factory once per instance.
     */
    private void initServices() {
        commentRequest = NetServiceFactory.getInstance();
        commentApi = commentRequest.create(CommentApi.class);
    }

    public CommentApi getCommentApi() {
        return commentApi;
    }

    public int getTotalCount() {
        return totalCount;
    }


    /**
     * Counts only the top-level comments loaded so far, while totalCount holds the server's total.
     */
    public int getLoadedCount() {
        return CollectionUtils.size(comments);
    }

    /**
     * totalCount is read from the server only on the first page; these two methods adjust it
     * locally between loads.
     */
    public void incrementTotal() {
        totalCount++;
    }

    public void decrementTotal() {
        totalCount--;
    }

    public void setCommentsEnabled(boolean enabled) {
        commentsEnabled = enabled;
    }

    /**
     * Fetches featured comments for the current feed, prepends them to hotComments, then calls
     * callback.onComplete with null data; the rows themselves come from buildDataList. Failure and
     * start are ignored, so a failed fetch never calls the callback.
     */
    public void loadHotComments(final ResultCallback<List<BaseItemData>> callback) {
        if (hotCall != null) {
            // Cancelling the earlier featured request means only the latest one can add to
            // hotComments.
            hotCall.cancel();
        }
        if (!StringUtils.isEmpty(currentSmid)) {
            hotCall = commentApi.listFunnyHotComments(currentSmid);
            hotCall.enqueue(new NetCallback<POFeedComment>() {
                @Override
                public void onComplete(POFeedComment commentBean) throws Exception {
                    hotComments.addAll(0, commentBean.getList());
                    callback.onComplete(null);
                }

                @Override
                public void onFailed(Throwable th) {

                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Requests the current page, ten comments per page, for the current feed. Success goes to
     * handleCommentPage and failure to handleLoadError; callback may be null throughout.
     */
    public void loadComments(final ResultCallback<List<BaseItemData>> callback) {
        if (loadPageCall != null) {
            loadPageCall.cancel();
        }
        if (!StringUtils.isEmpty(currentSmid)) {
            // The page size of 10 matches the threshold in handleCommentPage that decides whether
            // a page was full.
            loadPageCall = commentApi.listComments(currentSmid, page, 10);
            loadPageCall.enqueue(new NetCallback<POFeedComment>() {
                @Override
                public void onComplete(POFeedComment commentBean) throws Exception {
                    handleCommentPage(commentBean, callback);
                }

                @Override
                public void onFailed(Throwable th) {
                    handleLoadError(th, callback);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    Log.e("rxd", "分页取消 page==" + page);
                }

                @Override
                public void onStart() {
                    // Only the first page switches to the loading status and notifies the
                    // callback, so loading a later page does not replace the list with a loading
                    // row.
                    if (page == 1) {
                        loadStatus = 1;
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends a page to the loaded list, sets the status flags, then advances page. On page one
     * the server total is taken; an empty list gives status 2 (no comments), and otherwise status
     * 0. A page of ten or more sets hasMoreData and pageFull. For example, page 1 returning 10
     * items leaves status 0 with both flags true, and page becomes 2. After page one, a short page
     * keeps hasMoreData true but clears pageFull, so canLoadMore returns false.
     */
    private void handleCommentPage(POFeedComment commentBean, ResultCallback<List<BaseItemData>> callback) throws Exception {
        List<FeedComment> list = null;
        if (commentBean != null) {
            list = commentBean.getList();
            comments.addAll(list);
        }
        if (page == 1) {
            totalCount = commentBean.getTotal();
            // This checks comments.size rather than the page size, so comments added locally
            // before the first page arrives still count.
            if (comments.size() > 0) {
                if (list != null && list.size() >= 10) {
                    loadStatus = 0;
                    hasMoreData = true;
                    pageFull = true;
                } else {
                    loadStatus = 0;
                    hasMoreData = false;
                    pageFull = false;
                }
            } else {
                loadStatus = 2;
                hasMoreData = false;
                pageFull = false;
            }
        } else {
            if (list != null && list.size() >= 10) {
                loadStatus = 0;
                hasMoreData = true;
                pageFull = true;
            } else {
                loadStatus = 0;
                hasMoreData = true;
                pageFull = false;
            }
        }
        // Advances after any successful response, including an empty one.
        page++;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /**
     * A first-page failure shows the failed status 3 and stops paging. A later-page failure keeps
     * the list visible with status 0 and hasMoreData true, but clears pageFull. page is not
     * advanced, so the next loadComments asks for the same page.
     */
    private void handleLoadError(Throwable th, ResultCallback<List<BaseItemData>> callback) {
        if (page == 1) {
            loadStatus = 3;
            hasMoreData = false;
            pageFull = false;
        } else {
            loadStatus = 0;
            hasMoreData = true;
            pageFull = false;
        }
        if (callback != null) {
            callback.onFailed(th);
        }
    }

    /**
     * 是否有更多数据
     */
    public boolean hasMore() {
        return hasMoreData;
    }

    /**
     * 上一页是否满页,可以加载下一页
     */
    public boolean canLoadMore() {
        return pageFull;
    }

    /**
     * Puts a new comment at the top of the loaded list; totalCount is not changed here. page still
     * being 1 means no page has loaded successfully yet, so only the empty or failed statuses are
     * cleared then.
     */
    public void addComment(FeedComment comment) {
        comments.add(0, comment);
        if (page == 1) {
            if (loadStatus == 2 || loadStatus == 3) {
                //这两个状态下,不显示评论列表
                loadStatus = 0;//更新状态,让他显示评论列表
            }
        } else {
            if (comments.size() > 0) {
                loadStatus = 0;
            }
        }
    }

    /**
     * Removes by equals from the loaded list only, never from hotComments. When the list becomes
     * empty, the status becomes 2 and paging stops, whether or not a page had loaded.
     */
    public void removeComment(FeedComment comment) {
        comments.remove(comment);
        if (page == 1) {
            if (comments.size() > 0) {
                if (loadStatus == 2 || loadStatus == 3) {
                    //这两个状态下,不显示评论列表
                    loadStatus = 0;//更新状态,让他显示评论列表
                }
            } else {
                loadStatus = 2;//没有更多数据了
                hasMoreData = false;
                pageFull = false;
            }
        } else {
            if (comments.size() > 0) {
                loadStatus = 0;
            } else {
                loadStatus = 2;//没有更多数据了
                hasMoreData = false;
                pageFull = false;
            }
        }
    }


    /**
     * Builds rows in display order. For detailType 1 with a non-empty description, a title row, a
     * spacer tagged "top" and the featured rows come first. With status 0, each loaded comment
     * becomes a row; any other status gives one status row instead. For example, detailType 2 with
     * status 2 and three featured comments gives three featured rows, then one status row.
     */
    public List<BaseItemData> buildDataList() {
        List<BaseItemData> data = new ArrayList<>();
        boolean hasTitle = false;
        if (detailType == 1 && currentFeed != null && !TextUtils.isEmpty(currentFeed.getDescription())) {
            DetailTitleItemData meta = new DetailTitleItemData();
            meta.title = currentFeed.getDescription();
            data.add(meta);

            //插入间隔
            DetailSpaceItemData spaceSmall = new DetailSpaceItemData();
            spaceSmall.posID = "top";
            data.add(spaceSmall);

            data.addAll(buildHotItems());

            hasTitle = true;
        }
        if (loadStatus == 0) {
            // hasTitle ensures the featured rows are added only once, either with the title or
            // here.
            if (!hasTitle) {
                data.addAll(buildHotItems());
            }

            int count = comments.size();//一级评论个数
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    FeedComment commentBean = comments.get(i);
                    FeedCommentItemData itemData = new FeedCommentItemData();
                    itemData.content = commentBean.getContent();
                    // The bean holds liked as a number; any non-zero value counts as liked.
                    itemData.liked = commentBean.getLiked() != 0;
                    itemData.createTime = commentBean.getCreated_at();
                    itemData.likedCnt = commentBean.getLiked_count();
                    itemData.scmtid = commentBean.getScmt_id();
                    itemData.sendState = commentBean.getSendStatus();
                    itemData.suid = commentBean.getSuid();

                    int childCount = CollectionUtils.size(commentBean.getChild_list());
                    itemData.setCommentCount(childCount);

                    CommentUser userBean = commentBean.getFrom_user();
                    if (userBean != null) {
                        itemData.talent_v = userBean.getV();
                        POUser loginUser = AccountManager.getInstance().getCurrentUser();
                        if (loginUser != null) {
                            // A comment is deletable when the logged-in user owns the feed or
                            // wrote the comment.
                            itemData.canDelete = (currentFeed != null && currentFeed.getUser() != null && loginUser.getSuid().equals(currentFeed.getUser().getSuid())) || userBean.getSuid().equals(loginUser.getSuid());
                        } else {
                            itemData.canDelete = false;
                        }
                    } else {
                        itemData.canDelete = false;
                    }
                    // from_user is read again for avatar and nick, under its own null check, so a
                    // missing user leaves icon and nick unset.
                    userBean = commentBean.getFrom_user();
                    if (userBean != null) {
                        itemData.icon = userBean.getAvatar();
                        itemData.nick = userBean.getNick();
                    }

                    // Turns the creation time into a relative-time label.
                    itemData.timeDesc = DateUtil.getTimeDiff(commentBean.getCreated_at());
                    data.add(itemData);
                }
            }
        } else {
            if (!hasTitle) {
                data.addAll(buildHotItems());
            }
            FeedCommentLoadStatusItemData loading = new FeedCommentLoadStatusItemData();
            loading.setStatus(loadStatus);
            data.add(loading);
        }

        return data;
    }

    /**
     * Maps hotComments to rows the same way buildDataList maps loaded comments, but marks each row
     * as hot.
     */
    private List<BaseItemData> buildHotItems() {
        List<BaseItemData> data = new ArrayList<>();

        int count = hotComments.size();//精选评论个数
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                FeedComment commentBean = hotComments.get(i);
                FeedCommentItemData itemData = new FeedCommentItemData();
                itemData.content = commentBean.getContent();
                itemData.liked = commentBean.getLiked() != 0;
                itemData.createTime = commentBean.getCreated_at();
                itemData.likedCnt = commentBean.getLiked_count();
                itemData.scmtid = commentBean.getScmt_id();
                itemData.sendState = commentBean.getSendStatus();
                itemData.suid = commentBean.getSuid();
                itemData.setHot(true);

                int childCount = CollectionUtils.size(commentBean.getChild_list());
                itemData.setCommentCount(childCount);

                CommentUser userBean = commentBean.getFrom_user();
                if (userBean != null) {
                    itemData.talent_v = userBean.getV();
                    POUser loginUser = AccountManager.getInstance().getCurrentUser();
                    if (loginUser != null) {
                        itemData.canDelete = (currentFeed != null && currentFeed.getUser() != null && loginUser.getSuid().equals(currentFeed.getUser().getSuid())) || userBean.getSuid().equals(loginUser.getSuid());
                    } else {
                        itemData.canDelete = false;
                    }
                } else {
                    itemData.canDelete = false;
                }
                userBean = commentBean.getFrom_user();
                if (userBean != null) {
                    itemData.icon = userBean.getAvatar();
                    itemData.nick = userBean.getNick();
                }

                itemData.timeDesc = DateUtil.getTimeDiff(commentBean.getCreated_at());
                data.add(itemData);
            }
        }

        return data;
    }

    /**
     * Matches on exact creation time, searching the loaded list first and then the featured list.
     * It returns the first match, or null when none matches.
     */
    public FeedComment findCommentByTime(long cmtTime) {
        if (comments != null && comments.size() > 0) {
            int size = comments.size();
            for (int i = 0; i < size; i++) {
                FeedComment comment = comments.get(i);
                if (cmtTime == comment.getCreated_at()) {
                    return comment;
                }
            }
        }
        if (hotComments != null && hotComments.size() > 0) {
            int size = hotComments.size();
            for (int i = 0; i < size; i++) {
                FeedComment comment = hotComments.get(i);
                if (cmtTime == comment.getCreated_at()) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * The first copy of the comment, the loaded list before the hot list. Comments without an id
     * are skipped. A null scmid matches nothing, because equals(null) is false.
     */
    public FeedComment findCommentById(String scmid) {
        List<FeedComment> copies = findCommentsById(scmid);
        return copies.isEmpty() ? null : copies.get(0);
    }

    /**
     * Every loaded copy of the comment: a hot comment is in the list too, as another object.
     */
    public List<FeedComment> findCommentsById(String scmid) {
        List<FeedComment> copies = new ArrayList<>();
        for (List<FeedComment> list : Arrays.asList(comments, hotComments)) {
            for (FeedComment comment : list) {
                if (comment.getScmt_id() != null && comment.getScmt_id().equals(scmid)) {
                    copies.add(comment);
                }
            }
        }
        return copies;
    }

    /**
     * Searches the replies under every top-level comment, loaded list first. A null child_list
     * counts as no replies.
     */
    public FeedChildComment findChildComment(String scmid) {
        if (comments != null && comments.size() > 0) {
            int size = comments.size();
            for (int i = 0; i < size; i++) {
                List<FeedChildComment> child_list = comments.get(i).getChild_list();
                for (int j = 0; j < CollectionUtils.size(child_list); j++) {
                    FeedChildComment comment = child_list.get(j);
                    String scmt_id = comment.getScmt_id();
                    if (scmt_id != null && scmt_id.equals(scmid)) {
                        return comment;
                    }
                }
            }
        }
        if (hotComments != null && hotComments.size() > 0) {
            int size = hotComments.size();
            for (int i = 0; i < size; i++) {
                List<FeedChildComment> child_list = hotComments.get(i).getChild_list();
                for (int j = 0; j < CollectionUtils.size(child_list); j++) {
                    FeedChildComment comment = child_list.get(j);
                    String scmt_id = comment.getScmt_id();
                    if (scmt_id != null && scmt_id.equals(scmid)) {
                        return comment;
                    }
                }
            }
        }
        return null;
    }

}
