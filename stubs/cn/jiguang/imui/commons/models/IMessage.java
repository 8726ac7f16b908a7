// Stand-in for the app's fork of AuroraIMUI's IMessage (not served here): a chat message with the
// fork's card fields (title, price, picture), its time, sender and send status.
package cn.jiguang.imui.commons.models;

public interface IMessage {
    String getTimeString();

    IUser getFromUser();

    MessageStatus getMessageStatus();

    String getCardTitle();

    String getCardPrice();

    String getCardPic();

    enum MessageStatus {
        SEND_GOING, SEND_FAILED, SEND_SUCCEED
    }
}
