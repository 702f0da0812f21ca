/*
 * A comment input box that checkCommentLayoutShow makes visible when the user is logged in,
 * opening the login screen otherwise. Its send button validates the text and hands it to a new
 * CommentAddHandler; on success the box hides, clears and calls OnCommentAddedListener, while the
 * keyboard is hidden and a result toast shown either way. Cancel hides the keyboard and the box
 * and clears the text.
 */
package com.torvevo.yyxy.view.comment.view;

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
import com.torvevo.yyxy.utils.EmojiFilter;
import com.torvevo.yyxy.utils.Rein;
import com.torvevo.yyxy.view.comment.handler.CommentAddHandler;

import java.util.List;

/**
 * 点击评论添加评论框
 * 
 */
public class CommentAddLayout extends RelativeLayout {

	private Context context;
	private EditText commentText;
	private TextView commentAddBtn;
	private TextView  commentCancelBtn;

	
	private Content content;
	private List<Rein> reins;
	
	private CommentAddHandler commentHandler;
	private OnCommentAddedListener listener;
	
	public void setOnCommentAddedListener(OnCommentAddedListener onCommentAddedListener) {
		this.listener = onCommentAddedListener;
	}

	/**
	 * This constructor inflates nothing and leaves the buttons and text field null; only the XML
	 * constructor below builds the views.
	 */
	public CommentAddLayout(Context context) {
		super(context);
		this.context = context;
	}

	public CommentAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.relativelayout_comment_add, this);
		commentAddBtn = (TextView) findViewById(R.id.relativelayout_comment_add_btn);
		commentCancelBtn = (TextView) findViewById(R.id.relativelayout_comment_cancel_btn);
		commentText=(EditText) findViewById(R.id.relativelayout_comment_edittext);
		// In the layout editor preview no listeners are attached.
		if (!isInEditMode()) {
			commentAddBtn.setOnClickListener(new OnClick());
			commentCancelBtn.setOnClickListener(new OnClick());
		}
	}

	// 检查评论页面布局是否显示
	public void checkCommentLayoutShow(Activity activity, Content content, List<Rein> reins) {
		// content and reins are stored before the login check so a later send uses them;
		// addComment reads content.getId(), so this must have been called first.
		this.reins=reins;
		this.content=content;
		if(DetailHandler.getLogin(context)){
			setVisibility(View.VISIBLE);
		}else{
			System.out.println("CommentAddLayout checkCommentLayoutShow open login window");
			DetailHandler.openLoginActivity(activity);
		}
	}
	
	// 写评论,添加评论
		@SuppressLint("ShowToast")
		private void addComment() {
			// This checks the trimmed text, so whitespace-only input is refused.
			if (TextUtils.isEmpty(commentText.getText().toString().trim())) {
				Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// Text without emoji is sent; text with emoji is refused below. A new handler is
				// built per submission, so the user id is read at the moment of sending.
				if (!EmojiFilter.containsEmoji(commentText.getText().toString().trim())) {
					commentHandler = new CommentAddHandler(context, content.getId(),
							DetailHandler.getUserId(context), reins);
					commentHandler
							.setOnAddedListener(new CommentAddHandler.OnAddedListener() {
								@Override
								public void OnAdded(boolean isSuccessful) {
									// On failure the box stays open and the text is kept, so the
									// user can send again.
									if (isSuccessful) {
										setVisibility(View.GONE);
										commentText.setText("");
										if (listener != null)
											listener.onAdded();
									}
									InputMethodManager imm = (InputMethodManager) context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											getWindowToken(), 0);
									Toast.makeText(
											context,
											"添加评论"
													+ (isSuccessful ? "成功" : "失败"), Toast.LENGTH_LONG)
											.show();
								}
							});
					// The checks above use the trimmed text but the untrimmed text is sent, so "
					// hi " passes and is posted with its spaces.
					commentHandler.addComment(commentText.getText().toString());
				}else{
					Toast.makeText(context, "不支持表情输入", Toast.LENGTH_SHORT).show();
				}
			}
		}
	class OnClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			//发表评论按钮
			if (v.getId() == commentAddBtn.getId()) {
				addComment();
			}
			if (v.getId()==commentCancelBtn.getId()) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
				setVisibility(View.GONE);
				commentText.setText("");
			}
		}
	}
   //回调
	public interface OnCommentAddedListener {
		public void onAdded();
	}
}
