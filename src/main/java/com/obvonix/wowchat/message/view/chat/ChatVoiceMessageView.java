/*
 * Renders one chat row for a voice clip, sent on the right or received on the left, and plays the
 * clip when the row is tapped. The init methods size the bubble from the clip's duration through
 * getSoundWidth and attach click handlers that call playFile. Playback state lives in static
 * fields shared by every row: one MediaPlayer, the playing file's path and its icon. playFile and
 * stopVoice keep that state in step, and a proximity sensor switches the audio mode and holds a
 * screen-off wake lock while the phone is held close. Because the path is static, any rebuilt row
 * whose file matches it shows the animated icon again.
 */
package com.obvonix.wowchat.message.view.chat;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonix.wowchat.R;
import com.obvonix.wowchat.base.util.FileUtil;
import com.obvonix.wowchat.message.MessageModule;
import com.obvonix.wowchat.message.config.VoiceMessageConfig;

import java.io.IOException;

import org.a.b.b.LogUtil;
import org.a.b.b.ToastUtil;

public class ChatVoiceMessageView extends ChatBaseMessageView {
    protected ViewGroup        leftVoiceButton;
    protected ImageView        leftVoiceImage;

    protected TextView         leftVoiceText;
    protected TextView         rightVoiceText;

    protected ViewGroup        rightVoiceButton;
    protected ImageView        rightVoiceImage;

    protected TextView         rightVoiceDuration;
    protected TextView         leftVoiceDuration;

    /**
     * Read once when the class loads and shared by every row; getSoundWidth takes the screen
     * width, base width and maximum seconds from it.
     */
    protected static VoiceMessageConfig vmc = MessageModule.getInstance().getConfigProvider().getVoiceMessageConfig();

    /**
     * Path of the clip now playing, or null once stopped; the init methods compare against it to
     * pick the animated or the still icon.
     */
    private static String              currentFilePath;
    private static MediaPlayer         mediaPlayer;
    private static ImageView           currentImageView;
    private static boolean             isRightSide;
    private static boolean             isPlaying;

    /**
     * Proximity screen-off wake lock and the sensor handles are created per playback in
     * initLightSensor and set back to null by destorySensor.
     */
    static PowerManager.WakeLock       wakeLock;
    private static SensorManager       sensorManager;
    private static Sensor              sensorLight;
    static AudioManager                audioManager;

    public ChatVoiceMessageView(Context context) {
        super(context);
    }

    @Override
    protected void onCreateView() {
        setContentLayout(R.layout.list_item_message_voice);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Voice rows set needMarkRead false; received clips are marked read from the click handler
        // only when they are played.
        needMarkRead = false;
    }

    @Override
    protected void initSendMessage() {
        rightVoiceDuration = (TextView) findViewById(R.id.rightVoiceDuration);
        rightVoiceImage = (ImageView) findViewById(R.id.rightVoiceImage);
        rightVoiceText = (TextView) findViewById(R.id.rightVoiceText);
        rightVoiceButton = (ViewGroup) findViewById(R.id.rightVoiceButton);

        final String filePath = messageEntity.getMessageFileName();
        int duration = FileUtil.getAudioFileDuration(getContext(), filePath);
        // A negative duration means the file's length could not be read, so the row shows an error
        // text and gets no click handler.
        if (duration >= 0) {
            int width = getSoundWidth(duration);
            rightVoiceText.setWidth(width);
            rightVoiceDuration.setText(duration + "″");
            rightVoiceButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The file name is read from messageEntity again at click time, so the handler
                    // follows whatever message the row holds when tapped.
                    ChatVoiceMessageView.playFile(true, messageEntity.getMessageFileName(),
                            (ImageView) findViewById(R.id.rightVoiceImage), context);
                }
            });
        } else {
            rightVoiceText.setText(getContext().getString(R.string.tipsMessageGetVoiceError));
        }
        // Restores the animated icon when this row is rebuilt while its own file is still playing;
        // an empty path never matches.
        if (!filePath.isEmpty() && filePath.equals(currentFilePath)) {
            rightVoiceImage.setImageResource(R.drawable.mv_right_anim);
        } else {
            rightVoiceImage.setImageResource(R.drawable.imsdk_mv_right_3);
        }
    }

    @Override
    protected void initReceiveMessage() {
        leftVoiceText = (TextView) findViewById(R.id.leftVoiceText);
        leftVoiceDuration = (TextView) findViewById(R.id.leftVoiceDuration);
        leftVoiceImage = (ImageView) findViewById(R.id.leftVoiceImage);
        leftVoiceButton = (ViewGroup) findViewById(R.id.leftVoiceButton);

        // Only clips whose status is "didDownload" are sized and playable; any other status leads
        // to the download-error branch.
        if ("didDownload".equals(messageEntity.getMessageFileStatue())) {
            final String filePath = messageEntity.getMessageFileName();

            int duration = FileUtil.getAudioFileDuration(getContext(), messageEntity.getMessageFileName());
            if (duration >= 0) {
                int width = getSoundWidth(duration);
                leftVoiceText.setWidth(width);
                leftVoiceDuration.setText(duration + "″");

                leftVoiceText.setText("");

                leftVoiceButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ChatVoiceMessageView.playFile(false, messageEntity.getMessageFileName(),
                                (ImageView) findViewById(R.id.leftVoiceImage), context);

                        // Disabling the duration label marks the clip as heard, matching the
                        // read-status check below.
                        findViewById(R.id.leftVoiceDuration).setEnabled(false);
                        markMessageRead();
                    }
                });
            } else {
                leftVoiceText.setText(R.string.tipsMessageGetVoiceError);
            }

            // The duration label stays enabled only while the message is not "read".
            if (messageEntity.getMessageReadStatue().equals("read")) {
                leftVoiceDuration.setEnabled(false);
            } else {
                leftVoiceDuration.setEnabled(true);
            }

            if (!filePath.isEmpty() && filePath.equals(currentFilePath)) {
                leftVoiceImage.setImageResource(R.drawable.mv_left_anim);
            } else {
                leftVoiceImage.setImageResource(R.drawable.imsdk_mv_left_3);
            }
        } else {
            // 下载失败
            leftVoiceText.setText(R.string.imsdk_tipsSoundDownloadError);
            // A clip that failed to download still answers a tap, but only with the error toast.
            leftVoiceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(getContext(), getContext().getString(R.string.imsdk_tipsSoundDownloadError), Toast.LENGTH_LONG);
                }
            });

            leftVoiceImage.setImageResource(R.drawable.imsdk_mv_left_3);
        }
    }

    /**
     * Scales linearly from the base width at zero seconds to 0.4 of the screen at maxTimeSecond.
     * Example: screen 1000, BaseWidth 100, maxTimeSecond 60, duration 30 gives (400-100)*30/60+100
     * = 250. Nothing clamps the result, so a clip longer than maxTimeSecond gets a width beyond
     * the 0.4 bound.
     */
    private int getSoundWidth(int duration) {
        // Width计算公式
        // 宽度最大允许=屏幕宽度0.4，最小=基础宽度
        // 最大时长=maxTimeSecond
        // 当前宽度=((maxWidth-minWidth)*当前时长/最大时长)+最小宽度
        double maxWidth = vmc.getScreenWidth() * 0.4;
        double minWidth = vmc.BaseWidth;
        double intervalSecond = vmc.maxTimeSecond;
        double width = ((maxWidth - minWidth) * duration / intervalSecond) + minWidth;
        LogUtil.d("sound width is " + width);
        return ((int) width);
    }

    /**
     * Acts as a toggle. Tapping the clip that is playing stops it. Tapping another clip stops the
     * current one first, then plays the new one. Synchronized on the class because all rows share
     * the static player.
     */
    static synchronized void playFile(boolean isRightSide, final String filePath, ImageView voiceImage, Context context) {
        if (isPlaying && filePath.equals(currentFilePath)) {
            stopVoice();
        } else {
            // stopVoice releases the player and nulls it, so the check below builds a fresh
            // MediaPlayer for the new clip.
            if (isPlaying && !filePath.equals(currentFilePath)) {
                stopVoice();
            }
            currentFilePath = filePath;
            currentImageView = voiceImage;
            ChatVoiceMessageView.isRightSide = isRightSide;

            // The sensor listener and wake lock are armed before playback and removed again by
            // stopVoice through destorySensor.
            initLightSensor(context);

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            try {
                // The AudioManager is fetched and put in ringtone mode only on the first playback;
                // after that the sensor listener and destorySensor change its mode.
                if (audioManager == null) {
                    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    audioManager.setMode(AudioManager.MODE_RINGTONE);
                }

                if (isRightSide) {
                    voiceImage.setImageResource(R.drawable.mv_right_anim);
                } else {
                    voiceImage.setImageResource(R.drawable.mv_left_anim);
                }

                // prepare() is synchronous, so start() can follow at once; a failure in
                // setDataSource or prepare lands in the IOException branch.
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();

                isPlaying = true;

                // Natural end of the clip runs the same cleanup as a manual stop.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopVoice();
                    }
                });
            } catch (IOException e) {
                LogUtil.e("play voice error", e);
                // The player is released and nulled here, so stopVoice skips the player and only
                // resets the icon, state, broadcast and sensor.
                mediaPlayer.release();
                mediaPlayer = null;
                stopVoice();
            }
        }
    }

    /**
     * Clears the shared state first, so a playFile call made during cleanup sees nothing playing.
     */
    static void stopVoice() {
        currentFilePath = null;
        isPlaying = false;
        if (currentImageView != null) {
            // isRightSide still holds the side of the clip that was playing, which decides between
            // the right and left still icon.
            if (isRightSide) {
                currentImageView.setImageResource(R.drawable.imsdk_mv_right_3);
            } else {
                currentImageView.setImageResource(R.drawable.imsdk_mv_left_3);
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Announces the stop with a broadcast limited to this app's package.
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction("refresh_voice_message");
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
        }
        destorySensor();

    }

    /**
     * Public entry point for stopping playback from outside this package.
     */
    public static void stop() {
        stopVoice();
    }

    private static void destorySensor() {
        if (sensorManager != null && sensorLight != null) {
            sensorManager.unregisterListener(listener, sensorLight);
        }
        // Ringtone mode is restored only when the lock is held, that is, when the phone was near
        // the face at the moment of stopping.
        if (wakeLock != null && wakeLock.isHeld()) {
            if (audioManager != null) {
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            }
            // Without reference counting, a single release drops the lock however many times it
            // was acquired.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
        }
        sensorManager = null;
        wakeLock = null;
        sensorLight = null;
    }

    /**
     * Builds a new wake lock and registers the listener on each playback; destorySensor must run
     * before the next call, or registrations pile up.
     */
    private static void initLightSensor(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        sensorLight = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(listener, sensorLight, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private static SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] its = event.values;
            int type = event.sensor.getType();

            if (type != Sensor.TYPE_PROXIMITY) {
                return;
            }
            // A proximity reading of 0 means something is against the sensor: audio goes to
            // in-call mode and the wake lock turns the screen off; any other reading switches back
            // to ringtone mode and releases it.
            if (its[0] == 0.0) {
                LogUtil.d("hands up in calling activity");
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();// 设置保持唤醒状态
                }
            } else {// 手移到远离
                LogUtil.d("hands moved in calling activity");
                audioManager.setMode(AudioManager.MODE_RINGTONE);
                if (wakeLock.isHeld()) {
                    wakeLock.setReferenceCounted(false);
                    wakeLock.release();// 设置释放唤醒状态
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // do nothing
        }
    };


}
