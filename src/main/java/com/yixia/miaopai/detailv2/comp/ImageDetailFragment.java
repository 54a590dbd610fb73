/*
 * Shows a feed's images in a full-screen swipe browser and offers share and save actions. The
 * arguments give the image list, the starting index, the feed's list position and the feed itself;
 * an empty list finishes the activity at once. The fragment supplies ThumbBrowser with its
 * container, image loader and callbacks. onPageSelected tracks the shown photo, which the save
 * button downloads to the gallery once storage permission is granted, and onDismiss closes the
 * activity. It keeps the feed's collected flag in step with collection events, registering on the
 * event bus in onCreate and unregistering in onDestroy.
 */
package com.yixia.miaopai.detailv2.comp;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yixia.base.net.client.NetServiceFactory;
import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.CollectionUtils;
import com.yixia.base.utils.FrescoHelper;
import com.yixia.bean.feed.base.CollectionEventBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.player.CardViewVideo;
import com.yixia.deliver.model.DeliverConstants;
import com.yixia.deliver.model.DeliverEvent;
import com.yixia.feedclick.FeedClickMenuFactory;
import com.yixia.feedclick.api.FeedActionApi;
import com.yixia.miaopai.detailv2.bean.ImageFeedWrapper;
import com.yixia.mpfeed.R;
import com.yixia.widget.thumb.BasePhotoView;
import com.yixia.widget.thumb.BeanViewInfo;
import com.yixia.widget.thumb.LoadCallback;
import com.yixia.widget.thumb.MediaLoader;
import com.yixia.widget.thumb.ThumbBrowser;
import com.yixia.widget.thumb.ThumbBrowserCallback;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class ImageDetailFragment extends BaseFragment implements ThumbBrowserCallback {
    /**
     * Both storage permissions are requested together before an image is saved.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set by onPageSelected. saveImage does nothing while it is still null.
     */
    private BeanViewInfo currentPhoto;
    private ThumbBrowser photoBrowser;//滑动组件
    private View contentView;
    private View rootView;
    private TextView indicatorView;
    /**
     * Save state for each image URL: 0 means downloading, 1 means saved, and no entry means never
     * saved or the last attempt failed.
     */
    private ConcurrentHashMap<String, Integer> savedStates = new ConcurrentHashMap<>();//保存状态


    private ArrayList<ImageFeedWrapper> imageList;

    private int position;//初始化展示的位置
    private int listPosition;//Feed在列表的位置
    private FeedBean feedBean;//Feed数据
    private FeedActionApi feedClickService;//点击事件服务
    /**
     * deliverParams and playerParams are built in bindStats only when feedBean is present.
     * playerParams goes to the share menu and is null otherwise.
     */
    private DeliverEvent deliverParams;
    private CardViewVideo playerParams;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedClickService = NetServiceFactory.getInstance().create(FeedActionApi.class);
        // The isRegistered check keeps the fragment from registering twice, since EventBus throws
        // on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.feedv2_detail_image_layout, container, false);
        rootView = contentView.findViewById(R.id.detail_image_rootview);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //加载数据
        imageList = getArguments().getParcelableArrayList("META_LIST_KEY");
        // The buttons are wired before the empty check, because the check may finish the activity
        // and return early.
        setupClickListeners();

        if (!CollectionUtils.isNotEmpty(imageList)) {
            finishActivity();
            return;
        }
        position = getArguments().getInt("KEY_POS", 0);
        listPosition = getArguments().getInt("KEY_LIST_POS", 0);
        // photoBrowser is created only after the list check passes, so it stays null when the list
        // is empty.
        feedBean = (FeedBean) getArguments().getSerializable("KEY_FEED_BEAN");

        photoBrowser = new ThumbBrowser();
        photoBrowser.show(this, imageList, position, 300);
        initFeedData();
    }

    private void initFeedData() {
        bindStats();
    }

    //绑定统计数据
    public void bindStats() {
        // Takes the view count and svid from the first meta_data entry of the feed.
        if (feedBean != null) {
            //统计
            deliverParams = new DeliverEvent();
            deliverParams.setSmid(feedBean.getSmid());
            deliverParams.setSource(DeliverConstants.Code.CODE_F);
            deliverParams.setFlag(feedBean.getFlag());
            deliverParams.setMtype(DeliverConstants.Kind.KIND_ONE);
            deliverParams.setImpressionId(feedBean.getImpression_id());
            deliverParams.setCommentCount(feedBean.getComments_count());
            deliverParams.setPlayCount(feedBean.getMeta_data().get(0).getViews_count());
            deliverParams.setFavorCount(feedBean.getLikes_count());

            //播放器所需的参数
            playerParams = new CardViewVideo();
            playerParams.setSource(DeliverConstants.Code.CODE_F);
            playerParams.setImpressionId(feedBean.getImpression_id());
            playerParams.setSmid(feedBean.getSmid());
            playerParams.setSvid(feedBean.getMeta_data().get(0).getSvid());
            playerParams.setPlayType(2);
        }
    }

    /**
     * 按返回键返回
     */
    @Override
    public boolean onBackPressedSupport() {
        // Hands back to the browser and always consumes the press; the activity itself closes
        // through onDismiss.
        photoBrowser.onBackPressed();
        return true;
    }


    @Override
    public void onDismiss() {
        finishActivity();
    }

    @Override
    public Context getContext() {
        // Returns the host activity as the context for the loader and the share menu.
        return getActivity();
    }

    @Override
    public ViewGroup getPhotoContainer() {
        return (ViewGroup) rootView;
    }

    @Override
    public MediaLoader createImageLoader() {
        // Both methods fetch a bitmap through FrescoHelper and post the result through mH before
        // invoking the callback. On failure, the callback receives the default avatar drawable in
        // place of a bitmap.
        return new MediaLoader() {
            @Override
            public void loadImage(@NonNull Context context, @NonNull String imageUrl, @NonNull final LoadCallback<Bitmap> callback) {
                FrescoHelper.getFrescoImg(context, imageUrl, 0, 0, new FrescoHelper.LoadFrescoListener() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(getResources().getDrawable(R.drawable.default_topic_avatar));
                            }
                        });
                    }
                });
            }

            @Override
            public void displayImage(@NonNull Context context, @NonNull String imageUrl, ImageView imageView, @NonNull final LoadCallback callback) {
                FrescoHelper.getFrescoImg(context, imageUrl, 0, 0, new FrescoHelper.LoadFrescoListener() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(getResources().getDrawable(R.drawable.default_topic_avatar));
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Runs on the main thread. When the event's smid matches this feed, it sets collected to 1 or
     * 0 from isB. Any exception, such as from a null feedBean or smid, is caught, and the event
     * then has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CollectionEventBean event) {
        try {
            if (event.getSmid().equals(feedBean.getSmid())) {
                feedBean.setCollected(event.isB() ? 1 : 0);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置指示器和点击事件监听器
     */
    private void setupClickListeners() {
        // 指示器
        indicatorView = (TextView) contentView.findViewById(R.id.detail_multi_image_indicator);
        //分享按钮点击事件
        contentView.findViewById(R.id.detail_multi_image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feed action menu with this feed, its list position, the action service
                // and the player parameters.
                FeedClickMenuFactory.createFeedMenu(getContext(), feedBean, listPosition, null, feedClickService, ImageDetailFragment.this, true, playerParams);
            }
        });
        //保存按钮点击事件
        contentView.findViewById(R.id.detail_multi_image_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits one boolean for the whole request, true only when every
                // listed permission is granted.
                new RxPermissions(getActivity()).request(storagePermissions).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onResult((boolean) o);
                    }

                    public void onResult(boolean t) {
                        if (t) {
                            saveImage();
                        } else {
                            ToastUtils.showToast("需要读写SD卡权限");
                        }
                    }
                });
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        if (currentPhoto != null) {
            Integer savestat = savedStates.get(currentPhoto.getUrl());
            if (savestat != null && savestat == 1) {
                ToastUtils.showToast("保存成功");
            } else if (savestat != null && savestat == 0) {
                ToastUtils.showToast("图片下载中..");
            } else {
                final String url = currentPhoto.getUrl();
                // Marking the URL as 0 before the download starts makes repeated taps show the
                // progress toast rather than start another download.
                savedStates.put(url, 0);

                FrescoHelper.downloadImafgeIntoGallery(getContext(), url, new FrescoHelper.SaveCallBack() {

                    @Override
                    public void onSuccess() {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                // Both download callbacks post through mH, so savedStates is
                                // updated and toasts are shown from that handler.
                                savedStates.put(url, 1);
                                ToastUtils.showToast("保存成功");
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        mH.post(new Runnable() {
                            @Override
                            public void run() {
                                // Removing the entry on failure lets the next tap try the download
                                // again.
                                savedStates.remove(url);
                                ToastUtils.showToast("保存失败");
                            }
                        });
                    }
                });

            }
        }
    }


    @Override
    public void onPageSelected(BasePhotoView view, int position, BeanViewInfo item, int total) {
        // The position is zero-based, so the first of five images shows "1/5".
        indicatorView.setText(String.format("%d/%d", position + 1, total));
        currentPhoto = item;
    }

    @Override
    public void finishActivity() {
        // Finishes after any shared-element transition, then replaces the activity's exit
        // animation with none.
        ActivityCompat.finishAfterTransition(getActivity());
        getActivity().overridePendingTransition(0, 0);
    }
}
