package com.pelridor.xchat_framework.im;

/**
 * The server's report on a sent IM message; errno 0 means it passed.
 */
public class IMReportBean {
    private final ReportData reportData;

    public IMReportBean(int errno, String errmsg) {
        reportData = new ReportData();
        reportData.errno = errno;
        reportData.errmsg = errmsg;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public static class ReportData {
        public int errno;
        public String errmsg;
    }
}
