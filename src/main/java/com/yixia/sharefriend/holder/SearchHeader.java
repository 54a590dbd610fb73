/*
 * Holds the search EditText above the share-to-friends list and hands each edit, trimmed, to an
 * OnSearchListener; hideKeyboard lets the page close the soft keyboard and drop the box's focus.
 * The header has no data, so bindData is empty.
 */
package com.yixia.sharefriend.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.mp_business.R;
import com.yixia.recycler.holder.ItemHolder;
import com.yixia.recycler.itemdata.BaseItemData;

/**
 * Search box at the top of the share-to-friends list; every change of the text is a new search
 * (an empty text goes back to the fans).
 */
public class SearchHeader extends ItemHolder<BaseItemData> {

    private EditText searchInput;
    private OnSearchListener onSearchListener;

    public SearchHeader(RecyclerView parent) {
        super(parent, R.layout.mpfeed_share_friend_search_header);
    }

    @Override
    protected void initView() {
        searchInput = (EditText) findViewById(R.id.share_friend_search_input);
        // The watcher is added once in initView, but the listener field is read at every change,
        // so setOnSearchListener works whether it is called before or after the view is built.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onSearchListener != null) {
                    // Because of the trim, text of only spaces reports an empty keyword, and
                    // adding or removing outer spaces repeats the same keyword.
                    onSearchListener.onSearch(s.toString().trim());
                }
            }
        });
    }

    @Override
    public void bindData(BaseItemData data) {
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        // Focus is cleared as well as the keyboard hidden, so the cursor no longer sits in the
        // box.
        searchInput.clearFocus();
    }

    public interface OnSearchListener {
        void onSearch(String searchKeyword);
    }
}
