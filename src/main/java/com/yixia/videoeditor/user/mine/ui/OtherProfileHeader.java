/*
 * Fills a profile header for the user identified by suid and turns its action button into either
 * an edit-profile entry or a follow toggle. The constructor looks up the views, wires the click
 * listeners and registers on the default EventBus, so release must be called to unregister.
 * setFragment must be called before any click that navigates. bindUser must supply a non-null user
 * before clicks do anything. Relation changes arrive two ways: the RelationHelper follow callback
 * and RelationEventBean events on the main thread, and both rewrite the user's relation and the
 * button.
 */
package com.yixia.videoeditor.user.mine.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.base.account.AccountManager;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.RelationEventBean;
import com.yixia.bean.user.POUser;
import com.yixia.mpuser.R;
import com.yixia.utils.RelationHelper;
import com.yixia.utils.VerifiedIconUtils;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.player.player.PlayerManager;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.videoeditor.user.setting.ui.ProfileModifyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherProfileHeader extends ProfileHeader implements View.OnClickListener {
    private TextView postView;
    private TextView followView;
    private TextView fansView;
    private BaseFragment fragment;
    private MpImageView avatarView;
    private TextView editButton;
    private ImageView verifiedIcon;
    private TextView introView;
    /**
     * Last non-null user passed to bindUser; it stays null until then, which makes onClick ignore
     * every click.
     */
    private POUser user;
    private ImageView genderIcon;
    private TextView locationView;
    /**
     * Time in milliseconds of the last accepted avatar tap, used by the 500 ms debounce.
     */
    private long lastPreviewTime = 0;

    /**
     * Profile owner's id; it is compared with the signed-in account's suid to decide whether this
     * is the viewer's own profile.
     */
    private String suid;
    private Context context;

    /**
     * Opens ImagePreviewActivity with the avatar URL plus the avatar's on-screen position and
     * size. It is attached only in bindUser's non-null branch, so user is set whenever it runs.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //防抖
            if (System.currentTimeMillis() - lastPreviewTime > 500) {
                // Debounce example: taps at 1000 ms and 1300 ms differ by 300, which is not over
                // 500, so the second is dropped and the stored time stays 1000; a tap at 1600 ms
                // is 600 later and opens the preview.
                lastPreviewTime = System.currentTimeMillis();
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                intent.putExtra("image", user.getAvatar());
                intent.putExtra("position", 0);
                int[] location = new int[2];
                avatarView.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", avatarView.getWidth());
                intent.putExtra("height", avatarView.getHeight());
                // The cast below needs context to be an Activity; overridePendingTransition(0, 0)
                // turns off the default window animation.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    };

    /**
     * Views are bound before listeners because bindListeners uses editButton, fansView and
     * followView found by bindViews.
     */
    public OtherProfileHeader(Context context, View headerView, String suid) {
        this.context = context;
        this.suid = suid;
        bindViews(headerView);
        bindListeners();
    }

    private void bindViews(View headerView) {
        postView = (TextView) headerView.findViewById(R.id.tv_post);
        followView = (TextView) headerView.findViewById(R.id.tv_follow);
        fansView = (TextView) headerView.findViewById(R.id.tv_fans);
        editButton = (TextView) headerView.findViewById(R.id.tv_edit_userinfo);
        avatarView = (MpImageView) headerView.findViewById(R.id.img_user_icon_iv);
        verifiedIcon = (ImageView) headerView.findViewById(R.id.icon_sina_v);
        introView = (TextView) headerView.findViewById(R.id.intro);
        genderIcon = (ImageView) headerView.findViewById(R.id.sex);
        locationView = (TextView) headerView.findViewById(R.id.location);

        // Both the whole layouts and the count TextViews inside them route to onClick, which
        // accepts either id.
        headerView.findViewById(R.id.post_layout).setOnClickListener(this);
        headerView.findViewById(R.id.fans_layout).setOnClickListener(this);
        headerView.findViewById(R.id.follow_layout).setOnClickListener(this);
    }

    private void bindListeners() {
        editButton.setOnClickListener(this);
        fansView.setOnClickListener(this);
        followView.setOnClickListener(this);
        // Pairs with the unregister in release; without that call this header stays subscribed to
        // relation events.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Every click, including the follow and fan lists, is ignored while no user has been
        // bound.
        if (user != null) {
            if (id == R.id.tv_edit_userinfo) {
                // The viewer counts as the owner only when a signed-in account exists, its suid is
                // non-empty and it equals this header's suid.
                if (AccountManager.getInstance().getCurrentUser()!=null && StringUtils.isNotEmpty(AccountManager.getInstance().getCurrentUser().getSuid()) && AccountManager.getInstance().getCurrentUser().getSuid().equals(suid)) {
                    // Players are released before leaving the page, here and in both list
                    // branches.
                    PlayerManager.getInstance().releaseAll();
                    // Started through the fragment so its onActivityResult receives the result
                    // under request code 0x100.
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), ProfileModifyActivity.class), 0x100);
                } else {
                    // The follow action runs only when checkLogin reports a signed-in user.
                    if (LoginManager.getInstance().checkLogin(context)) {
                        // Passes position 0 with the current relation, suid and avatar; the
                        // callback stores the returned relation and redraws the button.
                        RelationHelper.performFollowActionWithListener(context, 0, new RelationHelper.RelationCallback() {
                            @Override
                            public void onRelationResult(int position, String suid, int relation) {
                                user.setRelation(relation);
                                updateRelationButton();
                            }
                        }, null, user.getRelation(), suid, user.getAvatar());
                    }
                }
            }else if(id==R.id.tv_follow || id==R.id.follow_layout){
                PlayerManager.getInstance().releaseAll();
                //start Follow list Fragment
                FollowFragment followFragment = new FollowFragment();
                Bundle bundle = new Bundle();
                // type 0 here and 1 in the fans branch tell the list which kind to show; suid
                // picks whose list it is.
                bundle.putInt("type", 0);
                bundle.putString("suid", suid);
                followFragment.setArguments(bundle);
                fragment.start(followFragment);
            }else if(id==R.id.tv_fans || id==R.id.fans_layout){
                PlayerManager.getInstance().releaseAll();
                //start Fan list Fragment
                FansFragment fansFragment = new FansFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putString("suid",suid);
                fansFragment.setArguments(bundle);
                fragment.start(fansFragment);
            }
        }
    }

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindUser(POUser user) {
        // A null user resets the counts to 0 and hides gender, location and intro, but leaves the
        // previously bound user field in place.
        if (user != null) {
            this.user = user;
            postView.setText(DeviceUtils.parseCount(user.getMedias_count()));
            followView.setText(DeviceUtils.parseCount(user.getFriends_count()));
            fansView.setText(DeviceUtils.parseCount(user.getFollowers_count()));
            PhotoUtils.setImage(avatarView, user.getAvatar(), 2);
            avatarView.setOnClickListener(avatarClickListener);
            VerifiedIconUtils.setVerifiedIcon(verifiedIcon, user.getV());
            introView.setText(user.getDesc());
            // user is assigned above, which updateRelationButton needs because it reads
            // user.getRelation().
            updateRelationButton();
            // Gender 0 shows the girl icon; any other value shows the boy icon.
            genderIcon.setImageResource(user.getGender() == 0 ? R.drawable.mpuser_girl_icon : R.drawable.mpuser_boy_icon);
            genderIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(user.getArea())){
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(user.getArea());
            }else{
                locationView.setVisibility(View.GONE);
            }
            // Re-sets the intro text set above and hides the view when the description is empty.
            updateIntro();
        } else {
            genderIcon.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
            postView.setText(String.valueOf(0));
            followView.setText(String.valueOf(0));
            fansView.setText(String.valueOf(0));
            VerifiedIconUtils.setVerifiedIcon(verifiedIcon, 0);
            introView.setText("");
            introView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of three button states: owner (edit-profile label), followed when relation is 1 or
     * 3 (followed label, grey text), otherwise the follow label in white. Example: relation 3 on
     * someone else's profile shows followed, and relation 2 shows follow.
     */
    private void updateRelationButton() {
        POUser source_user = AccountManager.getInstance().getCurrentUser();
        boolean isMine = source_user != null && StringUtils.isNotEmpty(suid) && StringUtils.isNotEmpty(source_user.getSuid()) && source_user.getSuid().equals(suid);
        editButton.setText(isMine ? "编辑资料" : (user.getRelation() == 1 || user.getRelation() == 3) ? "已关注" : "关注");
        editButton.setTextColor(isMine ? context.getResources().getColor(R.color.color_ff6880) : (user.getRelation() == 1 || user.getRelation() == 3) ? context.getResources().getColor(R.color.color_919191) : context.getResources().getColor(R.color.mpui_common_white));
        editButton.setBackgroundResource(isMine ? R.drawable.mpuser_myself_shape : (user.getRelation() == 1 || user.getRelation() == 3) ? R.drawable.mpuilibs_common_eeeeee_corner : R.drawable.mpuilibs_common_pink_corner);
    }

    private void updateIntro() {
        if (StringUtils.isNotEmpty(user.getDesc())) {
            introView.setVisibility(View.VISIBLE);
            introView.setText(user.getDesc());
        } else {
            introView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(RelationEventBean event) {
        handleRelationEvent(event);
    }

    protected void handleRelationEvent(RelationEventBean eventBean) {
        // Only events for the bound user's suid apply; events that arrive before bindUser or
        // concern other users are ignored.
        if (eventBean != null && user != null && eventBean.getSuid().equals(user.getSuid())) {
            // The event carries only followed or not, so relation becomes 1 or 0 and replaces a
            // value such as 3. The styling below uses its own color and drawable set, not the one
            // in updateRelationButton.
            user.setRelation(eventBean.isB() ? 1 : 0);
            editButton.setText(eventBean.isB() ? "已关注" : "关注");
            if (eventBean.isB()) {
                editButton.setTextColor(context.getResources().getColor(R.color.mpuser_23232b_selector));
                editButton.setBackground(context.getResources().getDrawable(R.drawable.mpuser_rectangle_while_solid_shape));
            } else {
                editButton.setTextColor(context.getResources().getColor(R.color.mpuilibs_relation_color));
                editButton.setBackground(context.getResources().getDrawable(R.drawable.mpuilibs_common_gradient_corners));
            }
        }
    }

    /**
     * Must be called when the header is discarded to undo the constructor's EventBus registration.
     */
    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
