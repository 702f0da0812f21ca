package com.torvevo.yyxy.libs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a row of a SwipeMenuListView reveals when it is swiped to the left.
 */
public class SwipeMenu {

	private Context context;
	private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
