/*
 * A fragment that inflates a bare list layout and takes its position and type from the arguments
 * bundle; type can also be set directly.
 */
package com.yixia.videoeditor.user.setting.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.ui.BaseFragment;
import com.yixia.mpuser.R;
import com.yixia.recycler.itemdata.BaseItemData;

import java.util.ArrayList;
import java.util.List;

public class IncomeListFragment extends BaseFragment {
    private int position;
    private String type;

    private List<BaseItemData> itemList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpuser_only_list, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null){
            // Reads the key "postion" as spelled. Without any arguments, position stays 0 and type
            // stays null. A bundle that lacks "type" gives "income".
            position = getArguments().getInt("postion",0);
            type = getArguments().getString("type","income");
        }
    }

    /**
     * If arguments exist, onViewCreated overwrites any value set here before the view is created.
     */
    public void setType(String type) {
        this.type = type;
    }
}
