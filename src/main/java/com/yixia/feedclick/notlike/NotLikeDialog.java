/*
 * Shows a bottom list of negative-feedback reasons for one feed item. setData builds the view, the
 * three fixed reasons and the adapter, and sizes the window, so it must run before the dialog is
 * shown. Taps in the list toggle reasons and switch the button text; the button notifies the
 * listener with the item position, collects the chosen reason ids and dismisses. Every dismiss,
 * submitted or not, reports feedback statistics with the smid, the ids, a flag and the source.
 */
package com.yixia.feedclick.notlike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.deliver.upload.DeliverStatistics;
import com.yixia.mpfeedclick.R;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 不喜欢的弹出框
 */

public class NotLikeDialog extends Dialog{

    protected Context context;
    private View rootView;
    private ArrayList<NotLikeItem> items;
    /**
     * Selected reasons keyed by list position as a string; only its size is read, to pick the
     * button text and to decide whether ids are collected.
     */
    private HashMap<String, NotLikeItem> selectedItems;
    private TextView cancelButton;
    private ListView menuList;
    private NotLikeAdapter adapter;
    //标识是否点击过提交按钮
    private boolean isSubmitted = false;
    public interface OnNotLikeListener {
        void onNotLike(int position);
    }
    private OnNotLikeListener listener;
    private FeedBean feed;
    private int feedPosition;
    /**
     * Both stay "-1" when the dialog is dismissed without the button; collectSelection replaces
     * them before the dismiss that reports them.
     */
    private String selectedIds = "-1";
    private String reportFlag = "-1";

    private int source;
    /**
     * 文案点击
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
                // The listener, the flag and the collected ids are all set before dismiss, because
                // dismiss runs the reporting listener that reads selectedIds and reportFlag.
                if (listener != null) {
                    listener.onNotLike(feedPosition);
                }
                isSubmitted = true;
                collectSelection();
                dismiss();
                ToastUtils.showMessage(getContext(),"将减少此类推荐");
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // source is sent as a decimal string, for example 2 becomes "2".
            DeliverStatistics.getInstance().reportNegativeFeedback(feed.getSmid(), selectedIds, reportFlag, source + "");
        }
    };
    public NotLikeDialog(Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Resets the report values so a reused dialog starts as if nothing was submitted, then
     * rebuilds the views and reasons, dropping earlier selections.
     */
    public void setData(FeedBean feed, OnNotLikeListener listener, int feedPosition, int source) {
        this.source = source;
        this.selectedIds = "-1";
        this.reportFlag = "-1";

        initView();
        initItems();
        initAdapter();
        adjustWindowSize();

        this.feed = feed;
        this.listener = listener;
        this.feedPosition = feedPosition;
        // Runs after feed is assigned because it appends the author's nickname to the reason with
        // id "3"; the feed must therefore carry a user.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if ("3".equals(items.get(i).id)) {
                    items.get(i).text = "拉黑作者：" + this.feed.getUser().getNick();
                }
            }
        }
    }

    private void initView() {
        setContentView(R.layout.menu_not_like_list);
        rootView = findViewById(R.id.root_view);
        menuList = (ListView) findViewById(R.id.menu_list);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);
        setOnDismissListener(dismissListener);
    }

    /**
     * Builds the three fixed reasons with ids "1" to "3", all unselected, and a fresh selection
     * map.
     */
    private void initItems() {
        items = new ArrayList<NotLikeItem>();
        selectedItems = new HashMap<>();
        NotLikeItem item1 = new NotLikeItem();
        NotLikeItem item2 = new NotLikeItem();
        NotLikeItem item3 = new NotLikeItem();
        item1.selected = false;
        item1.id = "1";
        item1.text = "看过了";
        item2.selected = false;
        item2.id = "2";
        item2.text = "内容太水";
        item3.selected = false;
        item3.id = "3";
        item3.text = "拉黑作者：";
        items.add(item1);
        items.add(item2);
        items.add(item3);
    }

    private void initAdapter() {
        adapter = new NotLikeAdapter();
        adapter.setItems(items);
        menuList.setAdapter(adapter);
    }

    public void adjustWindowSize() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height fits one 50dp row per reason plus one more row for the button, plus 20dp;
        // with three reasons that is 50 * 4 + 20 = 220dp, converted to pixels.
        int singleHeight = DeviceUtils.dipToPX(context, 50);
        int cancelHeight = DeviceUtils.dipToPX(context, 20);
        lp.height = singleHeight * (items.size() + 1) + cancelHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    public void showAtGravity(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    /**
     * Shows the finish text when at least one reason is selected and the not-interested text
     * otherwise, falling back to literal strings without a context.
     */
    private void updateCancelText() {
        String cancelText;
        if (selectedItems != null && selectedItems.size() > 0) {
            cancelText = context != null ? context.getResources().getString(R.string.cachevideo_editover) : "完成";
        } else {
            cancelText = context != null ? context.getResources().getString(R.string.not_like) : "不感兴趣";
        }
        cancelButton.setText(cancelText);
    }

    /**
     * Joins the ids of selected reasons in list order with "、", for example reasons 1 and 3 give
     * "1、3", and uses "0" when none is selected; reportFlag becomes "1" to mark a submit.
     */
    private void collectSelection() {
        selectedIds = "";
        reportFlag = "1";
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    selectedIds += items.get(i).id + "、";
                }
            }
            if (selectedIds.endsWith("、")) {
                selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
            }
        }
        if (StringUtils.isEmpty(selectedIds)) {
            selectedIds = "0";
        }
    }

    /**
     * One holder field is shared by every row; getView reassigns it on each call, so it holds the
     * right row only within that call.
     */
    private NotLikeViewHolder ViewHolder;
    class NotLikeViewHolder {
        public TextView cancelText;
        public TextView likeText;
        public View itemLayout;

        public void bind(View itemView) {
            if (itemView != null) {
                likeText = (TextView) itemView.findViewById(R.id.not_like_tv);
                cancelText = (TextView) itemView.findViewById(R.id.not_like_cencle_tv);
                itemLayout = itemView.findViewById(R.id.not_like_layout);
            }
        }
    }


    class NotLikeAdapter extends BaseAdapter {
        private ArrayList<NotLikeItem> items;
        @Override
        public Object getItem(int position) {
            return (Object) getItemAt(position);
        }

        public void setItems(ArrayList<NotLikeItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public NotLikeItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHolder = new NotLikeViewHolder();
                convertView = View.inflate(context, R.layout.menu_not_like_item, null);
                ViewHolder.bind(convertView);
                convertView.setTag(ViewHolder);
            } else {
                ViewHolder = (NotLikeViewHolder) convertView.getTag();
            }
            // The row position is stored as the layout's tag so the click handler reads the
            // position of the row it was last bound to.
            ViewHolder.itemLayout.setTag(position);
            NotLikeItem item = getItemAt(position);
            if (item.selected) {
                ViewHolder.likeText.setTextColor(context.getResources().getColor(R.color.color_919191));
                ViewHolder.likeText.setText("已选择 " + item.text);
                ViewHolder.cancelText.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.likeText.setTextColor(context.getResources().getColor(R.color.color_23232b));
                ViewHolder.likeText.setText(item.text);
                ViewHolder.cancelText.setVisibility(View.GONE);
            }
            ViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the reason, redraws all rows, then mirrors the new state in
                    // selectedItems so updateCancelText sees the current count.
                    int pos = (int) v.getTag();
                    items.get(pos).selected = !items.get(pos).selected;
                    adapter.notifyDataSetChanged();
                    if (items.get(pos).selected) {
                        selectedItems.put("" + position, items.get(pos));
                    } else {
                        if (selectedItems != null) {
                            selectedItems.remove("" + position);
                        }
                    }
                    updateCancelText();
                }
            });
            return convertView;
        }
    }
}
