/*
 * Adapter for a list of drafts, with a per-row checkbox used to pick drafts for removal. Edit mode
 * is driven from outside: setEdit collects drafts that are already selected into removeList and
 * shows checkboxes on inflated rows. Checkbox changes keep removeList and each draft's selected
 * flag in step, removeItem drops the collected drafts, and reset hides the checkboxes again.
 * viewList records each row view inflated since the last setMlistContent, so setMlistContent must
 * run before the first getView, which adds to it. The listener is told whenever the selection or
 * the list changes.
 */
package com.torvevo.yyxy.view.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;

import java.util.ArrayList;
import java.util.List;

public class SaveContentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list, so getCount works before setMlistContent. After that it is the
	 * caller's list object, and removals change that list in place.
	 */
	private List<SaveContentModle> mlistContent = new ArrayList<SaveContentModle>();
	private LayoutInflater mInflater;
	private OnRemoveChangeListener listener;
	
	private List<SaveContentModle> removeList;
	private ArrayList<View> viewList;	//给可见列表加上装饰（多选按钮）用的
	
	public SaveContentAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Starts a selection holding the items already ticked and shows the checkbox on every row inflated so far. Checkbox
	 * changes need removeList to be non-null, so this must run before the user selects rows.
	 */
	public void setEdit() {
		// If setMlistContent was never called, nothing happens and removeList keeps its previous
		// value.
		if(viewList != null) {
			removeList = new ArrayList<SaveContentModle>();
			for(SaveContentModle item : mlistContent) {
				if(item.isSelected()) {
					removeList.add(item);
				}
			}
			// Rows inflated after this call are not touched here; their checkbox visibility comes
			// from the row layout.
			for(int i = 0; i < viewList.size(); i++) {
				ViewHolder holder = (ViewHolder)viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void reset() {
		//将显示在界面中的项选择复位
		if(viewList != null) {
			for(int i = 0; i < viewList.size(); i++) {
				ViewHolder holder = (ViewHolder)viewList.get(i).getTag();
				holder.cbChoose.setVisibility(View.GONE);
			}
		}
	}
	

	public List<SaveContentModle> getMlistContent() {
		return mlistContent;
	}

	public void setMlistContent(List<SaveContentModle> contentList) {
		// A fresh viewList forgets the rows recorded for the previous data.
		viewList = new ArrayList<>();
		this.mlistContent = contentList;
	}
	
	/**
	 * 删除一条之后，对草稿列表进行同步
	 * @param content
	 */
	public void removeOne(SaveContentModle content) {
		if(this.mlistContent != null) {
			this.mlistContent.remove(content);
		}
	}
	
	public void clearData() {
		if(mlistContent != null)
			mlistContent.clear();
	}

	@Override
	public int getCount() {
		// Throws if setMlistContent was given null.
		return mlistContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mlistContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final SaveContentModle content = mlistContent.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.baoliao_drafts_item, null, false);
			convertView.setTag(viewHolder);
			viewHolder.tvMessage = (TextView) convertView.findViewById(R.id.tv_drafts_title);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_drafts_time);
			viewHolder.cbChoose = (CheckBox)convertView.findViewById(R.id.cb_choose);
			// Each newly inflated row is recorded once, so setEdit and reset can reach it.
			viewList.add(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 更新
		viewHolder.tvMessage.setText(mlistContent.get(position).getMessage());
		viewHolder.tvTime.setText(mlistContent.get(position).getTime());
		// A new listener bound to this row's draft is attached before setChecked. Restoring the
		// checked state on a recycled row then reaches a listener whose draft flag already
		// matches, so no change is recorded and a null removeList is never touched.
		viewHolder.cbChoose.setOnCheckedChangeListener(new OnSelected(content));
		viewHolder.cbChoose.setChecked(content.isSelected());
				
		return convertView;
	}
	
	public List<SaveContentModle> getRemoveList() {
		return removeList;
	}
	
	/**
	 * 根据removeList对list中对应元素移除
	 */
	public void removeItem() {
		
		//确认已获得removeList
		if(removeList != null) {
			// Each collected draft is removed by equals; drafts that are already gone are ignored.
			for(int i = 0; i < removeList.size(); i++) {
				mlistContent.remove(removeList.get(i));
			}
			// Clearing removeList ends the selection; setEdit must be called again before any
			// further checkbox change.
			removeList = null;
			
			if(listener != null) {
				listener.onChange();
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * checkbox的监听器，记录所有选定item的content
	 */
	class OnSelected implements CompoundButton.OnCheckedChangeListener {
		private final SaveContentModle content;
		public OnSelected(SaveContentModle content) {
			this.content = content;
		}
		@Override
		public void onCheckedChanged(CompoundButton cb, boolean selected) {
			// Comparing with the stored flag filters out calls that only set the checkbox to the
			// draft's current state, as getView does.
			boolean selected_old = content.isSelected();
			if(selected_old != selected) {
				// removeList must be non-null here; the index check keeps each draft in it at most
				// once.
				int removeIndex = removeList.indexOf(content);
				if(selected) {
					if(removeIndex < 0) {
						removeList.add(content);
					}
				} else {
					if(removeIndex > -1) {
						removeList.remove(content);
					}
				}
				// The listener runs before the flag is updated, so at that moment
				// content.isSelected() still returns the old value while removeList already holds
				// the new selection.
				if(listener != null) {
					listener.onChange();
				}
				content.setSelected(selected);
			}
		}
		
	}
	
	/**
	 * 设置选定条目发生变化之后的监听器
	 * @param removeChangeListener
	 */
	public void setOnRemoveChangeListener(OnRemoveChangeListener removeChangeListener) {
		this.listener = removeChangeListener;
	}
	
	public interface OnRemoveChangeListener {
		public void onChange();
	}

	class ViewHolder {
		TextView tvMessage;
		TextView tvTime;
		CheckBox cbChoose;
	}
}
