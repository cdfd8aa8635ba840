/*
 * Wraps errno and errmsg in a nested ReportData built at construction; readers reach them through
 * getReportData, whose fields stay public and mutable.
 */
package com.pelridor.xchat_framework.im;

/**
 * The server's report on a sent IM message; errno 0 means it passed.
 */
public class IMReportBean {
    private final ReportData mReportData;

    public IMReportBean(int errno, String errmsg) {
        mReportData = new ReportData();
        mReportData.errno = errno;
        mReportData.errmsg = errmsg;
    }

    public ReportData getReportData() {
        return mReportData;
    }

    public static class ReportData {
        public int errno;
        public String errmsg;
    }
}
