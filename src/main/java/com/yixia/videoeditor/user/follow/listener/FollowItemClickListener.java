/*
 * Handles clicks on a follow-list row and is reused as rows are rebound: setup stores the context,
 * the item and the host fragment, and onClick branches on the item's concrete type and then on a
 * numeric type code. Codes 1, 5, 6 and 9 open media detail, 2, 7 and 8 open the user page, 3 and 4
 * open media with statistics, and any other code does nothing. PoFollowingBean holds a single
 * sender and a list of media, while PoFollowMineBean holds a list of senders and a single media
 * object, so each navigation method has one branch for each shape. Each navigation method returns
 * without acting when host is null or a field it reads is missing.
 */
package com.yixia.videoeditor.user.follow.listener;

import android.content.Context;
import android.view.View;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.follow.CommonUserBean;
import com.yixia.bean.follow.FollowMediaBean;
import com.yixia.bean.follow.PoFollowMineBean;
import com.yixia.bean.follow.PoFollowingBean;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.recycler.itemdata.TypeItemData;
import com.yixia.videoeditor.user.follow.util.FollowNavigator;

public class FollowItemClickListener implements View.OnClickListener {
    /**
     * context is passed only to the two media navigators, and host is checked by all three
     * navigation methods but handed on only by the user-page and plain media paths.
     */
    private Context context;
    private TypeItemData item;
    private BaseFragment host;

    /**
     * Overwrites the previous target, so the holder calls it on every bind; a click before any
     * setup does nothing because item is null.
     */
    public void setup(Context context, TypeItemData item, BaseFragment host) {
        this.context = context;
        this.item = item;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A null item, as set by a holder bound with a null bean, makes the click a no-op.
        if (this.item != null) {
            if (this.item instanceof PoFollowingBean) {
                PoFollowingBean bean = (PoFollowingBean) this.item;
                if (bean!=null) {handleFollowing(bean);}
            }
            if (this.item instanceof PoFollowMineBean) {
                PoFollowMineBean bean = (PoFollowMineBean) this.item;
                if (bean!=null) {handleFollowMine(bean);}
            }
        }
    }


    // Routes by item type to the media page, the user profile or the media page with statistics
    public void handleFollowing(PoFollowingBean bean) {
        // Every code is tested on its own, and getItemType is read afresh for each test; for
        // example, code 4 matches only the openMediaWithStats branch.
        if (bean.getItemType() == 1) {
            openMedia(bean);
        }
        if (bean.getItemType() == 2) {
            openUserProfile(bean);
        }
        if (bean.getItemType() == 3) {
            openMediaWithStats(bean);
        }
        if (bean.getItemType() == 4) {
            openMediaWithStats(bean);
        }
        if (bean.getItemType() == 5) {
            openMedia(bean);
        }
        if (bean.getItemType() == 6) {
            openMedia(bean);
        }
        if (bean.getItemType() == 7) {
            openUserProfile(bean);
        }
        if (bean.getItemType() == 8) {
            openUserProfile(bean);
        }
        if (bean.getItemType() == 9) {
            openMedia(bean);
        }
    }

    /**
     * Uses the same code-to-page mapping as handleFollowing, but reads the code from
     * getObject_data().getType(); a null object_data means no navigation.
     */
    public void handleFollowMine(PoFollowMineBean bean) {
        if (bean.getObject_data() != null) {
            if (bean.getObject_data().getType() == 1) {
                openMedia(bean);
            }
            if (bean.getObject_data().getType() == 2) {
                openUserProfile(bean);
            }
            if (bean.getObject_data().getType() == 3) {
                openMediaWithStats(bean);
            }
            if (bean.getObject_data().getType() == 4) {
                openMediaWithStats(bean);
            }
            if (bean.getObject_data().getType() == 5) {
                openMedia(bean);
            }
            if (bean.getObject_data().getType() == 6) {
                openMedia(bean);
            }
            if (bean.getObject_data().getType() == 7) {
                openUserProfile(bean);
            }
            if (bean.getObject_data().getType() == 8) {
                openUserProfile(bean);
            }
            if (bean.getObject_data().getType() == 9) {
                openMedia(bean);
            }
        }
    }

    /**
     * A PoFollowingBean opens its single sender's page, and a PoFollowMineBean opens the page of
     * the first entry in from_users; an empty list does nothing.
     */
    public void openUserProfile(TypeItemData bean) {
        if (bean != null
                && host != null) {
            if (bean instanceof PoFollowingBean) {
                PoFollowingBean follow = (PoFollowingBean) bean;
                if (follow.getFrom_user() != null) {
                    FollowNavigator.openUserPage(follow.getFrom_user().getSuid(), host);
                }
            }
            if (bean instanceof PoFollowMineBean) {
                PoFollowMineBean follow = (PoFollowMineBean) bean;
                if (follow.getFrom_users() != null
                        && follow.getFrom_users().size() > 0) {
                    FollowNavigator.openUserPage(follow.getFrom_users().get(0).getSuid(), host);
                }
            }
        }
    }

    /**
     * Media detail needs the smid together with the upload's width and height, so nothing happens
     * when the media or its upload is missing; for a PoFollowingBean only the first list entry is
     * used.
     */
    public void openMedia(TypeItemData bean) {
        if (bean != null
                && host != null) {
            if (bean instanceof PoFollowingBean) {
                PoFollowingBean follow = (PoFollowingBean) bean;
                if (follow.getObject_data() != null) {
                    if (follow.getObject_data().getMedia() != null
                            && follow.getObject_data().getMedia().size() > 0) {
                        if (follow.getObject_data().getMedia().get(0) != null
                                && follow.getObject_data().getMedia().get(0).getUpload() != null) {
                            FollowNavigator.openMediaDetail(context,follow.getObject_data().getMedia().get(0).getSmid(), follow.getObject_data().getMedia().get(0).getUpload().getWidth(),
                                    follow.getObject_data().getMedia().get(0).getUpload().getHeight(),
                                    host);
                        }
                    }
                }
            }
            if (bean instanceof PoFollowMineBean) {
                PoFollowMineBean follow = (PoFollowMineBean) bean;
                if (follow.getObject_data() != null) {
                    if (follow.getObject_data().getMedia() != null) {
                        if (follow.getObject_data().getMedia().getUpload() != null) {
                            FollowNavigator.openMediaDetail(context, follow.getObject_data().getMedia().getSmid(),
                                    follow.getObject_data().getMedia().getUpload().getWidth(),
                                    follow.getObject_data().getMedia().getUpload().getHeight(), host);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a statistics bean with source SOURCE_FOLLOW and module LEVEL_TWO, both as strings,
     * and the same smid used for navigation, then passes the sender's suid alongside the media
     * size; host is required here but not passed on.
     */
    public void openMediaWithStats(TypeItemData bean) {
        if (bean != null
                && host != null) {
            if (bean instanceof PoFollowingBean) {
                PoFollowingBean follow = (PoFollowingBean) bean;
                if (follow.getObject_data() != null) {
                    if (follow.getObject_data().getMedia() != null
                            && follow.getObject_data().getMedia().size() > 0
                            && follow.getFrom_user() != null) {
                        if (follow.getObject_data().getMedia().get(0) != null
                                && follow.getObject_data().getMedia().get(0).getUpload() != null) {
                            // The suid comes from the single sender on a PoFollowingBean; the
                            // PoFollowMineBean branch below uses the first entry of from_users
                            // instead.
                            String suid = follow.getFrom_user().getSuid();
                            FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                            statisticsBean.setSource(String.valueOf(DeliverConstants.Code.SOURCE_FOLLOW));
                            statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_TWO));
                            statisticsBean.setSmid(follow.getObject_data().getMedia().get(0).getSmid());
                            FollowNavigator.openMediaWithStatistics(context, follow.getObject_data().getMedia().get(0).getSmid(),
                                    follow.getObject_data().getMedia().get(0).getUpload().getWidth(),
                                    follow.getObject_data().getMedia().get(0).getUpload().getHeight(),
                                    suid, statisticsBean);
                        }
                    }
                }
            }
            if (bean instanceof PoFollowMineBean) {
                PoFollowMineBean follow = (PoFollowMineBean) bean;
                if (follow.getObject_data() != null
                        && follow.getObject_data().getMedia() != null
                        && follow.getFrom_users() != null
                        && follow.getFrom_users().size() > 0) {
                    if (follow.getObject_data().getMedia().getUpload() != null) {
                        // The first sender may be null even in a non-empty list, so it is checked
                        // before its suid is read.
                        CommonUserBean user = follow.getFrom_users().get(0);
                        if (user != null) {
                            String suid = user.getSuid();
                            FeedCommentStatisticsBean statisticsBean = new FeedCommentStatisticsBean();
                            statisticsBean.setSource(String.valueOf(DeliverConstants.Code.SOURCE_FOLLOW));
                            statisticsBean.setModule(String.valueOf(DeliverConstants.Level.LEVEL_TWO));
                            statisticsBean.setSmid(follow.getObject_data().getMedia().getSmid());
                            FollowNavigator.openMediaWithStatistics(context,follow.getObject_data().getMedia().getSmid(),
                                    follow.getObject_data().getMedia().getUpload().getWidth(),
                                    follow.getObject_data().getMedia().getUpload().getHeight(),
                                    suid, statisticsBean);
                        }
                    }
                }
            }
        }
    }

}
