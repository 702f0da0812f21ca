/*
 * Backs the list of downloads that have not finished. setInfos appends DownloadInfo entries to an
 * internal list, and getView builds each row from a ViewHolder cached on the recycled view.
 * updateView refreshes one visible row in place from progress updates without a full rebind. Every
 * row's operate button carries its DownloadInfo as a tag and shares one click listener supplied
 * through setOnOperatClickListener. Finished or removed downloads are dropped from the list,
 * followed by notifyDataSetChanged so the list redraws.
 */
package com.torvevo.yyxy.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.download.DownloadInfo;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述:正在下载adapter
 */
public class LoadAdapter extends BaseAdapter implements ImageLoaderInterface {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until the first setInfos call with a non-null list; until then getCount reports 0
     * and getItem returns null.
     */
    private List<DownloadInfo> infos;

    public LoadAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list doubles the rows. A
     * null argument is ignored, and no notifyDataSetChanged is issued here.
     */
    public void setInfos(List<DownloadInfo> infosList) {
        if (infosList != null) {
            if (infos == null) {
                infos = new ArrayList<DownloadInfo>();
            }
            infos.addAll(infosList);
        }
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
        // The row position doubles as the id, so ids shift whenever an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and the view is returned as it stands at that
        // point.
        try {
            DownloadInfo dInfo = (DownloadInfo) getItem(position);
            ViewHolder holder = null;
            // A recycled row already holds its ViewHolder in the tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.download_item, null);
                holder.txtTitle = (TextView) convertView.findViewById(R.id.load_item_txt_title);
                holder.barSchedule = (ProgressBar) convertView.findViewById(R.id.load_item_progressbar);
                holder.txtSize = (TextView) convertView.findViewById(R.id.load_item_txt_size);
                holder.txtPercentage = (TextView) convertView.findViewById(R.id.load_item_txt_percentage);
                holder.btnOperating = (Button) convertView.findViewById(R.id.load_item_btn_operating);
                holder.imgView = (ImageView) convertView.findViewById(R.id.load_item_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtTitle.setText(dInfo.getName());
            // The bar works in raw byte counts, with endPos as the maximum and startPos as the
            // bytes done, both cast to int; 512000 of 1024000 draws it half full.
            holder.barSchedule.setMax((int) dInfo.getEndPos());
            holder.barSchedule.setProgress((int) dInfo.getStartPos());
            // The tag lets the shared listener tell which download was clicked.
            holder.btnOperating.setTag(dInfo);
            // Only the status text is set here; the size text is filled only by updateView.
            switch (dInfo.getState()) {
                case DownloadInfo.STATE_ERROR:
                    holder.txtPercentage.setText("发生错误");
                    break;
                case DownloadInfo.STATE_WAITING:
                    holder.txtPercentage.setText("等待下载...");
                    break;
                case DownloadInfo.STATE_DOWNLOADING:
                    holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");
                    break;
                case DownloadInfo.STATE_PAUSED:
                    holder.txtPercentage.setText("已暂停");
                    break;
                case DownloadInfo.STATE_FINISHED:
                    holder.txtPercentage.setText("已完成下载");
                    break;
                default:
                    break;
            }
            // Error rows get pink text and every other state gets grey.
            if (dInfo.getState() == DownloadInfo.STATE_ERROR) {
                holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.pink_text));
            } else {
                holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.grey3));
            }
            // If no listener has been supplied yet, a null listener is set and the button does
            // nothing.
            holder.btnOperating.setOnClickListener(OnOperatClickListener);
            // A running download shows the pause drawable; every other state shows the general
            // operate drawable.
            if (dInfo.getState() == DownloadInfo.STATE_DOWNLOADING) {
                holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.btn_opration_pause_selector));
            } else {
                holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.btn_opration_selector));
            }
            // The cover image is loaded through the imageLoader that ImageLoaderInterface
            // provides.
            imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * One listener is shared by every row's button and is read each time a row is bound.
     */
    private View.OnClickListener OnOperatClickListener;

    public class ViewHolder {
        TextView txtTitle;
        ProgressBar barSchedule;
        TextView txtSize;
        TextView txtPercentage;
        Button btnOperating;
        ImageView imgView;
    }

    /**
     * Refreshes an already visible row in place. Text and colour follow the status argument, while
     * the button drawable follows dInfo's own stored state.
     */
    public void updateView(ViewHolder holder, DownloadInfo dInfo, int status, int postion) {
        int progress = (int) dInfo.getStartPos();
        int total = (int) dInfo.getEndPos();
        holder.barSchedule.setMax(total);
        holder.txtTitle.setText(dInfo.getName());
        holder.barSchedule.setMax((int) dInfo.getEndPos());
        holder.barSchedule.setProgress((int) dInfo.getStartPos());
        holder.btnOperating.setTag(dInfo);
        holder.btnOperating.setOnClickListener(OnOperatClickListener);
        // Shows bytes done over total, both formatted by Utils.byteToKbOrMb.
        holder.txtSize.setText(Utils.byteToKbOrMb(dInfo.getStartPos()) + "/"
                + Utils.byteToKbOrMb(dInfo.getEndPos()));
        switch (status) {
            case DownloadInfo.STATE_ERROR:
                holder.txtPercentage.setText("发生错误");
                holder.barSchedule.setProgress(progress);
                break;
            case DownloadInfo.STATE_WAITING:
                holder.txtPercentage.setText("等待下载...");
                break;
            case DownloadInfo.STATE_DOWNLOADING:
                holder.barSchedule.setProgress(progress);
                holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");
                break;
            case DownloadInfo.STATE_PAUSED:
                holder.txtPercentage.setText("已暂停");
                break;
            case DownloadInfo.STATE_FINISHED:
                holder.txtPercentage.setText("已经完成下载");
                // A finished download leaves this list. An out-of-range position skips the
                // removal, but the list is still redrawn.
                if (postion < infos.size()) {
                    infos.remove(postion);
                }
                this.notifyDataSetChanged();
                break;
            default:
                break;
        }
        if (status == DownloadInfo.STATE_ERROR) {
            holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.pink_text));
        } else {
            holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.grey3));
        }
        if (dInfo.getState() == DownloadInfo.STATE_DOWNLOADING) {
            holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.btn_opration_pause_selector));
        } else {
            holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.btn_opration_selector));
        }
    }

    public void removeItem(DownloadInfo dInfo) {
        if (infos != null) {
            // Removes every entry with the same task id. The i-- steps back so the element that
            // slid into slot i is checked too; with matches at 1 and 2, both are removed.
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getTaskId() == dInfo.getTaskId()) {
                    infos.remove(i--);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Call this before rows are bound, since getView and updateView read the field at bind time.
     */
    public void setOnOperatClickListener(View.OnClickListener onOperatClickListener) {
        OnOperatClickListener = onOperatClickListener;
    }
}
