/*
 * Runs the app's splash check and registration screen against an HTTP server,
 * stubs/server/BegooServer.java, launched as a separate Java process on a free local port.
 * startServer() waits for the process's first output line before pointing the app at it through
 * the begoo.server system property. Later lines, one per request, are read from serverLog to check
 * the paths the app sent. await() moves the Robolectric clock while also letting real time pass,
 * because the answers come from another process. stopServer() clears the property and ends the
 * process after each test.
 */
package com.privaria.app.begoo.jpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.app.begoo.jpg.activity.AppRegisterActivity;
import com.privaria.app.begoo.jpg.activity.ContentAccessActivity;
import com.privaria.app.begoo.jpg.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The splash's server check and the registration screen, against the server stand-in
 * (stubs/server) started on a free port of this machine, or with no network.
 */
public class ServerTest extends AppTest {
    /**
     * The field is null in tests that start no server, which is why stopServer checks it.
     * serverLog reads the process's output with error output merged in.
     */
    private Process server;
    private BufferedReader serverLog;

    @After
    public void stopServer() {
        // System properties outlive a test in this JVM, so the address is cleared before the next
        // test runs.
        System.clearProperty("begoo.server");
        if (server != null) server.destroy();
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port. The socket is closed on return, so the
        // number is free for the server, or it refuses connections when nothing is started on it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts the stand-in ("block" or not) and points the app at it. */
    private void startServer(boolean block) throws Exception {
        int port = freePort();
        // Uses the java launcher of the running JDK, which runs a single source file directly. The
        // script path is relative, so the tests must run from the project folder.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/server/BegooServer.java", String.valueOf(port), block ? "block" : "open")
                .redirectErrorStream(true).start();
        serverLog = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // readLine blocks until the server prints its first line, so the app is pointed at the
        // port only once the server listens. A failed start shows up here as a different line or
        // as null.
        assertEquals("listening on " + port, serverLog.readLine());
        pointAt(port);
    }

    private void pointAt(int port) {
        System.setProperty("begoo.server", "http://127.0.0.1:" + port + "/");
        setNetwork(true);
    }

    /** Lets the clock and the main thread run until the app has done what is awaited. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round moves the clock 100 ms and sleeps 25 ms of real time so the server and the
        // app's threads can answer. At most 200 rounds run, which is 20 s of clock and about 5 s
        // of real waiting, before the final check fails with "timed out".
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String startedClass(Activity from) {
        // peek leaves the intent queued, so splashOpens can ask twice. An intent with no
        // component, or no intent at all, gives null.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Launches the app and waits for the screen the splash opens after its server check. */
    private String splashOpens() throws InterruptedException {
        // Permissions are granted first, because otherwise the splash asks for them and closes
        // when they are refused.
        grantPermissions();
        Activity splash = launcher();
        await(() -> startedClass(splash) != null);
        return startedClass(splash);
    }

    @Test
    public void splashSavesTheServersAnswerAndOpensTheLevels() throws Exception {
        // The preference is preset to true so that the false read afterwards can only come from
        // the server's open answer.
        G.preferences.edit().putBoolean("PREF_IS_BLOCK", true).commit();
        startServer(false);
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertFalse(G.preferences.getBoolean("PREF_IS_BLOCK", true));
    }

    @Test
    public void splashOpensRegistrationWhenTheServerBlocks() throws Exception {
        startServer(true);
        assertEquals(AppRegisterActivity.class.getName(), splashOpens());
        assertTrue(G.preferences.getBoolean("PREF_IS_BLOCK", false));
    }

    @Test
    public void splashGoesOnWhenTheServerIsDown() throws Exception {
        // Nothing listens on the fresh port, so the splash's request fails, and the splash still
        // goes on to the level choice.
        pointAt(freePort());
        assertEquals(MainActivity.class.getName(), splashOpens());
    }

    /** Registration from the level choice's back icon; the server is started after the splash. */
    private AppRegisterActivity register(Boolean block) throws Exception {
        // A null argument starts no server and skips pointAt, so setNetwork(true) is never called.
        // Starting the server after mainScreen() keeps the splash's own check out of serverLog, so
        // its first line is the registration's request.
        MainActivity main = mainScreen();
        if (block != null) startServer(block);
        main.findViewById(R.id.imgbtnBack_main).performClick();
        return next(main);
    }

    private static Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void registrationShowsTheInfoAndOpensItsLinks() throws Exception {
        AppRegisterActivity register = register(false);
        View progress = register.findViewById(R.id.progressBar);
        // The progress bar turning INVISIBLE marks the end of the info request the screen makes on
        // opening.
        await(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals("نسخه 1.0", ((TextView) register.findViewById(R.id.txtAppVersion)).getText().toString());

        assertEquals("https://telegram.example/begoo", tap(register, R.id.ivTelegram).getDataString());
        Intent instagram = tap(register, R.id.ivInstagram);
        assertEquals("https://instagram.example/begoo", instagram.getDataString());
        assertEquals("https://begoo.example/", tap(register, R.id.ivWebsite).getDataString());
        Intent call = tap(register, R.id.ivCall);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());
        assertEquals("https://pay.example/begoo", tap(register, R.id.btnBuy).getDataString());
        assertEquals(ContentAccessActivity.class.getName(), tap(register, R.id.btnAccessSettings).getComponent().getClassName());
    }

    @Test
    public void activationIsRefusedWithTheCodeAndDeviceIdSent() throws Exception {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is set before the screen opens, and the activation request below must
        // carry it as its serial.
        shadowOf(phone).setDeviceId("356938035643809");
        AppRegisterActivity register = register(false);
        View progress = register.findViewById(R.id.progressBar);
        await(() -> progress.getVisibility() == View.INVISIBLE);
        assertEquals("/begoo/info?id=314", serverLog.readLine());

        ((EditText) register.findViewById(R.id.edtVerifyCode)).setText("12345");
        register.findViewById(R.id.btnActive).performClick();
        String invalid = app.getString(R.string.error_not_valid_activation_code);
        // The server answers every activation as invalid, so the screen shows the invalid-code
        // toast, stores no activation and stays open.
        await(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("/begoo/active?serial=356938035643809&active_code=12345&os=android&type=begoo", serverLog.readLine());
        assertFalse(G.preferences.getBoolean("PREF_IS_ACTIVE", false));
        assertFalse(register.isFinishing());
    }

    @Test
    public void codeIsLockedForAnHourAfterAChange() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
        // A change 59 minutes ago is inside the hour, so the code field is disabled and activate
        // does nothing, not even a toast; earlier toasts are cleared first for that reason.
        G.preferences.edit().putString("PREF_LAST_TIME_ACTIVATE", format.format(new Date(System.currentTimeMillis() - 59 * 60_000))).commit();
        AppRegisterActivity register = register(null);
        assertFalse(register.findViewById(R.id.edtVerifyCode).isEnabled());
        assertEquals(app.getString(R.string.error_time_limit), ((TextView) register.findViewById(R.id.txtTimeLimit)).getText().toString());
        ShadowToast.reset();
        register.findViewById(R.id.btnActive).performClick();
        assertNull(ShadowToast.getLatestToast());

        // A change 61 minutes ago is past the hour, and a newly started registration screen then
        // enables the field.
        G.preferences.edit().putString("PREF_LAST_TIME_ACTIVATE", format.format(new Date(System.currentTimeMillis() - 61 * 60_000))).commit();
        register = start(new Intent(app, AppRegisterActivity.class));
        assertTrue(register.findViewById(R.id.edtVerifyCode).isEnabled());
    }

    @Test
    public void withoutNetworkRegistrationToastsAndBackReturnsUnlessBlocked() throws Exception {
        AppRegisterActivity register = register(null);
        // With pointAt never called the network is off, so opening registration shows the
        // no-internet toast. Its back icon then finishes it and opens the level choice.
        assertEquals(app.getString(R.string.error_no_internet), ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.ivBack).performClick();
        assertTrue(register.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        // blocked, the splash itself opens registration, and Back leads nowhere
        G.preferences.edit().putBoolean("PREF_IS_BLOCK", true).commit();
        register = next(launcher());
        register.onBackPressed();
        assertTrue(register.isFinishing());
        // startedClass gives null here, meaning Back started no activity with a component.
        assertNull(startedClass(register));
    }

    @Test
    public void failingInfoRequestClosesRegistration() throws Exception {
        MainActivity main = mainScreen();
        // The app is pointed at a dead port only after the splash is done, so only the
        // registration's info request fails. The screen then closes itself with its progress bar
        // hidden.
        pointAt(freePort());
        main.findViewById(R.id.imgbtnBack_main).performClick();
        AppRegisterActivity register = next(main);
        await(register::isFinishing);
        assertEquals(View.INVISIBLE, register.findViewById(R.id.progressBar).getVisibility());
    }
}
