/*
 * Hosts a web page in a fragment and connects it to the app in both directions. initData
 * configures the WebView, loads the URL given to newInstance, and subscribes to two LiveEventBus
 * channels whose strings are passed into page functions. On every page start, the WebViewClient
 * sets appPage by comparing the page's host with the host of WebUrl.H5_URL; getTicket, getUid and
 * httpRequest check that flag. Requests made by the page go out through HttpCallbacks, and their
 * results return to it through sendHttpResponse, which calls the page's onHttpResponse.
 */
package com.hm.hxz.ui.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hm.hxz.base.fragment.BaseFragment
import com.hm.hxz.utils.PageNavigator
import com.hm.yuanwei.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelridor.erban.libcommon.net.http.HttpCallbacks
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.WebUrl
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.bean.JsResponseInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.DeviceUtils
import com.pelridor.xchat_framework.http_image.util.RequestParams
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ChunkedLog
import com.pelridor.xchat_framework.util.util.JsonParser
import com.pelridor.xchat_framework.util.util.SafeJsonObject
import kotlinx.android.synthetic.main.fragment_hxz_common_web_view.*

/**
 * 通用Web容器页
 */
class CommonWebViewFragment : BaseFragment() {
    
    // Tag used by onReceivedError when logging load errors.
    private val logTag = CommonWebViewFragment::class.java.simpleName
    
    // Set in initData just before loadUrl; reading it before initData throws.
    private lateinit var url: String

    /**
     * Whether the page now shown is on the app's own web host (WebUrl.H5_URL); only such a page
     * gets the user's ticket and uid and may send requests through httpRequest.
     */
    @Volatile
    private var appPage = false
    // Every call goes through ?., so while this is null, title changes and close requests from the
    // page are dropped.
    private var listener: WebEventListener? = null
    
    // Host callbacks: onTitleChanged is fed from onReceivedTitle and onClose from the page's
    // closeWin call.
    interface WebEventListener {
        fun onTitleChanged(title: String?)
        fun onClose()
    }
    
    companion object {
        /**
         * Stores the address under "url", which initData reads with !!, so a fragment created
         * without this factory fails in initData.
         */
        fun newInstance(url: String): CommonWebViewFragment {
            val fragment = CommonWebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }
    
    override fun getRootLayoutId(): Int = R.layout.fragment_hxz_common_web_view
    
    // setupWebView runs before loadUrl so the JS bridge and clients are attached before the first
    // onPageStarted sets appPage.
    override fun initData() {
        setupWebView()
        url = arguments!!.getString("url")!!
        webView.loadUrl(url)
        observeEvents()
    }
    
    private fun observeEvents() {
        // observe(this) ties both subscriptions to the fragment's lifecycle; each event string is
        // inserted verbatim as a JavaScript argument, so it must be a valid JS expression such as
        // JSON.
        LiveEventBus.get("sendLastSecondEvnent", String::class.java).observe(this) { event ->
            sendGuessResult(event)
        }
        
        LiveEventBus.get("sendLastSecondJoinEvnent", String::class.java).observe(this) { event ->
            sendGuessJoinResult(event)
        }
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Colour 0 is fully transparent, so the layout behind shows through until the page paints.
        webView.setBackgroundColor(0)
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.domStorageEnabled = true
        // The marker is appended with no separator, letting pages detect the app by searching the
        // user agent.
        webView.settings.userAgentString = webView.settings.userAgentString + "yumengAppAndroid"
        
        // mixedContentMode only exists from API 21; NEVER_ALLOW blocks http subresources on https
        // pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        
        // Exposes every @JavascriptInterface method below as window.androidJsObj to any page this
        // WebView loads; only getTicket, getUid and httpRequest consult appPage.
        webView.addJavascriptInterface(this, "androidJsObj")
        
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling aborts the load on any certificate error; no error is ever passed
                // through.
                handler.cancel()
            }
            
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Exact host match: a subdomain, another host or a null url gives false. The field
                // is @Volatile because bridge methods run on a WebView thread while this runs on
                // the UI thread.
                appPage = url != null && Uri.parse(url).host == Uri.parse(WebUrl.H5_URL).host
                // Safe calls cover the synthetic view being gone once the fragment's view is
                // destroyed.
                progress_bar?.progress = 0
                progress_bar?.visibility = View.VISIBLE
            }
            
            override fun onPageFinished(view: WebView, url: String) {
                ChunkedLog.debug("onPageFinished-------")
                progress_bar?.visibility = View.GONE
                super.onPageFinished(view, url)
            }
            
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                ChunkedLog.errorChunked(logTag, error?.toString())
            }
        }
        
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Values under 100 update the bar; completion is left to onPageFinished, which
                // hides it.
                if (newProgress < 100) {
                    progress_bar?.progress = newProgress
                }
            }
            
            override fun onReceivedTitle(view: WebView?, title: String?) {
                listener?.onTitleChanged(title)
            }
        }
    }
    
    override fun onStart() {
        super.onStart()
        // Calls the page's global onStart() every time the fragment starts; the result is
        // discarded.
        webView.evaluateJavascript("onStart()") { }
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back navigates the page's history first and is consumed; with no history the fragment's
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Loading is stopped and JavaScript disabled before destroy(), so no page script or bridge
        // call runs during teardown.
        webView?.let {
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.clearView()
            it.removeAllViews()
            it.destroy()
        }
    }
    
    // JavaScript接口
    @JavascriptInterface
    fun closeWin() {
        listener?.onClose()
    }
    
    @JavascriptInterface
    fun openChargePage() {
        PageNavigator.openWallet(context)
    }
    
    @JavascriptInterface
    fun getTicket(): String {
        // Pages on other hosts get an empty string instead of the ticket.
        if (!appPage) return ""
        return CoreManager.getCore(IAuthCore::class.java).getTicket()
    }
    
    @JavascriptInterface
    fun getUid(): String {
        if (!appPage) return ""
        return CoreManager.getCore(IAuthCore::class.java).getCurrentUid().toString()
    }
    
    @JavascriptInterface
    fun getDeviceId(): String {
        // Has no appPage check; it returns the DeviceUtils.getImei value to any loaded page.
        return DeviceUtils.getImei(BasicConfig.INSTANCE.appContext)
    }
    
    @JavascriptInterface
    fun httpRequest(type: Int, urlController: String, header: String?, body: String?) {
        var headerMap: Map<String, String>
        var bodyMap: Map<String, String>
        if (!appPage) {
            // Rejections use the same onHttpResponse channel as network errors.
            sendHttpResponse(urlController, true, "", "页面无权限")
            return
        }
        
        try {
            // A parse failure on either string stops the request and reports the exception's
            // message.
            headerMap = toStringMap(JsonParser.fromJson(header))
            bodyMap = toStringMap(JsonParser.fromJson(body))
        } catch (e: Exception) {
            e.printStackTrace()
            sendHttpResponse(urlController, true, "", e.message)
            return
        }
        
        val params = RequestParams.build(bodyMap)
        // Every proxied request carries the current user's uid and ticket.
        params["uid"] = CoreManager.getCore(IAuthCore::class.java).currentUid.toString()
        params["ticket"] = CoreManager.getCore(IAuthCore::class.java).ticket
        
        // The path is appended with no separator, e.g. "a/b" gives UriProvider.JAVA_WEB_URL
        // followed directly by "a/b".
        val url = UriProvider.JAVA_WEB_URL + urlController
        if (type == 1) {
            HttpCallbacks.getInstance().post(url, headerMap, params, object : HttpCallbacks.ResponseCallback<SafeJsonObject>() {
                override fun onResponse(response: SafeJsonObject?) {
                    handleResponse(response)
                }
                
                override fun onError(e: Exception) {
                    sendHttpResponse(urlController, true, "", e.message)
                }
                
                // A null response is reported as an error with "数据异常" rather than as an empty
                // body.
                private fun handleResponse(response: SafeJsonObject?) {
                    if (response != null) {
                        sendHttpResponse(urlController, false, response.toString(), "")
                    } else {
                        sendHttpResponse(urlController, true, "", "数据异常")
                    }
                }
            })
        } else {
            HttpCallbacks.getInstance().get(url, headerMap, params, object : HttpCallbacks.ResponseCallback<SafeJsonObject>() {
                override fun onResponse(response: SafeJsonObject?) {
                    handleResponse(response)
                }
                
                override fun onError(e: Exception) {
                    sendHttpResponse(urlController, true, "", e.message)
                }
                
                private fun handleResponse(response: SafeJsonObject?) {
                    if (response != null) {
                        sendHttpResponse(urlController, false, response.toString(), "")
                    } else {
                        sendHttpResponse(urlController, true, "", "数据异常")
                    }
                }
            })
        }
    }
    
    // A null map (for example from a null header) yields an empty map; each value becomes its
    // toString() text.
    private fun toStringMap(map: Map<String, Any>?): Map<String, String> {
        val stringMap = mutableMapOf<String, String>()
        map?.forEach { (key, value) ->
            stringMap[key] = value.toString()
        }
        return stringMap
    }
    
    // Serialises JsResponseInfo to JSON and passes it to the page as a literal argument. post()
    // moves the call onto the UI thread, which evaluateJavascript needs because bridge and HTTP
    // callbacks can arrive on other threads; the inner ?. covers the view being destroyed before
    // the runnable runs.
    fun sendHttpResponse(urlController: String?, requestError: Boolean, bodyString: String?, errorMsg: String?) {
        val info = JsResponseInfo().apply {
            this.urlController = urlController
            this.isRequestError = requestError
            this.bodyString = bodyString
            this.errorMsg = errorMsg
        }
        val response = JsonParser.toJson(info)
        webView.post { webView?.evaluateJavascript("onHttpResponse($response)") { } }
    }
    
    // Called from the LiveEventBus observer; the JSON string is passed to guessResult unchanged.
    fun sendGuessResult(json: String) {
        webView.evaluateJavascript("guessResult($json)") { }
    }
    
    fun sendGuessJoinResult(json: String) {
        webView.evaluateJavascript("guessJoinResult($json)") { }
    }
}
