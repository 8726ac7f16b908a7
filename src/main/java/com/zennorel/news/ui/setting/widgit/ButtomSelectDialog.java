/*
 * A bottom-anchored, full-width dialog that lists caller-supplied strings as tappable rows and
 * reports the tapped text. The constructor inflates the layout and sizes the window.
 * setSelectItems then appends one row per string into the container. This dialog's onClick passes
 * the row's text to the registered listener and then dismisses. The listener is read only at tap
 * time, so it may be set before or after setSelectItems, and the cancel view dismisses without
 * notifying anyone.
 */
package com.zennorel.news.ui.setting.widgit;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.news.R;

import java.util.List;

public class ButtomSelectDialog extends Dialog implements View.OnClickListener{

    private LinearLayout mLltSelect;
    private List<String> items;

    private OnItemSelect mListener;

    public ButtomSelectDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
        View root = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_buttom_select, null);
        // setSelectItems fills this container, which is looked up once here so that every later
        // call appends to the same view.
        mLltSelect = (LinearLayout)root.findViewById(R.id.llt_select);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Clearing the decor padding and using MATCH_PARENT width lets the dialog span the screen
        // edge to edge along the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        root.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnItemSelectListener(OnItemSelect listener){
        this.mListener = listener;
    }

    /**
     * Each call appends rows without removing earlier ones, so calling twice shows both lists. A
     * null or empty list adds nothing but still replaces the stored items field.
     */
    public ButtomSelectDialog setSelectItems(List<String> items){
        this.items = items;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(items != null && !items.isEmpty()){
            int size = items.size();
            for(int i = 0; i < size; i++){
                String s = items.get(i);
                View root = inflater.inflate(R.layout.item_dialog_select, null);
                TextView tv = (TextView)root.findViewById(R.id.textView);
                tv.setText(s);
                tv.setOnClickListener(this);
                // The divider shows on every row but the last: with three items, rows 0 and 1 get
                // a border and row 2 does not. A single item gets none.
                if(items.size() != 1 && i  != items.size() - 1){
                    View view = root.findViewById(R.id.view_border);
                    view.setVisibility(View.VISIBLE);
                }
                mLltSelect.addView(root);
            }
        }

        return this;
    }

    @Override
    public void onClick(View view) {
        // Only the row TextViews are registered with this listener, so this check guards the cast
        // and ignores any other view.
        if(view instanceof TextView){
            TextView tv = (TextView)view;
            String text = tv.getText().toString();
            if(mListener != null){
                mListener.onItemSelect(text);
            }
            dismiss();
        }
    }

    public interface OnItemSelect{
        void onItemSelect(String item);
    }
}
