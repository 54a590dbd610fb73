/*
 * Activity that shows the conversation list: it sets its layout and puts one ChatFragment into the
 * chat container.
 */
package com.yixia.videoeditor.chat;

import android.os.Bundle;

import com.yixia.base.ui.BaseActivity;
import com.yixia.mpchat.R;

/**
 * 会话列表页：承载ChatFragment
 */
public class ConversationListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpchat_conversation_list_activity);
        // When the activity is recreated, the restored ChatFragment is found here, so a second one
        // is not stacked over it.
        if (findFragment(ChatFragment.class) == null) {
            loadRootFragment(R.id.chat_container, new ChatFragment());
        }
    }
}
