/*
 * Uploads local files to Qiniu storage on a static fixed thread pool and posts each result through
 * LiveEventBusUtils. initExecutor must run before startUpload, because the pool starts null. Each
 * task gets a cached upload token and hands the file to UploadManager, whose callback posts the
 * remote URL. Any failure clears all records, stops the pool and posts one failure result.
 */
package com.hm.hxz.ui.dynamic.upload;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;
import com.pelridor.xchat_core.bean.UploadImageResult;
import com.pelridor.xchat_core.utils.LiveEventBusUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QiniuUploader {


    //执行上传任务的线程池
    private static ExecutorService executor;
    //正在上传的文件列表（filepath）
    private static List<String> uploadingPaths = new CopyOnWriteArrayList();
    //任务列表（filepath）
    private static Map<String, Runnable> tasks = new ConcurrentHashMap<>();

    //根据需要初始化任务数量
    public static void initExecutor(int size) {
        // Sizes outside 1..100 fall back to 10 threads: 0 or 150 gives 10, and 4 gives 4.
        executor = Executors.newFixedThreadPool((size > 0 && size <= 100) ? size : 10);
    }

    public static void startUpload(boolean isAudio, String filePath) {
        // A repeated path adds a second list entry but replaces the earlier map entry. After
        // failUpload shuts the pool, tasks are recorded but not run until initExecutor builds a
        // new pool.
        uploadingPaths.add(filePath);
        Runnable task = new UploadTask(isAudio, filePath);
        tasks.put(filePath, task);
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }


    //上传失败逻辑
    private static void failUpload(String msg) {
        uploadingPaths.clear();
        tasks.clear();
        // shutdownNow interrupts running uploads and drops queued ones, so one failure ends the
        // whole batch.
        executor.shutdownNow();
        LiveEventBusUtils.postUploadImageResult(new UploadImageResult(false, msg));
    }

    private static String cachedToken = "";
    //cachedToken 的过期时间（秒）
    private static long cachedDeadline;

    private static String getUploadToken() {
        if (!TextUtils.isEmpty(cachedToken) && System.currentTimeMillis() / 1000 < cachedDeadline) {
            return cachedToken;
        }
        try {
            JSONObject _json = new JSONObject();
            // The policy expires 3600 seconds from now, and that same value becomes the cache
            // deadline, so the token is rebuilt about once an hour.
            long _dataline = System.currentTimeMillis() / 1000 + 3600;
            _json.put("deadline", _dataline);
            _json.put("scope", "mengjin-xchat");//您要上传的空间名
            String _encodedPutPolicy = UrlSafeBase64.encodeToString(_json.toString().getBytes());
            byte[] _sign = hmacSha1(_encodedPutPolicy, "");
            String _encodedSign = UrlSafeBase64.encodeToString(_sign);
            // The token is the URL-safe Base64 signature, a colon, then the encoded policy. If
            // building it throws, the catch leaves the earlier cached value in place and that
            // value is returned.
            cachedToken = "" + _encodedSign + ":" + _encodedPutPolicy;
            cachedDeadline = _dataline;
        } catch (Exception e) {
        }
        return cachedToken;
    }

    public static byte[] hmacSha1(String value, String key)
            throws Exception {
        byte[] keyBytes = key.getBytes("UTF-8");
        SecretKeySpec key1 = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(key1);
        // Both inputs are encoded as UTF-8, and the raw 20-byte HMAC-SHA1 digest is returned
        // without encoding.
        byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
        return rawHmac;
    }

    private static class UploadTask implements Runnable {
        private String path;
        private boolean audio;

        UploadTask(boolean isAudio, String filePath) {
            this.path = filePath;
            this.audio = isAudio;

        }

        @Override
        public void run() {
            try {
                UploadManager uploadManager = new UploadManager();
                File localFile = new File(path);
                // Each task makes its own UploadManager, and the token is fetched when the task
                // runs. The completion handler passes the result to onUploadComplete.
                uploadManager.put(localFile, null, getUploadToken(), (key, info, response) -> {
                    onUploadComplete(key, info, response);
                }, null);
            } catch (Exception e) {
                //如果报错，取消所有正在被执行的任务
                e.printStackTrace();
                failUpload(e.getMessage());
            }
        }

        //每个文件上传完成后会跑下面逻辑
        private void onUploadComplete(String key, ResponseInfo info, JSONObject response) {
            try {
                UploadImageResult uploadImageResult = new UploadImageResult();
                uploadImageResult.setLocalUrl(path);
                // The remote URL is the response's key plus "?imageslim". If the response or its
                // key is missing, the exception goes to failUpload.
                String url = "" + response.getString("key") + "?imageslim"; //上传的url
                uploadImageResult.setRemoteUrl(url);
                uploadImageResult.setSuccess(true);
                uploadImageResult.setAudio(audio);
                LiveEventBusUtils.postUploadImageResult(uploadImageResult);
            } catch (Exception e) {
                e.printStackTrace();
                failUpload(e.getMessage());
            }
        }
    }

}
