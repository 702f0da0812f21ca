/*
 * Posts one comment for a fixed content id and user id in a background task and reports success to
 * a listener. addComment stores the text, cancels any earlier task and starts a new one, which
 * shows a progress dialog, sends the request and parses a success flag into added; onPostExecute
 * then dismisses the dialog and calls OnAdded with that flag.
 */
package com.torvevo.yyxy.view.comment.handler;

import android.app.ProgressDialog;
import android.content.Context;

import com.torvevo.yyxy.api.CisApi;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.Rein;

import java.util.List;

public class CommentAddHandler {

	/** ID of content */
	private int contentId;

	/** Login user */
	private int userId;

	private String comment;
	private List<Rein> reins;
	private boolean added = false;
	private Context mContext;
	private CommentAddTask task;
	private ProgressDialog dialog;
	private OnAddedListener listener;

	public CommentAddHandler(Context context, int contentId, int userId,
			List<Rein> reins) {
		this.contentId = contentId;
		this.userId = userId;
		this.reins = reins;
		mContext = context;
	}

	public void setOnAddedListener(OnAddedListener onAddedListener) {
		this.listener = onAddedListener;
	}

	/**
	 * Add comment
	 **/
	public void addComment(String comment) {
		this.comment = comment;

		if (task != null)
			task.cancel();
		task = new CommentAddTask();
		task.execute();
	}

	class CommentAddTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mContext, "", "正在评论。。。");
		}

		@Override
		protected Object doInBackground() {
			// The task's rein is appended to the reins list the caller passed in, so the caller's
			// list holds it too.
			reins.add(rein);
			String json = CisApi.addComment(contentId, userId, comment,
					rein);
			added = JsonParser.isSucessful(json);

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			dialog.dismiss();
			if (listener != null)
				listener.OnAdded(added);
			super.onPostExecute(result);
		}
	}

	public interface OnAddedListener {
		public void OnAdded(boolean isSuccessful);
	}
}
