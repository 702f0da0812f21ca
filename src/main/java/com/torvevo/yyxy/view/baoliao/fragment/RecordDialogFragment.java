/*
 * A dialog for press-and-hold audio recording. Pressing the record button vibrates and starts
 * recording, and releasing or cancelling the touch finishes it. A non-empty file path marks a
 * recording as available and swaps the record button for the use button. Play replays the file,
 * and use hands the path to OnResultListener and closes the dialog. Playback is stopped when the
 * fragment is destroyed.
 */
package com.torvevo.yyxy.view.baoliao.fragment;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.utils.AudioRecorder;

import java.io.File;

public class RecordDialogFragment extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

	private TextView timeText;
	private Button recordBtn;
	private AudioRecorder recorder;
	private ImageView imagePlay;
	private Button btn_over;
	private String filePath;
	private OnResultListener onResultListener;
	private boolean isHaveReadio = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getDialog() is null when the fragment is embedded rather than shown as a dialog. In that
		// case the window tweaks are skipped.
		if (getDialog() != null) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}

		View root = inflater.inflate(R.layout.fragment_dialog_record,
				container, false);
		timeText = (TextView) root.findViewById(R.id.txt_time);
		recordBtn = (Button) root.findViewById(R.id.btn_start);
		imagePlay = (ImageView) root.findViewById(R.id.voice_image_play);
		btn_over = (Button) root.findViewById(R.id.btn_use);
		imagePlay.setOnClickListener(this);
		btn_over.setOnClickListener(this);
		recordBtn.setOnTouchListener(this);
		recorder = new AudioRecorder(getActivity(), timeText);
		return root;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.voice_image_play:
			// Set only after a recording that returned a non-empty path, so filePath is non-null
			// here.
			if(isHaveReadio){
				File file = new File(filePath);
				recorder.play(getActivity(), file.getPath(), imagePlay);
			}else{
				Toast.makeText(getActivity(), "您还没有录音,无法播放", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_use:
			// Without a listener the press does nothing and the dialog stays open.
			if (isHaveReadio && onResultListener != null) {
				onResultListener.onResult(filePath);
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Vibrator vib = (Vibrator) getActivity().getSystemService(
					Service.VIBRATOR_SERVICE);
			// The pattern means no delay then 50 ms of vibration, and -1 means it does not repeat.
			vib.vibrate(new long[] { 0, 50 }, -1);
			recordBtn.setBackgroundResource(R.drawable.btn_copyvoice_press);
			recordBtn.setText("松开完成");
			recorder.startSound();
			break;
		case MotionEvent.ACTION_CANCEL:
		// A cancelled gesture is treated like a release, so recording always stops once the
		// finger's gesture ends.
		case MotionEvent.ACTION_UP:
			filePath = recorder.finishSound();
			recordBtn.setBackgroundResource(R.drawable.btn_copyvoice_selector);
			if (!TextUtils.isEmpty(filePath)) {
				isHaveReadio = true;
				btn_over.setVisibility(View.VISIBLE);
				recordBtn.setVisibility(View.GONE);
			} else {
				// With an empty path the label is restored so the user can try again.
				recordBtn.setText("按住录音");
			}
			break;
		}
		// Consuming every event, including ACTION_DOWN, is what makes the later UP or CANCEL
		// events reach this listener.
		return true;
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	@Override
	public void onDestroy() {
		if (recorder != null) {
			recorder.stopPlay();
		}
		super.onDestroy();
	}

	public interface OnResultListener {
		void onResult(String path);
	}

}
