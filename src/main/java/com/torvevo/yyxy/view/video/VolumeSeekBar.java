package com.torvevo.yyxy.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 音量条. A SeekBar whose progress is the music volume; setProgress notifies the listener only
 * when the value changes (as SeekBar does), so the players may set it every 100 ms.
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The players pass the thumb position they compute from the volume; the thumb is drawn from
	 * the progress, so this only redraws.
	 */
	public void setThumbPos(float pos, int y) {
		invalidate();
	}
}
