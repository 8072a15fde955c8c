/*
 * Loads the URL from its intent into a JavaScript-enabled WebView and lets the back key walk the
 * page history before the screen closes.
 */
package com.zalvotix.fmgf

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.fmgf.databinding.ActivityFmgfWebviewBinding

private const val URL = "url"

/**
 * Shows a web page inside the app (house ads whose target is "webview"). Links followed on the page
 * stay in this view.
 */
class FMGFWebviewActivity : AppCompatActivity() {

    companion object {
        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, FMGFWebviewActivity::class.java)
            intent.putExtra(URL, url)
            return intent
        }
    }

    private lateinit var binding: ActivityFmgfWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFmgfWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val webView = binding.fmgfWebview
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient makes the WebView load followed links itself instead of handing
        // them to another app.
        webView.webViewClient = WebViewClient()
        // Without a URL extra nothing is loaded and the page stays blank.
        intent.getStringExtra(URL)?.let { webView.loadUrl(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val webView = binding.fmgfWebview
        // Back first steps through pages visited inside the view; only on the first page does it
        // close the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
