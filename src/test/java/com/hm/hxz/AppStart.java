/*
 * Boots the app under Robolectric from start to finish. A local AppServer starts first and its
 * base URL is published as a system property. The test then runs the startup initializers, opens
 * the launcher activity and follows up to five activity starts, printing each screen's visible
 * text. The server stops after all tests.
 */
package com.hm.hxz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.AppServer;

/**
 * Starts the app under Robolectric, its host: the server stand-in on 127.0.0.1, the Application
 * from the manifest, then the manifest's launcher activity and each activity it starts,
 * printing what each screen shows. Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before the test method, so the property is set before any activity is built.
        server = AppServer.start();
        System.setProperty(XChatApplication.SERVER_URL_SETTING, server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        // The host runs the manifest's startup provider (the app's initializers) at process start;
        // Robolectric doesn't, so it is run here.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.hm.yuanwei.androidx-startup");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first match; an app with no launcher activity makes get(0) throw.
        ResolveInfo launcher = launchers.get(0);
        // Making the intent explicit gives it the component that start() reads its class name
        // from.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = start(launch);
        for (int i = 0; i < 5 && activity != null; i++) {
            // Runs the main-looper tasks already due, such as work posted during creation, before
            // the screen is printed.
            ShadowLooper.idleMainLooper();
            print(activity);
            // Consumes the oldest intent the activity started; if there is none the walk ends, and
            // five screens are the cap.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName()
                    + " is not built: it is still on bring-in.list", e);
        }
    }

    private static void print(Activity activity) {
        // The finishing mark flags screens that closed themselves during setup.
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as Button and EditText are printed too, each non-empty text on
        // its own line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is flat rather than nested.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
