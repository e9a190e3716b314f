package testing;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The phone's microphone under Robolectric (a shadow of MediaRecorder, listed in robolectric.properties): a recording
 * is written where the recorder is told to, an AMR-NB file of quiet 20 ms frames for as long as it ran.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] frame = new byte[13];
        frame[0] = 0x04; // a 4.75 kbit/s frame: its header, then 12 bytes of speech data
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
            for (long t = started; t < SystemClock.uptimeMillis(); t += 20) out.write(frame);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
