/*
 * Shows one bus route's title and detail text, both taken from the launching intent's extras under
 * "title" and "detail", and closes when the back button is tapped. Any exception during setup is
 * printed and leaves the screen partly filled rather than closing it.
 */
package com.torvevo.yyxy.view.business;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BasePopActivity;

/**
 * @类名: BusinessBusRouteDetailActivity.java
 * @描述: 商家内公交详情页
 */
public class BusinessBusRouteDetailActivity extends BasePopActivity {

    private ImageButton backBtn;
    private TextView    titleText;
    private TextView    detailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_business_bus_route_detail);        
            backBtn = (ImageButton) findViewById(R.id.business_bus_route_detail_back_button);
            titleText = (TextView) findViewById(R.id.business_bus_route_detail_title);
            detailText = (TextView) findViewById(R.id.business_bus_route_detail_detail);
            // getExtras returns null when the intent carries no extras; the resulting exception is
            // caught below, so the texts just stay empty.
            Bundle bundle = getIntent().getExtras();
            titleText.setText(bundle.getString("title"));
            detailText.setText((bundle.getString("detail")));
            backBtn.setOnClickListener(new OnClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares its simple name with Android's listener interface, so the interface is named in full
     * here.
     */
    class OnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }

    }
}
