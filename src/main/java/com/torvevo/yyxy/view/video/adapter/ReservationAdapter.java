/*
 * Supplies Reservation rows to an Android list view: a caller hands in a list with
 * setReservations, the framework asks getCount and getView, and each row shows the reservation's
 * formatted time, title and channel name. Row views are inflated once and then recycled, with
 * their three text views cached in a ViewHolder stored as the view's tag. clear and remove change
 * the held list in place and do not notify the view themselves.
 */
package com.torvevo.yyxy.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Reservation;
import com.torvevo.yyxy.utils.Utils;

import java.util.List;

public class ReservationAdapter extends BaseAdapter {
    List<Reservation> reservations;
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickDeleteListener;
    
    public ReservationAdapter(Context mcontext) {
    	this.context = mcontext;
    	this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the given list itself rather than a copy, so clear and remove below also change the
     * caller's list.
     */
    public void setReservations(List<Reservation> reservations) {
		this.reservations = reservations;
	}
    
    public List<Reservation> getReservations() {
		return reservations;
	}
    
    public void clear() {
		if (reservations != null) {
			reservations.clear();
		}
	}

	public void remove(Reservation reservation) {
		if (reservations != null) {
			// Removes the first element equal to the argument; an absent reservation leaves the
			// list unchanged.
			if (reservations.contains(reservation)) {
				reservations.remove(reservation);
			}
		}
	}
    
    @Override
    public int getCount() {
        // A missing list counts as empty, so the view can be shown before setReservations is
        // called.
        return reservations != null ? reservations.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        return reservations.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id moves to a different reservation after a
        // removal.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // text views are looked up once and cached in the tag.
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.reservation_item, null);
            holder.time = (TextView)convertView.findViewById(R.id.time_text);
            holder.title = (TextView)convertView.findViewById(R.id.title_text);
            holder.channel = (TextView)convertView.findViewById(R.id.channel_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Reservation reservation = (Reservation) getItem(position);
        // The time is formatted with the pattern yyyy-MM-dd HH:mm through Utils.formatData and
        // followed by a fixed suffix.
        holder.time.setText(Utils.formatData(reservation.getTime(),"yyyy-MM-dd HH:mm") + "播出");
        holder.title.setText(reservation.getTitle());
        holder.channel.setText(reservation.getChannelName());
        return convertView;
    }
    
    /**
     * 定义控件对象 用于复用
     */
    class ViewHolder {
    	public TextView time;
    	public TextView title;
    	public TextView channel;
    }

	public void setOnClickDeleteListener(OnClickListener onClickListener) {
		this.onClickDeleteListener = onClickListener;
	}
    

}
