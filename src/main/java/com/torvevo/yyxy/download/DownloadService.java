package com.torvevo.yyxy.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads programmes to local files, one at a time, and reports each change of a task with the
 * broadcasts DownloadingFragment registers for. It is started and bound by MainActivity and by
 * DownloadingFragment.
 */
public class DownloadService extends Service {

	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.yyxy.action.REFRESH_PROGRESS";
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.yyxy.action.SOCKET_CONNECTION_FAIL";
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.yyxy.action.OCCURRED_EXCEPTION";

	private final IBinder binder = new LocalBinder();
	private ExecutorService executor;
	private DownloadDao dao;
	/** Tasks queued or running, by task id. */
	private final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor();
		dao = DownloadDao.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		synchronized (tasks) {
			for (DownloadTask task : tasks.values()) {
				task.stopped = true;
			}
		}
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Records a new download of the content's download URL (the callers copy the stream's URL
	 * there first) and queues it. type is kept in the row's loadtype column.
	 */
	public void loadNewsRadio(Content content, int type) {
		String url = content.getDownload_URL();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		DownloadInfo info = new DownloadInfo();
		info.setName(content.getTitle());
		info.setLoadUrl(url);
		info.setpImgUrl(content.getImg_url());
		info.setProgramId(content.getId());
		info.setLoadType(type);
		info.setState(DownloadInfo.STATE_WAITING);
		info.setTaskId(dao.insert(info));
		info.setLocalName(info.getTaskId() + "_" + fileName(url));
		info.setFileUrl(new File(getDownloadDir(), info.getLocalName()).getPath());
		dao.update(info);
		startDownloadTask(info);
	}

	/** Queues the task; it goes on from the bytes already in its file. */
	public void startDownloadTask(DownloadInfo info) {
		synchronized (tasks) {
			if (tasks.containsKey(info.getTaskId())) {
				return;
			}
			DownloadTask task = new DownloadTask(info);
			tasks.put(info.getTaskId(), task);
			info.setState(DownloadInfo.STATE_WAITING);
			dao.update(info);
			sendState(info);
			executor.execute(task);
		}
	}

	/** Pauses the task (state 400); a queued one never starts. */
	public void stopDownloadTask(DownloadInfo info) {
		DownloadTask task;
		synchronized (tasks) {
			task = tasks.remove(info.getTaskId());
		}
		if (task != null) {
			task.stopped = true;
			info = task.info;
		}
		info.setState(DownloadInfo.STATE_PAUSED);
		dao.update(info);
		sendState(info);
	}

	private File getDownloadDir() {
		File dir = getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir;
	}

	private void sendState(DownloadInfo info) {
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("INFO", info);
		intent.putExtra("STATUS", info.getState());
		sendBroadcast(intent);
	}

	/** The file name part of a URL, without its query. */
	private static String fileName(String url) {
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : "download";
	}

	private class DownloadTask implements Runnable {
		final DownloadInfo info;
		volatile boolean stopped;

		DownloadTask(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			if (stopped) {
				return;
			}
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			try {
				File file = new File(info.getFileUrl());
				long done = file.exists() ? file.length() : 0;
				conn = (HttpURLConnection) new URL(HttpUtils.rewriteUrl(info.getLoadUrl()))
						.openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				long length = conn.getContentLength();
				info.setStartPos(done);
				info.setEndPos(length >= 0 ? done + length : 0);
				info.setState(DownloadInfo.STATE_DOWNLOADING);
				dao.update(info);
				sendState(info);

				out = new RandomAccessFile(file, "rw");
				out.setLength(done);
				out.seek(done);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[8192];
				long lastReport = System.currentTimeMillis();
				int n;
				while (!stopped && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					info.setStartPos(done);
					if (System.currentTimeMillis() - lastReport > 500) {
						lastReport = System.currentTimeMillis();
						dao.update(info);
						sendState(info);
					}
				}
				in.close();
				if (stopped) {
					// A pause that came while the task was starting must not be overwritten.
					info.setState(DownloadInfo.STATE_PAUSED);
					dao.update(info);
					sendState(info);
				} else {
					info.setEndPos(done);
					info.setState(DownloadInfo.STATE_FINISHED);
					dao.update(info);
					sendState(info);
				}
			} catch (UnknownHostException e) {
				fail(ACTION_SOCKET_CONNECTION_FAIL);
			} catch (ConnectException e) {
				fail(ACTION_SOCKET_CONNECTION_FAIL);
			} catch (Exception e) {
				e.printStackTrace();
				fail(ACTION_OCCURRED_EXCEPTION);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				synchronized (tasks) {
					if (tasks.get(info.getTaskId()) == this) {
						tasks.remove(info.getTaskId());
					}
				}
			}
		}

		private void fail(String action) {
			if (stopped) {
				return;
			}
			info.setState(DownloadInfo.STATE_ERROR);
			dao.update(info);
			sendState(info);
			sendBroadcast(new Intent(action));
		}
	}
}
