/*
 * Builds the recommended-content carousel. The constructor inflates include_recommended_viewpager,
 * binds a BusinessRecommendedAdapter to its AutoSlipViewPager and links the CirclePageIndicator to
 * that pager. Callers place getLayout in their screen and push content through setContentList and
 * clear, which forward to the adapter.
 */
package com.torvevo.yyxy.view.business.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.business.adapter.BusinessRecommendedAdapter;
import com.torvevo.yyxy.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class BusinessRecommendedManager implements ImageLoaderInterface
{
    private RelativeLayout layout;
    private AutoSlipViewPager viewPager;
    private CirclePageIndicator indicator;
    private BusinessRecommendedAdapter adapter;
    private List<Content> list;
    
    public RelativeLayout getLayout()
    {
        return layout;
    }
    
    public void setContentList(List<Content> contentList)
    {
        this.list = contentList;
        adapter.setContentList(list);
    }
    
    public void clear()
    {
        adapter.clear();
    }
    
    public int getSize()
    {
        // Returns 0 when the adapter was never created, as happens if the constructor caught an
        // exception.
        return (adapter == null ? 0 : adapter.getCount());
    }
    
    public BusinessRecommendedManager(LayoutInflater inflater, View.OnClickListener onClickListener)
    {
        // A failure during inflation or view lookup is printed, and every field from that step on
        // stays null.
        try
        {
            layout = (RelativeLayout) inflater.inflate(R.layout.include_recommended_viewpager, null);
            viewPager = (AutoSlipViewPager) layout.findViewById(R.id.recommended_viewpager);
            indicator = (CirclePageIndicator) layout.findViewById(R.id.recommended_indicator);
            
            adapter = new BusinessRecommendedAdapter(inflater, onClickListener);
            viewPager.setAdapter(adapter);
            // Must follow setAdapter, because the indicator requires the pager to already have an
            // adapter.
            indicator.setViewPager(viewPager);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
