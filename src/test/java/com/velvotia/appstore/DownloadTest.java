/*
 * Drives the download module against the stub server. Jobs are queued through AppManager.
 * StoreTestSupport.run and runUntil then hand each started service intent to the single
 * DownloadService and turn the main looper until a condition holds. The results are checked in
 * three places: DownloadManager's in-memory jobs, the rows of the downloads provider, and the
 * files on disk. The Range header that the stub records for each app shows where a resumed
 * transfer started. onProgress registers an observer that pauses or cancels a job partway through.
 */
package com.velvotia.appstore;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.velvotia.appstore.data.AppInfo;
import com.velvotia.appstore.download.DownloadInfo;
import com.velvotia.appstore.download.DownloadManager;
import com.velvotia.appstore.download.DownloadObserver;
import com.velvotia.appstore.download.DownloadService;
import com.velvotia.appstore.manager.AppManager;
import com.velvotia.appstore.provider.ZookingsoftTables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AppStoreStub;
import testing.Driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTest {

    private AppStoreWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        wrapper = StoreTestSupport.setUp();
    }

    @After
    public void tearDown() {
        StoreTestSupport.tearDown();
    }

    /**
     * The name becomes "app" plus the id, which the downloads screen must later show (e.g.
     * "app1004"). The URL points at the stub's file path for that id.
     */
    private static AppInfo app(String id) {
        AppInfo info = new AppInfo();
        info.id = id;
        info.name = "app" + id;
        info.file_url = AppStoreStub.BASE + "file/" + id + ".apk";
        info.vercode = 1;
        return info;
    }


    /**
     * Matches on the prefix id + "_", so that "100" would not match a job for "1001". Returns the
     * first match, or null when no job has that id.
     */
    private static DownloadInfo find(String id) {
        for (DownloadInfo d : DownloadManager.getInstance().getAllDownloads()) {
            if (d.getDownloadItem().getRemoteID().startsWith(id + "_")) return d;
        }
        return null;
    }

    /** Finished and moved to the completed downloads (file renamed). */
    private static boolean completed(String id) {
        DownloadInfo d = find(id);
        return d != null && DownloadManager.getInstance().getCompletedDownloads().contains(d);
    }

    /** The downloads row of a job: {status, downloaded_size, file_size} and its file_path, or null. */
    private static Object[] row(long id) {
        // Reads the provider row by _id. The status is boxed as Integer and the sizes as Long, so
        // callers compare them with equals against 200, 193 or a Long offset.
        try (Cursor c = Driver.app().getContentResolver().query(ZookingsoftTables.Downloads.CONTENT_URI, null,
                "_id=?", new String[]{String.valueOf(id)}, null)) {
            if (!c.moveToFirst()) return null;
            return new Object[]{c.getInt(c.getColumnIndexOrThrow("status")), c.getLong(c.getColumnIndexOrThrow("downloaded_size")),
                    c.getLong(c.getColumnIndexOrThrow("file_size")), c.getString(c.getColumnIndexOrThrow("file_path"))};
        }
    }

    private static byte[] served(String id) {
        // The exact bytes the stub serves for that catalogue app, used to check both the sizes and
        // the file contents.
        return AppStoreStub.fileOf(AppStoreStub.APPS.get(id));
    }

    /** Calls the service as its pause/cancel intent would once the job passes the given progress. */
    private static void onProgress(final String id, final int percent, final boolean cancel) {
        // The done flag makes the observer act once, at the first RUNNING update whose progress
        // has reached the percent. It calls DownloadService.getInstance() directly, so the service
        // must already have been created by a delivered intent.
        DownloadManager.getInstance().registerDownloadObserver(new DownloadObserver() {
            boolean done;

            public int observerDownloadStatus() {
                return ALL;
            }

            public void onDownloadChanged(DownloadInfo info) {
                if (!done && info.getDownloadItem().getRemoteID().startsWith(id + "_") && info.getProgress() >= percent
                        && info.getDownloadStatus() == DownloadInfo.STATUS_RUNNING) {
                    done = true;
                    if (cancel) DownloadService.getInstance().cancelDownload(info.getID());
                    else DownloadService.getInstance().pauseDownload(info.getID());
                }
            }
        });
    }

    @Test
    public void downloadRunsToTheEndWithProgressAndShowsOnTheDownloadsScreen() throws Exception {
        final List<Integer> progress = new ArrayList<>();
        DownloadManager.getInstance().registerDownloadObserver(new DownloadObserver() {
            public int observerDownloadStatus() {
                return ALL;
            }

            public void onDownloadChanged(DownloadInfo info) {
                // Appends under the list's own lock, so that calls from different threads don't
                // interleave their adds.
                synchronized (progress) {
                    progress.add(info.getProgress());
                }
            }
        });
        // The job is only queued here and reports PENDING. The download starts once runUntil
        // delivers the service intent.
        assertEquals(DownloadInfo.STATUS_PENDING, AppManager.getInstance().downloadApp(app("1004")));
        StoreTestSupport.runUntil(() -> completed("1004"));

        DownloadInfo info = find("1004");
        Object[] row = row(info.getID());
        // A finished row has status 200, and both downloaded_size and file_size equal the length
        // of the served file.
        assertEquals(200, row[0]);
        assertEquals((long) served("1004").length, row[1]);
        assertEquals((long) served("1004").length, row[2]);
        assertTrue(((String) row[3]).endsWith(".apk"));
        assertArrayEquals(served("1004"), Files.readAllBytes(new File((String) row[3]).toPath()));
        // At least one update fell strictly between 0 and 100, so progress was reported during the
        // transfer and not only at its ends.
        assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 100));
        // A fresh download sent no byte offset, and the stub recorded an empty Range.
        assertEquals("", AppStoreStub.lastRange.get("1004"));

        // the downloads screen, by the action the host app starts it with
        Intent intent = new Intent(wrapper.getDownloadActivityIntentAction());
        // Resolves the action that the wrapper names against the manifest, so the screen is found
        // the way the host app would start it.
        intent.setComponent(intent.resolveActivity(Driver.app().getPackageManager()));
        Activity screen = Driver.start(intent);
        String texts = Driver.texts();
        assertTrue(texts, texts.contains("app1004") && texts.contains("100% 下载完成") && texts.contains("共1个下载任务"));
        assertEquals("com.velvotia.appstore.download.DownloadActivity", screen.getClass().getName());
    }

    @Test
    public void pauseKeepsTheOffsetAndResumeAsksForTheRestFromIt() throws Exception {
        // Pauses 1005 once it reaches 30%.
        onProgress("1005", 30, false);
        AppManager.getInstance().downloadApp(app("1005"));
        // Waits until both the in-memory status and the provider row say 193. Otherwise the row
        // could still hold an older status.
        StoreTestSupport.runUntil(() -> find("1005") != null && find("1005").getDownloadStatus() == 193
                && row(find("1005").getID())[0].equals(193));
        // the row is written just before the thread posts its pause to the service
        StoreTestSupport.run(300);
        DownloadInfo info = find("1005");
        File tmp = new File(info.getDestination());
        // The offset is the length of the partial file. It must lie strictly between 0 and the
        // full size, and it must match the row's downloaded_size.
        long offset = tmp.length();
        int size = served("1005").length;
        assertTrue(offset + " of " + size, offset > 0 && offset < size);
        assertEquals(offset, row(info.getID())[1]);
        // While unfinished, the file carries the .apk.tmp suffix. Completion renames it, which is
        // why the file must be gone at the end.
        assertTrue(info.getDestination().endsWith(".apk.tmp"));

        DownloadManager.getInstance().resumeDownload(info.getID());
        StoreTestSupport.runUntil(() -> completed("1005"));
        // Resuming asks only for the rest of the file. For example, an offset of 40000 gives
        // "bytes=40000-".
        assertEquals("bytes=" + offset + "-", AppStoreStub.lastRange.get("1005"));
        Object[] row = row(info.getID());
        assertEquals(200, row[0]);
        assertArrayEquals(served("1005"), Files.readAllBytes(new File((String) row[3]).toPath()));
        assertFalse(tmp.exists());
    }

    @Test
    public void aPausedDownloadIsRestoredAfterARestartAndResumesFromItsRow() throws Exception {
        onProgress("1006", 40, false);
        AppManager.getInstance().downloadApp(app("1006"));
        // Only the provider row has to reach 193 here, because the restart below rebuilds the job
        // from that row.
        StoreTestSupport.runUntil(() -> find("1006") != null && row(find("1006").getID())[0].equals(193));
        long id = find("1006").getID();
        long offset = (Long) row(id)[1];

        // a new process: the module starts again from the provider's rows
        StoreTestSupport.service.onDestroy();
        // onDestroy followed by setUp clears DownloadManager's singleton and the service, so the
        // next DownloadManager is rebuilt from the provider's rows.
        StoreTestSupport.setUp();
        DownloadInfo restored = find("1006");
        // The restored job keeps its row id and offset, comes back as PAUSED_BY_APP, and sits in
        // the queued list.
        assertEquals(id, restored.getID());
        assertEquals(DownloadInfo.STATUS_PAUSED_BY_APP, restored.getDownloadStatus());
        assertEquals(offset, restored.getDownloadedSize());
        assertTrue(DownloadManager.getInstance().getQueuedDownloads().contains(restored));

        DownloadManager.getInstance().resumeDownload(id);
        StoreTestSupport.runUntil(() -> completed("1006"));
        assertEquals("bytes=" + offset + "-", AppStoreStub.lastRange.get("1006"));
        assertArrayEquals(served("1006"), Files.readAllBytes(new File((String) row(id)[3]).toPath()));
    }

    @Test
    public void cancelRemovesTheRowAndTheFile() throws Exception {
        // Cancels 1002 at 20%.
        onProgress("1002", 20, true);
        AppManager.getInstance().downloadApp(app("1002"));
        // Requiring a service instance ensures the intents were actually delivered, not just that
        // no job is listed yet.
        StoreTestSupport.runUntil(() -> find("1002") == null && DownloadService.getInstance() != null);
        // Gives the cancel time to delete the row and the file before they are checked.
        StoreTestSupport.run(300);
        try (Cursor c = Driver.app().getContentResolver().query(ZookingsoftTables.Downloads.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        File dir = new File(com.velvotia.appstore.utils.Properties.APPSTORE_PATH, "apk");
        // list() returns null when the apk directory does not exist, which counts as empty.
        String[] left = dir.list();
        assertEquals(Arrays.toString(left), 0, left == null ? 0 : left.length);
    }

    @Test
    public void twoDownloadsRunAtOnceAndTheOthersWait() throws Exception {
        // With the stub's gate set, the started transfers are held until the finally block counts
        // it down. This keeps the number of running jobs steady while it is checked.
        AppStoreStub.gate = new java.util.concurrent.CountDownLatch(1);
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
            AppManager.getInstance().downloadApp(app(id));
        }
        // One delivery creates the service and hands it all four start intents.
        StoreTestSupport.deliver();
        android.app.NotificationManager nm = (android.app.NotificationManager) Driver.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        try {
            StoreTestSupport.runUntil(() -> started() == 2);
            // After a further 300 ms still only two jobs have started, so the third and fourth
            // wait. 1004, queued last, stays PENDING.
            StoreTestSupport.run(300);
            assertEquals(2, started());
            assertEquals(DownloadInfo.STATUS_PENDING, find("1004").getDownloadStatus());
            // one progress notification per running download
            assertEquals(2, org.robolectric.Shadows.shadowOf(nm).size());
        } finally {
            // Releasing and clearing the gate in finally stops a failed assertion from leaving
            // later transfers held.
            AppStoreStub.gate.countDown();
            AppStoreStub.gate = null;
        }
        StoreTestSupport.runUntil(() -> DownloadManager.getInstance().getCompletedDownloads().size() == 4);
    }

    private static int started() {
        // Counts the four jobs whose status has left PENDING. find must return a job for each id.
        int started = 0;
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
            if (find(id).getDownloadStatus() != DownloadInfo.STATUS_PENDING) started++;
        }
        return started;
    }
}
