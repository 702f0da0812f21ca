/*
 * Shows a grid of a room's live pictures. Type 2 fills the grid from the chat's own image list
 * without any connection. Any other type runs ChatPicTask, which splits red5Url into host, port
 * and app. loadImageList then connects one RTMPClient, and invokeMethod calls listPictures and
 * applies the result through setImage before joining the "picso" shared object, whose pushed
 * entries go through setImage too. setImage always applies changes on the UI thread and uses
 * picIdSet to skip duplicate ids. setChatMethod and setType must be called before the view is
 * created.
 */
package com.torvevo.yyxy.view.chat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SharedObjectListenerImpl;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.chat.adatper.ChatImageGridAdapter;
import com.torvevo.yyxy.view.chat.bean.Chat;
import com.torvevo.yyxy.view.chat.bean.ChatImage;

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

public class PicFragment extends BaseFragment {

	private Context mContext;
	private GridView picListview;

	private ChatImageGridAdapter adapter;
	private Chat chat;
	private String randomId, red5Url;
	private String nickname;

	private RTMPClient rtmpClient;
	private int cotgryType;

	/**
	 * Ids currently in the grid. It is a plain list because setImage reads and writes it only on
	 * the UI thread.
	 */
	private List<String> picIdSet = new ArrayList<String>();
	/**
	 * Guard so the picture shared object is joined once, even when invokeMethod runs again on an
	 * existing client.
	 */
	private boolean picSharedObjInited;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_grid_piclist, null);
		if(chat != null) {
			red5Url = chat.getRed5Url();
			System.out.println("现场图片red5url :" + red5Url);
		}
		
		findView(view);
		init();
		return view;
	}
	private void loadData() {
		if (cotgryType == 2) {
			// History mode shows the images carried by the chat and never opens an RTMP
			// connection.
			adapter.setImagelist(chat.getImageList());
			adapter.notifyDataSetChanged();
		} else {
			new ChatPicTask().execute();
		}
	}
	private void init() {
		picListview.setAdapter(adapter);
		isLoginUser();
		loadData();
	}

	private void isLoginUser() {
		User user = User.getInstance();
		if (user.isLogined()) {
			// This screen sends the nickname alone, while the comment screen sends
			// "userType:name".
			nickname = user.getUsernikename();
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
		mContext = getActivity();
		picListview = (GridView) view.findViewById(R.id.chat_pic_list);
		adapter = new ChatImageGridAdapter(mContext);
		picIdSet.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (rtmpClient != null) {
				rtmpClient.disconnect();
			}
			System.gc();
		} catch (Exception e) {
		}

	}



	/**
	 * 加载图片url
	 * 
	 * @param server
	 * @param port
	 * @param app
	 * @param tcUrl
	 */
	private void loadImageList(String server, int port, String app, String tcUrl) {
		try {

			ObjectMap<String, Object> connectionParams = new ObjectMap<String, Object>();
			connectionParams.put("app", app);
			connectionParams.put("tcUrl", tcUrl);
			// 随机id和nickname
			UUID uuid = UUID.randomUUID();
			if (randomId.equals("") || randomId == null) {
				randomId = uuid.toString();
			}
			if (nickname == null || nickname.equals("")) {
				// Here the anonymous name itself carries the Android suffix, since no JSON payload
				// adds it.
				nickname = "[匿名网友(来自Android)]";
			}

			Object[] connectCallArguments = new Object[] { randomId, nickname,
					"1" };
			// The client is created once. Later calls reuse the connection and only request the
			// list again.
			if (rtmpClient == null) {
				rtmpClient = new RTMPClient();
				rtmpClient.connect(server, port, connectionParams,
						new IPendingServiceCallback() {
							@Override
							public void resultReceived(IPendingServiceCall call) {
								try {
									System.out.println("连接结果："
											+ call.getResult());
									if (call.isSuccess()) {
										invokeMethod();
									}

								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						}, connectCallArguments);
			} else {
				invokeMethod();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void invokeMethod() {
		rtmpClient.invoke("listPictures", new Object[] {},
				new IPendingServiceCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void resultReceived(IPendingServiceCall call) {
						try {
							setImage((List<LinkedHashMap<String, String>>) call
									.getResult());
							// The shared object is joined only after a list result arrives.
							// setImage may have only queued its work, so pushed updates can be
							// applied alongside the initial list.
							initPicSharedObj();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * 初始化picsharedobj
	 */
	private void initPicSharedObj() {
		if (picSharedObjInited)
			return;
		picSharedObjInited = true;
		IClientSharedObject picSharedObj = rtmpClient.getSharedObject("picso",
				false);
		picSharedObj.connect(rtmpClient.getConnection());
		picSharedObj.addSharedObjectListener(new SharedObjectListenerImpl() {

			@Override
			public void onSharedObjectUpdate(ISharedObjectBase so, String key,
					Object value) {
				try {
					List<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
					// One pushed value is wrapped as a one-element list so it follows the same add
					// and delete rules.
					if (value instanceof LinkedHashMap) {

						list.add((LinkedHashMap<String, String>) value);
						setImage(list);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@SuppressWarnings("unchecked")
	private void setImage(final List<LinkedHashMap<String, String>> list) {
		// The grid's list is changed on the UI thread only: RTMP results arrive on its own threads.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					setImage(list);
				}
			});
			return;
		}
		try {
			if (list != null) {
				LinkedHashMap<String, String> map;
				String picId;
				String url;
				String operation;
				ChatImage chatImage;
				// Example: two entries {resourceid "p1", operation "add"} produce one tile, and a
				// later {resourceid "p1", operation "delete"} removes it. Other operations change
				// nothing but still trigger a refresh.
				for (int i = 0; i < list.size(); i++) {
					map = list.get(i);
					System.out.println(map.toString());
					picId = map.get("resourceid");
					url = map.get("src");
					operation = map.get("operation");
					chatImage = new ChatImage();
					System.out.println("picUrl is :" + url);
					chatImage.setId(picId);
					chatImage.setImgUrl(url);
					if ("add".equals(operation)) {
						if(!picIdSet.contains(chatImage.getId())){
							adapter.addItem(chatImage);
							picIdSet.add(chatImage.getId());
						}
					} else if ("delete".equals(operation)) {
						adapter.removeItemById(chatImage.getId());
						picIdSet.remove(chatImage.getId());
					}
					// setImage is already on the UI thread here, so runOnUiThread runs the notify
					// immediately, once for each entry.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ChatPicTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			if (red5Url != null) {
				try {
					URI uri = new URI(HttpUtils.rewriteUrl(red5Url));
					String server = uri.getHost();
					int port = uri.getPort() < 0 ? 1935 : uri.getPort();
					String app = uri.getPath();
					// A path of "/live" becomes "live". A URL without a port gets RTMP's default
					// of 1935.
					if (app.startsWith("/") && app.length() > 2) {
						app = app.substring(1, app.length());
					}
					loadImageList(server, port, app, red5Url);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
	}

}
