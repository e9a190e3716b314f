package testing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * What a phone gives every app and Robolectric's host does not, for the start and the tests alike: set in each
 * sandbox before the Application is created (a lifecycle plugin, listed in META-INF/services).
 */
public final class Phone implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // media that plays: a voice message as long as its recording, ring tones and any other source one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length(source), 0));
        // external storage, mounted, with room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator, 1000, 1000, 1000);
        // a GPS fix: the user is abroad, in Tokyo
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(35.68);
        fix.setLongitude(139.77);
        fix.setCountry("日本");
        fix.setProvince("东京都");
        fix.setCity("东京");
        LocationClient.setLocation(fix);
        // the media store, which scans the file a camera is to write, as Android does
        MediaProvider.register();
    }

    /** AMR-NB speech bytes after each frame's header byte, by the header's frame type (20 ms a frame). */
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    /** How long a source plays, in ms, as a phone's player reads it: an AMR file by its frames, anything else 1 s. */
    private static int length(DataSource source) {
        String name = ReflectionHelpers.getField(source, "dataSource");
        File file = new File(name.startsWith("file:") ? Uri.parse(name).getPath() : name);
        byte[] bytes;
        try {
            bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] magic = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
        if (bytes.length < magic.length || !Arrays.equals(Arrays.copyOf(bytes, magic.length), magic)) return 1000;
        int frames = 0;
        for (int at = magic.length; at < bytes.length; at += 1 + AMR_FRAME_BYTES[(bytes[at] >> 3) & 0x0F]) frames++;
        return frames * 20;
    }

    /**
     * The phone's app that answers a request for a result, as it would answer: the gallery (ACTION_PICK of images)
     * gives its picture, the camera (ACTION_IMAGE_CAPTURE) takes one into the given output; null where the phone has
     * no app for it.
     */
    public static Intent answer(Intent request) {
        if (Intent.ACTION_PICK.equals(request.getAction()) && MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(request.getData())) {
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMG_0001.jpg");
            picture.getParentFile().mkdirs();
            return new Intent().setData(MediaProvider.scan(picture(picture)));
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null) {
            picture(MediaProvider.file(output));
            return new Intent();
        }
        return null;
    }

    /** Writes a small picture (64x48, a sky and a field) as a JPEG. */
    private static File picture(File file) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 180, 240));
        for (int y = 30; y < 48; y++) for (int x = 0; x < 64; x++) bitmap.setPixel(x, y, Color.rgb(60, 160, 60));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
