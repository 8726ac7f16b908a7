/*
 * Binds one card-style chat message (picture, title, price) into a row view, for either the
 * sending or the receiving side, chosen at construction. The constructor looks up each child view
 * once. applyStyle copies the bubble, progress, date and avatar-size settings from a
 * MessageListStyle. onBind fills the views from an IMessage and wires taps to the listeners
 * inherited from BaseMessageViewHolder. onBind writes the sender's name only if the name view is
 * already visible, and applyStyle is what makes it visible, so names appear only once applyStyle
 * has run.
 */
package cn.jiguang.imui.messages;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.view.CircleImageView;

@SuppressWarnings({"unchecked", "unused"})
public class CardViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private String TAG = "CardViewHolder";
    // Fixed at construction, this picks the branch in both onBind and applyStyle: senders get
    // delivery status and the send bubble, receivers get the display name and the receive bubble.
    private boolean mIsSender;
    private TextView mDateTv;
    private CircleImageView mAvatarIv;
    private TextView mDisplayNameTv;
    private ImageButton mResendIb;
    private ProgressBar mSendingPb;
    private RelativeLayout mCardRoot;
    private ImageView mCardPic;
    private TextView mCardTitle;
    private TextView mCardPrice;

    CardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_display_name);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        mCardRoot = itemView.findViewById(R.id.aurora_card);
        mCardPic = itemView.findViewById(R.id.aurora_iv_link_pic);
        mCardTitle = itemView.findViewById(R.id.aurora_tv_link_title);
        mCardPrice = itemView.findViewById(R.id.aurora_tv_link_price);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // A null time string leaves the date view's current text untouched.
        if (message.getTimeString() != null) {
            mDateTv.setText(message.getTimeString());
        }
        mCardTitle.setText(message.getCardTitle());
        mCardPrice.setText(message.getCardPrice());
        // Without an image loader, the avatar is hidden and the card picture shows a flat loading
        // colour. With a loader, the card picture goes through the same avatar-loading call as the
        // avatar.
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatarFilePath());
            mImageLoader.loadAvatarImage(mCardPic, message.getCardPic());
        } else {
            mAvatarIv.setVisibility(View.GONE);
            mCardPic.setImageResource(R.color.aurora_msg_loadingcolor);
        }

        if (!mIsSender) {
            if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
                mDisplayNameTv.setText(message.getFromUser().getDisplayName());
            }
        } else {
            switch (message.getMessageStatus()) {
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    mResendIb.setVisibility(View.GONE);
                    Log.i(TAG, "sending message");
                    break;

                // Only a failed send shows the resend button, and tapping it hands this message to
                // the resend listener if one is set.
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    Log.i(TAG, "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMsgResendListener != null) {
                                mMsgResendListener.onMessageResend(message);
                            }
                        }
                    });
                    break;

                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.GONE);
                    Log.i(TAG, "send message succeed");
                    break;
                // Any other status leaves the progress bar and the resend button as the previous
                // bind left them.
                default:
                    break;
            }
        }
        // Listeners are set again on every bind, so each callback reports the message bound now
        // rather than one from an earlier bind of this reused view.
        mCardRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        mCardRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(message);
                }
                // Returning true consumes the long press, so a click is not also delivered when
                // the press is released.
                return true;
            }
        });

        mAvatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        // Sender rows take the send bubble, and they take custom progress drawables only when the
        // style supplies them; a null drawable keeps the bar's default. Receiver rows take the
        // receive bubble and show the name view when showDisplayName is 1. No other value hides it
        // here.
        if (mIsSender) {
            mCardRoot.setBackgroundDrawable(style.getSendCardBubbleDrawable());
            if (style.getSendingProgressDrawable() != null) {
                mSendingPb.setProgressDrawable(style.getSendingProgressDrawable());
            }
            if (style.getSendingIndeterminateDrawable() != null) {
                mSendingPb.setIndeterminateDrawable(style.getSendingIndeterminateDrawable());
            }
        } else {
            mCardRoot.setBackgroundDrawable(style.getReciveCardBubbleDrawable());
            if (style.getShowDisplayName() == 1) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            }
        }
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());

        // The avatar's existing layout params are changed in place and set back, so the view
        // re-lays out at the styled width and height.
        ViewGroup.LayoutParams params = mAvatarIv.getLayoutParams();
        params.width = style.getAvatarWidth();
        params.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(params);
    }

}
