/*
 * Compound view that inflates the share-link layout into itself and keeps references to its
 * picture and title views.
 */
package com.zennorel.news.ui.circle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.news.R;

public class ShareLinkLayout extends LinearLayout {

    private TextView shareTitle;
    private ImageView sharePic;

    public ShareLinkLayout(Context context) {
        this(context, null);
    }

    public ShareLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views directly, so findViewById below
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.share_link_of_layout, this);
        this.sharePic = (ImageView) this.findViewById(R.id.iv_share_pic);
        this.shareTitle = (TextView) this.findViewById(R.id.tv_link_name);
    }
}
