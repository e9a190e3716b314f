/*
 * Records a voice clip into an AMR file while showing a status overlay with level and countdown
 * images, then reports the outcome to a VoiceRecordListener. show() starts a per-second
 * SoundRecordCountDown, starts a MediaRecorder writing under cachePath, and begins polling the
 * input level every 200 ms on a main-looper handler. The countdown starts at the configured
 * maximum in seconds; at 9 or below countDown() swaps in digit images, and at 0 it calls
 * dismiss(). dismiss() stops the recorder, the polling and the timer, checks the file duration
 * against the configured minimum, and one second later reports the result and hides the view. The
 * flags inCountDown, isOnCancel and isStoped are shared between polling, countdown and cancel
 * handling.
 */
package com.obvonix.wowchat.message.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.FileUtil;
import com.obvonix.wowchat.message.MessageModule;

import java.io.File;
import java.io.IOException;

import org.a.b.b.LogUtil;

public class VoiceProgressView extends LinearLayout {
	 
	 private ImageView voiceImage;
	 private TextView voiceText;
	 private ProgressBar voiceProgress;
	 
	 String voicePath = null;
	 /**
	  * Both limits are read once at construction; the maximum caps the recorder in milliseconds
	  * and also sets the countdown length.
	  */
	 private final int soundTimeMax = MessageModule.getInstance().getConfigProvider().getVoiceMessageConfig().maxTimeSecond;
	 private final int soundTimeMin = MessageModule.getInstance().getConfigProvider().getVoiceMessageConfig().minTimeSecond;
	 
	 private MediaRecorder recorder;
	 private SoundRecordCountDown countDownTimer;
	 
	 private boolean inCountDown, isOnCancel, isStoped;
	 private int countDown;
	 
	 /**
	  * Static, so one value serves every instance and must be set before show(); if it is never
	  * set, Java string concatenation makes the path start with "null".
	  */
	 private static String cachePath = null;
	 /** 上滑取消录音的距离(px) */
	 public static int CANCLE_Y = 100;
	/**
	 * A plain message sent to this handler triggers one poll, while the repeating poll is posted
	 * as run.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
	     public void handleMessage(Message msg) {
	         super.handleMessage(msg);
	         startGetBD();
	       
	     }
	};
	private Runnable run = null;

	VoiceRecordListener listener = null;

    /**
     * Indexed by the remaining seconds, 0 to 9, which is the only range countDown() and
     * setOnCancel() read.
     */
    private static final int[] countDownImage = { R.drawable.imsdk_count_down_0,
            R.drawable.imsdk_count_down_1, R.drawable.imsdk_count_down_2,
            R.drawable.imsdk_count_down_3, R.drawable.imsdk_count_down_4,
            R.drawable.imsdk_count_down_5, R.drawable.imsdk_count_down_6,
            R.drawable.imsdk_count_down_7, R.drawable.imsdk_count_down_8,
            R.drawable.imsdk_count_down_9 };

    public static void setCachePath(String cachePath) {
		VoiceProgressView.cachePath = cachePath;
	}

	 public VoiceProgressView(Context context) {
		 this(context, null);	
	 }
	 
	 public VoiceProgressView(Context context, AttributeSet attrs) {
		 this(context, attrs, 0);
	 }

	 public VoiceProgressView(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 init();
	 }
	 
	 private void init() {
		 ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.imsdk_widget_voice_toast, this);
			
		 voiceImage = (ImageView) this.findViewById(R.id.imsdk_voiceProgressBar);
		 voiceProgress = (ProgressBar) this.findViewById(R.id.imsdk_voicePrepareLoading);
		 voiceText = (TextView) this.findViewById(R.id.imsdk_voiceProgressTips);
	 }
	 
	 public synchronized void show() {
		 voiceImage.setVisibility(View.GONE);
		 voiceProgress.setVisibility(View.VISIBLE);
		 voiceText.setText("正在准备...");
		 
		 if(countDownTimer == null) {
			 countDownTimer = new SoundRecordCountDown();
		 }
		 countDownTimer.start();
		 setVisibility(View.VISIBLE);
		 inCountDown = false;
		 isOnCancel = false;
		 isStoped = false;
		 // The value 10 marks "not yet in the last ten seconds", so it is never used as an index
		 // before a real tick arrives.
		 countDown = 10;
		 
		 try {
			 // The current millisecond time names each clip, so consecutive recordings get
			 // separate files.
			 voicePath = cachePath + "/" + System.currentTimeMillis() + ".amr";
		 	 startRecord();
			
			 voiceProgress.setVisibility(View.GONE);
			 voiceImage.setVisibility(View.VISIBLE);
		 	 voiceText.setText(R.string.imsdk_soundRecordingTips);
		 	 if(listener != null) {
		 		 listener.recordPrepare();
		 	 }
		 	// This is reached only after recording started; it draws the first level and schedules
		 	// the 200 ms loop.
		 	startGetBD();
		 } catch (IOException e) {
			 // startRecord has already released and cleared the recorder, so no polling loop
			 // starts and only the error text remains.
			 LogUtil.e("record sound error", e);
			 voiceText.setText("录音失败,请检查设置");
		 }
	 }
	 
	 /**
	  * Calls run in the order MediaRecorder requires: source, output format, encoder, output file
	  * and limit, then prepare, then start.
	  */
	 private void startRecord() throws IOException {
		 File file = new File(voicePath);
		 if (!file.getParentFile().exists()) {						// 判断父目录
			 file.getParentFile().mkdirs();
		 }
		 // stopRecord also fires listener.recordStop, so a listener sees a stop at the start of
		 // each recording as well.
		 stopRecord();
		 
		 recorder = new MediaRecorder();
		 recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		 recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		 recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		 recorder.setOutputFile(voicePath);
		 // For example, maxTimeSecond 60 gives a 60000 ms limit.
		 recorder.setMaxDuration(soundTimeMax * 1000);
		 try {
			 recorder.prepare();
		 } catch (IOException e) {
			 // Releasing and nulling here means a later stopRecord skips this recorder; the
			 // exception is rethrown to show().
			 recorder.release();
			 recorder = null;
			 throw e;
		 }
		 recorder.start();
	 }
	 
	 private void stopRecord() {
		 if (recorder != null) {
			 try {
				 // MediaRecorder.stop() throws a RuntimeException when no usable audio was
				 // captured, for example when stopped right after starting; catching it lets
				 // release() still run.
				 recorder.stop();
			 } catch (RuntimeException e) {
				 LogUtil.e("stop record error", e);
			 }
			 recorder.release();
			 recorder = null;
		 }
		 if(listener != null) {
	 		 listener.recordStop();
	 	 }
 	 }
	
	 public synchronized void dismiss() {
		 long voiceTImeSecond = System.currentTimeMillis();
		 stopRecord();
		 if(run != null) {
			 handler.removeCallbacks(run);
		 }
		 // When onFinish triggered this dismiss, the timer is already marked finished and is not
		 // cancelled again.
		 if(countDownTimer != null && !countDownTimer.isFinished()) {
			 countDownTimer.cancel();
		 }
		 
		 // An empty path means an earlier dismiss already delivered its result, so only the
		 // stopped flag is set.
		 if(TextUtils.isEmpty(voicePath)) {
			 isStoped = true;
			 return;
		 }
		 // A clip shorter than soundTimeMin shows the alert, then after one second reports
		 // recordFault and hides; voicePath is left set in this branch.
		 if(FileUtil.getAudioFileDuration(getContext(), voicePath) < soundTimeMin) {
			 voiceImage.setImageResource(R.drawable.imsdk_voice_alert);
			 voiceText.setText(R.string.tipsVoiceToShot);
			 handler.postDelayed(new Runnable() {
				 public void run() { 
					 if(listener != null) {
				 		 listener.recordFault();
				 	 }
					 setVisibility(View.GONE);
				 }
			}, 1000);
			 
		     
		 } else {
			 if(isOnCancel) {
				 voiceText.setText(R.string.tipsVoiceCancel);
				 
			 } else {
				 voiceText.setText(R.string.tipsVoiceCreating);
			 }
			  
			 voiceProgress.setVisibility(View.VISIBLE);
			 voiceImage.setVisibility(View.GONE);
			 // After a one-second delay the listener gets a copy of the path, or recordCancel if
			 // cancelled. voicePath is then
			 // cleared, so another dismiss() before the next show() takes the empty-path branch.
			 final boolean cancelled = isOnCancel;
			 handler.postDelayed(new Runnable() {
				 public void run() { 
					 LogUtil.d("VoiceProgressView voicePath before if = "+voicePath);
					 if (cancelled) {
						 if(listener != null) {
							 listener.recordCancel();
						 }
					 } else if (listener != null && voicePath != null  && !"".equals(voicePath)) {
						 LogUtil.d("VoiceProgressView voicePath after if= "+voicePath);
						 listener.recordFinished(new String(voicePath));
				 	 } else {
				 		 if(listener != null) {
				 			 listener.recordFault();
				 		 }
				 	 }
					 setVisibility(View.GONE);
					 voicePath = null;
				 }
			 }, 1000);
		 }
		 // Setting this stops startGetBD from scheduling itself again if it runs once more.
		 isStoped = true;
	 }
	 
	 /**
	  * Called once per tick with the remaining seconds; for example, with a 60-second limit the
	  * ticks report 59, 58 and so on, values above 9 are only stored, and from 9 down the digit
	  * image shows.
	  */
	 public void countDown(int countDown) {
		 this.countDown = countDown;
		 // During cancel the number is still stored, so setOnCancel(false) can restore the
		 // matching digit.
		 if(isOnCancel || countDown > 9) {
			 return;
		 }
		 inCountDown = true;
		 voiceImage.setImageResource(countDownImage[countDown]);
		 if(countDown == 0) {
			 dismiss();
		 }
	 }
	 
	 /**
	  * Buckets the peak amplitude since the previous call in steps of 2500; for example, 7600 /
	  * 2500 = 3 selects voice3, and anything from 15000 up selects voice6. The image is skipped
	  * during countdown or cancel, but rescheduling continues until isStoped is set.
	  */
	 final void startGetBD(){
		 LogUtil.d("is count down "+inCountDown+" on cancel "+isOnCancel);
		 if(recorder != null && !inCountDown && !isOnCancel) {
			 int ratio = recorder.getMaxAmplitude();
			 int position = ratio/2500;
			 int image = 0;
			 LogUtil.d("ratio is "+ratio+" position is "+position);
			 switch(position) {
			 case 0:
				 image = R.drawable.imsdk_voice0;
				 break;
			 case 1:
				 image = R.drawable.imsdk_voice1;
				 break;
			 case 2:
				 image = R.drawable.imsdk_voice2;
				 break;
			 case 3:
				 image = R.drawable.imsdk_voice3;
				 break;
			 case 4:
				 image = R.drawable.imsdk_voice4;
				 break;
			 case 5:
				 image = R.drawable.imsdk_voice5;
				 break;
			 default:
				 image = R.drawable.imsdk_voice6;
			 }
			 voiceImage.setImageResource(image);
			 
	         if(run == null) {
	        	 run = new Runnable() {
			         public void run() {
			        	 startGetBD();
			         }
	        	  };
	         }
		 }
		 if(!isStoped) {
			 handler.postDelayed(run, 200);
		 }
     }
	 
	 /**
	  * Turning cancel off restores the digit in the last ten seconds, or otherwise the lowest
	  * level until the next poll redraws it.
	  */
	 public void setOnCancel(boolean flag) {
		 isOnCancel = flag;
		 if(isOnCancel) {
			 voiceImage.setImageResource(R.drawable.imsdk_delete);
		 } else {
			 if(inCountDown) {
				 voiceImage.setImageResource(countDownImage[countDown]);
			 } else {
				 voiceImage.setImageResource(R.drawable.imsdk_voice0);
			 }
		 }
	 }
	 
	 public void setVoiceRecordListener(VoiceRecordListener listener) {
		 this.listener = listener;
	 }
	 
	 
	 /**
	  * Valid only after the first show(), which creates countDownTimer.
	  */
	 public boolean isFinished() {
		return countDownTimer.isFinished();
	 }
	 
	/**
	 * A handler-driven one-second countdown; it counts its own ticks in tickCount instead of
	 * deriving seconds from the remaining milliseconds.
	 */
	class SoundRecordCountDown {
		private final long mMillisInFuture = soundTimeMax * 1000;
	    private final long mCountdownInterval = 1000;
	    long mStopTimeInFuture;
	    private int tickCount;

	    private SoundRecordCountDown() {
	      
	    }
	    
	    private boolean finished = true;
	    private boolean cancelled = false;
	    /**
	     * Cancel the countdown.
	     */
	    public final void cancel() {
	        cancelled = true;
	        mHandler.removeMessages(MSG);
	        onCancel();
	    }
	    
	    public void onCancel() {
	    	
	    }

	    /**
	     * Start the countdown.
	     */
	    public synchronized final SoundRecordCountDown start() {
	        // Starting at the maximum makes the first onTick report max − 1.
	        tickCount = soundTimeMax;
	        finished = false;
	        cancelled = false;
	        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
	        // The first message is handled on the next loop pass with nearly the full time left,
	        // so the first tick comes almost immediately.
	        mHandler.sendMessage(mHandler.obtainMessage(MSG));
	        return this;
	    }


	    /**
	     * Callback fired on regular interval.
	     * @param millisUntilFinished The amount of time until finished.
	     */
	    public void onTick(long millisUntilFinished) {
	    	tickCount--;
	    	countDown(tickCount);
	    }

	    /**
	     * Callback fired when the time is up.
	     */
	    public void onFinish() {
	    	// finished is set before dismiss() so dismiss does not cancel this timer again.
	    	finished = true;
	    	dismiss();
	    }

	    private static final int MSG = 1;


	    // handles counting down
	    private Handler mHandler = new Handler() {

	        public void handleMessage(Message msg) {

	          synchronized (SoundRecordCountDown.this) {
	                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

	                if (millisLeft <= 0) {
	                   onFinish();
	                } else if (millisLeft < mCountdownInterval) {
	                    // no tick, just delay until done
	                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
	                } else {
	                    long lastTickStart = SystemClock.elapsedRealtime();
	                    onTick(millisLeft);
	                    // onTick can reach dismiss() through countDown(0), which cancels;
	                    // returning here stops any further message.
	                    if (cancelled) {
	                        return;
	                    }

	                    // take into account onTick taking time to execute
	                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

	                    // special case: onTick took more than interval to
	                    // complete, skip to next interval
	                    while (delay < 0) delay += mCountdownInterval;

	                    sendMessageDelayed(obtainMessage(MSG), delay);
	                }
	            }
	        }
	    };
	    
	    private boolean isFinished() {
	    	return finished;
	    }
	}
	
	/**
	 * recordPrepare follows a successful start and recordStop follows each stopRecord; one second
	 * after a dismiss with a path set, one of recordFinished, recordFault or recordCancel is
	 * called.
	 */
	public interface VoiceRecordListener {
		public void recordPrepare();
		public void recordStop();
		public void recordFinished(String voicePath);
		public void recordFault();
		public void recordCancel();
	}
}
