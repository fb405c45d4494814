// Stand-in for SmartRefreshLayout 1.x's OnMultiPurposeListener: one listener told of both refresh and load-more
// starts (after the dedicated listeners), e.g. to end them with finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
}
