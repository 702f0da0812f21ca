/*
 * Shows the activity_weather_main layout on top of the BasePopActivity base and adds no logic of
 * its own.
 */
package com.torvevo.yyxy.view.weather;

import android.os.Bundle;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BasePopActivity;

public class WeatherMainActivity extends BasePopActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_main);
	}
}
