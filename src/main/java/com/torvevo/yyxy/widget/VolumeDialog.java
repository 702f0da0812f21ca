/*
 * An AlertDialog that shows and sets the music stream volume through a VerticalSeekBar and a
 * number label. onCreate loads the layout, gets the AudioManager, and seeds the bar's range and
 * position from the stream's maximum and current volume. Dragging updates the label live but
 * changes the volume only when the drag ends. The hardware volume keys adjust the stream directly
 * and then resync the bar and label.
 */
package com.torvevo.yyxy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.torvevo.yyxy.R;

public class VolumeDialog extends AlertDialog{

	/**
	 * Kept for the getSystemService call in onCreate.
	 */
	private Context context;
	private VerticalSeekBar volumeSeekBar;
	private TextView volumeText;
	private AudioManager mAudioManager;
	
	public VolumeDialog(Context context) {
		super(context);
		this.context = context;
	}

    public VolumeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		// mAudioManager is set only here, so the listener and onKeyDown depend on onCreate having
		// run.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);  
		volumeText = (TextView) findViewById(R.id.volume_text); 
		volumeSeekBar = (VerticalSeekBar) findViewById(R.id.volume_seekbar);
		volumeSeekBar.setOnSeekBarChangeListener(new VerticalSeekBarChangeListener());
		initCurrentVolume();
		
	}
	
	

	 class VerticalSeekBarChangeListener implements VerticalSeekBar.OnMySeekBarChangeListener {
			
			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
				// The volume is applied once, on release, with no flags, so no system volume panel
				// appears.
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				        seekBar.getProgress(), 0);
			}
			
			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress,
					boolean fromUser) {
				seekBar.setProgress(progress);
				volumeText.setText(String.valueOf(progress));
			}
		}
	    
	    /** 
	     * 得到当前音量,并设置滑动条的属性. 
	     */  
	    private void initCurrentVolume() {  
	        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
	        volumeSeekBar.setMax(max);  
	        int voiceNum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	        volumeSeekBar.setProgress(voiceNum);  
	        volumeText.setText(String.valueOf(voiceNum));
	    }  
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean keyHandled = true;
			switch(keyCode) {
				//控制声音增减
				case KeyEvent.KEYCODE_VOLUME_UP:
					// Raises the volume by one step and shows the system panel; e.g. at 7 of 15,
					// the bar and label then read 8.
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					int up = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			        volumeSeekBar.setProgress(up);
			        volumeText.setText(String.valueOf(up));
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					       AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					int down = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			        volumeSeekBar.setProgress(down);
			        volumeText.setText(String.valueOf(down));				
			        break;
			    default:
			    	// Other keys get the dialog's default handling, while the two volume keys
			    	// return true and are consumed here.
			    	keyHandled = super.onKeyDown(keyCode, event);
			}
			return keyHandled;
		}
}
