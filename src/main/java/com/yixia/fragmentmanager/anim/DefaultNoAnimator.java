package com.yixia.fragmentmanager.anim;

import android.os.Parcel;

/**
 * 无动画：fragments appear and disappear without transition animation. This is also the
 * animator a SupportFragment gets when it does not choose one.
 */
public class DefaultNoAnimator extends FragmentAnimator {

    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }

    protected DefaultNoAnimator(Parcel in) {
        super(in);
    }

    public static final Creator<DefaultNoAnimator> CREATOR = new Creator<DefaultNoAnimator>() {
        @Override
        public DefaultNoAnimator createFromParcel(Parcel in) {
            return new DefaultNoAnimator(in);
        }

        @Override
        public DefaultNoAnimator[] newArray(int size) {
            return new DefaultNoAnimator[size];
        }
    };
}
