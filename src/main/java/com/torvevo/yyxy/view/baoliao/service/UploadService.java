/*
 * Uploads the files of a reporting task to socket servers and then archives the task with an HTTP
 * form post. startUploadTask stops any earlier Uploader for the same task id, marks the task
 * waiting and queues a new Uploader on a single-thread executor, so queued uploaders run one after
 * another. Each Uploader fetches the socket config into the shared socketMap. For each unfinished
 * file it then sends a header line, reads back the server's uuid, position and path, and streams
 * the rest of the file from that position. stopUploadTask clears the uploader's flag and closes
 * its streams. sendStatus reports every state change by sticky broadcast and by the task's
 * notification.
 */
package com.torvevo.yyxy.view.baoliao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.StreamTool;
import com.torvevo.yyxy.view.baoliao.BaoliaoMainActivity;
import com.torvevo.yyxy.view.baoliao.bean.SocketConfig;
import com.torvevo.yyxy.view.baoliao.bean.UploadFile;
import com.torvevo.yyxy.view.baoliao.bean.UploadTask;
import com.torvevo.yyxy.view.baoliao.db.UploadFileDao;
import com.torvevo.yyxy.view.baoliao.db.UploadTaskDao;
import com.torvevo.yyxy.view.baoliao.util.JsonParser;

import java.io.File;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * @ClassName: UploadService.java
 * @Description:用于爆料文件上传
 */
public class UploadService extends Service {

	public static final String TAG = "UploadService";
	/**
	 * Action of the sticky progress broadcast from sendStatus; it carries the extras taskid,
	 * status and progress.
	 */
	public static final String ACTION_REFRESH_PROGRESS = "com.torvevo.baoliao.action.REFRESH_PROGRESS";
	public static final String ACTION_OCCURRED_EXCEPTION = "com.torvevo.baoliao.action.OCCURRED_EXCEPTION";
	/**
	 * Broadcast when the socket for a file cannot be opened, just before the task is set to error.
	 */
	public static final String ACTION_SOCKET_CONNECTION_FAIL = "com.torvevo.baoliao.action.SOCKET_CONNECTION_FAIL";
	private IBinder binder = new LocalBinder();
	private UploadFileDao fileDao;
	private UploadTaskDao taskDao;
	/**
	 * Holds one Uploader per task id, so a restart or stop can find the running one.
	 */
	private SparseArray<Uploader> uploaderMap;
	/**
	 * One core thread, so a second submitted uploader waits until the first finishes.
	 */
	private ScheduledThreadPoolExecutor executor;
	/**
	 * Written by each run from the server's JSON and read there: key 1 for images, key 2 for all
	 * other files.
	 */
	private SparseArray<SocketConfig> socketMap;
	private NotificationManager notifiMgr;
	public static final String ACTION_SHOW_PROGRESS = "action_show_progress";
	/**
	 * Compared with the archive response body, and also used as the action of the broadcast sent
	 * on archive success.
	 */
	public static final String ARCHIVE_SUCCESS = "1";

	private void log(String str) {
		System.out.println(TAG + "  [" + str + "]");
	}

	/**
	 * Lets clients bound in the same process call the service's public methods directly.
	 */
	public class LocalBinder extends Binder {
		public UploadService getService() {
			return UploadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		log("onCreate");
		init();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		if (executor != null) {
			executor.shutdownNow();
		}
		super.onDestroy();
	}

	/**
	 * Each member is created only when null, so calling this again keeps the existing instances.
	 */
	private void init() {
		if (fileDao == null) {
			fileDao = new UploadFileDao(this);
		}
		if (taskDao == null) {
			taskDao = new UploadTaskDao(this);
		}
		if (uploaderMap == null) {
			uploaderMap = new SparseArray<Uploader>();
		}
		if (executor == null) {
			executor = new ScheduledThreadPoolExecutor(1);
		}
		if (notifiMgr == null) {
			notifiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
	}

	/**
	 * 启动上传任务
	 * 
	 * @param task
	 */
	public void startUploadTask(UploadTask task) {
		// 先停止旧任务
		Uploader oldUploader = uploaderMap.get(task.getId());
		// stop() already writes PAUSE and sends a status; the WAITING update below then replaces
		// that state.
		if (oldUploader != null) {
			oldUploader.stop();
			executor.remove(oldUploader);
			uploaderMap.remove(task.getId());
		}

		// 开始新任务（等待上传）
		task.setStatusAndUpdateDB(UploadTask.STATE_WAITING);
		// No uploader is running yet, so progress comes from the sizes stored with the task.
		sendStatus(task.getAllFileCompleteSize(), task.getAllFileTotalSize(), task);

		Uploader uploader = new Uploader(task);
		uploaderMap.put(task.getId(), uploader);
		executor.submit(uploader);
		showProgressNotification(task, task.getProgress());
	}

	/**
	 * 停止上传任务
	 * 
	 * @param task
	 */

	public void stopUploadTask(UploadTask task) {
		long totalCompleteSize = 0L;
		if (uploaderMap != null) {
			Uploader uploader = uploaderMap.get(task.getId());
			if (uploader != null) {
				uploader.stop();
				executor.remove(uploader);
				uploaderMap.remove(task.getId());

				totalCompleteSize = uploader.totalCompleteSize;
				sendStatus(totalCompleteSize, uploader.totalSize, task);
			}
		}
		// Zero means no uploader was found or none of its files had finished; fall back to the
		// task's stored sizes.
		if (totalCompleteSize == 0) {
			totalCompleteSize = task.getAllFileCompleteSize();
		}
		// Written even when no uploader existed, so a queued or idle task also ends up paused.
		task.setStatusAndUpdateDB(UploadTask.STATE_PAUSE);
		sendStatus(totalCompleteSize, task.getAllFileTotalSize(), task);
		// Runs after sendStatus has posted a paused notification, so the task's notification is
		// removed.
		notifiMgr.cancel(task.getId());
	}

	/**
	 * ui刷新进度，同时更新通知
	 * 
	 * @param totalCompleteSize
	 * @param totalSize
	 * @param task
	 */
	private void sendStatus(long totalCompleteSize, long totalSize, UploadTask task) {
		int progress = getProgress(totalCompleteSize, totalSize);
		Intent intent = new Intent(ACTION_REFRESH_PROGRESS);
		intent.putExtra("taskid", task.getId());
		intent.putExtra("status", task.getStatus());
		intent.putExtra("progress", progress);
		// Sticky, so a receiver registered later still gets the last progress sent.
		sendStickyBroadcast(intent);

		showProgressNotification(task, progress);
	}

	// 计算进度（%）
	private int getProgress(long totalCompleteSize, long totalSize) {
		// Float division, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25; with totalSize 0 a zero
		// count gives NaN, which casts to 0.
		return (int) (totalCompleteSize / (float) totalSize * 100);
	}

	// 创建上传头
	public String createRequestHeader(long contentLength, String filename, String uuid) {
		StringBuilder request = new StringBuilder();
		if (uuid == null) {
			uuid = "";
		}
		// One CRLF-terminated line, e.g. "Content-Length=2048;filename=a.jpg;uuid=\r\n" when no
		// uuid is stored yet.
		request.append(String.format("Content-Length=%s;filename=%s;uuid=%s\r\n", contentLength, filename, uuid));
		return request.toString();
	}

	/**
	 * 归档
	 * 
	 * @param task
	 */
	private void archive(UploadTask task) {
		// 数据库
		UploadTask dbTask = taskDao.queryById(task.getId());

		// The task is read again from the database, so the archived flag reflects saved state
		// rather than the in-memory object.
		if (!dbTask.isArchived()) {
			// 参数
			String archiveXml = dbTask.toArchiveXml();
			Parameters ps = new Parameters();
			ps.add("userName", dbTask.getUsername());
			ps.add("userId", dbTask.getUserid());
			ps.add("phoneNum", dbTask.getPhone());
			ps.add("programXml", archiveXml);

			try {// exception may be thrown;
				log("归档参数：" + archiveXml);
				String results = HttpUtils.sendFormData(
						"http://upload.example:8080/mms4.4.3/disclose/addProgram.jspa?", ps, null);
				String result = results.toString();
				log("归档结果：" + result);
				// 数据库
				if (ARCHIVE_SUCCESS.equals(result)) {
					dbTask.setStatusAndUpdateDB(UploadTask.STATE_ARCHIVED);
					// Fixed 100/100 so the progress shows a full 100 percent once archived.
					sendStatus(100, 100, dbTask);
				} else {
					dbTask.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
					sendStatus(dbTask.getAllFileCompleteSize(), dbTask.getAllFileTotalSize(), dbTask);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dbTask.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
				sendStatus(dbTask.getAllFileCompleteSize(), dbTask.getAllFileTotalSize(), dbTask);
			}
		} else {
			sendStatus(100, 100, dbTask);
		}
	}

	/**
	 * 显示进度通知
	 * 
	 * @param task
	 * @param progress
	 */
	private void showProgressNotification(UploadTask task, int progress) {
		try {
			String taskName = task.cutMessage(10);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setContentTitle(taskName);
			mBuilder.setAutoCancel(true);
			// Each status sets its own text and bar; ARCHIVED and ERROR also add a ticker and the
			// default sound, vibration and lights.
			switch (task.getStatus()) {
			case UploadTask.STATE_UPLOADING:
				mBuilder.setProgress(100, progress, false);
				break;
			case UploadTask.STATE_FINISH:
				mBuilder.setContentText("等待归档...");
				// A zero maximum removes the progress bar.
				mBuilder.setProgress(0, 0, false);
				break;
			case UploadTask.STATE_WAITING:
				mBuilder.setContentText("等待上传...");
				break;
			case UploadTask.STATE_ARCHIVED:
				mBuilder.setTicker(taskName + "报料成功");
				mBuilder.setContentText("报料成功");
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
				// 发送报料上传成功的广播
				sendBroadcast(new Intent(ARCHIVE_SUCCESS));
				break;
			case UploadTask.STATE_PAUSE:
				mBuilder.setContentText("已暂停");
				mBuilder.setProgress(0, 0, false);
				break;
			case UploadTask.STATE_ERROR:
				mBuilder.setTicker(taskName + "报料出错");
				mBuilder.setContentText("报料出错");
				mBuilder.setDefaults(Notification.DEFAULT_ALL);
				break;
			default:
				break;
			}

			Intent resultIntent = new Intent(this, BaoliaoMainActivity.class);
			resultIntent.setAction(ACTION_SHOW_PROGRESS);
			// Request code 0 with FLAG_UPDATE_CURRENT means all tasks share one PendingIntent
			// opening the main screen.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
			Notification noti = mBuilder.build();
			// The task id is the notification id, so each update replaces that task's single
			// notification.
			notifiMgr.notify(task.getId(), noti);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传线程
	 */
	public class Uploader implements Runnable {
		/**
		 * Chunk size for each read from the file and write to the socket: 16 KiB.
		 */
		public static final int BUFFER_SIZE = 16 * 1024;
		/**
		 * Volatile because stop() runs on the caller's thread and closes streams opened by the
		 * worker, which makes a blocked read or write throw.
		 */
		private volatile PushbackInputStream inStream;
		private volatile RandomAccessFile fileInStream;
		private volatile OutputStream outStream;
		private volatile Socket socket;
		private volatile boolean isWorking = false;
		private long totalSize = 0;// 总字节数
		/**
		 * Bytes of files already done; run() rebuilds it, and stop() reports it without the
		 * current file's partial bytes.
		 */
		private long totalCompleteSize = 0;
		private UploadTask task;
		private List<UploadFile> files;

		public Uploader(UploadTask task) {
			isWorking = true;
			this.task = task;
			this.files = task.getUploadFileList();
			this.totalSize = task.getAllFileTotalSize();
			this.totalCompleteSize = task.getAllFileCompleteSize();
		}

		public void stop() {
			try {
				// The flag is cleared before closing, so the copy loop exits and run() records
				// PAUSE rather than ERROR.
				isWorking = false;
				if (fileInStream != null)
					fileInStream.close();
				if (outStream != null)
					outStream.close();
				if (inStream != null)
					inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			task.setStatusAndUpdateDB(UploadTask.STATE_PAUSE);
			sendStatus(totalCompleteSize, totalSize, task);
		}

		@Override
		public void run() {
			// submit() wraps the uploader, so executor.remove() cannot take a stopped one out of the queue
			if (!isWorking) {
				return;
			}
			try {
				log("================上传线程启动================");
				// The config is fetched only when some file is unfinished; otherwise the loop
				// below skips every file.
				if (!task.isAllFileCompleted()) {
					String url = "http://upload.example:8080/mms4.4.3/disclose/getFileUploadInfo.jspa?";
					String json = HttpUtils.getContent(url);
					// warning:exception may be thrown;
					if (TextUtils.isEmpty(json)) {
						task.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
						sendStatus(totalCompleteSize, totalSize, task);
						return;
					} else {
						socketMap = JsonParser.parseSocketConfig(json);
					}
				}
				// Recounted per file: completed files add their full size, the others add the byte
				// count reached in this run.
				totalCompleteSize = 0L;
				for (UploadFile file : files) {
					if (file.isCompleted()) {
						log("文件[" + file.getFilePath() + "]之前已上传完成,开始处理下个文件");
						totalCompleteSize += file.getTotalBytes();
						continue;
					}
					try {
						// 1：图片，2：视频
						SocketConfig config = null;
						if (file.isImage()) {
							// A missing key leaves config null, and the exception is handled as a
							// connection failure.
							config = socketMap.get(1);
						} else {
							config = socketMap.get(2);
						}
						String host = config.getHost();
						int port = config.getPort();
						log("连接Socket [" + host + "@" + port + "]....");
						long start = SystemClock.elapsedRealtime();
						// Blocks until connected; no timeout is set.
						socket = new Socket(host, port);
						long end = SystemClock.elapsedRealtime();
						log("连接Socket [" + host + "@" + port + "]成功,耗时：" + (end - start) + "ms");
					} catch (Exception e) {
						log("连接Socket失败:" + e.getMessage());
						e.printStackTrace();

						Intent intent = new Intent(ACTION_SOCKET_CONNECTION_FAIL);
						sendBroadcast(intent);

						task.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
						sendStatus(task.getAllFileCompleteSize(), task.getAllFileTotalSize(), task);
						return;
					}
					task.setStatusAndUpdateDB(UploadTask.STATE_UPLOADING);
					sendStatus(totalCompleteSize, totalSize, task);

					String uuid = fileDao.queryUUIDById(file.getId());
					File localFile = new File(file.getFilePath());
					// The length sent is the file's current size on disk; the uuid is the one
					// saved by an earlier attempt, or null.
					String requestHeader = createRequestHeader(localFile.length(), localFile.getName(), uuid);
					outStream = socket.getOutputStream();
					outStream.write(requestHeader.getBytes());
					inStream = new PushbackInputStream(socket.getInputStream());
					String response = StreamTool.readLine(inStream);
					log("request : " + requestHeader);
					log("response : " + response);

					// Takes the text after the first '=' in each of the first three ';' parts,
					// e.g. "a=u1;b=4096;c=/x" gives uuid u1, position 4096, path /x. Fewer parts
					// throw, and the outer catch handles that.
					String[] items = response.split(";");
					String responseUuid = items[0].substring(items[0].indexOf("=") + 1);
					String position = items[1].substring(items[1].indexOf("=") + 1);
					String serverPath = items[2].substring(items[2].indexOf("=") + 1);
					fileDao.updateServerPathAndUUIDById(file.getId(), serverPath, responseUuid);

					fileInStream = new RandomAccessFile(localFile, "r");
					// The server's position is how many bytes it already holds, so position 4096
					// resumes from byte 4096 of the local file.
					long currentFileCompleteSize = Long.valueOf(position);
					fileInStream.seek(currentFileCompleteSize);
					log("seek to ：" + currentFileCompleteSize);
					// 如果到达文件尾部，跳出循环即可

					byte[] buffer = new byte[BUFFER_SIZE];
					int len = 0;
					// Progress is broadcast only when the whole percentage changes, so chunks that
					// don't move it send nothing.
					int oldProgress = 0;
					try {
						// When stop() closes a stream during the loop, the read or write throws
						// and the empty catch below ends the copy.
						while (isWorking && (len = fileInStream.read(buffer)) != -1) {
							outStream.write(buffer, 0, len);
							currentFileCompleteSize += len;
							file.setCurrentBytes(currentFileCompleteSize);

							int currProgress = getProgress(totalCompleteSize + currentFileCompleteSize, totalSize);
							if (currProgress != oldProgress) {
								oldProgress = currProgress;
								// 发送事件进度刷新
								log(currentFileCompleteSize + "  " + currentFileCompleteSize + "   == ");
								sendStatus(totalCompleteSize + currentFileCompleteSize, totalSize, task);
							}
						}
					} catch (Exception e) {
						// 传输中断（如暂停时关闭了流），已上传的字节数在下面保存
					} finally {
						try {
							log("更新当前文件的已上传字节数:" + currentFileCompleteSize + "   文件总字节："
									+ file.getTotalBytes());
							// 实时将进度更新到数据库
							fileDao.updateCurrentBytesById(file.getId(), currentFileCompleteSize);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					fileInStream.close();
					totalCompleteSize += currentFileCompleteSize;

					// 上传完成
					if (currentFileCompleteSize == file.getTotalBytes()) {
						fileDao.updateStatusById(file.getId(), 1);
						log("文件[" + file.getFilePath() + "]上传完成");
					}
					// After a pause the stream is already closed, so this can throw; the outer
					// catch then records PAUSE because isWorking is false.
					outStream.flush();
					socket.close();
				}
				// 所有文件上传完成， 开始归档
				if (totalCompleteSize == totalSize) {
					log("所有文件上传完成,准备归档...");
					task.setStatusAndUpdateDB(UploadTask.STATE_FINISH);
					sendStatus(totalCompleteSize, totalSize, task);

					// 归档
					archive(task);
				} else {
					// stop() clears the flag, so a cleared flag means a pause and a set flag means
					// the shortfall had another cause.
					if (isWorking) {
						log("文件没有上传完成，出错了!!!");
						task.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
					} else {
						log("文件没有上传完成，暂停了###");
						task.setStatusAndUpdateDB(UploadTask.STATE_PAUSE);
					}
					sendStatus(totalCompleteSize, totalSize, task);
				}
			} catch (Exception e) {
				e.printStackTrace();

				Intent intent = new Intent(ACTION_OCCURRED_EXCEPTION);
				sendBroadcast(intent);

				// Same choice as above: a stop-induced failure counts as a pause, any other
				// failure as an error.
				if (isWorking) {
					task.setStatusAndUpdateDB(UploadTask.STATE_ERROR);
				} else {
					task.setStatusAndUpdateDB(UploadTask.STATE_PAUSE);
				}
				sendStatus(totalCompleteSize, totalSize, task);
			} finally {
				// Closes the last file and socket even after an early return or exception.
				try {
					if (fileInStream != null)
						fileInStream.close();
					if (socket != null)
						socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
