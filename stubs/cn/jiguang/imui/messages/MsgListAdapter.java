// Stand-in for the app's fork of AuroraIMUI's MsgListAdapter (not served here): only the holder style
// contract and the message listener types that the app's card holders use.
package cn.jiguang.imui.messages;

import cn.jiguang.imui.commons.models.IMessage;

public final class MsgListAdapter {
    private MsgListAdapter() {
    }

    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnMsgResendListener<MESSAGE extends IMessage> {
        void onMessageResend(MESSAGE message);
    }
}
