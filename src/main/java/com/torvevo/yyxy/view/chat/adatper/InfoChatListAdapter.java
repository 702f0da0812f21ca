/*
 * Backs a chat message list that adds new messages at the bottom. Each chat_msg_item row shows a
 * nickname and the message content. setMessageList and addItem both append, so the oldest message
 * stays first. Removal works by equality or by id. No method calls notifyDataSetChanged, so the
 * owner must refresh the view after each change.
 */
package com.torvevo.yyxy.view.chat.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.view.chat.bean.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * Description: 消息列表，新消息追加到末尾
 */
public class InfoChatListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	static class ViewHolder {
		public TextView nickname;
		public TextView infotext;
	}
	private Context mContext;
	/**
	 * Because this starts as an empty list, setMessageList always appends to it rather than
	 * replacing it.
	 */
	private List<ChatMessage> msgList = new ArrayList<>();
	
	public InfoChatListAdapter(Context mcontext) {
		this.mContext = mcontext;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends the whole batch after the existing messages. For example, 5 existing messages plus a
	 * batch of 3 gives 8, with the batch at positions 5 to 7.
	 */
	public void setMessageList(ArrayList messageList) {
		if(msgList != null){
			msgList.addAll(messageList);
		}else{
			msgList = messageList;
		}
	}

	@Override
	public int getCount() {
		return msgList == null ? 0 :msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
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
			convertView = inflater.inflate(R.layout.chat_msg_item, null);
			holder.infotext = (TextView) convertView.findViewById(R.id.chat_msg_item_info);
			holder.nickname = (TextView) convertView.findViewById(R.id.chat_msg_item_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Data is bound after the holder lookup, so a recycled row shows the message at the
		// current position.
		ChatMessage msg = msgList.get(position);
		holder.infotext.setText(msg.getContent());
		holder.nickname.setText(msg.getNickname());
		return convertView;
	}

	public void addItem(ChatMessage msg){
		if(msgList != null && msg != null){
			// Appending keeps chronological order. For example, [a, b] followed by addItem(c)
			// becomes [a, b, c], and existing positions do not shift.
			msgList.add(msg);
		}
	}
	
	/**
	 * Removes the first element equal to msg by equals. A null msg is ignored.
	 */
	public void removeItem(ChatMessage msg){
		if(msgList != null && msg != null){
			msgList.remove(msg);
		}
	}
	
	/**
	 * Removes only the first message with a matching id and breaks before the iterator advances
	 * again. A message with a null id throws, and the stack trace is printed.
	 */
	public void removeItemById(String msgId){
		try {
			Iterator<ChatMessage> iterator = msgList.iterator();
			while(iterator.hasNext()){
				ChatMessage msg = iterator.next();
				if(msg.getId().equals(msgId)){
					msgList.remove(msg);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
