/*
 * Backs the list of finished downloads. setInfos appends DownloadInfo entries, and getView shows
 * each entry's title, total size and cover image in a recycled row whose button carries the item
 * as its tag. One listener supplied through setOnOperatClickListener serves every row. removeItem
 * and removeAll shrink the list and then redraw it.
 */
package com.torvevo.yyxy.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:已经下载完成adapter
 */
public class LoadCompleteAdapter extends BaseAdapter implements ImageLoaderInterface {
    protected Context context;
    protected LayoutInflater inflater;
    private List<DownloadInfo> infos;

    /**
     * Appends to the existing list instead of replacing it, and does not redraw. Null input is
     * ignored.
     */
    public void setInfos(List<DownloadInfo> infosList) {
        if (infosList != null) {
            if (infos == null) {
                infos = new ArrayList<DownloadInfo>();
            }
            infos.addAll(infosList);
        }
    }

    public LoadCompleteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return infos != null ? infos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadInfo dInfo = (DownloadInfo) getItem(position);
        ViewHolder holder = null;
        // The ViewHolder is built once per inflated row and read back from the tag when the row is
        // recycled.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.downloadcomplete_item, null);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.loadcomplete_item_txt_title);
            holder.txtInfo = (TextView) convertView.findViewById(R.id.loadcomplete_item_txt_info);
            holder.btnOperating = (Button) convertView.findViewById(R.id.loadcomplete_item_btn_operating);
            holder.imgView = (ImageView) convertView.findViewById(R.id.loadcomplete_item_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(dInfo.getName());
        // The size shown is endPos in bytes, formatted by Utils.byteToKbOrMb.
        holder.txtInfo.setText("文件大小：" + Utils.byteToKbOrMb(dInfo.getEndPos()));
        holder.btnOperating.setTag(dInfo);
        // If no listener has been supplied yet, the button gets a null listener and does nothing.
        holder.btnOperating.setOnClickListener(OnOperatClickListener);
        imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
        return convertView;
    }

    private View.OnClickListener OnOperatClickListener;

    public class ViewHolder {
        TextView txtTitle;
        TextView txtInfo;
        Button btnOperating;
        ImageView imgView;
    }

    public void removeItem(DownloadInfo dInfo) {
        if (infos != null) {
            // List.remove matches with equals, so a different DownloadInfo object for the same
            // task is removed only if DownloadInfo defines equals that way.
            infos.remove(dInfo);
        }
        this.notifyDataSetChanged();
    }
    /**
     * Empties the list but keeps it, so later setInfos calls append to an empty list.
     */
    public void removeAll() {
        if (infos != null) {
            infos.clear();
        }
        this.notifyDataSetChanged();
    }

    public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
        OnOperatClickListener = onOperatClickListener;
    }

}
