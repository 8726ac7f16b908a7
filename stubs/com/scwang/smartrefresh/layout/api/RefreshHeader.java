// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served here): the old-package name of the
// served 2.x kernel's RefreshHeader, for app headers (they may extend the kernel's SimpleComponent).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
