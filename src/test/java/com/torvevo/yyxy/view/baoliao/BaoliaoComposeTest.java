/*
 * Drives the composing side of BaoliaoMainActivity under Robolectric. The tests cover writing and
 * submitting a tip-off with a photo, the checks that refuse a submit or save, and attaching,
 * previewing and deleting a recording and a video. They also cover picking pictures in
 * AlbumActivity up to the limit, and saving, reopening and deleting drafts. Three doubles make
 * device behaviour observable: a recorder shadow that writes a file on stop, a MediaStore scan
 * shadow, and a provider under the "media" authority listing four pictures. The static helpers at
 * the end carry the fixed click sequences the screens need.
 */
package com.torvevo.yyxy.view.baoliao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.yyxy.R;
import com.torvevo.yyxy.album.AlbumActivity;
import com.torvevo.yyxy.view.baoliao.bean.ContentBaoliao;
import com.torvevo.yyxy.view.baoliao.bean.SaveContentModle;
import com.torvevo.yyxy.view.house.VideoPlayerActivity;
import com.torvevo.yyxy.view.user.UserLoginRegisterActivity;

/**
 * Both shadows apply to every test in this class, replacing the framework's MediaRecorder and
 * MediaStore behaviour.
 */
@Config(shadows = {BaoliaoComposeTest.WritingMediaRecorder.class, BaoliaoComposeTest.MediaScanner.class})
public class BaoliaoComposeTest extends BaoliaoTest {

	/** A device's recorder writes the clip to the output file; Robolectric's writes nothing. */
	@Implements(MediaRecorder.class)
	public static class WritingMediaRecorder extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			// super.stop keeps Robolectric's recorder state changes. Then a small file is written
			// at the output path so the screen finds a recording that exists. A write failure is
			// rethrown unchecked because stop declares no checked exception.
			super.stop();
			try {
				Files.write(new File(getOutputPath()).toPath(), "#!AMR\n clip".getBytes());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starting the camera with a file EXTRA_OUTPUT has the device's media store scan that file. */
	@Implements(MediaStore.class)
	public static class MediaScanner {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			// The scan returns a file URI for the scanned file itself, so a camera result can be
			// resolved without a real media store.
			return Uri.fromFile(file);
		}
	}

	/** The pictures of the device's media store, under external storage. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Three pictures in one folder and one in another. The album therefore lists two folders,
		 * and the camera folder holds three pictures.
		 */
		static final String[] PICTURES = {"DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "DCIM/Camera/c.jpg", "Pictures/Screenshots/d.jpg"};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets the same one-column cursor of absolute paths under external
			// storage, whatever the uri, projection, selection or sort.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			for (String p : PICTURES) {
				c.addRow(new Object[] {new File(Environment.getExternalStorageDirectory(), p).getPath()});
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report no rows
			// changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mountStorage() {
		// Runs before each test so external storage counts as mounted. The provider is registered
		// under "media", the authority MediaStore URIs use, so the app's picture queries reach
		// MediaStoreProvider.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@Test
	public void composedTipOffIsUploadedAndShowsUnderMyTipOffs() throws Exception {
		// The upload service is bound before the screen opens; the drafts test, which also
		// submits, does the same.
		login(true);
		bindUploadService();
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		// Waits for the located address to fill in. The site, longitude and latitude the server
		// records later come from this location.
		until(() -> text(v, R.id.tv_address).equals("江苏省张家港市"));
		((EditText) v.findViewById(R.id.messageEdit)).setText("南门新开了琴行");
		// Ticks the second keyword, which the server later records as the keyword 演出.
		tag(v, 1);
		File photo = takePhoto(a, v);
		assertEquals(1, ((ViewGroup) v.findViewById(R.id.selected_file_layout)).getChildCount());

		v.findViewById(R.id.btn_biaoliao_submit).performClick();
		// After a submit the screen moves to the mybaoliao tab, on its second page
		// (UploadedFragment). There, 6 rows are a header plus the uploaded entries, with the new
		// one at position 1.
		until(() -> ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag().equals("mybaoliao"));
		assertEquals("", text(v, R.id.messageEdit));
		assertEquals(1, ((android.support.v4.view.ViewPager) view(a, "mybaoliao").findViewById(R.id.pager)).getCurrentItem());
		ListView uploaded = ((PullToRefreshListView) page(a, UploadedFragment.class).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		until(() -> uploaded.getCount() == 6);
		ContentBaoliao mine = (ContentBaoliao) uploaded.getItemAtPosition(1);
		assertEquals("南门新开了琴行", mine.getMessage());
		assertEquals(0, mine.getStatus());
		String row = texts(uploaded.getAdapter().getView(1, null, uploaded));
		// Status 0 shows in the row as 未审核.
		assertTrue(row, row.contains("南门新开了琴行|") && row.contains("未审核|"));

		// The server appends the new entry last. Its first picture URL serves exactly the bytes of
		// the camera photo, so the photo is uploaded unchanged.
		JSONArray programs = server.json("baoliao.json").getJSONArray("programs");
		JSONObject added = programs.getJSONObject(programs.length() - 1);
		assertEquals("演出", added.getString("keyWord"));
		assertEquals("江苏省张家港市", added.getString("site"));
		assertEquals("120.55", added.getString("longitude"));
		assertEquals("31.87", added.getString("latitude"));
		try (InputStream in = new URL(added.getJSONArray("pictures").getString(0)).openStream()) {
			assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void submitAndSaveRefuseWhatIsMissing() {
		login(true);
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		// With no text, submit and save refuse with different toasts. Once text is present,
		// submit's next refusal is the missing keyword.
		v.findViewById(R.id.btn_biaoliao_submit).performClick();
		assertEquals("请填写报料文字", ShadowToast.getTextOfLatestToast());
		v.findViewById(R.id.btn_biaoliao_save).performClick();
		assertEquals("请填写快拍文字", ShadowToast.getTextOfLatestToast());
		((EditText) v.findViewById(R.id.messageEdit)).setText("琴房漏雨");
		v.findViewById(R.id.btn_biaoliao_submit).performClick();
		assertEquals("请选择关键词", ShadowToast.getTextOfLatestToast());

		// Logged out, both buttons refuse with a login toast, and submit also starts the login
		// screen. The typed text is not cleared.
		login(false);
		v.findViewById(R.id.btn_biaoliao_submit).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.btn_biaoliao_save).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals("琴房漏雨", text(v, R.id.messageEdit));
	}

	@Test
	public void recordingAndVideoAreAttachedPreviewedAndDeleted() throws Exception {
		login(true);
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		ViewGroup files = (ViewGroup) v.findViewById(R.id.selected_file_layout);
		v.findViewById(R.id.recordBtn).performClick();
		// Item 0 of the record chooser opens RecordDialogFragment; settle lets the fragment attach
		// before its view is read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		settle(200);
		DialogFragment record = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RecordDialogFragment");
		View start = record.getView().findViewById(R.id.btn_start);
		// A press held for about 1.1 s records a clip. The real sleep matches the 1100 ms gap
		// between the down and up events, so the length is the same whether measured by event
		// times or by the clock. The start button hides once recording ends.
		long t = SystemClock.uptimeMillis();
		start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(1100);
		start.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.GONE, start.getVisibility());
		record.getView().findViewById(R.id.btn_use).performClick();
		settle(200);
		assertEquals(1, files.getChildCount());
		// One recording is the limit, so a second attempt is refused with a toast.
		v.findViewById(R.id.recordBtn).performClick();
		assertEquals("录音最多支持1个", ShadowToast.getTextOfLatestToast());

		// The picked video's file must exist on external storage, since the returned URI points at
		// it.
		File video = new File(Environment.getExternalStorageDirectory(), "DCIM/v1.mp4");
		video.getParentFile().mkdirs();
		Files.write(video.toPath(), new byte[2048]);
		v.findViewById(R.id.videoBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("video/*", pick.intent.getType());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		assertEquals(2, files.getChildCount());

		// Tapping an attachment opens its dialog; for the video, play starts VideoPlayerActivity
		// with the local path.
		files.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialg_atta_btn_playvideo).performClick();
		Intent player = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(video.getPath(), player.getStringExtra("playUrl"));
		// The recording's dialog shows its audio section. Deleting the recording leaves one
		// attachment and frees its slot, so the record button opens its chooser again.
		files.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialg_atta_linear_radio).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialg_atta_btn_delete).performClick();
		assertEquals(1, files.getChildCount());
		v.findViewById(R.id.recordBtn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void albumPicksPicturesUpToTheLimitAndReturnsThemCompressed() throws Exception {
		// Each listed picture is written as a real 300x200 JPEG so the album can decode and
		// compress it.
		for (String p : MediaStoreProvider.PICTURES) {
			File f = new File(Environment.getExternalStorageDirectory(), p);
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		login(true);
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		v.findViewById(R.id.imgBtn).performClick();
		// The image button first asks for confirmation, and its positive button leads to a chooser
		// whose item 1 is the album. With nothing attached yet, the toast says three more can be
		// added and the picker gets limit 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("还可添加3张图片", ShadowToast.getTextOfLatestToast());
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(3, pick.intent.getIntExtra("limit", 0));

		// The picker intent is started by hand as AlbumActivity, and its result is later fed back
		// to the compose screen.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick.intent).setup().get();
		ListView folders = (ListView) album.findViewById(R.id.activity_album_listview);
		GridView grid = (GridView) album.findViewById(R.id.activity_album_gridview);
		ViewGroup chosen = (ViewGroup) album.findViewById(R.id.activity_album_linear);
		until(() -> folders.getCount() == 2 && grid.getCount() > 0);
		// Folder order is not fixed: if the first folder's grid holds three pictures it is the
		// camera folder, otherwise the second one is.
		int camera = grid.getCount() == 3 ? 0 : 1;
		folders.performItemClick(null, camera, 0);
		assertEquals(3, grid.getCount());
		// Each pick is awaited until its thumbnail appears among the chosen ones before the next
		// click.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, i, 0);
			final int n = i + 1;
			until(() -> chosen.getChildCount() == n);
		}
		// A fourth pick from the other folder is refused at the limit of 3.
		folders.performItemClick(null, 1 - camera, 0);
		grid.performItemClick(null, 0, 0);
		assertEquals("最多选择3张照片", ShadowToast.getTextOfLatestToast());
		folders.performItemClick(null, camera, 0);
		// Deleting a chosen picture from its preview drops the count to 2 and frees a slot, which
		// the first grid picture fills again.
		chosen.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, album.findViewById(R.id.activity_album_linear_showimage).getVisibility());
		album.findViewById(R.id.activity_album_btn_delete).performClick();
		assertEquals(2, chosen.getChildCount());
		grid.performItemClick(null, 0, 0);
		until(() -> chosen.getChildCount() == 3);
		// Completing returns PIC_URL paths of compressed copies, and each of those files exists.
		album.findViewById(R.id.activity_album_btn_complete).performClick();
		Intent result = shadowOf(album).getResultIntent();
		ArrayList<String> paths = result.getStringArrayListExtra("PIC_URL");
		assertEquals(3, paths.size());
		for (String p : paths) {
			assertTrue(p, p.contains("/compress/") && new File(p).exists());
		}

		// The album's result code and intent are delivered as the picker's result, which attaches
		// three images. A further image attempt is then refused.
		shadowOf(a).receiveResult(pick.intent, shadowOf(album).getResultCode(), result);
		assertEquals(3, ((ViewGroup) v.findViewById(R.id.selected_file_layout)).getChildCount());
		v.findViewById(R.id.imgBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		assertEquals("图片最多支持3个", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void draftsAreSavedReopenedAndDeleted() throws Exception {
		login(true);
		bindUploadService();
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		// Saving moves to the drafts tab, and the list holds that one draft. Clicking it reopens
		// the draft in the compose tab with its text.
		save(a, v, "草稿一");
		assertEquals("已经保存在草稿箱", ShadowToast.getTextOfLatestToast());
		ListView drafts = (ListView) view(a, "drafts").findViewById(R.id.baoliao_drafts_list_view);
		assertEquals(1, drafts.getCount());
		drafts.performItemClick(null, 0, 0);
		settle(200);
		assertEquals("baoliao", ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals("草稿一", text(v, R.id.messageEdit));

		// the reopened draft is submitted: it leaves the drafts, and the next one saved is a new draft
		tag(v, 0);
		v.findViewById(R.id.btn_biaoliao_submit).performClick();
		until(() -> ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag().equals("mybaoliao"));
		tab(a, "baoliao");
		save(a, v, "草稿二");
		save(a, v, "草稿三");
		// The drafts list in saving order, and 草稿一 is gone after its submit.
		assertEquals("草稿二|草稿三|", messages(drafts));

		// In delete mode, ticking the first draft shows the count on the confirm button, and
		// confirming removes 草稿二.
		view(a, "drafts").findViewById(R.id.btn_biaoliao_delete).performClick();
		drafts.getChildAt(0).findViewById(R.id.cb_choose).performClick();
		TextView ok = (TextView) view(a, "drafts").findViewById(R.id.drafts_ok_button);
		assertEquals("删除(1)", ok.getText().toString());
		ok.performClick();
		settle(200);
		assertEquals("草稿三|", messages(drafts));
		// Leaving the tab and coming back rebuilds the list, and the deletion still holds.
		tab(a, "home");
		tab(a, "drafts");
		assertEquals("草稿三|", messages(drafts));
	}

	@Test
	public void aDraftSavedWithTheAddressUncheckedKeepsNoAddress() {
		login(true);
		BaoliaoMainActivity a = open(new Intent());
		View v = compose(a);
		until(() -> text(v, R.id.tv_address).equals("江苏省张家港市"));
		// Unticking the address checkbox before saving stores an empty address in the draft.
		v.findViewById(R.id.cb_address).performClick();
		save(a, v, "草稿一");
		ListView drafts = (ListView) view(a, "drafts").findViewById(R.id.baoliao_drafts_list_view);
		assertEquals("", ((SaveContentModle) drafts.getItemAtPosition(0)).getAddress());
	}

	// Switches to the compose tab and returns its view, failing if that tab has none.
	static View compose(BaoliaoMainActivity a) {
		tab(a, "baoliao");
		View v = view(a, "baoliao");
		assertNotNull(v);
		return v;
	}

	/** Ticks the keyword tag at that place once the tags have come. */
	static void tag(View v, int index) {
		// The keyword grid fills once the keywords load. Four children must be present before a
		// checkbox can be clicked.
		GridView tags = (GridView) v.findViewById(R.id.tags_grid);
		until(() -> tags.getChildCount() == 4);
		tags.getChildAt(index).findViewById(R.id.checkboxs).performClick();
	}

	// Saving switches to the drafts tab; settle lets the switch happen before the tab is checked.
	static void save(BaoliaoMainActivity a, View v, String message) {
		((EditText) v.findViewById(R.id.messageEdit)).setText(message);
		v.findViewById(R.id.btn_biaoliao_save).performClick();
		settle(300);
		assertEquals("drafts", ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	// Joins the drafts' messages in list order, each followed by "|", for a single-string
	// comparison.
	static String messages(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			s.append(((com.torvevo.yyxy.view.baoliao.bean.SaveContentModle) list.getItemAtPosition(i)).getMessage()).append("|");
		}
		return s.toString();
	}

	/** The camera writes its photo to EXTRA_OUTPUT and answers RESULT_OK without data. */
	static File takePhoto(BaoliaoMainActivity a, View v) throws Exception {
		// The confirm dialog's positive button leads to a chooser whose item 0 is the camera.
		v.findViewById(R.id.imgBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(100);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The photo is written to the path the screen asked the camera to use.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK with null data, so the screen must read the file it named in EXTRA_OUTPUT;
		// settle lets the attachment appear.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		settle(300);
		return photo;
	}
}
