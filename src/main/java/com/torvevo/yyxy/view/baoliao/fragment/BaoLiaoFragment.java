/*
 * Builds a form for composing a report with text, keyword tags, an optional location and media
 * attachments, then either hands it to a bound UploadService for upload or stores it as a local
 * draft. onCreateView wires the views, then starts and binds the service. It then loads any draft
 * passed in the "savecontent" argument, asks for a location fix and fetches the keyword list in
 * TagsTask. Pictures, recordings and videos arrive through activity results, the record dialog or
 * draft paths, and each goes through addSelectedFileToLayout. That method adds a thumbnail view
 * and appends the file to selectedFileList. That list, selectedTagsSet and the
 * str_address/str_latitude/str_longitude fields are the shared state read by both the submit path
 * (SubmitTask) and the save path (save, then insert or update by idTag). After either path, reset
 * empties the text, attachments and tag checks.
 */
package com.torvevo.yyxy.view.baoliao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.album.AlbumActivity;
import com.torvevo.yyxy.app.MyApplication;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.AudioRecorder;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoader;
import com.torvevo.yyxy.utils.PictureUtil;
import com.torvevo.yyxy.utils.TaskResult;
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.baoliao.bean.MyFile;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;
import com.torvevo.yyxy.view.baoliao.bean.UploadFile;
import com.torvevo.yyxy.view.baoliao.bean.UploadTask;
import com.torvevo.yyxy.view.baoliao.db.DatabaseUtil;
import com.torvevo.yyxy.view.baoliao.db.UploadFileDao;
import com.torvevo.yyxy.view.baoliao.db.UploadTaskDao;
import com.torvevo.yyxy.view.baoliao.service.UploadService;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.house.VideoPlayerActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BaoLiaoFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = "BaoLiaoFragment";
	/**
	 * Writes a debug line to standard output, prefixed with the fragment name.
	 */
	private void p(String text){
		System.out.println("BaoLiaoFragment"+"  ["+text+"]");
	}
	/**
	 * Set in onAttach, before onCreateView runs, and used as the Context for services, dialogs,
	 * DAOs and the input method manager.
	 */
	private Activity ac;

	private ImageButton back;
	private TextView tvTitle;
	private Button submitBtn,btn_close, reloadBtn,btn_delete,btn_playVideo,saveBtn;//保存按钮
	
	/**
	 * Request code for the in-app album picker; its value is kept apart from the codes 1 to 5
	 * below so onActivityResult can tell the results apart.
	 */
	private final static int CHOOSE_IMAGE_REQUEST_CODE = 300;
	/**
	 * 最多可选择图片的个数
	 */
	public static final int IMAGE_LIMIT_COUNT = 3;
	/**
	 * Each limit is checked through canAdd with the matching file type (2 for audio, 3 for video,
	 * 1 for images) before the source dialog opens.
	 */
	public static final int AUDIO_LIMIT_COUNT = 1;
	public static final int VIDEO_LIMIT_COUNT = 1;

	/**
	 * These request codes double as attachment types: parsePath is called with IMAGE_FROM_CAMERA
	 * (1) for images and VIDEO_FROM_CAMERA (3) for videos, matching the MyFile types 1 = image, 2
	 * = audio, 3 = video used elsewhere.
	 */
	public static final int IMAGE_FROM_CAMERA = 1;
	public static final int IMAGE_FORM_STORE = 2;
	public static final int VIDEO_FROM_CAMERA = 3;
	public static final int VIDEO_FROM_STORE = 4;
	public static final int AUDIO_FROM_STORE = 5;
	/**
	 * Filled when the camera is launched with an output file, and read back in onActivityResult
	 * because that result arrives without a data Uri.
	 */
	private String image_capture_path;
	private EditText msgEdit;
	private GridView gridView;

	private ViewGroup imgBtn;
	private ViewGroup recordBtn;
	private ViewGroup videoBtn;
	private ViewGroup fileLayout;
	private RelativeLayout loadingLayout;

	/**
	 * Written by TagsTask on its worker thread and read by TagsAdapter once onPostExecute installs
	 * the adapter.
	 */
	private List<String> tags;
	/**
	 * Holds the text of every checked tag checkbox; because it is a HashSet, tagsSetToString joins
	 * the tags in no fixed order.
	 */
	private HashSet<String> selectedTagsSet;

	private LayoutInflater inflater;

	/**
	 * Null until onServiceConnected delivers the binder, and set back to null on disconnect.
	 */
	private UploadService service;
	/**
	 * Kept in step with the child views of fileLayout: addSelectedFileToLayout adds to both, and
	 * the delete button removes from both.
	 */
	private List<MyFile> selectedFileList;
	private UploadFileDao fileDao;
	private UploadTaskDao taskDao;
	private User user;
	/**
	 * latitude/longitude keep the last raw fix, while str_latitude/str_longitude hold what is
	 * actually saved or submitted, which is 0.0 when the address checkbox is cleared.
	 */
	private double longitude;//经度
	private double latitude;//纬度
	private double str_longitude;//经度
	private double str_latitude;//纬度
	/**
	 * Static, so the value is shared by every instance; TagsTask sets it to "exist" when tags were
	 * loaded and "existNull" when the list came back empty.
	 */
	public static String TAB_MSG = "";
	public static final String TAB_MAGIN = "type_drafts";
	public boolean TAB_Submit = false;
	public boolean Tab_Sava = false;
	private CheckBox cb_address;
	private TextView addressText;
	private String address = "";// 地址
	AlertDialog.Builder customAlertDialog = null; // 自定义弹出框
	Dialog customDialog = null;
	/**
	 * Thumbnails decoded for the attachment strip; relaceBitmap recycles them after a submit,
	 * after a save and in onDestroy.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private String str_address = "";//选择地址后的地址
	SaveContentModle modleContent;
	private SharedUser sharedUser;
	/**
	 * 录音dialog控件*
	 */
	private Dialog dialog;
	private ImageView iv_show;
	private TextView txt_time;
	private ImageView iv_playRadio;
	/**
	 * currentFile and currentView are set by showAttaDialg, and onClick reads them when one of
	 * that dialog's buttons is pressed.
	 */
	private MyFile currentFile;
	private LinearLayout linear_Radio;
	private AudioRecorder recorder;
	private View currentView;

	@Override
	public void onAttach(Activity activity) {
		// The activity is stored before the superclass call, so it is available to everything that
		// runs later in the lifecycle.
		ac = activity;
		super.onAttach(activity);
	}
	InputMethodManager imm ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for later inflation of dialogs, tag cells and attachment items outside
		// onCreateView.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_baoliao, null);
		sharedUser = new SharedUser(getActivity());
		// Order matters: findView binds the widgets and init creates selectedFileList before
		// initsaveContent fills them, and intView attaches the checkbox listener only after
		// findView has pre-checked the box.
		findView(view);
		init();//初始化服务
		// getSerializable returns null when no draft was passed, and initsaveContent then does
		// nothing.
		SaveContentModle saveContentModle = (SaveContentModle) getArguments().getSerializable("savecontent");
		initsaveContent(saveContentModle);
		location();
		intView();
		new TagsTask().execute();//查询标签返回结果
		return view;
	}

	/**
	 * 查找栏位标签
	 * 
	 * @param view
	 */
	private void findView(View view) {
		imm = (InputMethodManager)ac.getSystemService(Context.INPUT_METHOD_SERVICE);
		back = (ImageButton) view.findViewById(R.id.activity_back_button);
		tvTitle = (TextView) view.findViewById(R.id.activity_title_text_view);
		back.setOnClickListener(this);
		tvTitle.setText("音乐快拍");
		fileLayout = (ViewGroup) view.findViewById(R.id.selected_file_layout);
		msgEdit = (EditText) view.findViewById(R.id.messageEdit);
		gridView = (GridView) view.findViewById(R.id.tags_grid);
		submitBtn = (Button) view.findViewById(R.id.btn_biaoliao_submit);
		submitBtn.setVisibility(View.VISIBLE);
		saveBtn = (Button) view.findViewById(R.id.btn_biaoliao_save);
		saveBtn.setVisibility(View.VISIBLE);
		imgBtn = (ViewGroup) view.findViewById(R.id.imgBtn);
		recordBtn = (ViewGroup) view.findViewById(R.id.recordBtn);
		videoBtn = (ViewGroup) view.findViewById(R.id.videoBtn);
		reloadBtn = (Button) view.findViewById(R.id.reload_button);
		loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		cb_address = (CheckBox) view.findViewById(R.id.cb_address);
		addressText = (TextView) view.findViewById(R.id.tv_address);
		// This is set before intView attaches the listener, so the initial check does not run it.
		// The location callback fills str_address, str_latitude and str_longitude instead.
		cb_address.setChecked(true);
	}
	/**
	 * 定位
	 */
	private void location() {
		// The listener may be called several times; each call updates the raw coordinates until a
		// fix with a non-empty address stops the location client.
		MyApplication.getInstance().requestLocation(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Raw coordinates and address are updated on every non-null fix, even one without
				// an address.
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					address = location.getAddrStr();
					// 地址不为空时才更新显示并停止定位
					if (!TextUtils.isEmpty(address)) {
						// This sets the label and the submitted address/coordinates whatever the
						// checkbox state is at that moment.
						addressText.setText(location.getAddrStr());
						str_address = location.getAddrStr();
						str_latitude = latitude;
						str_longitude = longitude;
						MyApplication.getInstance().stopLocationClient();
					}
				}
			}
		});
	}
	private void intView() {
		submitBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		imgBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		videoBtn.setOnClickListener(this);
		reloadBtn.setOnClickListener(this);
		//地址复选框判断
		cb_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String address;
				double lat;
				double lon;
				// Reads the box's own state, which is the same value as isChecked.
				if (cb_address.isChecked()) {
					// Re-checking restores the address from the label, which holds the last shown
					// location or the draft's address, together with the last raw coordinates.
					address = addressText.getText().toString();
					lat = latitude;
					lon = longitude;
				} else {
					// Clearing the box means saved and submitted reports carry an empty address
					// and 0.0, 0.0 as coordinates.
					address = "";
					lat = 0.0;
					lon = 0.0;
				}
				str_address = address;
				str_latitude = lat;
				str_longitude = lon;
			}
		});
	}
	// 初始化对象
		private void init() {
			fileDao = new UploadFileDao(ac);//数据库对象
			taskDao = new UploadTaskDao(ac);
			selectedFileList = new ArrayList<MyFile>();
			selectedTagsSet = new HashSet<String>();
			// The service is both started and bound, so under Android service rules it keeps
			// running after onDestroy unbinds it, until it is stopped.
			Intent it = new Intent(ac, UploadService.class);//启动service
			ac.startService(it);
			ac.bindService(it, connection, Context.BIND_AUTO_CREATE);//绑定
		}

	@Override
	public void onClick(View v) {
		// The image limit is not checked here; showImgDialog shows a notice first, and canAdd runs
		// only when that notice is confirmed.
		if (v == imgBtn) {
				showImgDialog();
				imgFlag = false;
		} else if (v == recordBtn) {
			// With AUDIO_LIMIT_COUNT = 1, a second recording is refused as soon as one audio
			// attachment is in the list.
			if (canAdd(2, AUDIO_LIMIT_COUNT)) {
				createRecordSelectDialog();
			} else {
				showToast("录音最多支持" + AUDIO_LIMIT_COUNT + "个");
			}
		} else if (v == videoBtn) {
			if (canAdd(3, VIDEO_LIMIT_COUNT)) {
				createVideoSelectDialog();
			} else {
				showToast("视频最多支持" + VIDEO_LIMIT_COUNT + "个");
			}
		} else if (v == reloadBtn) {
			new TagsTask().execute();
		} else if (v == submitBtn) {
			// Checks run in order: login, network, message text, then at least one tag.
			// Attachments are optional, and a failed login check opens the login screen instead of
			// submitting.
			TAB_Submit = true;
			user = User.getInstance();
			if (!user.isLogined()) {
				showToast("请先登录!");
				startActivity(new Intent(getActivity(),UserLoginRegisterActivity.class));
			} else if (!HttpUtils.isNetworkConnected(ac)) {
					showToast("网络不可用，请检查连接");
					return;
			} else if (TextUtils.isEmpty(msgEdit.getText())) {
				showToast("请填写报料文字");
				return;
			} else if(selectedTagsSet.size() == 0){
			    showToast("请选择关键词");
			    return;
			}else {
					// SubmitTask reads selectedFileList on a worker thread. The list is cleared
					// only in its onPostExecute via reset(), so it must not be changed before
					// then. When editing a draft, the draft row is deleted as soon as the submit
					// starts, and the form no longer edits it.
					new SubmitTask().execute();
					// A non-zero idTag means the form was loaded from a draft row.
					if(idTag != 0){
						deleteById(idTag);
						idTag = 0;
					}
					imm.hideSoftInputFromWindow(submitBtn.getWindowToken(), 0);
			}
		} else if (v == btn_close) {// 关闭按钮
			// For an audio attachment, closing resets the play icon and calls stopPlay on a new
			// AudioRecorder tied to txt_time.
			dialog.dismiss();
			if (currentFile.getFileType() == 2) {
				iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
				recorder = new AudioRecorder(getActivity(), txt_time);
				recorder.stopPlay();
			}
		} else if (v == btn_delete) {// 删除文件
			dialog.dismiss();
			// The list entry and its view are removed together, so the strip and selectedFileList
			// stay in step.
			selectedFileList.remove(currentFile);
			ViewGroup parent = (ViewGroup) currentView.getParent();
			parent.removeView(currentView);
			if (currentFile.getFileType() == 1) {
				PictureUtil.deleteTempFile(currentFile.getPath());//删除图片临时文件
			}
			if (currentFile.getFileType() == 2) {
				iv_playRadio.setBackgroundResource(R.drawable.chatfrom_bg_selector);
				recorder = new AudioRecorder(getActivity(), txt_time);
				recorder.stopPlay();
			}
		} else if (v == btn_playVideo) {// 播放视频
			dialog.dismiss();
			Intent intent = new Intent(getActivity(),VideoPlayerActivity.class);
			intent.putExtra("playUrl", currentFile.getPath());
			startActivity(intent);
		} else if (v == iv_playRadio) {
			recorder = new AudioRecorder(getActivity(), txt_time);
			recorder.play(getActivity(), currentFile.getPath(), iv_playRadio);
		}else if(v == saveBtn){ //保存按钮
			// Saving a draft needs a login and message text, but unlike submit it needs no network
			// and no tags.
			Tab_Sava = true;
			user = User.getInstance();
			if (!user.isLogined()) {
				showToast("请先登录!");
				startActivity(new Intent(getActivity(),UserLoginRegisterActivity.class));
			
			} else {
				if (!TextUtils.isEmpty(msgEdit.getText())) {
					String title = "";
					String message = msgEdit.getText().toString();
					String address = str_address;
					// Drafts get a day-precision date string, while submitted tasks store epoch
					// milliseconds (see insertUploadTask).
					SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(System.currentTimeMillis());
					String sCallTime = sfd.format(date);

					String imagePath = "";
					String videoPath = "";
					String audioPath = "";
					// Image paths are joined with commas, and imagePath is recomputed on every
					// image by dropping the trailing comma; two images a.jpg and b.jpg give the
					// buffer "a.jpg,b.jpg," and imagePath "a.jpg,b.jpg". parsePath later splits on
					// the same comma.
					StringBuffer strBufferImage = new StringBuffer();
					for (int i = 0; i < selectedFileList.size(); i++) {
						MyFile myFile = selectedFileList.get(i);
						if (myFile.getFileType() == 1) {
							String imagePaths=	selectedFileList.get(i).toString();
							strBufferImage.append(imagePaths + "" + ",");
							imagePath = subGetPath(strBufferImage.toString());
						} else if (myFile.getFileType() == 3) {
							// Video and audio keep only the last one seen, and the limits allow at
							// most one of each.
							videoPath = selectedFileList.get(i).toString();
						} else if (myFile.getFileType() == 2) {
							audioPath = selectedFileList.get(i).toString();
						}
					}
					// Inside save, the address written is the one passed in, str_address.
					// Coordinates come from str_longitude/str_latitude
					// and user data from the user field. Only title, date, message and the three
					// media strings are taken from the arguments.
					save(title, sCallTime, address, message, longitude, latitude, tagsSetToString(selectedTagsSet),
							user.getUserId(), user.getUsername(), user.getUsernikename(), imagePath, videoPath,
							audioPath, null);
					// The form is cleared and thumbnails recycled before switching to the drafts
					// tab.
					reset();
					relaceBitmap();//释放位图资源
					showToast("已经保存在草稿箱");
					/** 切换到草稿箱标签 */
					((BaoliaoMainActivity) getActivity()).setCurrentTab("drafts");
					imm.hideSoftInputFromWindow(saveBtn.getWindowToken(), 0);
					
				} else {
					showToast("请填写快拍文字");
				}
			}
		}else if (v == back) {
			ac.finish();
		}

	}

	/**
	 * Chooses between inserting and updating through idTag: 0 creates a new draft row, and any
	 * other value updates that row.
	 */
	private void save(String title, String sCallTime, String address2, String message, double longitude2,
			double latitude2, String tagsSetToString, int userId, String username, String usernikename,
			String imgUrl, String videoUrl, String audioUrl, Object object) {
		if (idTag == 0) {
			insertContent( title, sCallTime, address2, message, str_longitude, str_latitude, tagsSetToString(selectedTagsSet),
					 String.valueOf(user.getUserId()), user.getUsername(), user.getUsernikename(),
					 imgUrl, videoUrl, audioUrl, null);
		} else {
			editContent(idTag ,title, sCallTime, address2, message, str_longitude, str_latitude,
					tagsSetToString(selectedTagsSet), String.valueOf(user.getUserId()), user.getUsername(),
					user.getUsernikename(), imgUrl, videoUrl, audioUrl, null);
			// After an update the form no longer points at that draft, so the next save inserts a
			// new row.
			idTag = 0;
		}

	}
	/**
	 * 保存草稿数据库
	 * @param title
	 * @param time
	 * @param address
	 * @param message
	 * @param longitude
	 * @param latitude
	 * @param tags
	 * @param userid
	 * @param username
	 * @param usernikename
	 * @param image_url
	 * @param video_url
	 * @param audio_url
	 * @param reply
	 */
	private void insertContent(String title, String time, String address, String message, double longitude, double latitude,
			String tags, String userid, String username, String usernikename, String image_url,
			String video_url, String audio_url,String reply) {
		// A DatabaseUtil is opened and closed around each single write; the same pattern is used
		// in editContent and deleteById.
		DatabaseUtil dbUtil = new DatabaseUtil(getActivity());
		dbUtil.open();
		dbUtil.createBaoLiao(title, time,address, message,longitude, latitude,tags,userid,username,usernikename,image_url,video_url,audio_url,reply);
		dbUtil.close();
	}
	/**
	 * 更新保存数据库
	 * @param id
	 * @param title
	 * @param time
	 * @param address
	 * @param message
	 * @param longitude
	 * @param latitude
	 * @param tags
	 * @param userid
	 * @param username
	 * @param usernikename
	 * @param image_url
	 * @param video_url
	 * @param audio_url
	 * @param reply
	 */
	private void editContent(int id,String title, String time, String address, String message, double longitude,
			double latitude, String tags, String userid, String username, String usernikename, String image_url,
			String video_url, String audio_url, String reply) {
		DatabaseUtil dbUtil = new DatabaseUtil(getActivity());
		dbUtil.open();
		dbUtil.updateBaoliao(id, title, time,address, message, longitude, latitude,tags, userid,username,usernikename,image_url,video_url,audio_url,reply);
		dbUtil.close();
	}
	/**
	 * Counts the selected attachments of one type and returns true while that count is below max;
	 * for example, with 2 images and max 3 it returns true, and with 3 it returns false.
	 */
	private boolean canAdd(int fileType, int max) {
		int count = 0;
		for (int i = 0; i < selectedFileList.size(); i++) {
			MyFile file = selectedFileList.get(i);
			if (file.getFileType() == fileType) {
				count++;
			}
		}
		return count < max;
	}
	// 对话框样式
	private void showImgDialog() {
		// Shows an information dialog, and only its positive button goes on to the limit check and
		// the source picker.
		customAlertDialog = new AlertDialog.Builder(getActivity()); // 自定义对话框
		View view = inflater.inflate(R.layout.imgdialog_layout, null); // 得到加载的view
		customAlertDialog.setTitle("图片限制").setView(view);
		// 关闭提示
		customAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (canAdd(1, IMAGE_LIMIT_COUNT)) {
					createImgSelectDialog();
				} else {
					showToast("图片最多支持" + IMAGE_LIMIT_COUNT + "个");
				}
			}
		});
		customAlertDialog.show();
	}
	private void clearSelectedFileLayout(){
		fileLayout.removeAllViews();
	}
	boolean imgFlag = true;
	private void createImgSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setTitle("选择图片来源");
		builder.setItems(new String[] { "拍摄照片", "选取照片", "取消" }, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				String path;
				switch (which) {
				case 0:
					// 拍摄照片
					path = Environment.getExternalStorageDirectory().toString();
					path = path + File.separator + "/YangYinCollege/" + File.separator;
					String filename = "BAO_" + Utils.formatData(new Date(), "yyyyMMdd_HHmmss");
					image_capture_path = path + filename + ".jpg";
					File f = new File(image_capture_path);
					if (!f.exists()) {
						File tempDir = f.getParentFile();
						tempDir.mkdirs();
					}
					intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// With EXTRA_OUTPUT the camera writes straight to the file and the result
					// Intent usually carries no data Uri, which is why onActivityResult handles
					// IMAGE_FROM_CAMERA in its no-data branch.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					startActivityForResult(intent, IMAGE_FROM_CAMERA);
					break;
				case 1:
					// 选取照片
					int count = getSelectedFileCountByFileType(1);
					int remainedCount = IMAGE_LIMIT_COUNT - count;
					showToast("还可添加" + remainedCount + "张图片");
					//调用自定义的相册
					Intent intent2 = new Intent(ac, AlbumActivity.class);
					intent2.putExtra("limit", remainedCount);
					startActivityForResult(intent2, CHOOSE_IMAGE_REQUEST_CODE);
					break;

				default:
					break;
				}

			}
		});
		builder.create().show();
	}
	/**
	 * Same count as canAdd, returned as a number so the remaining quota can be shown and passed
	 * on.
	 */
	private int getSelectedFileCountByFileType(int fileType) {
		int result = 0;
		for (int i = 0; i < selectedFileList.size(); i++) {
			MyFile file = selectedFileList.get(i);
			if (file.getFileType() == fileType) {
				result++;
			}
		}
		return result;
	}
	private void createRecordSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setTitle("选择录音来源");
		builder.setItems(new String[] { "现在录音", "选取录音", "取消" }, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				switch (which) {
				case 0:
					// 现在录音
					RecordDialogFragment dialogFragment = new RecordDialogFragment();
					dialogFragment.show(getFragmentManager(), "RecordDialogFragment");
					dialogFragment.setOnResultListener(new RecordDialogFragment.OnResultListener() {
						
						@Override
						public void onResult(String result) {
							if (!TextUtils.isEmpty(result)) {
								p("已选择的语音文件：" + result);
								MyFile myFile = new MyFile(result, 2);
								addSelectedFileToLayout(myFile);
							}
						}
					});
					break;
				case 1:
					// 选取录音
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("audio/*");
					startActivityForResult(intent, AUDIO_FROM_STORE);
					break;

				default:
					break;
				}

			}
		});
		builder.create().show();
	}
	/**
	 *  创建视频分享类型对话框
	 *  是否拍摄或选择视频
	 */
	private void createVideoSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ac);
		builder.setTitle("选择视频来源");
		builder.setItems(new String[] { "拍摄视频", "选取视频", "取消" }, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				switch (which) {
				case 0:
					// 拍摄视频
					intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					startActivityForResult(intent, VIDEO_FROM_CAMERA);
					break;
				case 1:
					// 选取视频
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					startActivityForResult(intent, VIDEO_FROM_STORE);
					break;

				default:
					break;
				}

			}
		});
		builder.create().show();
	}

	/**
	 * Called from SubmitTask's background step; it snapshots the form, the chosen location and the
	 * user into a waiting task row and takes the row id returned by insert as the task id.
	 */
	private UploadTask insertUploadTask() {
		UploadTask task = new UploadTask(ac);
		task.setMessage(msgEdit.getText().toString());
		task.setTags(tagsSetToString(selectedTagsSet));
		task.setAddress(str_address);
		task.setLatitude(str_latitude);
		task.setLongitude(str_longitude);
		task.setTime(String.valueOf(System.currentTimeMillis()));
		task.setUserid(String.valueOf(user.getUserId()));
		task.setUsername(user.getUsername());
		task.setUseridentity(user.getIdentity());
		task.setPhone(user.getPhone());
		task.setStatus(UploadTask.STATE_WAITING);
		// The long row id is narrowed to int so it can be stored on the task and its files.
		int taskId = (int) taskDao.insert(task);// 取得主键
		task.setId(taskId);// 设置主键
		System.out.println("++++++++++++taskId:" + taskId);
		System.out.println("====task===========" + task.toString());
		return task;
	}
	/**
	 * Creates one file row per attachment, linked by taskId, with its full byte size, zero bytes
	 * sent, initial status and empty uuid and server path.
	 */
	private UploadFile insertUploadFile(MyFile file, int taskId) {
		UploadFile uFile = new UploadFile();
		uFile.setTaskId(taskId);
		uFile.setFilePath(file.getAbsolutePath());
		uFile.setFileType(file.getFileType());
		uFile.setUuid("");
		uFile.setServerPath("");
		uFile.setTotalBytes(file.length());
		uFile.setCurrentBytes(0L);
		uFile.setStatus(UploadFile.STATUS_INITIAL);
		long id = fileDao.insert(uFile);// 返回id
		uFile.setId((int) id);// 设置主键
		System.out.println("++++++++++++fileId:" + id);
		return uFile;
	}

	/**
	 * Disables submit and shows a progress dialog, then in the background writes the task row and
	 * one file row per attachment and passes the task to the service. Finally it re-enables the
	 * button, clears the form and switches to the "mybaoliao" tab.
	 */
	class SubmitTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			submitBtn.setEnabled(false);
			dialog = ProgressDialog.show(getActivity(), "", "正在提交...");
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 插入数据库
			UploadTask task = insertUploadTask();
			List<UploadFile> list = new ArrayList<UploadFile>();
			for (MyFile file : selectedFileList) {
				UploadFile file2 = insertUploadFile(file, task.getId());
				list.add(file2);
			}
			task.setUploadFileList(list);
			// 启动上传
			service.startUploadTask(task);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			submitBtn.setEnabled(true);
			reset();
			relaceBitmap();//释放位图资源
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			/**切换到我的报料标签 */
			((BaoliaoMainActivity) getActivity()).setCurrentTab("mybaoliao");
			super.onPostExecute(result);
		}

	}
	/**
	 * Clears the message, the attachment list and its views, and the tag set, then unchecks every
	 * tag checkbox the adapter has created. idTag and the address fields are left as they are, and
	 * any exception is only logged.
	 */
	private void reset() {
		try {
			msgEdit.setText("");
			selectedFileList.clear();
			selectedTagsSet.clear();
			fileLayout.removeAllViews();
			// Unchecking a box fires changeListener, which finds the tag already gone from the
			// cleared set.
			for (CheckBox box : boxs) {
				box.setChecked(false);
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	/**
	 * 去掉字符串末尾的一个字符（拼接时多出的","）
	 * @param subPaths
	 * @return
	 */
	private String subGetPath(String subPaths){
		String subStringImag = subPaths.trim();
		return subStringImag.substring(0,subStringImag.length()-1);
	}
	/**
	 * 把set拼接成一个字符串
	 * @param selectedTagsSet
	 * @return
	 */
	public static String tagsSetToString(Set<String> selectedTagsSet){
		String result = "";
		if(selectedTagsSet != null){
			StringBuffer buffer = new StringBuffer();
			Iterator<String> iterator = selectedTagsSet.iterator();
			while(iterator.hasNext()){
				String tag = iterator.next();
				buffer.append(tag+",");
			}
			// The trailing comma is cut only when something was appended, so an empty set never
			// reaches substring.
			if(!TextUtils.isEmpty(buffer)){
				result = buffer.toString();
				result = result.substring(0, result.length()-1);
			}
		}
		return result;
	}
	/**
	 * 根据id删除草稿
	 * @param id
	 */
	private void deleteById(int id){
		DatabaseUtil dbUtil = new DatabaseUtil(getActivity());
		dbUtil.open();
		dbUtil.deleteCBaoliao(id);
		dbUtil.close();
	}
	/**
	 * 释放位图资源
	 */
	private void relaceBitmap(){
		for (int i = 0 ;i <bitmaps.size();i++){
			Bitmap bitmap=bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmaps.clear();
	}
	/**
	 * 把选取的图片，录音，视频显示在编辑框
	 * @param file
	 */
	private void addSelectedFileToLayout(MyFile file) {
		if (file != null && file.exists()) {
				View v = inflater.inflate(R.layout.baoliao_selected_file_item, null);
				// showAttaDialg reads this tag to find which attachment was tapped.
				v.setTag(file);
				ImageView imageView = (ImageView) v.findViewById(R.id.image);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 5;
				if (file.getFileType() == 1) {
					try {
						Bitmap bitmap = PictureUtil.fitSizeImg(file.getAbsolutePath());
						System.out.println("file.getAbsolutePath is :"+file.getAbsolutePath());
						bitmaps.add(bitmap);
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.icon_picture);
						}
					} catch (Exception e) {
						imageView.setImageResource(R.drawable.icon_picture);
						e.printStackTrace();
					}
				} else if (file.getFileType() == 3) {
					try {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
						bitmaps.add(bitmap);
						if(bitmap != null){
							imageView.setImageBitmap(bitmap);
						}else{
							imageView.setImageResource(R.drawable.icon_video);
						}
					} catch (Exception e) {
						imageView.setImageResource(R.drawable.icon_video);
						e.printStackTrace();
					}
				} else if (file.getFileType() == 2) {
					// 2代表录音
					imageView.setImageResource(R.drawable.icon_audio);
				}
				fileLayout.addView(v);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAttaDialg(v);
					}
				});
				selectedFileList.add(file);
		} else {
			// Reached, for example, when a draft refers to a file that no longer exists on the
			// device.
			showToast("无效选取");
		}
	}
	
	/**
	 * 显示图片、录音和视频的弹出对话框
	 * @param v
	 */
	private void showAttaDialg(View v) {
		currentFile = (MyFile) v.getTag();
		if (currentFile != null) {
			currentView = v;
			dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.baoliao_attachment);
			btn_delete = (Button) dialog.findViewById(R.id.dialg_atta_btn_delete);
			btn_playVideo = (Button) dialog.findViewById(R.id.dialg_atta_btn_playvideo);
			btn_close = (Button) dialog.findViewById(R.id.dialg_atta_btn_close);
			linear_Radio = (LinearLayout) dialog.findViewById(R.id.dialg_atta_linear_radio);
			iv_playRadio = (ImageView) dialog.findViewById(R.id.dialg_atta_image_playradio);
			iv_show = (ImageView) dialog.findViewById(R.id.dialg_atta_iv_picture);
			btn_close.setOnClickListener(this);
			btn_delete.setOnClickListener(this);
			btn_playVideo.setOnClickListener(this);
			iv_playRadio.setOnClickListener(this);
			txt_time = (TextView) dialog.findViewById(R.id.dialg_atta_txt_time);
			if (currentFile.getFileType() == 1) {
				btn_playVideo.setVisibility(View.GONE);
				iv_show.setVisibility(View.VISIBLE);
				linear_Radio.setVisibility(View.GONE);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				// The preview is decoded through ImageLoader.safeDecodeBimtapFile, and a null
				// result shows a toast instead of the image.
				Bitmap currentBitmap = ImageLoader.safeDecodeBimtapFile(currentFile,null);
				if (currentBitmap != null) {
					iv_show.setImageBitmap(currentBitmap);
				} else {
					showToast("无法预览");
				}
			} else if (currentFile.getFileType() == 3) {
				btn_playVideo.setVisibility(View.VISIBLE);
				iv_show.setVisibility(View.GONE);
				linear_Radio.setVisibility(View.GONE);
			} else if (currentFile.getFileType() == 2) {
				btn_playVideo.setVisibility(View.GONE);
				iv_show.setVisibility(View.GONE);
				linear_Radio.setVisibility(View.VISIBLE);
			}
			dialog.show();
		} else {
			showToast("无法预览。。。");
		}
	}

	/**
	 * Shared between CompressTask's background step and its onPostExecute.
	 */
	private String currentPath;
	private String compressPath;// 压缩后的图片地址
	
	/**
	 * Shows one checkbox per loaded tag. Each newly inflated checkbox gets changeListener and is
	 * recorded in boxs so reset can uncheck it later.
	 */
	class TagsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reports zero rows until TagsTask has filled tags.
			return tags != null ? tags.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return tags.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.tag_item, null);
				viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkboxs);
				viewHolder.checkbox.setOnCheckedChangeListener(changeListener);
				boxs.add(viewHolder.checkbox); // 加到集合中
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String tag = (String) getItem(position);
			viewHolder.checkbox.setText(tag);
			return convertView;
		}

		class ViewHolder {
			public CheckBox checkbox;
		}

		/**
		 * Keeps selectedTagsSet equal to the text of the checked boxes: checking adds the text and
		 * unchecking removes it.
		 */
		private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CheckBox checkBox = (CheckBox) buttonView;
				String tag = (String) checkBox.getText();
				if (isChecked) {
					// 选中
					if (!selectedTagsSet.contains(tag)) {
						selectedTagsSet.add(tag);
					}
				} else {
					// 取消选中
					if (selectedTagsSet.contains(tag)) {
						selectedTagsSet.remove(tag);
					}
				}
			}
		};
	}
	/* 存放Checkbox的数组 */
	private List<CheckBox> boxs = new ArrayList<CheckBox>();

	/**
	 * Hides the reload button and shows the loading view, downloads and parses the keyword list on
	 * a worker thread, then shows the tag grid or the reload button.
	 */
	class TagsTask extends AsyncTask<Void, Void, TaskResult> {
		@Override
		protected void onPreExecute() {
			reloadBtn.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// Fixed endpoint for the keyword list; any exception in the download or parse
				// becomes FAILED.
				String url = "http://mms.media.example:8080/mms4.4.3/disclose/listKeyword.jspa?";// 获取关键字
				String json = HttpUtils.getContent(url);
				tags = JsonParser.parseTagList(json);//解析关键词
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			try {
				loadingLayout.setVisibility(View.GONE);
				// An OK result with no tags is treated like a failure, with the reload button
				// shown, but it also sets TAB_MSG to "existNull"; FAILED leaves TAB_MSG unchanged.
				switch (result) {
				case OK:
					if (tags != null && tags.size() > 0) {
						// 有数据
						TAB_MSG = "exist";
						// A new adapter is installed on each success, so the grid always reflects
						// the latest tags list.
						TagsAdapter adapter = new TagsAdapter();
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						reloadBtn.setVisibility(View.GONE);
					} else {
						// 没数据
						TAB_MSG ="existNull";
						reloadBtn.setVisibility(View.VISIBLE);
					}
					break;
				case FAILED:
					reloadBtn.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reloadBtn.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Receives the UploadService instance from its LocalBinder and clears the field when the
	 * service disconnects.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			p("onServiceDisconnected " + name);
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			p("onServiceConnected");
			// Any other binder type is ignored, so service stays null.
			if (service instanceof UploadService.LocalBinder) {
				BaoLiaoFragment.this.service = ((UploadService.LocalBinder) service).getService();
			}
		}
	};
	/**
	 * Only RESULT_OK is handled. A result with a data Uri is treated as a video or audio pick, and
	 * one without data is treated as a camera photo written to image_capture_path. Album results
	 * are read separately from the "PIC_URL" extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				// Both recorded and picked videos are resolved from their Uri to a file path.
				if (requestCode == VIDEO_FROM_CAMERA || requestCode == VIDEO_FROM_STORE) {
					String path = Utils.getRealPathFromURI(ac, uri);
					MyFile myFile = new MyFile(path, 3);
					addSelectedFileToLayout(myFile);
				} else if (requestCode == AUDIO_FROM_STORE) {
					// A content Uri is resolved to a file path through Utils, while any other
					// scheme uses the Uri's path as is.
					String path = "content".equals(uri.getScheme()) ? Utils.getRealPathFromURI(ac, uri) : uri.getPath();
					// Accepts any path containing ".amr", so "x.amr" passes and "x.mp3" is
					// rejected.
					if (!TextUtils.isEmpty(path) && path.lastIndexOf(".amr") != -1) {
						p("选取的语音文件：" + path);
						MyFile myFile = new MyFile(path, 2);
						addSelectedFileToLayout(myFile);
					} else {
						showToast("无效文件,请选择.amr文件");
					}
				}
			} else {
				if (requestCode == IMAGE_FROM_CAMERA) {
					if (TextUtils.isEmpty(image_capture_path)) {
						showToast("获取拍照失败");
					} else {
						// The captured photo is either added directly or compressed first,
						// depending on getCompressPicture.
						getCompressPicture(image_capture_path);//压缩照片
					}
				}
			}
			// 从相册选择图片返回
			if (requestCode == CHOOSE_IMAGE_REQUEST_CODE && data != null) {
				ArrayList<String> paths = data.getStringArrayListExtra("PIC_URL");
				addAttachmentView(paths);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 拍照伸缩图片
	 * @param path_format
	 */
	public void getCompressPicture(String path_format) {
		if (PictureUtil.getFileLengh(path_format)) {
			// 直接插入
			String path = path_format;
			System.out.println("图片路径 is :" + path);
			MyFile myFile = new MyFile(path, 1);
			addSelectedFileToLayout(myFile);
		} else {
			CompressTask task = new CompressTask();
			task.execute(path_format);
		}


	}
	private ProgressDialog progressDialog;
	/**
	 * Shows a spinner that cannot be cancelled, compresses the image on a worker thread, then adds
	 * the compressed file, or the original when no compressed path came back.
	 */
	class CompressTask extends AsyncTask<String, Void, TaskResult>{
		
		
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在为您准备图片.....");
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(String... params) {
			TaskResult result;
			try {
				currentPath = params[0];
				// Reset to null first, so a failed compression falls back to the original photo
				// instead of reusing a path from an earlier run.
				compressPath = null;
				Log.i("wh", "源地址=="+currentPath);
				compressPath = PictureUtil.compressImage(currentPath);
				Log.i("wh", "compressPath=="+compressPath);
				result = TaskResult.OK;	
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			// The spinner is dismissed before the attachment is added, even when compression
			// failed.
			progressDialog.dismiss();
			try {
				if (TextUtils.isEmpty(compressPath)) {// 如果压缩后的图片路径为空
					MyFile myFile = new MyFile(currentPath, 1);
					addSelectedFileToLayout(myFile);
				} else {
					MyFile myFile = new MyFile(compressPath, 1);
					addSelectedFileToLayout(myFile);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			super.onPostExecute(result);
		}
		
	}
	/**
	 * 添加附件到 编辑框
	 * @param paths
	 */
	public void addAttachmentView(ArrayList<String> paths) {
		if (paths != null && paths.size() > 0) {
			for (int i = 0; i < paths.size(); i++) {
				String path = paths.get(i).trim(); // 去掉字符串的空格
				p("addAttachmentView : " + path);
				MyFile myFile = new MyFile(path, 1);
				addSelectedFileToLayout(myFile);
			}
		}

	}
	/**
	 * 加载草稿内容，已有编辑的内容时提示是否舍弃
	 */
	public void show(final SaveContentModle content) {
		//判断是否有内容，如果不为空，弹出提示框
		if(!TextUtils.isEmpty(msgEdit.getText())){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示").setMessage("检测到之前有编辑的内容，是否舍弃？").setPositiveButton("舍弃", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					/**清空之前的背景*/
					clearSelectedFileLayout();
					/** 清空原来的附件*/
					selectedFileList.clear();
					idTag = content.getId();
					msgEdit.setText(content.getMessage());
					// The type codes passed are 1 for images, 3 for video and 2 for audio,
					// matching MyFile's types.
					parsePath(content.getImgUrl(), IMAGE_FROM_CAMERA);
					parsePath(content.getVideoUrl(), VIDEO_FROM_CAMERA);
					parsePath(content.getAudioUrl(), 2);
				}
			}).setNegativeButton("取消", null);
			builder.create().show();
		}else{
			initsaveContent(content);
			location();//定位位置
		}
	}
	/**
	 * 解析图片|录音|视频地址并显示出来
	 * @param paths
	 * @param fileType 
	 */
	private void parsePath(String paths,int fileType){
		if (paths != null) {
			String[] pathArray = paths.split(",");
			for (int i = 0; i < pathArray.length; i++) {
				String imgPath = pathArray[i];
				if (!TextUtils.isEmpty(imgPath)) {
					MyFile file = new MyFile(new File(imgPath),fileType);
					addSelectedFileToLayout(file);
				}
			}
		}
	}
	/**
	 * 加载保存的草稿内容
	 * @param content
	 */
	private void initsaveContent(SaveContentModle content) {
		// A null draft leaves the form untouched; otherwise existing attachments are dropped
		// before the draft's own are added.
		if (content != null) {
			clearSelectedFileLayout();
			if(selectedFileList != null){
				selectedFileList.clear();
				}
			idTag = content.getId();
			msgEdit.setText(content.getMessage());
			// Only the label is set from the draft; the location callback that runs later in
			// onCreateView can overwrite it once a fix with an address arrives.
			if (!TextUtils.isEmpty(content.getAddressStr())) {
				addressText.setText(content.getAddressStr());
				}
			parsePath(content.getImgUrl(), IMAGE_FROM_CAMERA);
			parsePath(content.getVideoUrl(), VIDEO_FROM_CAMERA);
			parsePath(content.getAudioUrl(), 2);
		}
	}
	/**
	 * 0 means the form is a new report; any other value is the id of the draft row being edited.
	 * It is set when a draft is loaded and cleared after a draft update or a submit.
	 */
	int idTag = 0; //草稿id
	@Override
	public void onDestroy() {
		// Recycles thumbnails, unbinds the service, since connection is always assigned, and stops
		// any recorder that was created.
		relaceBitmap();
		if (connection != null) {
			ac.unbindService(connection);
		}
		if (recorder != null) {
			recorder.stopPlay();
		}
		super.onDestroy();
	}
}
