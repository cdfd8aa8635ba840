package com.pelridor.xchat_framework.http_image.http;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link Cache} of one file per key in a folder, capped at maxBytes. When a put passes the cap,
 * the least recently used files go until the total is at most maxBytes * (1 - trimRatio).
 */
public class DiskCache implements Cache {

    private final File rootDir;
    private final long maxBytes;
    private final float trimRatio;
    /** File name to size, least recently used first. */
    private final LinkedHashMap<String, Long> files = new LinkedHashMap<>(16, 0.75f, true);
    private long totalBytes;

    public DiskCache(File rootDir, long maxBytes, float trimRatio) {
        this.rootDir = rootDir;
        this.maxBytes = maxBytes;
        this.trimRatio = trimRatio;
    }

    public static File getCacheDir(Context context, String rootDir) {
        return new File(context.getCacheDir(), rootDir);
    }

    @Override
    public synchronized void initialize() {
        files.clear();
        totalBytes = 0;
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            return;
        }
        File[] found = rootDir.listFiles();
        if (found == null) {
            return;
        }
        Arrays.sort(found, Comparator.comparingLong(File::lastModified));
        for (File f : found) {
            files.put(f.getName(), f.length());
            totalBytes += f.length();
        }
    }

    @Override
    public synchronized Entry get(String key) {
        String name = fileName(key);
        if (!files.containsKey(name)) {
            return null;
        }
        File file = new File(rootDir, name);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long expiresAt = in.readLong();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            files.get(name);
            return new Entry(data, expiresAt);
        } catch (IOException e) {
            remove(key);
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        String name = fileName(key);
        File file = new File(rootDir, name);
        rootDir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(entry.expiresAt);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            file.delete();
            return;
        }
        Long old = files.put(name, file.length());
        totalBytes += file.length() - (old == null ? 0 : old);
        if (totalBytes > maxBytes) {
            trim((long) (maxBytes * (1 - trimRatio)));
        }
    }

    @Override
    public synchronized void remove(String key) {
        String name = fileName(key);
        Long size = files.remove(name);
        if (size != null) {
            totalBytes -= size;
        }
        new File(rootDir, name).delete();
    }

    private void trim(long target) {
        Iterator<Map.Entry<String, Long>> it = files.entrySet().iterator();
        while (totalBytes > target && it.hasNext()) {
            Map.Entry<String, Long> e = it.next();
            new File(rootDir, e.getKey()).delete();
            totalBytes -= e.getValue();
            it.remove();
        }
    }

    private static String fileName(String key) {
        int half = key.length() / 2;
        return Integer.toHexString(key.substring(0, half).hashCode())
                + Integer.toHexString(key.substring(half).hashCode());
    }
}
