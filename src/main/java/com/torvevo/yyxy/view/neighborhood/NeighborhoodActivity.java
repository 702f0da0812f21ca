/*
 * Shows NeighborhoodMainFragment as the whole content of this activity.
 */
package com.torvevo.yyxy.view.neighborhood;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** 附近: hosts NeighborhoodMainFragment, which no other screen shows. */
public class NeighborhoodActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from the fragment manager, so adding one
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NeighborhoodMainFragment()).commit();
		}
	}
}
