/*
 * Binds a card message (picture, title, price) that has a tappable send label but no avatar, name
 * or delivery status. The constructor looks up the views once. applyStyle sets the date styling
 * and the send label text. onBind fills the card and wires its taps to the listeners inherited
 * from BaseMessageViewHolder.
 */
package cn.jiguang.imui.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.imui.R;
import cn.jiguang.imui.commons.models.IMessage;

@SuppressWarnings({"unchecked", "unused"})
public class LocalCardViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private String TAG = "CardViewHolder";
    private boolean mIsSender;
    private TextView mDateTv;
    private RelativeLayout mCardRoot;
    private ImageView mCardPic;
    private TextView mCardTitle;
    private TextView mCardPrice;
    private TextView mCardSend;

    LocalCardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mCardRoot = itemView.findViewById(R.id.aurora_card);
        mCardPic = itemView.findViewById(R.id.aurora_iv_link_pic);
        mCardTitle = itemView.findViewById(R.id.aurora_tv_link_title);
        mCardPrice = itemView.findViewById(R.id.aurora_tv_link_price);
        mCardSend = itemView.findViewById(R.id.aurora_tv_send);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // A null time string leaves the date view's text as it was.
        if (message.getTimeString() != null) {
            mDateTv.setText(message.getTimeString());
        }
        mCardTitle.setText(message.getCardTitle());
        mCardPrice.setText(message.getCardPrice());
        // Without an image loader, the picture shows a flat loading colour instead of a fetched
        // image.
        if (mImageLoader != null) {
            mImageLoader.loadAvatarImage(mCardPic, message.getCardPic());
        } else {
            mCardPic.setImageResource(R.color.aurora_msg_loadingcolor);
        }

        // Listeners are replaced on each bind so that taps report the message currently shown. The
        // long press returns true to consume the event.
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
                return true;
            }
        });

        // Tapping the send label passes this message to the resend listener, the same callback
        // that CardViewHolder's failed-send button uses.
        mCardSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgResendListener != null) {
                    mMsgResendListener.onMessageResend(message);
                }
            }
        });
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        // Only the date and the send label are styled here. Unlike CardViewHolder, no bubble
        // background is applied for either side.
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mCardSend.setText(style.getCardSendText());
    }

}
