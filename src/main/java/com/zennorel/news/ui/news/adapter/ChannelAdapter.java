/*
 * Drives a channel-editing grid as one flat RecyclerView list built from three caller-supplied
 * lists. The rows are a title row, the selected channels, a tab row switching between hot and
 * local channels, the unselected channels of the active tab, and a final rules row. Rows are found
 * by position arithmetic rather than from a backing data list, so getItemCount, getItem and
 * getItemViewType must agree. Taps move beans between the selected list and one of the unselected
 * lists, report the change through OnChannelDragListener and refresh everything. Edit mode is
 * turned on from the title row or by a long press; it shows delete icons and allows dragging.
 */
package com.zennorel.news.ui.news.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.ui.h5.WebViewActivity;
import com.zennorel.news.R;
import com.zennorel.news.common.user.ChannelListBean;
import com.zennorel.news.ui.news.listener.OnChannelDragListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseMultiItemQuickAdapter<ChannelListBean, BaseViewHolder> {
    /**
     * Chooses which list fills the rows after the tab row: true uses mUnSelectedChannel, false
     * uses mPlaceChannel. Changing it also changes getItemCount.
     */
    private boolean mIsHankpick = true;//热点or地方
    /**
     * The setters store the caller's lists themselves, not copies, and taps mutate them in place,
     * so the caller sees every move.
     */
    private List<ChannelListBean> mSelectedChannel = new ArrayList<>();
    private List<ChannelListBean> mUnSelectedChannel = new ArrayList<>();
    private List<ChannelListBean> mPlaceChannel = new ArrayList<>();
    /**
     * Placeholder beans that getItem returns for the title, tab and rules rows, so convert
     * receives an item even for rows that carry no channel.
     */
    private ChannelListBean mMyChannel = new ChannelListBean(0, 0,
            0, "", 1, "");
    private ChannelListBean mHandpickChannel = new ChannelListBean(0, 0,
            0, "", 2, "");
    private ChannelListBean mRulesChannel = new ChannelListBean(0, 0,
            0, "", 6, "");
    private OnChannelDragListener onChannelDragListener;
    private boolean mIsEdit = false;
    /**
     * The title row's holder, kept from its last bind so that a long press on a channel can switch
     * the edit button text to finish.
     */
    private BaseViewHolder mEditViewHolder;
    private TextView mTvHandpick;
    private TextView mTvPlace;

    public ChannelAdapter() {
        // Passing null gives the base adapter no data list. Rows come only from the overridden
        // count and lookup methods.
        super(null);
        // 1 标题, 3 已选, 2 热点/地方切换, 4 未选热点, 5 未选地方, 6 规则
        addItemType(1,
                R.layout.item_channel_title);
        addItemType(3,
                R.layout.item_channel);
        addItemType(2,
                R.layout.item_channel_recommend);
        addItemType(4,
                R.layout.item_channel);
        addItemType(5,
                R.layout.item_channel);
        addItemType(6,
                R.layout.item_channel_rules);
    }

    /**
     * A null argument keeps the current list. The same holds for the two setters below.
     */
    public ChannelAdapter setSelectedChannelList(List<ChannelListBean> selectedChannel) {
        if (selectedChannel != null) {
            mSelectedChannel = selectedChannel;
        }
        return this;
    }

    public ChannelAdapter setUnSelectedChannelList(List<ChannelListBean> unSelectedChannel) {
        if (unSelectedChannel != null) {
            mUnSelectedChannel = unSelectedChannel;
        }
        return this;
    }

    public ChannelAdapter setPlaceChannelList(List<ChannelListBean> placeChannel) {
        if (placeChannel != null) {
            mPlaceChannel = placeChannel;
        }
        return this;
    }

    public List<ChannelListBean> getSelectedChannel() {
        return mSelectedChannel;
    }

    @Override
    @Nullable
    public ChannelListBean getItem(int position) {
        // Example with 3 selected and 5 hot channels, so the count is 11. Position 0 is the title.
        // Positions 1 to 3 are selected channels at index position - 1. Position 4 is the tab row.
        // Positions 5 to 9 are hot channels at index position - 5. Position 10 is the rules row.
        if (position == 0) {
            return mMyChannel;
        }
        if (position <= mSelectedChannel.size()) {
            return mSelectedChannel.get(position - 1);
        }
        if (position == mSelectedChannel.size() + 1) {
            return mHandpickChannel;
        }
        // Tested after the selected and tab rows, so the rules row stays last even when the active
        // unselected list is empty. In that case the count is size + 3 and position size + 2 is
        // the rules row.
        if (position == getItemCount() - 1) {
            return mRulesChannel;
        }
        if (mIsHankpick) {
            int unPosition = position - mSelectedChannel.size() - 2;
            return mUnSelectedChannel.get(unPosition);
        } else {
            int unPosition = position - mSelectedChannel.size() - 2;
            return mPlaceChannel.get(unPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        if (position <= mSelectedChannel.size()) {
            return 3;
        }
        if (position == mSelectedChannel.size() + 1) {
            return 2;
        }
        if (position == getItemCount() - 1) {
            return 6;
        }
        if (mIsHankpick) {
            return 4;
        }
        return 5;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows (title, tab and rules) are added to the selected list plus the active
        // unselected list.
        if (mIsHankpick) {
            return mSelectedChannel.size() + mUnSelectedChannel.size() + 3;
        } else {
            return mSelectedChannel.size() + mPlaceChannel.size() + 3;
        }
    }

    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChannelListBean channel) {
        switch (helper.getItemViewType()) {
            case 1:
                // Saved so other rows can update this row's edit button text.
                mEditViewHolder = helper;
                helper.setOnClickListener(R.id.tvEdit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles edit mode, which rebinds every row to show or hide the delete
                        // icons, and flips the label between finish and compile.
                        if (!mIsEdit) {
                            startEditMode(true);
                            helper.setText(R.id.tvEdit, R.string.finish);
                        } else {
                            startEditMode(false);
                            helper.setText(R.id.tvEdit, R.string.compile);
                        }
                    }
                });
                break;

            case 3:
                // Fixed channels (is_fix 1) get the uneditable background and red text, and never
                // show a delete icon.
                if (channel.getIs_fix() == 1) {//已选不可滑动的Item设置
                    helper.setBackgroundRes(R.id.tvChannel, R.drawable.bg_channel_unedit)
                            .setTextColor(R.id.tvChannel, UIUtil.getColor(R.color.red_text));
                } else {
                    helper.setBackgroundRes(R.id.tvChannel, R.drawable.bg_channel_normal)
                            .setTextColor(R.id.tvChannel, UIUtil.getColor(R.color.channel_text));
                }
                helper.setVisible(R.id.ivDelete, mIsEdit && channel.getIs_fix() == 0)
                        .setOnLongClickListener(R.id.tvChannel, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (!mIsEdit) {
                                    startEditMode(true);
                                    mEditViewHolder.setText(R.id.tvEdit, R.string.finish);
                                }
                                if (onChannelDragListener != null) {
                                    // A bean with an empty en_short_name and id 0 is not dragged,
                                    // and the long press is left unconsumed. Otherwise the press
                                    // is consumed even when no listener is set.
                                    if (TextUtils.isEmpty(channel.getEn_short_name())
                                            && channel.getId() == 0)
                                    {
                                        return false;
                                    }
                                    onChannelDragListener.onStarDrag(helper);
                                }
                                return true;
                            }
                        });
                helper.getView(R.id.ivDelete).setTag(true);
                helper.setText(R.id.tvChannel, channel.getName())
                        .setOnClickListener(R.id.ivDelete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mIsEdit) {
                                    // A null en_short_name sends the removed channel to the front
                                    // of the hot list as type 4. Any other value sends it to the
                                    // front of the local list as type 5. The listener is told
                                    // before the lists change.
                                    if(channel.getEn_short_name() == null) {
                                        if (onChannelDragListener != null) {
                                            onChannelDragListener.onRemoveChannel(channel);
                                        }
                                        channel.setItemType(4);
                                        mSelectedChannel.remove(channel);
                                        mUnSelectedChannel.add(0, channel);
                                        notifyDataSetChanged();
                                    } else {
                                        if (onChannelDragListener != null) {
                                            onChannelDragListener.onRemoveChannel(channel);
                                        }
                                        channel.setItemType(5);
                                        mSelectedChannel.remove(channel);
                                        mPlaceChannel.add(0, channel);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        })
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Outside edit mode a tap opens the channel through the listener;
                                // in edit mode it does nothing.
                                if (!mIsEdit && onChannelDragListener != null) {
                                    onChannelDragListener.onChannelClick(channel);
                                }
                            }
                        });
                break;

            case 2:
                // The tab views are kept in fields so that each tab's click handler can restyle
                // the other tab.
                mTvHandpick = helper.getView(R.id.tv_handpick);
                mTvPlace = helper.getView(R.id.tv_place);
                mTvHandpick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switching tabs changes which list feeds the rows and changes the item
                        // count, so the whole adapter is refreshed.
                        mIsHankpick = true;
                        mTvHandpick.setBackgroundResource(R.drawable.bg_white_bottom_rad);
                        mTvPlace.setBackgroundResource(0);
                        mTvHandpick.setTextColor(UIUtil.getColor(R.color.black));
                        mTvPlace.setTextColor(UIUtil.getColor(R.color.color_message_read));
                        notifyDataSetChanged();
                    }
                });
                mTvPlace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsHankpick = false;
                        mTvPlace.setBackgroundResource(R.drawable.bg_white_bottom_rad);
                        mTvHandpick.setBackgroundResource(0);
                        mTvPlace.setTextColor(UIUtil.getColor(R.color.black));
                        mTvHandpick.setTextColor(UIUtil.getColor(R.color.color_message_read));
                        notifyDataSetChanged();
                    }
                });
                break;

            case 4:
                helper.setText(R.id.tvChannel, channel.getName())
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {//热点
                                // Appends the hot channel to the end of the selected list as type
                                // 3. The listener is told after the lists change, unlike removal,
                                // which notifies first.
                                channel.setItemType(3);
                                mSelectedChannel.add(channel);
                                mUnSelectedChannel.remove(channel);
                                if (onChannelDragListener != null) {
                                    onChannelDragListener.onAddChannel(channel);
                                }
                                notifyDataSetChanged();
                            }
                        });
                break;
            case 5://地方
                helper.setText(R.id.tvChannel, channel.getName())
                        .setOnClickListener(R.id.tvChannel, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same move as for hot channels, but the bean is taken out of the
                                // local list.
                                channel.setItemType(3);
                                mSelectedChannel.add(channel);
                                mPlaceChannel.remove(channel);
                                if (onChannelDragListener != null) {
                                    onChannelDragListener.onAddChannel(channel);
                                }
                                notifyDataSetChanged();
                            }
                        });
                break;
            case 6:
                String original = UIUtil.getString(R.string.channel_rules);
                String keyword = UIUtil.getString(R.string.channel_rules_keyword);
                SpannableString spannableString = new SpannableString(original);
                // The clickable span covers the first occurrence of the keyword in the rules text.
                int keyIndex = original.indexOf(keyword);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens a web page in WebViewActivity, titled with the keyword text.
                        WebViewActivity.Companion.launch(helper.itemView.getContext(),
                                "https://m.portal.example/protocol.html",
                                UIUtil.getString(R.string.channel_rules_keyword));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, keyIndex, keyIndex + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                TextView tvRules = helper.getView(R.id.tv_rules);
                tvRules.setText(spannableString);
                // LinkMovementMethod routes touches to the ClickableSpan; without it the keyword
                // would not respond to taps.
                tvRules.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            default:
                break;
        }
    }

    private void startEditMode(boolean flag) {
        // Every row is rebound because delete icon visibility and drag behaviour depend on
        // mIsEdit.
        mIsEdit = flag;
        notifyDataSetChanged();
    }

}
