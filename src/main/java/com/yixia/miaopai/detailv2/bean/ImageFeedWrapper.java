/*
 * Pairs a feed's meta data with the screen rectangle of a view, captured when the wrapper is
 * built, and exposes them as an image URL and bounds through BeanViewInfo. It can travel in a
 * Parcel, which holds the rectangle first and the meta data second.
 */
package com.yixia.miaopai.detailv2.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.miaopai.detailv2.comp.ViewPositionUtil;
import com.yixia.widget.thumb.BeanViewInfo;

public class ImageFeedWrapper implements Parcelable, BeanViewInfo {

    private final Rect bounds;
    private MetaDataBean metaData;

    public ImageFeedWrapper(MetaDataBean metaData, View v) {
        super();
        this.metaData = metaData;
        // Bounds are taken once here, so later layout changes to the view are not reflected.
        bounds = ViewPositionUtil.getViewRect(v);
    }

    @Override
    public String getUrl() {
        return metaData.getPics().getPic();
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bounds, flags);
        dest.writeSerializable(this.metaData);
    }

    protected ImageFeedWrapper(Parcel in) {
        // Reads must follow the write order in writeToParcel: rectangle first, then the serialized
        // meta data.
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.metaData = (MetaDataBean) in.readSerializable();
    }

    public static final Parcelable.Creator<ImageFeedWrapper> CREATOR = new Parcelable.Creator<ImageFeedWrapper>() {
        @Override
        public ImageFeedWrapper createFromParcel(Parcel source) {
            return new ImageFeedWrapper(source);
        }

        @Override
        public ImageFeedWrapper[] newArray(int size) {
            return new ImageFeedWrapper[size];
        }
    };
}
