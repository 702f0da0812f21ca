/*
 * Shows a chat's host messages in a list, filled in one of two ways chosen by the value passed to
 * setType. Type 2 fetches an XML message list over HTTP once and keeps only type-6 entries. Any
 * other type parses the chat's Red5 URL on a background task, connects an RTMP client, requests
 * the message list and subscribes to the msgso shared object for live updates. The list reply and
 * each update both go through setMessage, which posts adds and removals to the UI thread, where
 * msgIdSet keeps one row per message id.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.SharedObjectListenerImpl;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.MessageListXmlHandler;
import com.torvevo.yyxy.view.chat.adatper.InfoChatListAdapter;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.red5.io.utils.ObjectMap;
import org.red5.client.net.rtmp.RTMPClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.api.so.IClientSharedObject;
import org.red5.server.api.so.ISharedObjectBase;

public class CompereFragment extends BaseFragment {

	private Context mContext;
	private Chat chat;
	private String red5Url;
	private EditText edit;
	private ListView listview;
	private RTMPClient rtmpClient;
	private String randomId;
	private String nickname;
	private LinearLayout layout;
	private InfoChatListAdapter adapter;
	private ArrayList<ChatMessage> messageList;
	private ArrayList<ChatMessage> msgList;
	/**
	 * Ids of the rows currently in the adapter, used to keep each message id to a single row;
	 * cleared whenever the view is rebuilt.
	 */
	private List<String> msgIdSet = new ArrayList<String>();
	/**
	 * Set once the msgso listener is attached, so a later loadMsgList call does not attach a
	 * second listener.
	 */
	private boolean msgSharedObjInited;
	/**
	 * Chooses the loading path in loadData: 2 means the HTTP history list, and any other value,
	 * including the default 0, means the RTMP connection.
	 */
	private int cotgryType;

	/**
	 * Needs to be called before onCreateView, since red5Url is taken from chat there and the
	 * history request reads chat's id.
	 */
	public void setChatMethod(Chat chat) {
		this.chat = chat;
	}

	public void setType(int type) {
		this.cotgryType = type;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_comment, null);
		mContext = getActivity();

		if (chat != null) {
			red5Url = chat.getRed5Url();
			System.out.println("主持人red5Url is :" + red5Url);
		}
		findView(view);
		init();
		return view;
	}

	private void findView(View view) {

		listview = (ListView) view.findViewById(R.id.chat_msg_list);
		layout = (LinearLayout) view.findViewById(R.id.chat_msg_edit_layout);
		adapter = new InfoChatListAdapter(mContext);
		msgIdSet.clear();
		edit = (EditText) view.findViewById(R.id.chat_comment_edit);
	}

	// 判断用户是否登陆
	private void isLoginUser() {

		// A logged-in user connects with their id and nickname; otherwise both stay empty and
		// loadMsgList substitutes a random UUID and an anonymous nickname.
		User user = User.getInstance();
		if (user.isLogined()) {
			nickname = user.getUsernikename();
			randomId = String.valueOf(user.getUserId());
		} else {
			randomId = "";
			nickname = "";
		}
	}

	private void init() {

		isLoginUser();
		msgList = new ArrayList<ChatMessage>();

		layout.setVisibility(View.GONE);

		// 默认隐藏评论框，并把 ListView 的高度动态设置为屏幕高度
		int h = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		listview.getLayoutParams().height = h;

		listview.setAdapter(adapter);

		loadData();
	}

	public void onResume() {
		super.onResume();
	}

	private void loadData() {
		if (cotgryType == 2) {
			new LoadHistoryListMsg().execute();
		} else {
			new LoadCompereMsgListTask().execute();
		}
	}

	/**
	 * Runs on the background task's thread. The connect arguments are the id, the nickname and
	 * "1". Only the first call creates the client. Later calls reuse it, request the history
	 * again and keep the existing shared-object subscription.
	 */
	private void loadMsgList(String host, final int port, final String app,
			final String tcUrl) {

		try {
			ObjectMap<String, Object> connectionParams = new ObjectMap<String, Object>();
			connectionParams.put("app", app);
			connectionParams.put("tcUrl", tcUrl);
			UUID uuid = UUID.randomUUID();
			// A UUID is generated on every call but used only when no id is set, and randomId is a
			// field, so a guest keeps the same id across later calls in this fragment.
			if ((randomId == null) || (randomId.equals("")))
				randomId = uuid.toString();

			if ((nickname == null) || (nickname.equals("")))
				nickname = "[匿名网友(来自Android)]";

			Object[] connectCallArguments = { randomId, nickname, "1" };

			if (rtmpClient == null) {
				rtmpClient = new RTMPClient();
				rtmpClient.connect(host, port, connectionParams,
						new IPendingServiceCallback() {
							public void resultReceived(IPendingServiceCall call) {
								try {
									System.out.println("连接结果："
											+ call.isSuccess());
									if (call.isSuccess()) {
										Object[] objs = { "2", "-1" };
										loadHistoryMsgList(objs);
										initMsgSharedObj();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, connectCallArguments);
			} else {
				Object[] objs = { "2", "-1" };
				loadHistoryMsgList(objs);
				initMsgSharedObj();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStop() {
		super.onStop();
	}

	@SuppressWarnings("unchecked")
	private void loadHistoryMsgList(Object[] objArray) {
		// The reply arrives on the RTMP client's callback thread and is cast to a list of string
		// maps; a reply of another shape throws and is only logged.
		rtmpClient.invoke("listMessages", objArray,
				new IPendingServiceCallback() {
					public void resultReceived(IPendingServiceCall call) {
						try {
							List<LinkedHashMap<String, String>> list = (List<LinkedHashMap<String, String>>) call
									.getResult();
							setMessage(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 使用主持人交互发言数据集合重新设置消息
	private void setMessage(List<LinkedHashMap<String, String>> list) {
		// Each map is one message. Entries with currentStatus "0" are skipped and only msgType 2
		// reaches the adapter: status "2" removes the row by id, any other status adds it unless
		// the id is already shown. Example: {id "7", msgType "2", currentStatus "1"} adds row 7,
		// and a later {id "7", msgType "2", currentStatus "2"} removes it.
		try {
			if (list != null) {

				for (LinkedHashMap<String, String> linkedHashMap : list) {
					String currentStatus = linkedHashMap.get("currentStatus");
					if (!("0".equals(currentStatus))) {
						ChatMessage chatMessage = new ChatMessage();
						String id = linkedHashMap.get("id");
						String content = linkedHashMap.get("content");
						String nickname = linkedHashMap.get("msgFrom");
						String msgType = linkedHashMap.get("msgType");
						chatMessage.setNickname(nickname);
						chatMessage.setId(id);
						chatMessage.setContent(content);
						// The try covers the whole loop, so if msgType is missing or not numeric
						// the exception here stops the entries after it in the same list.
						chatMessage.setMsgType(Integer.parseInt(msgType.trim()));
						if (chatMessage.getMsgType() == 2) {
							if ("2".equals(currentStatus)) {
								updateMessageAdapter(adapter, chatMessage,
										"remove");
							} else {
								// This check runs on the network thread before the add is queued;
								// the runnable repeats it because several adds for one id can be
								// queued before any of them runs.
								if (!(msgIdSet.contains(chatMessage.getId())))
									updateMessageAdapter(adapter, chatMessage,
											"add");
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void updateMessageAdapter(final InfoChatListAdapter adapter,
			final ChatMessage msg, final String op) {

		if ("add".equals(op)) {
			// The adapter and msgIdSet are changed inside UI-thread runnables, keeping them in
			// step with what the ListView draws.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (msgIdSet.contains(msg.getId()))
						return;
					adapter.addItem(msg);
					msgIdSet.add(msg.getId());
					adapter.notifyDataSetChanged();
				}
			});
		} else if ("remove".equals(op)) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					adapter.removeItemById(msg.getId());
					msgIdSet.remove(msg.getId());
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void initMsgSharedObj() {
		if (msgSharedObjInited)
			return;
		msgSharedObjInited = true;
		// The shared object is fetched as non-persistent and connected over the client's existing
		// connection, so this has to follow a successful connect.
		IClientSharedObject msgSharedObj = rtmpClient.getSharedObject("msgso",
				false);
		msgSharedObj.connect(rtmpClient.getConnection());
		msgSharedObj.addSharedObjectListener(new SharedObjectListenerImpl() {
			public void onSharedObjectUpdate(ISharedObjectBase so, String key,
					Object value) {
				try {
					List<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
					// Each update carries one message map, wrapped in a one-element list so it
					// takes the same path through setMessage as the history reply; values of other
					// types are ignored.
					if (value instanceof LinkedHashMap) {
						LinkedHashMap<String, String> msgMap = (LinkedHashMap<String, String>) value;
						list.add(msgMap);
						setMessage(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void onDestroy() {
		super.onDestroy();
		try {

			// Disconnecting ends both the service callbacks and the shared-object updates;
			// exceptions are swallowed so teardown continues.
			if (rtmpClient != null)
				rtmpClient.disconnect();
			System.gc();
		} catch (Exception e) {
		}
	}

	class LoadCompereMsgListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {

			if (red5Url != null) {
				try {
					// Host and port come from the rewritten URL, while the original red5Url is
					// still passed on as tcUrl.
					URI red5URI = new URI(HttpUtils.rewriteUrl(red5Url));
					String host = red5URI.getHost();
					// RTMP's default port 1935 when the URL gives none.
					int port = red5URI.getPort() < 0 ? 1935 : red5URI.getPort();
					String app = red5URI.getPath();
					// Strips the leading slash to get the application name: "/chat" becomes
					// "chat", but a two-character path such as "/a" is kept as it is.
					if ((app.startsWith("/")) && (app.length() > 2)) {
						app = app.substring(1, app.length());
					}
					loadMsgList(host, port, app, red5Url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

	class LoadHistoryListMsg extends MyAsyncTask {

		protected Object doInBackground() {
			try {
				// The parsed list lands in the messageList field and is filtered later, on the UI
				// thread, in onPostExecute.
				String request = "http://chat-live.example:8080/chat/portal/listMessageServlet?&msgType=2&materialid="
						+ chat.getChatid() + "&page=-1&perPage=-1";
				String programeXml = HttpUtils.getContent(request);
				MessageListXmlHandler messagehandler = new MessageListXmlHandler();
				SAXParserUtils.parser(messagehandler, programeXml);
				messageList = messagehandler.getMessageList();
			} catch (Exception r) {
				r.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (messageList != null) {
				for (ChatMessage message : messageList) {
					// Matching messages go into msgList, which replaces the adapter's list;
					// msgIdSet is not filled on this path.
					if (message.getMsgType() == 6) {
						msgList.add(message);
					}
				}
				adapter.setMessageList(msgList);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
