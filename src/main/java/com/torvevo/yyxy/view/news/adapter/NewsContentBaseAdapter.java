/*
 * Fills a news list whose first row can be an outside header view and whose other rows show
 * Content items as a normal entry, a gallery of three images, or a type 3 entry with the icon
 * shown. setmTopView hands in the header, and while it is non-null and VISIBLE, getCount, getItem
 * and getView all shift positions by one, so a change of its visibility changes the row count. The
 * backing list is filled through setMlist and the add and remove methods. Images load through the
 * imageLoader and options taken from ImageLoaderInterface.
 */
package com.torvevo.yyxy.view.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import net.tsz.afinal.FinalBitmap;

public class NewsContentBaseAdapter extends BaseAdapter implements ImageLoaderInterface{
    
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Content> mlist;
    private FinalBitmap finalBitMap = null;
    private View mTopView;
    private int twoType;

    /**
     * The header is only stored here, not added to any layout; its visibility is read again on
     * every count and bind.
     */
    public void setmTopView(View topView) {
        mTopView = topView;
    }

    public NewsContentBaseAdapter(Context context,int type){
        twoType = type;
        mContext = context;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        finalBitMap = FinalBitmap.create(mContext);
    }
    
    /**
     * The first call keeps the list by reference and later calls append into it; the other edit
     * methods do nothing until a list exists.
     */
    public void setMlist(List<Content> list) {
        if (mlist != null) {
            mlist.addAll(list);
        }
        else {
            mlist = list;
        }
    }
    
    public void addContent(Content content) {
        if (mlist != null) {
            mlist.add(content);
        }
    }
    
    public void addContentList(List<Content> list) {
        if (mlist != null) {
            mlist.addAll(list);
        }
    }
    
    public void removeContent(Content content) {
        if (mlist != null) {
            mlist.remove(content);
        }
    }
    
    public void removeContentList() {
        if (mlist != null) {
            mlist.clear();
        }
    }
    
    @Override
    public int getCount() {
        // Returns 0 until a list is set; with 5 items and a visible header it reports 6 rows.
        if (mlist == null) {
            return 0;
        }
        int i = mlist.size();
        if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
            i = mlist.size() + 1;
        }
        return i;
    }
    
    @Override
    public Object getItem(int position) {
        // With a visible header, row 3 returns item index 2.
        return mlist.get(mTopView != null && mTopView.getVisibility() == View.VISIBLE ? position - 1 : position);
    }
    
    @Override
    public long getItemId(int position) {
        return (mlist == null ? 0 : position);
    }

    @Override
    public View getView(int _position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // a visible top view occupies the first row and shifts the list items by one
        final int position = (mTopView != null && mTopView.getVisibility() == View.VISIBLE) ? _position - 1 : _position;
        // Row 0 is the header view itself, returned with no holder and no binding.
        if (_position == 0 && mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
            return mTopView;
        }
        // Because the header is handed out as a row, the ListView can offer it back as
        // convertView; it carries no ViewHolder tag, so a fresh row is inflated in that case too.
        if (convertView == null || convertView == mTopView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.news_list_item, null);
            viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.news_title);
            viewHolder.tvInfo=(TextView)convertView.findViewById(R.id.news_summary);
            viewHolder.tvComm=(TextView)convertView.findViewById(R.id.comment_num);
            viewHolder.tvFood=(TextView)convertView.findViewById(R.id.food_flag);
            viewHolder.ivImage=(ImageView)convertView.findViewById(R.id.news_image_view);
            viewHolder.typeIcon=(ImageView)convertView.findViewById(R.id.iv_image_icon_video);
            viewHolder.picTitle=(TextView)convertView.findViewById(R.id.news_gallery_title);
            viewHolder.pic1=(ImageView)convertView.findViewById(R.id.news_image_view1);
            viewHolder.pic2=(ImageView)convertView.findViewById(R.id.news_image_view2);
            viewHolder.pic3=(ImageView)convertView.findViewById(R.id.news_image_view3);
            viewHolder.tvPhone=(TextView)convertView.findViewById(R.id.phone_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final  Content content=mlist.get(position);
        int type=content.getType();
        // Visibilities are reset on every bind because a recycled row may still carry the settings
        // of a gallery or type 3 item.
        viewHolder.tvComm.setVisibility(View.VISIBLE);
        // Gallery items swap the title, summary and single image for the gallery title and three
        // pictures and hide the comment count, and other items restore the single-image layout.
        if (type == Content.GALLERY) {
            initGalleryView(viewHolder, content);
            viewHolder.tvComm.setVisibility(View.GONE);
        } else {
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
            viewHolder.tvInfo.setVisibility(View.VISIBLE);
            viewHolder.ivImage.setVisibility(View.VISIBLE);
            viewHolder.pic1.setVisibility(View.GONE);
            viewHolder.pic2.setVisibility(View.GONE);
            viewHolder.pic3.setVisibility(View.GONE);
            viewHolder.picTitle.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(content.getTitle());
        viewHolder.tvInfo.setText(content.getIntroduce());
        // The comment count and phone number are shown with a fixed label added.
        viewHolder.tvComm.setText(content.getCommentNum()+"跟帖");
        viewHolder.tvPhone.setText("电话:"+content.getPhoneNum());
        // The single image is requested for every item, including galleries, whose single image
        // view is hidden.
        imageLoader.displayImage(content.getImg_url(), viewHolder.ivImage, options);
        viewHolder.typeIcon.setVisibility(View.GONE);
        viewHolder.tvPhone.setVisibility(View.VISIBLE);
        // Type 3 shows the icon and hides the comment count and phone, and gallery items also hide
        // the phone, so only a normal item shows both.
        if (3==type) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.tvComm.setVisibility(View.GONE);
            viewHolder.tvPhone.setVisibility(View.GONE);
        }
        if (type == Content.GALLERY) {
            viewHolder.tvPhone.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads the first three entries of getImgUrlList, so a gallery item needs at least three URLs
     * or get throws IndexOutOfBoundsException.
     */
    private void initGalleryView(ViewHolder viewHolder, Content content) {
        viewHolder.tvTitle.setVisibility(View.GONE);
        viewHolder.tvInfo.setVisibility(View.GONE);
        viewHolder.ivImage.setVisibility(View.GONE);
        viewHolder.pic1.setVisibility(View.VISIBLE);
        viewHolder.pic2.setVisibility(View.VISIBLE);
        viewHolder.pic3.setVisibility(View.VISIBLE);
        viewHolder.picTitle.setVisibility(View.VISIBLE);
        viewHolder.picTitle.setText(content.getTitle());
        imageLoader.displayImage(content.getImgUrlList().get(0), viewHolder.pic1, options);
        imageLoader.displayImage(content.getImgUrlList().get(1), viewHolder.pic2, options);
        imageLoader.displayImage(content.getImgUrlList().get(2), viewHolder.pic3, options);
    }
    
    /**
     * The drawable must be a BitmapDrawable, or the cast throws a ClassCastException.
     */
    public static Bitmap convertDrawableBitmapSimple(Drawable drawable) {  
     BitmapDrawable bd = (BitmapDrawable) drawable;  
        return bd.getBitmap();  
    }  
    
    /**
     * Holds each child view looked up once at inflation, so rebinding a recycled row needs no
     * findViewById calls.
     */
    class ViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvInfo;
        private TextView tvComm;
        private TextView tvPhone;
        private TextView tvFood;
        private ImageView typeIcon;
        
        private TextView picTitle;
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
    }

}
