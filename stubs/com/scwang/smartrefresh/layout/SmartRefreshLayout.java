// Stand-in for SmartRefreshLayout 1.x (not served here): the old package over the served 2.x kernel
// (io.github.scwang90:refresh-layout-kernel). Takes the 1.x OnRefreshListener, and gives layouts
// without a header a spinner header, since the kernel starts no refresh without one.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    static {
        if (sHeaderCreator == null) {
            setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public com.scwang.smart.refresh.layout.api.RefreshHeader createRefreshHeader(
                        Context context, com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                    return new RefreshHeaderWrapper(new ProgressBar(context));
                }
            });
        }
    }

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return this;
    }
}
