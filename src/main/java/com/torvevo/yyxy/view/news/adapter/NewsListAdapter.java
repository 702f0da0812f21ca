/*
 * Backs a news list with an optional header row followed by one row per Content item, each row
 * showing the item's title and image. The header given to setmTopView takes row 0 while it is
 * non-null and VISIBLE, and getCount, getItem and getView shift positions by one in that state.
 * The list comes from setNewsList, and addItem and removeAllItem edit it in place, so both need
 * setNewsList to have supplied a list first. Images load through the imageLoader and options from
 * ImageLoaderInterface.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.ImageLoaderInterface;

import java.util.List;

public class NewsListAdapter extends BaseAdapter implements ImageLoaderInterface {

    private Context context;
    private LayoutInflater inflater;
    private List<Content> newsList;
    private View mTopView;
    /**
     * The first call keeps the list by reference and later calls append into it.
     */
    public void setNewsList(List<Content> mnewsList){
        if(newsList==null){
            newsList=mnewsList;
        }else{
            newsList.addAll(mnewsList);
        }
    }

    public void setmTopView(View mTopView) {
        this.mTopView = mTopView;
    }
    
    public NewsListAdapter(Context context) {
        // newsList is still null here, so this call leaves it null and the list has to come from a
        // later setNewsList.
        setNewsList(newsList);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    

    @Override
    public int getCount() {
        // Returns 0 before a list is set; 4 items with a visible header give 5 rows.
        if (newsList == null) {
            return 0;
        }
        int i = newsList.size();
        if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
            i = newsList.size() + 1;
        }
        return i;
    }

    @Override
    public Object getItem(int position) {
        // With a visible header, row n maps to item n - 1.
        return newsList.get(mTopView != null && mTopView.getVisibility() == View.VISIBLE ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return (newsList == null ? 0 : position);
    }

    @Override
    public View getView(int _position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Content news;
        // For row 0 this is -1, but it is never used there because the header is returned first.
        final int position = (mTopView != null && mTopView.getVisibility() == View.VISIBLE) ? _position - 1 : _position;
        if (_position == 0 && mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
            return mTopView;
        }
        // the recycled top view carries no holder, so it must not be reused as a list row
        if (convertView == null || convertView == mTopView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_list_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
            holder.mSummary = (TextView) convertView.findViewById(R.id.news_summary);
            holder.mTime = (TextView) convertView.findViewById(R.id.news_time);
            holder.mNewsImg = (ImageView) convertView.findViewById(R.id.news_image_view);
            convertView.setTag(holder);
        }else {
        	holder = (ViewHolder) convertView.getTag();
		}
        // Only the title and image are bound; the summary and time views are looked up but keep
        // what the layout gives them.
        news = newsList.get(position);
        holder.mTitle.setText(news.getTitle());
        imageLoader.displayImage(news.getImg_url(), holder.mNewsImg, options);
        
        return convertView;
    }

    public void addItem(Content  newsinfo){
        newsList.add(newsinfo);
    }
    
    public void removeAllItem(){
        newsList.clear();
    }
    
    class ViewHolder {

        public TextView mTitle;
        public TextView mSummary;
        public TextView mTime;
        public ImageView mNewsImg;
    }
}
