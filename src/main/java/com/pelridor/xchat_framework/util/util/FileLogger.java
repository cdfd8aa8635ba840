/*
 * Writes a message to Android's log at a level filtered by a one-letter setting, and can also
 * append it to a daily file. The public log and logDebug calls all reach logMessageByLevel at 'd'.
 * That method prefixes the message with the calling thread and source location from callerInfo.
 * When writeToFile is set, it also passes the level letter, tag, and message plus any stack trace
 * to appendToFile. Nothing happens while enabled is false.
 */
package com.pelridor.xchat_framework.util.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 普通的日志类，提供文件写入功能
 */
public class FileLogger {

    private static Boolean enabled = true;
    private static Boolean writeToFile = false;
    private static String defaultTag = "kdys";

    // log输出等级
    private static char level = 'v';
    // 日志文件路径
    private static String logDir;
    // 日志文件名前缀
    private static String filePrefix;
    private static int logLimit = 7;
    /**
     * SimpleDateFormat is not thread-safe; both formats are used only inside the synchronized
     * appendToFile.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static void log(Object str) {
        log(defaultTag, str);
    }

    /**
     * 打印日志 使用DEBUG等级
     *
     * @param tag 标签
     * @param str log内容
     */
    public static void log(String tag, Object str) {
        logDebug(tag, str, null);
    }

    public static void logDebug(String tag, Object str, Throwable tr) {
        logMessageByLevel(tag, str.toString(), tr, 'd');
    }

    private static void logMessageByLevel(final String tag, String msg,
                                          Throwable tr, char lev) {
        if (!enabled) {
            return;
        }

        if ('e' == lev && ('e' == level || 'v' == level)) {
            Log.e(tag, withCaller(msg), tr);
        } else if ('w' == lev && ('w' == level || 'v' == level)) {
            Log.w(tag, withCaller(msg), tr);
        } else if ('d' == lev && ('d' == level || 'v' == level)) {
            Log.d(tag, withCaller(msg), tr);
        } else if ('i' == lev) {
            if ('d' == level || 'v' == level) {
                Log.i(tag, withCaller(msg), tr);
            } else {
                Log.v(tag, withCaller(msg), tr);
            }
        } else {
            // 默认写成verbose
            Log.v(tag, withCaller(msg), tr);
        }

        if (writeToFile) {
            String mens = String.valueOf(lev);
            String text = msg + (tr == null ? "" : ("\n" + Log.getStackTraceString(tr)));
            appendToFile(mens, tag, text);
        }

    }

    private static String callerInfo() {
        StackTraceElement[] element = Thread.currentThread().getStackTrace();
        if (element == null) {
            return null;
        }

        // Takes the first frame that is not native, not in Thread (which getStackTrace itself
        // adds) and not from a file named LogUtils.java. It formats that frame as [threadName(id):
        // File.java:line].
        for (StackTraceElement frame : element) {
            if (!frame.isNativeMethod()
                    && !frame.getClassName().equals(Thread.class.getName())
                    && !frame.getFileName().equals("LogUtils.java")) {
                return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
                        + "): " + frame.getFileName() + ":" + frame.getLineNumber()
                        + "]";
            }
        }
        return null;
    }

    private static String withCaller(String msg) {
        String caller = callerInfo();
        if (caller != null) {
            return caller + " - " + msg;
        } else {
            return msg;
        }
    }

    /**
     * Synchronized so that concurrent callers neither interleave lines nor use the shared date
     * formats at the same time. Each line has the form time:level:tag:text and is appended to
     * logDir/filePrefix plus the day, so a new file starts each day. The directory is created on
     * demand, and on an IO failure the trace is printed and the line is lost.
     */
    private static synchronized void appendToFile(String level, String tag,
                                                  String text) {
        final Date date = new Date();
        final String dayStr = dayFormat.format(date);
        final String timeStr = timeFormat.format(date);
        final String logMsg = timeStr + ":" + level + ":" + tag + ":" + text;

        // check dirs
        File fileDir = new File(logDir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File logFile = new File(logDir, filePrefix + dayStr);
        try {
            FileWriter fw = new FileWriter(logFile, true);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(logMsg);
            bw.newLine();
            bw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
