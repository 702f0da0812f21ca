/*
 * Shows one chat's name as a title and its subject as an indented description, both read from the
 * Chat handed in through setChatMethod.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.bean.Chat;

public class ChatDetailFragment extends BaseFragment {
	
	private TextView titletext;
	private String title;
	private TextView description;
	private String descrip;
	private Chat chat;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_text_detail, null);
		System.out.println("访谈详细");
		
		titletext = (TextView) view.findViewById(R.id.detail_text_title);
		description = (TextView) view.findViewById(R.id.detail_text_description);
		// Reads chat with no null check, so setChatMethod has to run before the view is created.
		title =  chat.getChatName();
		descrip = chat.getChatSubject();
		titletext.setText(title);
		description.setText("        "+descrip);
		return view;
	}
	public void setChatMethod(Chat chat)
	{
		this.chat = chat;
	}

}
