/*
 * Shows a room's comment list and lets the user send comments. Type 2 is history mode: it hides
 * the input bar and fetches published messages over HTTP as XML, keeping only msgType 2. Any other
 * type is live mode: LoadMsgListTask splits red5Url into host, port and app, and loadMsgList
 * connects one RTMPClient. Once connected, it calls listMessages and joins the "msgso" shared
 * object, and both results feed setMessage, which adds or removes rows through
 * updateMessageAdapter on the UI thread, with msgIdSet filtering duplicates. setChatMethod and
 * setType must be called before onCreateView, which reads both.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SAXParserUtils;
import com.torvevo.yyxy.utils.SharedObjectListenerImpl;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.MessageListXmlHandler;
import com.torvevo.yyxy.view.chat.adatper.ChatNetfriendListAdapter;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.red5.io.utils.ObjectMap;
import org.red5.client.net.rtmp.RTMPClient;
import org.red5.server.api.service.IPendingServiceCall;
import org.red5.server.api.service.IPendingServiceCallback;
import org.red5.server.api.so.IClientSharedObject;
import org.red5.server.api.so.ISharedObjectBase;

public class NetfriendsCommentFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;
	private LinearLayout layout;
	private ListView listview;
	private TextView sendBtn;
	private EditText edit;

	private ChatNetfriendListAdapter adapter;
	private Chat chat;
	private String red5Url;
	private RTMPClient rtmpClient;

	/**
	 * Identity sent with the RTMP connect: the user id and "userType:name" when logged in,
	 * otherwise empty until loadMsgList replaces it with a UUID and an anonymous name.
	 */
	private String randomId;// 匿名id
	private String nickname;// 匿名昵称
	/**
	 * msgList collects the history-mode messages handed to the adapter; messageList holds the
	 * parsed XML result written by the background task.
	 */
	private ArrayList<ChatMessage> msgList, messageList;

	/**
	 * A value of 2 selects history mode; any other value uses the live RTMP feed.
	 */
	private int cotgryType;
	/**
	 * Ids of rows currently in the adapter. It is synchronized because setMessage reads it on RTMP
	 * callback threads while the UI-thread runnables write it.
	 */
	private List<String> msgIdSet = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile guard so the shared-object listener is attached at most once, even when loadMsgList
	 * runs again on an existing client.
	 */
	private volatile boolean msgSoListening;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_comment, null);
		mContext = getActivity();
		// Without a chat, red5Url stays null and LoadMsgListTask does nothing.
		if (chat != null) {
			red5Url = chat.getRed5Url();
			System.out.println("网友red5Url is :" + red5Url);
		}
		findView(view);
		init();
		return view;
	}

	/**
	 * 是否是登录用户
	 */
	private void isLoginUser() {
		User user = User.getInstance();
		if (user.isLogined()) {
			nickname = user.getUserType() + ":" + user.getName();
			randomId = String.valueOf(user.getUserId());
		} else {
			randomId = "";
			nickname = "";
		}

	}

	public void setChatMethod(Chat chat) {
		this.chat = chat;
	}

	public void setType(int type) {
		this.cotgryType = type;
	}

	private void findView(View view) {
		listview = (ListView) view.findViewById(R.id.chat_msg_list);
		sendBtn = (TextView) view.findViewById(R.id.chat_msg_send_btn);
		layout = (LinearLayout) view.findViewById(R.id.chat_msg_edit_layout);
		adapter = new ChatNetfriendListAdapter(mContext);
		edit = (EditText) view.findViewById(R.id.chat_comment_edit);
	
	}

	private void init() {
		isLoginUser();
		msgList = new ArrayList<ChatMessage>();
		// History mode is read-only, so the send bar is hidden and the list is given the full
		// display height in pixels.
		if (cotgryType != 2) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
			int h = getActivity().getWindowManager().getDefaultDisplay()
					.getHeight();
			listview.getLayoutParams().height = h;
		}
		
		sendBtn.setOnClickListener(this);
		listview.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		if (cotgryType == 2) {
			new LoadHistoryListMsg().execute();
		} else {
			new LoadMsgListTask().execute();
		}

	}

	/**
	 * 连接远程服务器
	 * 
	 * @param server
	 * @param port
	 * @param app
	 * @param tcUrl
	 */
	private void loadMsgList(String server, int port, String app, String tcUrl) {
		try {

			ObjectMap<String, Object> connectionParams = new ObjectMap<String, Object>();
			connectionParams.put("app", app);
			connectionParams.put("tcUrl", tcUrl);
			// 随机id和nickname
			UUID uuid = UUID.randomUUID();
			// The generated id is stored in the field, so a later reconnect in this fragment
			// reuses the same id.
			if (randomId.equals("") || randomId == null) {
				randomId = uuid.toString();
			}
			if (nickname.equals("") || nickname == null) {
				nickname = "[匿名网友]";
			}

			Object[] connectCallArguments = new Object[] { randomId, nickname,
					"1" };
			// The client is created once; later calls reuse the connection and only request the
			// list again; the shared object is joined only once.
			if (rtmpClient == null) {
				rtmpClient = new RTMPClient();
				// The connect is asynchronous: the callback runs on an RTMP thread, and the list
				// is requested and the shared object joined only when the connect succeeds.
				rtmpClient.connect(server, port, connectionParams,
						new IPendingServiceCallback() {

							@Override
							public void resultReceived(IPendingServiceCall call) {
								try {
									System.out.println("连接结果："
											+ call.isSuccess());
									if (call.isSuccess()) {
										loadHistoryMsgList(new Object[] { "1",
												"-1" });
										initMsgSharedObj();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, connectCallArguments);
			} else {
				// The id set is cleared before requesting the list again, so each returned id
				// passes the contains check in setMessage.
				msgIdSet.clear();
				loadHistoryMsgList(new Object[] { "1", "-1" });
				initMsgSharedObj();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载历史消息
	 * 
	 * @param objArray
	 */
	private void loadHistoryMsgList(Object[] objArray) {
		// The result is cast unchecked to a list of string maps. A result of another shape fails
		// inside setMessage's loop and is caught and printed there.
		rtmpClient.invoke("listMessages", objArray,
				new IPendingServiceCallback() {

					@Override
					public void resultReceived(IPendingServiceCall call) {
						try {
							setMessage((List<LinkedHashMap<String, String>>) call
									.getResult());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void setMessage(List<LinkedHashMap<String, String>> list) {
		try {
			ChatMessage message;
			String msgid;
			String content;
			String msgFrom;
			String msgType;
			String status;
			if (list != null) {
				for (LinkedHashMap<String, String> map : list) {
					status = map.get("currentStatus");
					
					
					if (!"0".equals(status)) {
						message = new ChatMessage();

						msgid = map.get("id");
						content = map.get("content");
						msgFrom = map.get("msgFrom");
						msgType = map.get("msgType");

						message.setNickname(msgFrom);
						message.setId(msgid);
						message.setContent(content);
						message.setMsgType(Integer.parseInt(msgType.trim()));

						if (message.getMsgType() == 1) {// 普通消息
							if ("2".equals(status)) {
								updateMessageAdapter(adapter, message, "remove");
								continue;
							}
							// This is a quick filter on the callback thread. The check is repeated
							// inside the UI runnable because several adds of one id can be queued
							// before any of them runs.
							if (!msgIdSet.contains(message.getId())) {
								updateMessageAdapter(adapter, message, "add");
							}
							
						}
					}}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 在UI线程中添加或移除listview中的消息
	 * 
	 * @param adapter
	 * @param msg
	 * @param op
	 */

	private void updateMessageAdapter(final ChatNetfriendListAdapter adapter,
			final ChatMessage msg, String op) {

		// Only "add" and "remove" do anything. Both adapter changes and notifyDataSetChanged
		// happen on the UI thread, as a ListView requires.
		if ("add".equals(op)) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (!msgIdSet.contains(msg.getId())) {
						adapter.addItem(msg);
						msgIdSet.add(msg.getId());
						adapter.notifyDataSetChanged();
					}
				}
			});
		} else if ("remove".equals(op)) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					adapter.removeItemById(msg.getId());
					msgIdSet.remove(msg.getId());
					adapter.notifyDataSetChanged();
				}
			});
		}

	}

	/**
	 * 初始化推送消息的shared
	 */
	private void initMsgSharedObj() {
		if (msgSoListening) {
			return;
		}
		msgSoListening = true;
		// The second argument is the Red5 persistence flag, so "msgso" is joined as a
		// non-persistent shared object on the existing connection.
		IClientSharedObject msgSharedObj = rtmpClient.getSharedObject("msgso",
				false);
		msgSharedObj.connect(rtmpClient.getConnection());
		msgSharedObj.addSharedObjectListener(new SharedObjectListenerImpl() {

			@Override
			public void onSharedObjectUpdate(ISharedObjectBase so, String key,
					Object value) {
				try {
					List<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
					if (value instanceof LinkedHashMap) {
						list.add((LinkedHashMap<String, String>) value);
						setMessage(list);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Only live mode creates a client, so a history-mode fragment has nothing to
			// disconnect.
			if (rtmpClient != null) {
				rtmpClient.disconnect();
			}
			System.gc();
		} catch (Exception e) {
		}

	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	private void sendMessage(final String msg, final String nickname) {
		try {
			// In history mode, or before the connection task has created a client, a send fails
			// immediately with a toast.
			if (rtmpClient == null) {
				showToast("\"" + msg+ "\" 发送失败");
				return;
			}
			final JSONObject jsonObj = new JSONObject();
			// The message goes out with currentStatus "0". If it is pushed back unchanged,
			// setMessage skips it, so it appears only after its status changes.
			jsonObj.put("msgFrom", nickname + "(来自Android)");
			jsonObj.put("msgTo", nickname);
			jsonObj.put("content", msg);
			jsonObj.put("checkedUser", "");
			jsonObj.put("msgType", "1");
			jsonObj.put("previousStatus", "0");
			jsonObj.put("currentStatus", "0");
			jsonObj.put("roleName", "网友");
			jsonObj.put("roomName",
					chat.getRoomName() == null ? "" : chat.getRoomName());
			jsonObj.put("roomAlias", chat.getRoomAlias());
			jsonObj.put("roomid", chat.getRoomId());
			final String jsonData = jsonObj.toString();
			// The invoke runs on its own thread so the click handler returns at once. Its result
			// arrives later on a callback.
			new Thread(new Runnable() {

				@Override
				public void run() {
					rtmpClient.invoke("addMessage", new Object[] { jsonData },
							new IPendingServiceCallback() {

								@Override
								public void resultReceived(
										IPendingServiceCall call) {
									// The fragment may be detached by the time the result arrives,
									// in which case no feedback is shown.
									final Activity activity = getActivity();
									if (activity == null) {
										return;
									}
									if (!call.isSuccess()) {
										activity.runOnUiThread(
												new Runnable() {

													@Override
													public void run() {
														showToast("\"" + msg+ "\" 发送失败");
														// The failed text is restored only if the box is
														// still empty, so anything typed since then is not
														// overwritten.
														if (edit.getEditableText().toString().equals("")) {
															edit.setText(msg);
														}
													}
												});
									} else {
										activity.runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														showToast("已成功发送,待审核");
													}
												});

									}

								}
							});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		if (v == sendBtn) {
			// The text is trimmed, so whitespace-only input counts as empty and is rejected.
			String msg = edit.getEditableText().toString().trim();
			if ("".equals(msg)) {
				showToast("消息不能为空");
			} else {
				// Before loadMsgList has filled nickname, an anonymous user sends under a fixed
				// fallback name.
				if (nickname != null && !nickname.equals("")) {
					sendMessage(msg, nickname);
				} else {
					sendMessage(msg, "匿名网友");
				}
				// The box is cleared right away and refilled only if the send fails.
				edit.setText("");
			}

		}

	}

	class LoadMsgListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			if (red5Url != null) {
				try {
					URI uri = new URI(HttpUtils.rewriteUrl(red5Url));
					String server = uri.getHost();
					int port = uri.getPort() < 0 ? 1935 : uri.getPort();
					String app = uri.getPath();
					// A path of "/live" becomes "live"; a two-character path such as "/a" keeps
					// its slash. A URL with no port gets RTMP's default 1935.
					if (app.startsWith("/") && app.length() > 2) {
						app = app.substring(1, app.length());
					}
					// The tcUrl passed is the original red5Url, not the rewritten one used to find
					// the host and port.
					loadMsgList(server, port, app, red5Url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

	}

	// 加载已发布的消息列表
	class LoadHistoryListMsg extends MyAsyncTask {
		
		@Override
		protected Object doInBackground() {
			try {
				// The chat id becomes the materialid query parameter, so a null chat throws here
				// and is swallowed.
				String url = "http://live.example:8080/chat/portal/listMessageServlet?"
						+ "&msgType=2&materialid=" + chat.getChatid()
						+ "&page=-1&perPage=-1";
				String programeXml = HttpUtils.getContent(url);
				MessageListXmlHandler handler = new MessageListXmlHandler();
				SAXParserUtils.parser(handler, programeXml);
				// On any failure the exception is dropped, messageList keeps its previous value,
				// and a null list shows nothing.
				messageList =  handler.getMessageList();
				
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (messageList != null) {
				for (ChatMessage msg : messageList) {
					// Only msgType 2 entries are kept. They are appended to msgList, which then
					// becomes the adapter's list.
					if (msg.getMsgType() == 2) {
						msgList.add(msg);
					}
				}
				adapter.setMessageList(msgList);
				adapter.notifyDataSetChanged();
			} 
		}
	}

}
