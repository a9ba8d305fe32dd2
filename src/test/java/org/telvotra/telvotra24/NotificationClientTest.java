/*
 * Robolectric tests of the NotificationClient activity, each starting from a freshly installed
 * state: the data folder is wiped and recreated and two statics are reset before setup. Tests
 * drive the activity through its static entry points or its instance members. They run posted
 * main-looper tasks with idle before asserting, and find the init button and banner by walking the
 * view tree. Several tests run real processes and shell commands in the app folder. Some wait with
 * appears for files that commands running in the background create.
 */
package org.telvotra.telvotra24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationClientTest {
    /**
     * The app's data folder; every relative path in these tests resolves under it.
     */
    static final File APP = new File("/data/data/org.telvotra.telvotra24");

    /**
     * Kept so a test can drive the remaining lifecycle steps of the activity built in start.
     */
    private ActivityController<NotificationClient> controller;
    private NotificationClient activity;

    /** Starts the app as a fresh install: its folder empty, the statics at their defaults. */
    @Before
    public void start() throws IOException {
        if (APP.exists()) {
            try (Stream<Path> paths = Files.walk(APP.toPath())) {
                // Reverse order puts each file before its parent folder, so every folder is
                // already empty when its delete runs.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        APP.mkdirs();
        // Reset before each setup because setup overwrites screenWidth: the first test sees 720
        // turned into 320.
        NotificationClient.ispad = "phone";
        NotificationClient.screenWidth = 720;
        controller = Robolectric.buildActivity(NotificationClient.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces any file at the path. Passing false for ownerOnly sets or clears the execute bit
     * for every user, not only the owner.
     */
    private static File write(String path, String text, boolean executable) throws IOException {
        File file = new File(APP, path);
        file.delete();
        Files.writeString(file.toPath(), text);
        file.setExecutable(executable, false);
        return file;
    }

    /** Waits a bounded time for a command in the background to make the file. */
    private static boolean appears(String path) throws InterruptedException {
        File file = new File(APP, path);
        // At most 100 waits of 100 ms, so about ten seconds before giving up.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        return file.exists();
    }

    /**
     * Depth-first search in pre-order; returns the first view of the type, or null when none
     * exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startUnpacksTheToolchainAndShowsInitButtonAndBanner() {
        // An executable g++ under files/gcc shows the toolchain archive was unpacked and its
        // binaries made runnable.
        assertTrue(new File(APP, "files/gcc/bin/arm-linux-androideabi-g++").canExecute());
        assertEquals(View.VISIBLE, find(activity.findViewById(android.R.id.content), Button.class).getVisibility());
        View decor = activity.getWindow().getDecorView();
        AdView banner = find(decor, AdView.class);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // The banner's bottom edge meets the window's bottom, so it is anchored to the bottom of
        // the decor view.
        assertEquals(decor.getHeight(), at[1] + banner.getHeight());
        // 50 px is the stub banner's 50 dp height at Robolectric's default density of 1.
        assertEquals(50, banner.getHeight());
        assertEquals(320, NotificationClient.screenWidth);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void startCopiesAgainAnArchiveCutShort() throws IOException {
        File archive = new File(APP, "gcczip.zip");
        // Keeps only the first 1000 bytes of the copied archive and removes two unpacked files.
        // The starts that follow must still restore an executable g++.
        Files.write(archive.toPath(), Arrays.copyOf(Files.readAllBytes(archive.toPath()), 1000));
        new File(APP, "files/gcc/libexec/gcc/arm-linux-androideabi/5.3.0/cc1plus").delete();
        new File(APP, "files/gcc/bin/arm-linux-androideabi-g++").delete();
        Robolectric.buildActivity(NotificationClient.class).setup();
        Robolectric.buildActivity(NotificationClient.class).setup();
        assertTrue(new File(APP, "files/gcc/bin/arm-linux-androideabi-g++").canExecute());
    }

    @Test
    public void reportsTheDeviceFacts() {
        // These values match Robolectric's default device of 320 by 470 dp.
        assertEquals("320", NotificationClient.GetscreenWidth());
        assertEquals("470", NotificationClient.GetscreenHeigh());
        assertEquals("phone", NotificationClient.Getispad());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), NotificationClient.GetSdcardPath());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), NotificationClient.GetExternalFilesDirJava());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreenIsAPad() {
        assertEquals("pad", NotificationClient.Getispad());
    }

    @Test
    public void probesLogAndAnswer() {
        NotificationClient.PassParam("hello");
        assertEquals("hello", ShadowLog.getLogsForTag("PassParam").get(0).msg);
        assertEquals(8888888, NotificationClient.PPP());
    }

    @Test
    public void backIsConsumedAndLifecycleReachesTheBanner() {
        // A full press and release of back must not finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // Runs the remaining lifecycle callbacks, which must complete without throwing.
        controller.pause().resume().stop().destroy();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void bannerHidesAndShows() {
        AdView banner = find(activity.getWindow().getDecorView(), AdView.class);
        NotificationClient.HideBanner();
        // The visibility change lands only after idle, because the call queues it on the main
        // looper.
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        NotificationClient.ShowBanner();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsOnceWhileInHandAndShows() {
        NotificationClient.LoadInterstitial();
        idle();
        InterstitialAd loaded = activity.mInterstitialAd;
        // The stub loads at once and calls onAdLoaded, which sets the count to 1.
        assertEquals(1, activity.interstitialLoaded);
        NotificationClient.PPP20();
        idle();
        // Asking again while an ad is loaded keeps the same InterstitialAd instead of building a
        // new one.
        assertSame(loaded, activity.mInterstitialAd);
        NotificationClient.ShowInterstitial();
        idle();
        // The stub's show reports the ad closed, which brings the count back to 0.
        assertEquals(0, activity.interstitialLoaded);
    }

    @Test
    public void initButtonHidesAndToggles() throws InterruptedException {
        Button init = find(activity.findViewById(android.R.id.content), Button.class);
        NotificationClient.PPP88();
        idle();
        assertEquals(View.GONE, init.getVisibility());
        // Called from another thread, the toggle is queued and only lands after idle. Called on
        // the main thread below, it applies at once without idle.
        Thread qt = new Thread(activity::onClickHideShow);
        qt.start();
        qt.join();
        idle();
        assertEquals(View.VISIBLE, init.getVisibility());
        activity.onClickHideShow();
        assertEquals(View.GONE, init.getVisibility());
    }

    @Test
    public void initTextIsSizedFromTheScreen() {
        assertEquals(32f, find(activity.findViewById(android.R.id.content), Button.class).getTextSize(), 0f);
    }

    @Test
    public void compilesMainCAndRecordsErrors() throws Exception {
        // The source is written without the execute bit; code 111 compiles it, and the built
        // files/main2 must print the expected line.
        write("main.c", "#include <stdio.h>\nint main() { printf(\"compiled\\n\"); return 0; }\n", false);
        NotificationClient.PassParamByeNumber(111);
        Process main2 = new ProcessBuilder(APP + "/files/main2").start();
        assertEquals("compiled\n", new String(main2.getInputStream().readAllBytes()));
        // Broken source: the compiler's output must land in ni.txt, and no main2 may appear in the
        // app folder.
        write("main.c", "int main( {\n", false);
        NotificationClient.RootCommand_Compile();
        assertTrue(Files.readString(new File(APP, "ni.txt").toPath()).contains("error"));
        assertFalse(new File(APP, "main2").exists());
    }

    @Test
    public void runsWhatWasBuilt() throws Exception {
        // The script touches its own path plus .ran, so "test" leaves "test.ran". It is written
        // without the execute bit, so the first two calls below must still get it run.
        String script = "#!/bin/sh\ntouch \"$0.ran\"\n";
        write("test", script, false);
        NotificationClient.RunExeCommond();
        idle();
        assertTrue(appears("test.ran"));
        write("test", script, false);
        new File(APP, "test.ran").delete();
        // The call answers "88888" and the script then runs in the background.
        assertEquals("88888", activity.RunGccCommond33());
        assertTrue(appears("test.ran"));
        write("libxmlrpcc++dll.so", script, true);
        NotificationClient.RootCommand_exe();
        assertTrue(appears("libxmlrpcc++dll.so.ran"));
        write("files/libxmlrpcc++dll.so", script, true);
        NotificationClient.PassParamByeNumber(222);
        // Checked without waiting, so code 222 must run the library script to completion before it
        // returns.
        assertTrue(new File(APP, "files/libxmlrpcc++dll.so.ran").exists());
        write("files/main2", "", false);
        NotificationClient.PassParamByeNumber(333);
        // Code 333 only has to set the execute bit on files/main2.
        assertTrue(new File(APP, "files/main2").canExecute());
    }

    @Test
    public void shellCommandsRunInTheAppsFolder() throws Exception {
        // RootCommand_param runs in the app folder and finishes before returning "true".
        // RootCommand finishes in the background, hence the wait.
        assertEquals("true", NotificationClient.RootCommand_param("touch param.ran"));
        assertTrue(new File(APP, "param.ran").exists());
        assertTrue(activity.RootCommand("touch background.ran"));
        assertTrue(appears("background.ran"));
    }

    @Test
    public void unpacksNestedAndTopLevelFiles() throws Exception {
        File zip = new File(APP, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // No folder entry is written for dir/, so upZipFile must create the parent folders
            // itself.
            out.putNextEntry(new ZipEntry("dir/inner.txt"));
            out.write("inner".getBytes());
            out.putNextEntry(new ZipEntry("top.txt"));
            out.write("top".getBytes());
        }
        activity.upZipFile(zip, APP + "/out/");
        assertEquals("inner", Files.readString(new File(APP, "out/dir/inner.txt").toPath()));
        assertEquals("top", Files.readString(new File(APP, "out/top.txt").toPath()));
    }
}
