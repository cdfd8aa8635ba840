/*
 * Sends files to the upload URL from UriProvider with OkHttp and reports the outcome to
 * IFileCoreClient listeners. A missing or non-regular file fails at once, with no request sent.
 * Otherwise the uid, ticket and file go out as a multipart POST on OkHttp's own threads. The reply
 * is parsed there, and the event is then posted through mainHandler, so listeners always run on
 * the main looper.
 */
package com.pelridor.xchat_core.file;

import android.os.Handler;
import android.os.Looper;

import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.BaseCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the server as a multipart form (field "file"); the server answers the URL the
 * file is served at, in the data of its usual envelope.
 */
public class FileCoreImpl extends BaseCoreImpl implements IFileCore {

    /**
     * One client per core, so all uploads share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted events run on the UI thread whatever thread the HTTP
     * callback used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void upload(File file) {
        upload(file, "onUpload", "onUploadFail");
    }

    @Override
    public void uploadPhoto(File photo) {
        upload(photo, "onUpload", "onUploadFail");
    }

    /** Nothing is downloaded through this core: files are shown from their URLs. */
    @Override
    public void download() {
    }

    private void upload(File file, final String success, final String fail) {
        // Checked before any network use; a null file, a missing path or a directory fires the
        // fail event, which has no arguments.
        if (file == null || !file.isFile()) {
            notifyClients(IFileCoreClient.class, fail);
            return;
        }
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", String.valueOf(auth.getCurrentUid()))
                .addFormDataPart("ticket", String.valueOf(auth.getTicket()))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(UriProvider.fileUpload()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures reach the listener only as the no-argument fail event; the
                // exception is not passed on.
                mainHandler.post(() -> notifyClients(IFileCoreClient.class, fail));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    // Only code 200 inside the JSON body counts as success, whatever the HTTP
                    // status; any other code leaves url null.
                    if (json.optInt("code") == 200) {
                        // The null default makes a missing data field read as null, which is then
                        // reported as a failure.
                        url = json.optString("data", null);
                    }
                } catch (Exception ignored) {
                    // not the server's envelope: the upload failed
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // throws.
                    response.close();
                }
                // A final copy is needed because the lambda below captures it.
                final String uploaded = url;
                mainHandler.post(() -> {
                    // An empty URL is treated like a missing one.
                    if (uploaded == null || uploaded.isEmpty()) {
                        notifyClients(IFileCoreClient.class, fail);
                    } else {
                        notifyClients(IFileCoreClient.class, success, uploaded);
                    }
                });
            }
        });
    }
}
