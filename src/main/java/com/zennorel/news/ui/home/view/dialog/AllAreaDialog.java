/*
 * A dialog that lists areas in a vertical RecyclerView and lets the user pick one they do not
 * already have. setAreaList supplies the rows and the already selected areas. The inner adapter
 * colours those selected areas red and shows their check icon. Tapping any other area hands it to
 * OnChannelChangeListener and closes the dialog. The close icon only dismisses. Setters return
 * this so they can be chained before show.
 */
package com.zennorel.news.ui.home.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennorel.core.util.UIUtil;
import com.zennorel.news.R;
import com.zennorel.news.common.user.ChannelListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部地区弹框
 */
public class AllAreaDialog extends Dialog implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Areas the caller already has. convert colours these, and onItemClick ignores them.
     * setAreaList adds to this list and never clears it, so repeated calls accumulate.
     */
    private List<ChannelListBean> mSelectedArea = new ArrayList<>();
    private AreaAdapter mAdapter;
    private OnChannelChangeListener mListener;

    public AllAreaDialog(Activity context) {
        super(context);
        initView();
    }

    private void initView() {
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_all_area, null);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        setContentView(root);

        Window dialogWindow = getWindow();
        // Zero decor padding plus a width of 70% of the display makes the card exactly that wide,
        // for example 756 px on a 1080 px screen, while its height fits the list.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AreaAdapter(R.layout.item_dialog_area);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        root.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The area list goes to the adapter and the selected areas are copied into mSelectedArea. Call
     * this before show so the first bind already sees the selection.
     */
    public AllAreaDialog setAreaList(List<ChannelListBean> areaList, List<ChannelListBean> selectedArea) {
        mAdapter.setNewData(areaList);
        mSelectedArea.addAll(selectedArea);
        return this;
    }

    public AllAreaDialog setCancel(boolean flag) {
        super.setCancelable(flag);
        return this;
    }

    public AllAreaDialog setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChannelListBean bean = mAdapter.getItem(position);
        // A tap on an area that is already selected, or any tap while no listener is set, does
        // nothing and leaves the dialog open.
        if (!mSelectedArea.contains(bean) && mListener != null) {
            mListener.onChannelChange(bean);
            dismiss();
        }
    }

    /**
     * Binds each area's name and reads the dialog's own mSelectedArea to decide between red text
     * with iv_selected shown and grey text with it hidden.
     */
    private class AreaAdapter extends BaseQuickAdapter<ChannelListBean, BaseViewHolder> {
        private int mSelectedColor = UIUtil.getColor(R.color.red_text);
        private int mUnSelectedColor = UIUtil.getColor(R.color.text_grey);

        private AreaAdapter(int layoutResId) {
            super(layoutResId, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelListBean item) {
            helper.setText(R.id.tv_area, item.getName());
            if (mSelectedArea.contains(item)) {
                helper.setTextColor(R.id.tv_area, mSelectedColor)
                        .setGone(R.id.iv_selected, true);
            } else {
                helper.setTextColor(R.id.tv_area, mUnSelectedColor)
                        .setGone(R.id.iv_selected, false);
            }
        }
    }

    public interface OnChannelChangeListener {
        void onChannelChange(ChannelListBean channel);
    }

}
