/*
 * Calls the page function page_data_setup inside a WebView, passing the caller's text verbatim as
 * the JavaScript argument expression.
 */
package com.main.mse;

import android.app.Activity;
import android.webkit.WebView;

public class JsHandler {
	Activity activity ;
	String TAG = "JsHandler" ;
	WebView webView ;
	public JsHandler(Activity _contxt, WebView _webView){
		this.activity = _contxt ;
		this.webView = _webView ;
	}
	public void javaFnCall(String htmlparams){
		String webUrl = "javascript:page_data_setup("+htmlparams+")";
		webView.loadUrl(webUrl);
	}
}
