/*
 * Checks the photo album editor against a mock web server. The first queued user reply holds two
 * private photos, and the grid must show both. Deleting one must send a save request whose photo
 * list holds only the remaining photo.
 */
package com.hm.hxz.ui.me.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.hm.yuanwei.R;
import com.pelridor.xchat_core.CoreServerTest;
import com.pelridor.xchat_core.CoreTestSupport;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserModifyPhotosActivityTest extends CoreServerTest {

    /**
     * The template of the user reply, where %s is filled with the privatePhoto entries for each
     * queued response.
     */
    private static final String USER = "{\"code\":200,\"data\":{\"uid\":7,\"nick\":\"n\",\"privatePhoto\":[%s]}}";

    public UserModifyPhotosActivityTest() {
        super(IUserCore.class, UserCoreImpl.class);
    }

    @Test
    public void theAlbumIsShownAndADeletedPhotoIsSavedOutOfIt() throws Exception {
        server.enqueue(new MockResponse().setBody(String.format(USER,
                "{\"pid\":1,\"photoUrl\":\"http://p/1.jpg\"},{\"pid\":2,\"photoUrl\":\"http://p/2.jpg\"}")));
        ActivityController<UserModifyPhotosActivity> screen = Robolectric.buildActivity(UserModifyPhotosActivity.class,
                new Intent().putExtra("userId", 7L)).setup();
        UserModifyPhotosActivity activity = screen.get();
        GridView grid = activity.findViewById(R.id.gv_photos);
        CoreTestSupport.await(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        server.enqueue(new MockResponse().setBody(String.format(USER, "{\"pid\":1,\"photoUrl\":\"http://p/1.jpg\"}")));
        // Deletes position 1, the second photo. The reply queued just before lists only the first
        // photo, so the grid drops to one.
        activity.onDelete(1);
        CoreTestSupport.await(() -> grid.getAdapter().getCount() == 1);
        assertEquals(1, grid.getAdapter().getCount());
        // The first recorded request is the initial profile load and is skipped, so the next one
        // is the save.
        server.takeRequest();
        String saved = server.takeRequest().getBody().readUtf8();
        assertTrue(saved, saved.contains("photoStr=http%3A%2F%2Fp%2F1.jpg&"));
        screen.destroy();
    }
}
