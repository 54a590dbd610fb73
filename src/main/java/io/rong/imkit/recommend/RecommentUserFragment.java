package io.rong.imkit.recommend;

import com.yixia.videoeditor.user.setting.ui.RecommendUserFragment;

/**
 * 聊天页的推荐用户：与发现页的“推荐给你的用户”同一页面，关注之后即可发消息
 */
public class RecommentUserFragment extends RecommendUserFragment {
}
