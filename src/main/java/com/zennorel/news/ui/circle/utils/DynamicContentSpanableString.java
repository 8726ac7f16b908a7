/*
 * Turns comment text containing placeholders such as {:/link idx=0} into a spannable whose link
 * texts are clickable. When getReplyLinkModelsByRx is called, it replaces each placeholder with
 * the text of the ReplyLinkModel at that index and records where that text landed. Span creation
 * waits until the returned Observable is subscribed. It then emits one UrlSpanableString carrying
 * a Clickable over each recorded region, whose AtClickListner clears the text selection on tap.
 */
package com.zennorel.news.ui.circle.utils;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zennorel.news.ui.circle.model.ReplyLinkModel;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicContentSpanableString {

    public CharSequence copyText;

    public CharSequence getCopyText() {
        return copyText;
    }

    public void setCopyText(CharSequence copyText) {
        this.copyText = copyText;
    }

    /**
     * The digits are parsed from the whole match, not from the capture group, which holds only the
     * last digit.
     */
    public static Pattern linkPattern = Pattern.compile("\\{:/link idx=(\\d)+\\}");

    public Observable<SpannableString> getReplyLinkModelsByRx(final List<ReplyLinkModel> replyLinkModels, CharSequence source) {
        final ArrayList<UrlRegion> regions = new ArrayList<>();
        // Trimmed first, so every region indexes into the trimmed text.
        String text = source.toString().trim() ;

        Matcher matcher = linkPattern.matcher(text);
        while (matcher.find()) {
            int index = matcher.start();
            String idxStr = matcher.group();
            int idx = 0;
            try {
                // For "{:/link idx=12}" the part after "=" is "12}", and dropping its last
                // character gives 12; if parsing fails idx stays 0.
                idx = Integer.parseInt(idxStr.split("=")[1].substring(0, idxStr.split("=")[1].length() - 1));
            } catch (Exception exception) {
                LogUtils.d(exception.getMessage());
            }
            // With an empty list nothing is replaced, and placeholders stay as literal text.
            if (replyLinkModels.size() > 0) {
                String userID = replyLinkModels.get(idx).getAt();
                String urlText = replyLinkModels.get(idx).getText();
                urlText = urlText.trim();
                // Example: "hi {:/link idx=0}" with model text "Tom" becomes "hi Tom" with a
                // region from 3 to 6. Earlier regions stay valid because each replacement lies to
                // their right.
                regions.add(new DynamicContentSpanableString.UrlRegion(urlText, userID, index, index + urlText.length()));
                text = matcher.replaceFirst(Matcher.quoteReplacement(urlText));
                // The text changed, so a new matcher restarts from the beginning, where the first
                // remaining placeholder is the next one.
                matcher = linkPattern.matcher(text);
            }
        }
        final CharSequence spanableString = text;
        Observable<SpannableString> objectObservable = Observable.create(new ObservableOnSubscribe<SpannableString>() {
            @Override
            public void subscribe(ObservableEmitter<SpannableString> e) throws Exception {
                UrlSpanableString string = new UrlSpanableString(spanableString );

                for(DynamicContentSpanableString.UrlRegion region : regions) {
                    if (region.end <= spanableString.length()) {
                        String userID = region.userID;
                        String urlText = region.text;
                        AtClickListner listner = new AtClickListner(userID, urlText);
                        string.setSpan(new Clickable(listner), region.start, region.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Emits exactly one value through onNext.
                e.onNext(string);
            }
        });
        return objectObservable;
    }

    /**
     * Only wraps the source in a builder; it adds no spans.
     */
    public SpannableStringBuilder setReplyLinkModels(CharSequence source) {
        SpannableStringBuilder ss = new SpannableStringBuilder(source);
        return ss;
    }

    /**
     * Span range [start, end) for one link text, together with the @ id it was taken from.
     */
    public static class UrlRegion {
        public String text;
        public String userID;
        public int start;
        public int end;
        public UrlRegion(String text, String userID , int start, int end) {
            this.text = text;
            this.userID = userID;
            this.start = start;
            this.end = end;
        }
    }
    /**
     * Tappable span drawn without underline in #596d94 that forwards taps to its listener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#596d94"));
        }
    }

    /**
     * @ spannable text click listener
     */
    class AtClickListner implements View.OnClickListener {
        private String userID;
        private String userName;

        public AtClickListner(String userID, String userName) {
            this.userID = userID;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            // Clears the selection the tap left on the TextView's text; the cast needs the view to
            // show a Spannable.
            TextView ctv = (TextView) v;
            if(ctv != null){
                Spannable spannable = (Spannable)ctv.getText();
                Selection.removeSelection(spannable);
            }
        }
    }
}
