/*
 * A bottom bar holding a comment text box with send and cancel buttons, shown only to logged-in
 * users. checkCommentLayoutShow has to run before a send: it stores the content and reins that
 * addComment later passes to a CommentAddHandler, then either makes the bar visible or opens the
 * login screen. A send click checks the text and submits it. The handler's callback hides the bar,
 * clears the text and notifies the OnCommentAddedListener on success.
 */
package com.torvevo.yyxy.widget.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.bean.Content;
import com.torvevo.yyxy.handle.DetailHandler;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.view.comment.handler.CommentAddHandler;

import java.util.List;

/**
 * <p>Description: 底部布局，包括输入框和发送键</p>
 *
 */
public class CommentAddLayout extends RelativeLayout {

	private EditText commentText;
	private TextView commentAddBtn;
	private TextView commentCancelBtn;
	/**
	 * Kept for the login and user-id lookups, the keyboard service and toasts.
	 */
	private Context context;
	private OnCommentAddedListener listener;
	private CommentAddHandler commentHandler;
	private Content content;
	private List<Rein> reins;

	public void setOnCommentAddedListener(OnCommentAddedListener listener) {
		this.listener = listener;
	}
	
	public CommentAddLayout(Context context) {
		super(context);
		this.context = context;
	}
	public CommentAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only this two-argument constructor inflates the layout and looks up the three child
		// views, so the click listeners below depend on it.
		inflater.inflate(R.layout.relativelayout_comment_add, this);
		commentAddBtn = (TextView) findViewById(R.id.relativelayout_comment_add_btn);
		commentCancelBtn = (TextView) findViewById(R.id.relativelayout_comment_cancel_btn);
		commentText = (EditText) findViewById(R.id.relativelayout_comment_edittext);
		// Listeners are not attached in the layout editor preview.
		if (!isInEditMode()) {
			commentAddBtn.setOnClickListener(new OnClick());
			commentCancelBtn.setOnClickListener(new OnClick());
		}
	}
	
	/**
	 * 根据用户的登录状态判断是否显示评论添加界面，如果未登录则打开登录界面
	 */
	public void checkCommentLayoutShow(Activity activity, Content content,List<Rein> reins) {
		// Stored before the login check, so a later send uses the most recent content and reins.
		// addComment reads content.getId(), so this call is a precondition for sending.
		this.reins = reins;
		this.content = content;
		if (DetailHandler.getLogin(context)) {
			System.out.println("CommentAddLayout checkCommentLayoutShow user login");
			setVisibility(View.VISIBLE);
		} else {
			System.out.println("CommentAddLayout checkCommentLayoutShow open login window");
			DetailHandler.openLoginActivity(activity);
		}
	}

	public interface OnCommentAddedListener {
		public void onAdded();
	}

	@SuppressLint("ShowToast")
	private void addComment() {
		// Whitespace-only text is rejected as empty.
		if (TextUtils.isEmpty(commentText.getText().toString().trim())) {
			Toast.makeText(context, "评论内容不能为空", 0).show();
		} else {
			System.out.println("CommentAddLayout addComment content = "+content.toString());
			// A new handler is built for each send and bound to the content id, the current user
			// id and the stored reins.
			commentHandler = new CommentAddHandler(context, content.getId(),
					DetailHandler.getUserId(context), reins);
			commentHandler
					.setOnAddedListener(new com.torvevo.yyxy.view.comment.handler.CommentAddHandler.OnAddedListener() {

						@Override
						public void OnAdded(boolean isSuccessful) {
							if (isSuccessful) {
								setVisibility(View.GONE);
								commentText.setText("");
								if (listener != null) {
									listener.onAdded();
								}
							}
							// The keyboard is hidden on both success and failure, but the text is
							// cleared only on success, so a failed comment stays in the box for
							// another try.
							InputMethodManager imm = (InputMethodManager) context
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getWindowToken(), 0);
							Toast.makeText(context,
									"添加评论" + (isSuccessful ? "成功" : "失败"),
									Toast.LENGTH_LONG).show();
						}
					});
			commentHandler.addComment(commentText.getText().toString());
		}
	}

	/**
	 * One listener class serves both buttons and dispatches on the clicked view's id.
	 */
	class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == commentAddBtn.getId()) {
				addComment();
			}
			if (v.getId() == commentCancelBtn.getId()) {
				// Cancel hides the keyboard, hides the bar and discards the typed text, without
				// notifying the listener.
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				setVisibility(View.GONE);
				commentText.setText("");
			}
		}
	}
}
