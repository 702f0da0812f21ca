/*
 * Stand-in for the PullToRefresh library's ILoadingLayout: what getLoadingLayoutProxy() returns.
 * The last-updated label shows under the pull-down label.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
