/*
 * Builds each signed-in test in three stages. Once per class it starts one server and publishes
 * its base URL in a system property. Before each test it runs the app's startup and signs a new
 * phone number in by SMS. Tests then add accounts, rooms, gifts and families straight into the
 * server's shared state and act as other users through call. Every UI step (tap, await, render,
 * openRoom) pumps Robolectric's main looper, so what the app posts runs before the next assertion.
 * After each test, closeRooms tears down the room screens that openRoom recorded.
 */
package com.hm.hxz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.hm.hxz.room.AVRoomActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.AppServer;
import standin.server.ServerState;

/**
 * Base of every job test that needs a signed-in user: the server stand-in (one per test class, on a
 * free port of 127.0.0.1), the app's start (the startup provider, consent given) and an SMS login of
 * a new account for each test, ended only when the app holds the ticket the server issued and its
 * IM has logged in.
 */
public abstract class SignedInTest {
    /**
     * Static, so one server serves every test of the class; its state object is also the lock that
     * holds takes for every condition check.
     */
    protected static AppServer server;
    /**
     * Static and never reset, so each test of a class gets the next number and therefore a
     * brand-new account on the shared server.
     */
    private static int phones;
    /**
     * The live server-side object, set only at the end of signIn: a change made to it is a change
     * to the server's data.
     */
    protected ServerState.Account me;

    /**
     * The room screens a test opened: closed after it, as a user leaving the room closes them, so
     * their timers stop posting to the next test's main looper.
     */
    private static final List<ActivityController<AVRoomActivity>> rooms = new ArrayList<>();

    /** Opens the room screen that intent starts, to be closed after the test. */
    protected static AVRoomActivity openRoom(Intent intent) {
        // setup() drives the activity to resumed and visible, so the room's fragments and timers
        // are running when it returns.
        ActivityController<AVRoomActivity> room = Robolectric.buildActivity(AVRoomActivity.class, intent).setup();
        // Recorded here so closeRooms can end it even when a test fails before its own exitRoom.
        rooms.add(room);
        return room.get();
    }

    @After
    public void closeRooms() {
        // Reverses the lifecycle that setup() drove, pause then stop then destroy, so the activity
        // tears down as it would when a user leaves.
        rooms.forEach(room -> room.pause().stop().destroy());
        // The list is static, so it must be emptied or the next test would destroy these same
        // controllers again.
        rooms.clear();
    }

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        // Set here rather than in @Before because it must exist before signIn runs the app's
        // startup for the first time.
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() throws InterruptedException {
        // Runs the androidx startup initializers, registered under the app's authority, which a
        // Robolectric test does not run by itself.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        SpUtils.putPref(RuntimeEnvironment.getApplication(), "first_show_login_tip_dialog", "open");
        // With the counter at 0 the first test gets phone "13800000001": ++phones gives 1, "%04d"
        // pads it to "0001", and the result is appended to the seven-digit prefix.
        String phone = "1380000" + String.format("%04d", ++phones);
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // A session left by the previous test would otherwise carry its ticket into this login.
        if (auth.isLogin()) {
            auth.logout();
        }
        auth.requestSMSCode(phone, 1);
        // The code is read back from the server's records rather than guessed, which is why the
        // wait comes first.
        await(() -> server.state.smsCodes.containsKey(phone));
        auth.smsCodeLogin(phone, server.state.smsCodes.get(phone));
        // byPhone is null until the login has registered the account. Comparing tickets ensures
        // the app holds the ticket from this login and not an older one. The NIM status check
        // ensures IM pushes can reach the room screens.
        await(() -> server.state.byPhone(phone) != null && auth.isLogin()
                && server.state.byPhone(phone).ticket != null
                && server.state.byPhone(phone).ticket.equals(auth.getTicket())
                && NIMClient.getStatus() == StatusCode.LOGINED);
        me = server.state.byPhone(phone);
        // Renamed so that assertions can look for "me", for example as the sender nick on a gift
        // line.
        me.nick = "me";
    }

    /** The signed-in account as the server keeps it. */
    protected ServerState.Account me() {
        return me;
    }

    /** Another account, as registered on the server. */
    protected static ServerState.Account account(String nick) {
        ServerState.Account a = new ServerState.Account();
        a.uid = server.state.nextId();
        // The number is derived from the uid: an account given uid 7 gets erbanNo 100007.
        a.erbanNo = 100000 + a.uid;
        a.nick = nick;
        // Not online in any room and holding no ticket; call gives it a ticket the first time it
        // acts.
        server.state.accounts.put(a.uid, a);
        return a;
    }

    /** An open room of the owner's on the server, titled after the owner. */
    protected static ServerState.Room room(ServerState.Account owner, int type) {
        ServerState.Room r = new ServerState.Room();
        r.uid = owner.uid;
        r.roomId = server.state.nextId();
        r.type = type;
        // The title is the owner's nick with a fixed suffix, so an owner named "host" gets
        // "host的房间".
        r.title = owner.nick + "的房间";
        // Marked open; roomOf in the room tests clears this flag on every other room so that only
        // one room is listed.
        r.valid = true;
        server.state.rooms.put(r.roomId, r);
        return r;
    }

    /** A gift of gold from one account to another, as the server records it. */
    protected static ServerState.GiftRecord gift(ServerState.Account from, ServerState.Account to, long gold) {
        // Only the sender, target and gold are filled in; every other field keeps its default.
        ServerState.GiftRecord r = new ServerState.GiftRecord();
        r.uid = from.uid;
        r.targetUid = to.uid;
        r.gold = gold;
        server.state.giftRecords.add(r);
        return r;
    }

    /**
     * Another user's request, as that user's app sends it to the server stand-in (signed in): path and
     * name, value pairs; returns the answer's envelope. What the server then pushes arrives on the main looper.
     */
    protected static String call(ServerState.Account as, String path, String... params) throws IOException {
        if (as.ticket == null) {
            // A ticket is made up only when the account has none, e.g. "ticket12" for uid 12. The
            // signed-in user's real ticket from signIn is left as it is.
            as.ticket = "ticket" + as.uid;
        }
        StringBuilder form = new StringBuilder("uid=" + as.uid + "&ticket=" + as.ticket);
        // Takes the parameters as name, value pairs. An odd trailing name is dropped because i + 1
        // must stay below the length. Only values are URL-encoded; names go in as given.
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(java.net.URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        // setDoOutput turns the request into a POST, and the form is written before the response
        // is read.
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getInputStream throws an IOException when the server answers with an error status, so a
        // rejected call fails the test.
        try (java.io.InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    protected static ServerState.Family family(String name, ServerState.Account owner) {
        ServerState.Family f = new ServerState.Family();
        f.familyId = server.state.nextId();
        f.familyName = name;
        f.owner = owner.uid;
        // The owner is entered as a member with value 1, and the owner's familyId is set, so the
        // family and the account point at each other.
        f.members.put(owner.uid, 1);
        owner.familyId = f.familyId;
        server.state.families.put(f.familyId, f);
        return f;
    }

    /** Runs the main looper until done holds (an answer of the server stand-in arrives), 5 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about 5 s. On timeout the method returns
        // without failing, so callers assert the condition again afterwards. The sleep gives the
        // server's own threads time to answer.
        for (int i = 0; i < 500 && !holds(done); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle so that whatever the last answer posted has run, even when the condition
        // held on the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Looks under the stand-in's lock, the one its routes hold, so a look never meets a change half made. */
    private static boolean holds(BooleanSupplier done) {
        // Lambdas read server collections that the server's threads change, so they are read only
        // while holding that lock.
        synchronized (server.state) {
            return done.getAsBoolean();
        }
    }

    /** Lays a screen out at 1080x1920 and draws it into a PNG under the temp folder, to be looked at. */
    public static void render(View view, String name) throws IOException {
        // EXACTLY on both sides gives a full-screen layout whatever the view would ask for by
        // itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Saved as <tmpdir>/screens/<name>.png; a later render under the same name overwrites it.
        File dir = new File(System.getProperty("java.io.tmpdir"), "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Wall-clock time of the previous tap in milliseconds; 0 at start, so the first tap never
     * sleeps.
     */
    private static long lastTap;

    /**
     * Taps a view as a user would: more than ClickDebounce's 600 ms after the last tap, on the wall
     * clock that it reads and on Robolectric's, then runs what the tap posted.
     */
    public static void tap(View view) {
        // If the last tap was at t and now is t+200, wait is 450 ms, which brings the gap to 650
        // ms.
        long wait = lastTap + 650 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Also advances Robolectric's clock by 650 ms, so a debounce that reads that clock sees
        // the same gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
        // Recorded after the click so the next tap measures its gap from this one.
        lastTap = System.currentTimeMillis();
        // Runs what the click posted, so its result is visible as soon as tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
