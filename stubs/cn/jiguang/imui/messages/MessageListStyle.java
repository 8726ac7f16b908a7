// Stand-in for the app's fork of AuroraIMUI's MessageListStyle (not served here): the message list's
// look that holders apply (card bubbles, sending progress, display name, date text, avatar size and
// the card's send label), read through its getters.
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

    public Drawable getReciveCardBubbleDrawable() {
        return reciveCardBubbleDrawable;
    }

    public Drawable getSendingProgressDrawable() {
        return sendingProgressDrawable;
    }

    public Drawable getSendingIndeterminateDrawable() {
        return sendingIndeterminateDrawable;
    }

    public int getShowDisplayName() {
        return showDisplayName;
    }

    public float getDateTextSize() {
        return dateTextSize;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public String getCardSendText() {
        return cardSendText;
    }
}
