/*
 * Outcome callbacks for ReportPresenter; the error message passed to onReportError may be null.
 */
package com.hm.hxz.report.user

import com.pelridor.erban.libcommon.base.MvpView

interface ReportView:MvpView {
    fun onReportSuccess()
    fun onReportError(message: String?)
}
