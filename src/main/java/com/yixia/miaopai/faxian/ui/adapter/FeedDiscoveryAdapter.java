/*
 * Turns grid rows into views for the discovery page. getItemViewType reads each row bean's
 * FEED_HOLDER_TYPE, and onCreateHolder picks a row layout from it along with the index of the big
 * slot. RowHolder sizes its three cells from DiscoveryHelper and binds one item per cell. The
 * click listener for a cell depends on whether that cell is the big one and on which side it sits.
 * The three public listeners must be set before rows are bound, since bindCell copies their
 * current values onto the cells.
 */
package com.yixia.miaopai.faxian.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.miaopai.faxian.ui.helper.DiscoveryHelper;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryHolderBean;
import com.yixia.miaopai.faxian.ui.uibean.FeedDiscoveryItemBean;
import com.yixia.mpfeed.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.loadmore.BaseItemAdapter;

/**
 * 发现页宫格。Each row holds three posts; a cell's tag is its FeedDiscoveryItemBean, which the
 * click listeners read. The listeners are copied in from the fragment by AutoInjector.
 */
public class FeedDiscoveryAdapter extends BaseItemAdapter {

    public View.OnClickListener smallOnclik;
    public View.OnClickListener rightBigOnclick;
    public View.OnClickListener leftBightOnclick;

    @Override
    public int getItemViewType(int position) {
        BaseItemData data = getItemData(position);
        if (data instanceof FeedDiscoveryHolderBean) {
            return ((FeedDiscoveryHolderBean) data).FEED_HOLDER_TYPE;
        }
        // Any item that is not a row bean falls back to type 1, which onCreateHolder lays out as a
        // small-cell row.
        return 1;
    }

    @Override
    public ItemHolder<BaseItemData> onCreateHolder(ViewGroup parent, int viewType) {
        // Type 2 puts the big slot at index 0 and type 3 at index 1. Every other type, 1 included,
        // gets no big slot (-1).
        switch (viewType) {
            case 2:
                return new RowHolder(parent, R.layout.feed_discovery_row_big_left, 0);
            case 3:
                return new RowHolder(parent, R.layout.feed_discovery_row_big_right, 1);
            default:
                return new RowHolder(parent, R.layout.feed_discovery_row_small, -1);
        }
    }

    /**
     * One row; bigIndex is the slot shown big (-1: none).
     */
    class RowHolder extends ItemHolder {
        private MpImageView[] cells;
        private final int bigIndex;

        RowHolder(ViewGroup parent, int layoutId, int bigIndex) {
            super(parent, layoutId);
            // cells has no field initializer, so a value that initView stores during the super
            // constructor is not reset here.
            this.bigIndex = bigIndex;
            for (int i = 0; i < cells.length; i++) {
                // With a type 3 row on a 1080px screen, cell 1 gets 720px and cells 0 and 2 get
                // 360px each.
                int size = i == bigIndex ? DiscoveryHelper.getBigSize() : DiscoveryHelper.getSmallSize();
                // Both sizes stay 0 until DiscoveryHelper.init has run. In that case the layout's
                // own sizes are kept.
                if (size > 0) {
                    ViewGroup.LayoutParams params = cells[i].getLayoutParams();
                    params.width = size;
                    params.height = size;
                    cells[i].setLayoutParams(params);
                }
            }
        }

        @Override
        protected void initView() {
            cells = new MpImageView[]{
                    (MpImageView) findViewById(R.id.discovery_cell_1),
                    (MpImageView) findViewById(R.id.discovery_cell_2),
                    (MpImageView) findViewById(R.id.discovery_cell_3)};
        }

        @Override
        public void bindData(Object data) {
            FeedDiscoveryHolderBean row = (FeedDiscoveryHolderBean) data;
            bindCell(0, row.feedDiscoveryItemBean1);
            bindCell(1, row.feedDiscoveryItemBean2);
            bindCell(2, row.feedDiscoveryItemBean3);
        }

        private void bindCell(int index, FeedDiscoveryItemBean item) {
            MpImageView cell = cells[index];
            // The tag is set even for an empty cell, so a recycled cell never carries the previous
            // row's item.
            cell.setTag(item);
            if (item == null) {
                // INVISIBLE keeps the empty slot's space, so the other cells stay in place.
                // Clearing the listener stops a recycled cell from opening an old post.
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                return;
            }
            cell.setVisibility(View.VISIBLE);
            PhotoUtils.setImage(cell, item.pic_str == null ? "" : item.pic_str);
            // In a type 2 row, cell 0 gets leftBightOnclick and cells 1 and 2 get smallOnclik. In
            // a type 3 row, cell 1 gets rightBigOnclick.
            if (index != bigIndex) {
                cell.setOnClickListener(smallOnclik);
            } else if (bigIndex == 0) {
                cell.setOnClickListener(leftBightOnclick);
            } else {
                cell.setOnClickListener(rightBigOnclick);
            }
        }
    }
}
