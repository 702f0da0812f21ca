/*
 * Drives the tip-off upload flow from end to end against the test server. Tasks are stored in the
 * database the way the compose screen stores them. They are then started, paused, cancelled or
 * resumed through the uploading list or the bound UploadService. The results are checked by stored
 * status, list rows, notifications and the programs the server records. The helpers task, file and
 * status reach the application's database through the DAOs, so a status read after an until wait
 * sees what the service wrote on its own thread.
 */
package com.torvevo.yyxy.view.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.StreamTool;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.SocketConfig;
import com.torvevo.yyxy.view.baoliao.bean.UploadFile;
import com.torvevo.yyxy.view.baoliao.bean.UploadTask;
import com.torvevo.yyxy.view.baoliao.db.UploadFileDao;
import com.torvevo.yyxy.view.baoliao.db.UploadTaskDao;
import com.torvevo.yyxy.view.baoliao.service.UploadService;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;

public class BaoliaoUploadTest extends BaoliaoTest {

	@Test
	public void uploadingListStartsPausesAndDeletesTasksAndTellsOfAFailedConnection() throws Exception {
		login(true);
		bindUploadService();
		UploadTask photo = task("琴房漏雨", "lisi", file("p.jpg", 30000));
		UploadTask text = task("路灯坏了", "lisi");
		UploadTask stalled = task("排练厅漏水", "lisi", file("q.jpg", 20000));
		// The picture upload info the test server answers with is edited in place, so later
		// requests from the service see the changed port.
		JSONObject pictureSocket = server.json("baoliao.json").getJSONObject("uploadInfo").getJSONObject("picFileUploadInfo");
		// Port 0 binds a free port; once the try block closes the socket nothing listens there any
		// more, so connecting to it fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			pictureSocket.put("port", closed.getLocalPort());
		}
		// Opened with ACTION_SHOW_PROGRESS, the screen lands on the my tip-offs tab at its second
		// page, the uploading list.
		BaoliaoMainActivity a = open(new Intent(UploadService.ACTION_SHOW_PROGRESS));
		assertEquals("mybaoliao", ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals(1, ((ViewPager) view(a, "mybaoliao").findViewById(R.id.pager)).getCurrentItem());
		ListView list = (ListView) page(a, UploadingFragment.class).findViewById(R.id.list);
		// Three tasks were stored, so the list settles at three rows; each was stored paused, and
		// the first row shows that.
		until(() -> list.getChildCount() == 3);
		String row = texts(list.getChildAt(0));
		assertTrue(row, row.contains("琴房漏雨|") && row.contains("已暂停|"));

		// The action button starts the paused photo task; the refused connection shows the toast,
		// the row reports an error and the stored status becomes -1.
		list.getChildAt(0).findViewById(R.id.action).performClick();
		until(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
		until(() -> texts(list.getChildAt(0)).contains("发生错误|"));
		assertEquals(-1, status(photo));

		// With the port key gone, the same click uploads the photo: the task leaves the list
		// (three rows to two), its status becomes 4, and a notification keyed by the task id
		// reports success and reopens the progress view.
		pictureSocket.remove("port");
		list.getChildAt(0).findViewById(R.id.action).performClick();
		until(() -> list.getCount() == 2);
		assertEquals(4, status(photo));
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(nm).getNotification(photo.getId());
		assertEquals("报料成功", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent opens = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(BaoliaoMainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(UploadService.ACTION_SHOW_PROGRESS, opens.getAction());

		// a server that takes the connection and does not answer yet: the upload runs until paused
		try (ServerSocket silent = new ServerSocket(0)) {
			pictureSocket.put("port", silent.getLocalPort());
			// The stalled task is now row 1. The silent socket completes the connection without
			// replying, so the row stays at 0% until the second click pauses it and stores status
			// 2.
			list.getChildAt(1).findViewById(R.id.action).performClick();
			until(() -> texts(list.getChildAt(1)).contains("已上传0%|"));
			list.getChildAt(1).findViewById(R.id.action).performClick();
			until(() -> texts(list.getChildAt(1)).contains("已暂停|"));
			assertEquals(2, status(stalled));
		}
		// Row 0 is now the text-only task; confirming the dialog removes it both from the list and
		// from the database.
		list.getChildAt(0).findViewById(R.id.cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(200);
		assertEquals(1, list.getCount());
		assertNull(new UploadTaskDao(a).queryById(text.getId()));

		PullToRefreshListView uploaded = (PullToRefreshListView) page(a, UploadedFragment.class).findViewById(R.id.pull_refresh_list);
		ListView rows = uploaded.getRefreshableView();
		// The photo task just uploaded heads the uploaded list with status 0, ahead of the entries
		// the server already had.
		until(() -> statuses(rows).startsWith("琴房漏雨:0|"));
		assertTrue(statuses(rows).endsWith("|路灯不亮:2|食堂新窗口:0|合唱团街头快闪:1|琴房新添三角钢琴:1|"));
		assertTrue(texts(uploaded).contains("路灯不亮|2026-12-11 21:30|审核未通过|"));
		pull(uploaded, false);
		until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// Position count - 4 is the fourth entry from the end, "路灯不亮", and its detail opens with
		// id 105.
		rows.performItemClick(null, rows.getCount() - 4, 0);
		assertEquals(105, shadowOf(a).getNextStartedActivity().getIntExtra("BID", 0));
	}

	@Test
	public void uploadResumesWhereTheServerStoppedAndAPausedTaskLeavesTheQueue() throws Exception {
		login(true);
		UploadService service = bindUploadService();
		// A fixed seed gives the same clip on each run, and random bytes make a misplaced or
		// repeated chunk show up in the final byte comparison.
		byte[] clip = new byte[100000];
		new Random(7).nextBytes(clip);
		File audio = file("r.amr", clip.length);
		Files.write(audio.toPath(), clip);
		// an earlier attempt that broke off after 40000 bytes, as a lost connection leaves it
		SocketConfig socket = JsonParser.parseSocketConfig(HttpUtils.getContent(
				"http://upload.example:8080/mms4.4.3/disclose/getFileUploadInfo.jspa?")).get(2);
		String[] reply;
		try (Socket s = new Socket(socket.getHost(), socket.getPort())) {
			s.getOutputStream().write(service.createRequestHeader(clip.length, audio.getName(), "").getBytes());
			reply = StreamTool.readLine(new PushbackInputStream(s.getInputStream())).split(";");
			s.getOutputStream().write(clip, 0, 40000);
		}
		UploadTask resumed = task("合唱排练录音", "lisi", audio);
		UploadFile file = resumed.getUploadFileList().get(0);
		// The reply's first field, minus its five-character prefix, is stored as the UUID, and its
		// third field, minus its eleven-character prefix, as the server path; this is the state
		// the service keeps for a file begun earlier.
		new UploadFileDao(RuntimeEnvironment.getApplication()).updateServerPathAndUUIDById(file.getId(),
				reply[2].substring(11), reply[0].substring(5));
		UploadTask paused = task("排练厅空调坏了", "lisi");
		// An empty username makes the server refuse this task.
		UploadTask refused = task("无名报料", "");
		JSONArray programs = server.json("baoliao.json").getJSONArray("programs");
		int before = programs.length();

		// The paused task is stopped right after being started, before its turn. Waiting for the
		// last task to fail is enough: by then the resumed upload is asserted done (4) and the
		// paused one is still at 2.
		service.startUploadTask(resumed);
		service.startUploadTask(paused);
		service.stopUploadTask(paused);
		service.startUploadTask(refused);
		until(() -> status(refused) == -1);
		assertEquals(4, status(resumed));
		assertEquals(2, status(paused));
		// Only the resumed task adds a program. The bytes at its audio URL equal the whole clip,
		// so the 40000 bytes sent earlier and the rest were joined.
		assertEquals(before + 1, programs.length());
		JSONObject added = programs.getJSONObject(before);
		assertEquals("合唱排练录音", added.getString("description"));
		try (InputStream in = new URL(added.getJSONArray("audios").getJSONObject(0).getString("audioUrl")).openStream()) {
			assertArrayEquals(clip, in.readAllBytes());
		}
		// registerReceiver with a null receiver returns the last sticky broadcast for the action,
		// here the one for the refused task with status -1.
		Intent progress = RuntimeEnvironment.getApplication().registerReceiver(null, new IntentFilter(UploadService.ACTION_REFRESH_PROGRESS));
		assertEquals(refused.getId(), progress.getIntExtra("taskid", 0));
		assertEquals(-1, progress.getIntExtra("status", 0));
	}

	@Test
	public void uploadedListPagedOnIsNotRepeatedWhenTheScreenComesBack() throws Exception {
		JSONArray programs = server.json("baoliao.json").getJSONArray("programs");
		// Eleven copies of the first program, under ids 301 to 311 and all by wangwu, so the
		// user's list spans more than one page.
		for (int i = 0; i < 11; i++) {
			programs.put(new JSONObject(programs.getJSONObject(0).toString()).put("id", 301 + i).put("userName", "wangwu"));
		}
		login(true);
		// Only the in-memory user is renamed; the stored one stays lisi.
		User.getInstance().setUsername("wangwu");
		ActivityController<BaoliaoMainActivity> c = Robolectric.buildActivity(BaoliaoMainActivity.class,
				new Intent(UploadService.ACTION_SHOW_PROGRESS)).setup();
		settle(300);
		PullToRefreshListView uploaded = (PullToRefreshListView) page(c.get(), UploadedFragment.class).findViewById(R.id.pull_refresh_list);
		ListView rows = uploaded.getRefreshableView();
		// Counts include the list's first position: 11 is a first page of ten entries, and paging
		// on adds the eleventh.
		until(() -> rows.getCount() == 11);
		pull(uploaded, false);
		until(() -> rows.getCount() == 12);
		// After pause and resume the list reloads; it must come back to the first page of ten, not
		// append that page to the twelve rows already shown.
		c.pause().resume();
		until(() -> rows.getCount() != 12);
		assertEquals(11, rows.getCount());
	}

	/** The rows of the uploaded list as message:status|... */
	static String statuses(ListView rows) {
		StringBuilder s = new StringBuilder();
		// Starts at 1 because position 0 holds no entry.
		for (int i = 1; i < rows.getCount(); i++) {
			ContentBaoliao c = (ContentBaoliao) rows.getItemAtPosition(i);
			s.append(c.getMessage()).append(':').append(c.getStatus()).append('|');
		}
		return s.toString();
	}

	static int status(UploadTask task) {
		// Reads the task afresh from the database each time, since the service updates the stored
		// row, not the test's object.
		return new UploadTaskDao(RuntimeEnvironment.getApplication()).queryById(task.getId()).getStatus();
	}

	static File file(String name, int size) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A zero-filled file of the given size; only its name and length matter to task unless the
		// bytes are rewritten, as with the audio clip.
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	/** A paused task with its files, stored as the compose screen's SubmitTask stores one. */
	static UploadTask task(String message, String username, File... files) {
		Application app = RuntimeEnvironment.getApplication();
		UploadTask task = new UploadTask(app);
		task.setMessage(message);
		task.setTags("校园");
		task.setAddress("三号楼");
		task.setUserid("7");
		task.setUsername(username);
		task.setTime(String.valueOf(System.currentTimeMillis()));
		task.setStatus(UploadTask.STATE_PAUSE);
		// The DAO's insert returns the new row id, which becomes the task id the files point to.
		task.setId((int) new UploadTaskDao(app).insert(task));
		List<UploadFile> list = new ArrayList<UploadFile>();
		for (File f : files) {
			UploadFile u = new UploadFile();
			u.setTaskId(task.getId());
			u.setFilePath(f.getPath());
			// ".jpg" files are stored as type 1 and all others as type 2.
			u.setFileType(f.getName().endsWith(".jpg") ? 1 : 2);
			// An empty UUID and server path mark a file whose upload has not begun.
			u.setUuid("");
			u.setServerPath("");
			u.setTotalBytes(f.length());
			u.setId((int) new UploadFileDao(app).insert(u));
			list.add(u);
		}
		task.setUploadFileList(list);
		return task;
	}
}
