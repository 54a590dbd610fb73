/*
 * Vertical grid of up to nine image cells for a feed with several pictures. bindFeed clears the
 * old rows, chooses a row plan from the picture count, and builds rows of MpImageView cells tagged
 * image-0, image-1 and so on in the order they are made. It then loads each picture URL into the
 * cell with the same index. Each cell keeps its index and URL as view tags, and a click passes
 * these, the view and the whole cell list to the registered ImageClickListener. imageViews and
 * imageCount are shared by building, loading, scaling and clicking, and only clearViews resets
 * them.
 */
package com.yixia.miaopai.detailv2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.yixia.base.ui.BaseFragment;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.MetaDataBean;
import com.yixia.mpfeed.R;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MultiImageHeaderLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Number of cells created since the last clearViews, which is also the next tag suffix.
     */
    private int imageCount = 0;
    private List<View> imageViews = new ArrayList<>();

    private FeedBean feedBean;

    public MultiImageHeaderLayout(Context context) {
        super(context);
        setVertical();
    }

    public MultiImageHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVertical();
    }

    public MultiImageHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVertical();
    }

    /**
     * A click reaches the listener only when both tags are present with the expected types;
     * loadImages sets them on every cell it fills.
     */
    @Override
    public void onClick(View v) {
        if (imageClickListener != null) {
            if (v instanceof MpImageView) {
                Object index = v.getTag(R.id.index_total);
                Object url = v.getTag(R.id.copy_url);
                if (index != null && index instanceof Integer
                        && url != null && url instanceof String) {
                    imageClickListener.onImageClick((int) index, (String) url, v, imageViews);
                }
            }
        }
    }


    public ImageClickListener getImageOnClickListener() {
        return imageClickListener;
    }

    public void setImageOnClickListener(ImageClickListener imageclickListener) {
        this.imageClickListener = imageclickListener;
    }

    private void setVertical() {
        this.setOrientation(VERTICAL);
    }

    /**
     * Order matters: loadImages finds cells by the tags that buildLayoutPlan has just given them,
     * and clearViews resets the counter so the tags start again at image-0.
     */
    public void bindFeed(BaseFragment fragment, FeedBean feedBean) {
        clearViews();
        this.feedBean = feedBean;
        buildLayoutPlan();
        loadImages();
    }

    private ImageView.ScaleType scaleType;

    /**
     * Does nothing when the type is unchanged; otherwise it updates every existing cell. Cells
     * built later get the type from loadImages.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == this.scaleType) return;
        this.scaleType = scaleType;
        applyScaleType();
    }

    private void applyScaleType() {
        for (int i = 0; i < imageViews.size(); i++) {
            MpImageView mpImageView = (MpImageView) imageViews.get(i);
            mpImageView.setScaleType(scaleType);
        }
    }

    /**
     * A picture with no matching cell is skipped because getImageView returns null; for example,
     * ten pictures produce no plan and no cells, so nothing is loaded.
     */
    private void loadImages() {
        if (feedBean == null || feedBean.getMeta_data() == null)
            return;
        for (int i = 0; i < feedBean.getMeta_data().size(); i++) {
            MpImageView view = (MpImageView) getImageView(i);
            if (view == null)
                continue;
            String url = feedBean.getMeta_data().get(i).getPics().getPic();

            view.setTag(R.id.copy_url, url);
            view.setTag(R.id.index_total, i);
            view.setOnClickListener(this);
            PhotoUtils.setImage(view, url);
        }
        applyScaleType();
    }

    /**
     * A count of zero or above nine matches no case, which leaves the plan empty so no rows are
     * built. In every other case the cells add up to the count: seven is 1+3+3, eight is 2+3+3.
     */
    private void buildLayoutPlan() {
        if (feedBean == null) {
            return;
        }
        LayoutPlan plan = new LayoutPlan();

        List<MetaDataBean> pics = feedBean.getMeta_data();
        int count = 0;
        if (pics != null && pics.size() > 0)
            count = pics.size();

        switch (count) {
            case 0:
                break;
            case 1:
                plan.addRowType(1);
                break;
            case 2:
                plan.addRowType(2);
                break;
            case 3:
                plan.addRowType(3);
                break;
            case 4:
                plan.addRowType(2)
                        .addRowType(spacer)
                        .addRowType(2);
                break;
            case 5:
                plan.addRowType(2)
                        .addRowType(spacer)
                        .addRowType(3);
                break;
            case 6:
                plan.addRowType(3)
                        .addRowType(spacer)
                        .addRowType(3);
                break;
            case 7:
                plan.addRowType(1)
                        .addRowType(spacer)
                        .addRowType(3)
                        .addRowType(spacer)
                        .addRowType(3);
                break;
            case 8:
                plan.addRowType(2)
                        .addRowType(spacer)
                        .addRowType(3)
                        .addRowType(spacer)
                        .addRowType(3);
                break;
            case 9:
                plan.addRowType(3)
                        .addRowType(spacer)
                        .addRowType(3)
                        .addRowType(spacer)
                        .addRowType(3);
                break;
        }

        layoutRows(plan);
    }

    /**
     * Worked example for a 1080 px wide screen: maxPicHeight = (1080-3)/2 = 538 and width =
     * (1080-6)/3 = 358. Triple rows therefore have 358 px tall cells, and single and double rows
     * 538 px, unless this layout has a fixed non-negative height, which replaces the 538.
     */
    public void layoutRows(LayoutPlan plan) {
        int cellSpacer = 3;
        int maxPicWidth = DeviceUtils.getScreenWidth(getContext());
        int maxPicHeight = (maxPicWidth - cellSpacer) / 2;
        maxPicWidth -= cellSpacer * 2;
        int width = maxPicWidth / 3;

        int singlePicHeight = maxPicHeight;

        if (getLayoutParams() != null) {
            if (getLayoutParams().height >= 0)
                singlePicHeight = getLayoutParams().height;
        }

        if (plan == null || plan.rowTypes == null) {
            return;
        }
        // Rows are added top to bottom in plan order; spacer entries and unknown types each add a
        // 3 px gap.
        for (int i = 0; i < plan.rowTypes.size(); i++) {
            switch (plan.rowTypes.get(i)) {
                case spacer:
                    addSpacer(cellSpacer);
                    break;
                case 1:
                    if (plan.rowTypes.size() == 1)
                        //单图模式插桩
                        addSingleRow(singlePicHeight);
                    else addSingleRow(singlePicHeight);
                    break;
                case 2:
                    addDoubleRow(singlePicHeight);
                    break;
                case 3:
                    addTripleRow(width);
                    break;
                default:
                    addSpacer(cellSpacer);
            }
        }
    }

    /**
     * Adds an empty view i px tall as a gap; a zero or negative height adds nothing.
     */
    private void addSpacer(int i) {
        if (i <= 0) {
            return;
        }
        this.addView(new View(getContext()), LayoutParams.WRAP_CONTENT, i);
    }

    private void addSingleRow(int cellSize) {
        if (cellSize <= 0) {
            return;
        }
        addRow(1, cellSize, 3, false, true);
    }


    private void addDoubleRow(int cellSize) {
        if (cellSize <= 0) {
            return;
        }
        addRow(2, cellSize, 3, false, true);
    }

    private void addTripleRow(int cellSize) {
        if (cellSize <= 0) {
            return;
        }
        addRow(3, cellSize, 3, false, true);
    }

    public void clearViews() {
        imageViews.clear();
        removeAllViews();
        imageCount = 0;
    }

    /**
     * Returns null before any row has been built or when no cell has the tag, so callers must
     * check the result.
     */
    public MpImageView getImageView(int pos) {
        MpImageView result = null;
        if (imageCount == 0)
            return result;
        View v = findViewWithTag("image-" + pos);
        if (v != null && v instanceof MpImageView) {
            result = (MpImageView) v;
        }
        return result;
    }

    /**
     * Builds one horizontal row of count cells with equal weight, each cellSize tall, with an
     * inset-wide Space between neighbours when innerPunch is set. outter is worked out for side
     * padding but used only with outterPunch, and every caller here passes false, so rows get no
     * side padding. For example, count 3 with inset 3 gives cell, 3px, cell, 3px, cell.
     */
    private void addRow(int count, int cellSize, int inset, boolean outterPunch, boolean innerPunch) {
        if (count <= 0 || cellSize < 0) {
            return;
        }

        int outter = 0;
        if (outterPunch) {
            outter += 2;
        }
        if (innerPunch) {
            outter += count - 1;
        }
        if (inset <= 0) {
            outter = 0;
        }

        LayoutParams layoutParam = generateDefaultLayoutParams();
        layoutParam.width = 0;
        layoutParam.height = cellSize;
        layoutParam.weight = 1;

        LinearLayout row = new LinearLayout(getContext());
        LayoutParams rowParams = generateDefaultLayoutParams();
        rowParams.width = LayoutParams.MATCH_PARENT;
        rowParams.height = cellSize;

        row.setOrientation(LinearLayout.HORIZONTAL);
        if (outterPunch && (inset > 0)) {
            row.setPadding(outter, 0, outter, 0);
        }

        // Tags use the running imageCount, so numbering carries across rows: a 2+3 plan gives
        // image-0 to image-4.
        for (int i = 0; i < count; i++) {
            MpImageView iv = new MpImageView(getContext());
            iv.setTag("image-" + imageCount);
            imageCount++;
            if (i != (count - 1) && innerPunch && (inset > 0)) {
                row.addView(iv, layoutParam);
                imageViews.add(iv);
                row.addView(new Space(getContext()), inset, cellSize);
            } else {
                row.addView(iv, layoutParam);
                imageViews.add(iv);
            }

        }
        if (row.getChildCount() > 0)
            this.addView(row, rowParams);
    }

    /**
     * Row type that stands for a 3 px gap; real row types are 1 to 3 cells.
     */
    private static final int spacer = 0;

    /**
     * Ordered list of row types built by chained addRowType calls; negative types are ignored, and
     * the list stays null until the first call.
     */
    public static class LayoutPlan {
        private List<Integer> rowTypes;

        public LayoutPlan addRowType(int type) {
            if (rowTypes == null) {
                rowTypes = new LinkedList<>();
            }
            if (type >= 0)
                rowTypes.add(type);
            return this;
        }
    }

    ImageClickListener imageClickListener;

    public interface ImageClickListener {
        void onImageClick(int index, String url, View v, List<View> imageViews);
    }
}
