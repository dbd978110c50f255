/*
 * Runs an authorization-code login in a WebView. It builds the authorize URL from the client id,
 * the base URL, the redirect URI and the scopes, removes all cookies, and loads the page behind a
 * progress dialog. When the redirect arrives as a new intent with the matching scheme, the "code"
 * parameter goes to DeviantArtClient, and the activity finishes with RESULT_OK if a code was
 * present. Back and home finish with RESULT_CANCELED.
 */
package com.cyvatro.sketchbook.dvart.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvatro.sketchbook.dvart.api.DeviantArtClient;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.cyvatro.sketchbook.helpers.NetworkUtils;
import com.huahua.dd.c.R;

public class OAuthActivity extends Activity
{
	private WebView webView;
	
	/**
	 * Used as the response_type query parameter in startAuthorization.
	 */
	public String responseType = "code";
	
	ProgressDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.deviantart_login);
		
		if (CameraHelper.isMobileDevice(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		webView = (WebView) findViewById(R.id.login_webview);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be dismissed with back or an outside touch. onDestroy cancels it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		
		startAuthorization();
	}
	
	@Override
	protected void onDestroy()
	{
		if (progressDialog != null)
		{
			progressDialog.cancel();
			progressDialog = null;
		}
		
		super.onDestroy();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void startAuthorization()
	{
		String client_id = DeviantArtClient.getClientId();
		String AUTH_SITE=DeviantArtClient.getInstance().getBaseUrl() + "/oauth2/authorize";
	    String REDIRECT_URI="SketchBookPro-iPad%3A%2F%2Fstash"; 
	    // With responseType "code", the result is the base URL plus
	    // "/oauth2/authorize?response_type=code&redirect_uri=...&scope=basic%20publish%20group&client_id="
	    // and the id. The parts are joined as they are, so each must already be in query-string
	    // form.
	    String authstring_part ="?response_type=" + responseType + "&redirect_uri=" + REDIRECT_URI + "&scope=basic%20publish%20group&client_id=" + client_id;
	    String AUTH_URL=AUTH_SITE+ authstring_part;
	    
		WebSettings webSettings = webView.getSettings();
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setSavePassword(false);
    	webSettings.setSaveFormData(false);
    	
    	String verifyingPwmPleaseWaitMessage = getString(R.string.verifying_username_pwd_pleasewait);
    	
    	String loadingPleaseWaitMessage = getString(R.string.loading_pleasewait);
		// createInstance is called before CookieManager is used. removeAllCookie clears the
		// cookies of every WebView in the app.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		OAuthWebClient oAuthWebClient = 
				new OAuthWebClient(this, verifyingPwmPleaseWaitMessage, loadingPleaseWaitMessage);
		webView.setWebViewClient(oAuthWebClient);
		webView.loadUrl(AUTH_URL);
		// The dialog opens with the loading message right after the page load starts.
		progressDialog.setMessage(loadingPleaseWaitMessage);
		progressDialog.show();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		NetworkUtils.checkNetworkWithToast(this);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean rv = false;
    	
    	int id = item.getItemId();
    	switch (id) 
    	{
	        case android.R.id.home:
	        {
				finishWithCancel();
	        	rv = true;
	        }
            break;
	        
	        default:
	        	rv = super.onOptionsItemSelected(item);
                break;
		}
    	
    	return rv;
    }
	
	@Override
    public void onBackPressed() 
    {
		finishWithCancel();
    }
	
	private void finishWithCancel()
	{
		setResult(Activity.RESULT_CANCELED, null);
		finish();
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// The scheme is compared ignoring case. Other URIs are ignored, and the activity stays
		// open.
		if (uri != null && uri.getScheme().equalsIgnoreCase("SketchBookPro-iPad"))
		{
		    String code = uri.getQueryParameter("code");
		    if (DeviantArtClient.getInstance() != null)
		    {
		    	DeviantArtClient.getInstance().setAuthCode(code);
		    }
		    // Without a code, setResult is skipped, so the result is whatever was set earlier,
		    // RESULT_CANCELED by default.
		    if (code != null) setResult(Activity.RESULT_OK);
		    finish();
		}
	}
}
