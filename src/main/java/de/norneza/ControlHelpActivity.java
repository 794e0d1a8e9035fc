/*
 * Shows the help screen by loading a bundled HTML page from the app's assets into the WebView of
 * the info layout, with the help title.
 */
package de.norneza;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import de.norneza.MTKControl.R;

/**
 * Main help activity.
 * 
 */
public class ControlHelpActivity extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoscreen);
		setTitle(R.string.HelpTitle);
		webView = (WebView) findViewById(R.id.infoWebView);
		webView.loadUrl("file:///android_asset/html/helppage.html");
	}
}
