// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served here): the old-package name of the
// served 2.x kernel's RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
