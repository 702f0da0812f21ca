/*
 * Adapter that draws upload tasks as rows with a message, total size, progress bar, status text,
 * and start/stop and delete buttons. The task list and both click listeners are supplied by the
 * owner. Each row's buttons get the listeners when first inflated, and the current task as tag_1
 * on every bind. updateView maps a status to text, colour, progress and button icon, and stores
 * the icon choice as tag_2, which the action listener reads to tell start from pause. It is public
 * so the owner can refresh one visible row without rebinding the whole list.
 */
package com.torvevo.yyxy.view.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.baoliao.bean.UploadTask;

import java.util.List;

public class UploadTaskAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<UploadTask> taskList;

	public UploadTaskAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setTaskList(List<UploadTask> taskList) {
		// The list is used as given, not copied, so the owner's changes show after
		// notifyDataSetChanged.
		this.taskList = taskList;
	}

	@Override
	public int getCount() {
		return taskList != null ? taskList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return taskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.upload_task_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.bar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.action = (ImageButton) convertView.findViewById(R.id.action);
			holder.delete = (ImageButton) convertView.findViewById(R.id.cancel);
			// Listeners are attached once per inflated row, so they must be set on the adapter
			// before the list first draws; later setters don't reach existing rows.
			holder.action.setOnClickListener(actionClickListener);
			holder.delete.setOnClickListener(deleteClickListener);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UploadTask task = (UploadTask) getItem(position);
		// Tags are refreshed on every bind because recycled rows move to other tasks.
		holder.action.setTag(R.id.tag_1, task);
		holder.delete.setTag(R.id.tag_1, task);
		holder.text.setText(task.getMessageTrim());
		holder.size.setText(Utils.byteToKbOrMb(task.getAllFileTotalSize()));
		
		int progress = task.getProgress();
		// Progress and state come from the cached task, into which UploadingFragment writes the
		// status on each broadcast.
		updateView(holder, task.getStatus(), progress);
		return convertView;
	}
	
	/** 更新相应的“状态”、“百分比”，并为“开始/暂停”按钮添加tag */
	public void updateView(ViewHolder holder, int status, int progress) {
		//初始化进度
		holder.bar.setProgress(progress);
		// The start icon (1) is used for error and pause; the stop icon (2) is used for waiting,
		// uploading, finish and archived.
		switch(status) {
		case UploadTask.STATE_ERROR:
			holder.status.setText("发生错误");
			holder.bar.setProgress(progress);
			setBackgroud(holder.action, 1);
			break;
		case UploadTask.STATE_WAITING:
			//显示"等待上传"
			holder.status.setText("等待上传...");
			setBackgroud(holder.action, 2);
			break;
		case UploadTask.STATE_UPLOADING:
			holder.status.setText("已上传" + progress + "%");
			setBackgroud(holder.action, 2);
			break;
		case UploadTask.STATE_PAUSE:
			//显示"已暂停"
			holder.status.setText("已暂停");
			setBackgroud(holder.action, 1);
			break;
		case UploadTask.STATE_FINISH:
			holder.status.setText("等待归档...");
			// Finished and archived tasks always show a full bar, whatever progress was passed.
			holder.bar.setProgress(100);
			setBackgroud(holder.action, 2);
			break;
		case UploadTask.STATE_ARCHIVED:
			holder.status.setText("报料成功");
			holder.bar.setProgress(100);
			setBackgroud(holder.action, 2);
			break;
		}

		// The colour is set for every status, so a recycled row that showed an error goes back to
		// the normal colour.
		if (status == UploadTask.STATE_ERROR) {
			holder.status.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.status.setTextColor(context.getResources().getColor(R.color.upload_status_text_color));
		}
		
	}
	private View.OnClickListener actionClickListener;
	public void setActionClickListener(View.OnClickListener onClickListener) {
		this.actionClickListener = onClickListener;
	}
	private View.OnClickListener deleteClickListener;
	public void setDeleteClickListener(View.OnClickListener onClickListener) {
		this.deleteClickListener = onClickListener;
	}
	
	private void setBackgroud(ImageButton btn, int state) {
		// Storing the code on the button lets the click listener read which action the current
		// icon stands for.
		btn.setTag(R.id.tag_2, state);
		if (state == 1) {
			btn.setBackgroundResource(R.drawable.uploading_start_btn);
		} else if(state == 2) { 
			btn.setBackgroundResource(R.drawable.uploading_stop_btn);
		}
	}

	/**
	 * 优化listView
	 */
	public class ViewHolder {
		public TextView text;
		public ProgressBar bar;
		public TextView status;
		public TextView size;
		public ImageButton action;
		public ImageButton delete;
	}
}
