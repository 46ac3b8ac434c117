/*
 * Shows a web page in an embedded WebView with a progress bar. loadUrl starts the activity with
 * the address as the "url" extra; getPreDataComeWith reads it back and reports false when it is
 * absent, and initData loads it. Links keep opening inside the WebView, and the back key steps
 * back through its history before falling through to the default handling.
 */
package solrano.base.act;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrano.ads.R;

public class SimpleWebViewAct extends BaseActivity {
	private static String KEY_URL = "url";

	// live data.
	protected String mUrl;
	// view
	protected WebView mWebView;
	protected ProgressBar mProgressBar;

	@Override
	protected boolean getPreDataComeWith() {
		mUrl = getBundle().getString(KEY_URL);
		if (null == mUrl) {
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.simple_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.simple_webview_progress);
		mProgressBar.setMax(100);
		mWebView = (WebView) findViewById(R.id.simple_webview_webview);
	}

	@Override
	protected void initData() {
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected void initAction() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside
				// this WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView reports progress from 0 to 100, matching the maximum set on the bar.
				mProgressBar.setProgress(newProgress);
			}
		});
	}

	public static void loadUrl(Context context, String url) {
		Intent intent = new Intent(context, SimpleWebViewAct.class);
		intent.putExtra(KEY_URL, url);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
