// Stand-in for the app's fork of AuroraIMUI's MessageListStyle (not served here): the message list's
// look that holders apply (card bubbles, sending progress, display name, date text, avatar size and
// the card's send label), held as set.
package cn.jiguang.imui.messages;

import android.graphics.drawable.Drawable;

public class MessageListStyle {
    private Drawable sendCardBubbleDrawable;
    private Drawable reciveCardBubbleDrawable;
    private Drawable sendingProgressDrawable;
    private Drawable sendingIndeterminateDrawable;
    private int showDisplayName;
    private float dateTextSize;
    private int dateTextColor;
    private int avatarWidth;
    private int avatarHeight;
    private String cardSendText;

    public Drawable getSendCardBubbleDrawable() {
        return sendCardBubbleDrawable;
    }

    public void setSendCardBubbleDrawable(Drawable drawable) {
        sendCardBubbleDrawable = drawable;
    }

    public Drawable getReciveCardBubbleDrawable() {
        return reciveCardBubbleDrawable;
    }

    public void setReciveCardBubbleDrawable(Drawable drawable) {
        reciveCardBubbleDrawable = drawable;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public void setSendingProgressDrawable(Drawable drawable) {
        sendingProgressDrawable = drawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }

    public void setSendingIndeterminateDrawable(Drawable drawable) {
        sendingIndeterminateDrawable = drawable;
    }

    public int getShowDisplayName() {
        return showDisplayName;
    }

    public void setShowDisplayName(int showDisplayName) {
        this.showDisplayName = showDisplayName;
    }

    public float getDateTextSize() {
        return dateTextSize;
    }

    public void setDateTextSize(float dateTextSize) {
        this.dateTextSize = dateTextSize;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public void setAvatarWidth(int avatarWidth) {
        this.avatarWidth = avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public void setAvatarHeight(int avatarHeight) {
        this.avatarHeight = avatarHeight;
    }

    public String getCardSendText() {
        return cardSendText;
    }

    public void setCardSendText(String cardSendText) {
        this.cardSendText = cardSendText;
    }
}
