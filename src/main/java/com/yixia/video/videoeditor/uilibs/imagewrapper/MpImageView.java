package com.yixia.video.videoeditor.uilibs.imagewrapper;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;
import com.yixia.base.utils.PhotoUtils;

/**
 * 应用里统一的图片视图。
 * <p>
 * 基于 Fresco 的 GenericDraweeView：图片由 PhotoUtils 经图片管线解码后放进 hierarchy，
 * 不用 controller，所以不需要先调 Fresco.initialize。布局里可用 fresco 的 hierarchy 属性
 * （placeholderImage、roundAsCircle 等）。
 */
public class MpImageView extends GenericDraweeView {

    public MpImageView(Context context) {
        super(context);
    }

    public MpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示成圆形（头像用），之后设进来的图都按圆形裁剪
     */
    public void setRoundBound() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        RoundingParams roundingParams = hierarchy.getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        } else {
            roundingParams.setRoundAsCircle(true);
        }
        hierarchy.setRoundingParams(roundingParams);
    }

    /**
     * 按地址加载图片，null 或空串显示失败图
     */
    public void setImageURI(String uriString) {
        PhotoUtils.setImage(this, uriString);
    }
}
