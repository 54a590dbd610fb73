/*
 * Base for profile headers: subclasses bind a fragment and a user; release is an optional no-op
 * hook.
 */
package com.yixia.videoeditor.user.mine.ui;

import com.yixia.base.ui.BaseFragment;
import com.yixia.bean.user.POUser;

public abstract class ProfileHeader {

    public abstract void setFragment(BaseFragment fragment);

    public abstract void bindUser(POUser user);

    public void release() {
    }
}
