package testing;

import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * What a phone gives every app and Robolectric's host does not, for the start and the tests alike: set in each
 * sandbox before the Application is created (a lifecycle plugin, listed in META-INF/services).
 */
public final class Phone implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // media that plays: ring tones and voice messages are one-second clips for any source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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
    }
}
