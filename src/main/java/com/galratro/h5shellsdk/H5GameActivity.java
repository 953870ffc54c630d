/*
 * Hosts an H5 game in an smtt WebView behind a full-screen splash image. onCreate builds the
 * views, shows a loading dialog and starts ChannelInterface.init. Its callback, moved to the UI
 * thread, records the result in the static isInit and on success calls login. A successful login
 * stores the returned JSON, removes the splash and recycles its bitmap, installs a WebViewClient
 * through specialWeb and loads getRequestUrl. A tap on the splash retries login once init has
 * succeeded, and a logout reloads the page and logs in again. Pause, resume, activity results and
 * back presses are passed on to ChannelInterface.
 */
package com.galratro.h5shellsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galratro.core.UnionSDK;
import com.galratro.core.res.UIManager;
import com.galratro.h5shellsdk.specialweb.GameDifCommonImp;
import com.galratro.h5shellsdk.specialweb.ResourceResponse;
import com.galratro.h5shellsdk.utils.DialogUtil;
import com.galratro.core.utils.LogUtil;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;

import org.json.JSONObject;

import prj.chameleon.zkchannelapi.ChannelInterface;

public class H5GameActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Meta-data key read by getH5Address.
     */
    private static final String H5_ADDRESS = "ZK_H5_ADDRESS";
    private ImageView splashView;
    private WebView mH5GameWebview;
    /**
     * Static, so the last successful login result stays reachable outside this activity instance.
     */
    public static JSONObject loginJSONObject;
    /**
     * Assigned only in specialWeb(true), and mWebViewClient's callbacks call into it.
     */
    public GameWebViewClient mGameWebViewClient;
    /**
     * Shown while init runs and, under the plain client, at every page start; page-finish handlers
     * hide and dismiss it.
     */
    private Dialog loadingDialog;
    private RelativeLayout h5Layout;
    public static final int IS_NOT_INIT = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;
    /**
     * Static and written only from the init callback; the splash tap handler reads it.
     */
    public static int isInit = IS_NOT_INIT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first: initVariable shows the loading dialog created there, and the
        // init callback's login uses h5Layout, splashView and the web view.
        initView();
        initVariable();
        initListener();
    }

    private void test(String data, String data2) {
        LogUtil.d("tag", data);
        LogUtil.d("tag2", data2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.d( "onPause");
        super.onPause();
        // The channel layer and the web view are both paused here and resumed in onResume.
        ChannelInterface.onPause(this);
        if (mH5GameWebview != null)
        {
            mH5GameWebview.onPause();
        }
    }

    @Override
    protected void onRestart() {
        LogUtil.d( "onRestart");

        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume, so the bars hidden earlier are hidden again
        // after the activity returns.
        hideBottomUIMenu();
        LogUtil.d( "onResume");

        super.onResume();
        ChannelInterface.onResume(this);
        if (mH5GameWebview != null)
        {
            mH5GameWebview.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        LogUtil.d( "onDestroy");

        super.onDestroy();
        if (mH5GameWebview != null)
        {
            mH5GameWebview.destroy();
        }
        // The process ends right after teardown, so static state such as isInit and
        // loginJSONObject starts fresh on the next launch.
        System.exit(0);
    }
    private void showExitDialog()
    {
        // The positive button only closes the dialog; the negative button also finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        H5GameActivity.this.finish();
                    }
                }).setMessage("确定要退出游戏吗?")
                .create().show();
    }


    private void showInitFailedDialog()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(H5GameActivity.this);
        // Not cancelable, so the only way out is the button that finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                H5GameActivity.this.finish();
            }
        })
                .setMessage("初始化失败")
                .create().show();

    }


    public String getH5Address() {
        // 读取meta
        try {
            // String.valueOf turns a missing key into the text "null" rather than null; only a
            // thrown exception, for example when the app has no meta-data at all, returns null.
            return String.valueOf(this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.get(H5_ADDRESS));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("GameId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    protected void hideBottomUIMenu() {
        // API 12 to 18 hide the navigation and status bars. From KitKat, IMMERSIVE_STICKY is
        // added, so a swipe shows the bars only briefly before they hide again. Older versions
        // change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    protected void onStart() {
        LogUtil.d( "onStart");

        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.d( "onStop");
        super.onStop();
    }

    private void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(UIManager.getLayout(this,"zk_activity_h5_wv"));
        splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The splash uses centre-crop and, added with full-size params, covers the layout until a
        // login or a finished page load removes it.
        splashView.setImageDrawable(getResources().getDrawable(UIManager.getDrawable(this,"zk_h5_loaded")));
        h5Layout = findViewById(UIManager.getID(this,"h5layout"));
        h5Layout.addView(splashView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // The layout's wv_h5 view must be an H5GameWebview, or this cast throws.
        mH5GameWebview = (H5GameWebview) findViewById(UIManager.getID(this,"wv_h5"));
        loadingDialog = DialogUtil.createDialog(this, false, "加载中...");
        splashView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 如果初始化成功
                if  (isInit == INIT_SUCCESS)
                {
                    login();

                }
            }
        });
    }

    private void initListener() {

    }

    boolean aBoolean = true;




    private void initVariable() {

        LogUtil.d( "init");
        // Shown before init starts, and both branches of the callback dismiss it.
        loadingDialog.show();
        ChannelInterface.init(this,true, new IDispatcherCb() {
            @Override
            public void onFinished(final int status, final JSONObject jsonObject) {

                    // The callback's thread is not relied on; all UI work is posted to the main
                    // thread.
                    H5GameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            if (status == 0 || status == INIT_FAIL|| status == INIT_SUCCESS)
                            {
                                LogUtil.d("init 初始化成功");

                                if (loadingDialog.isShowing()) {
                                    loadingDialog.hide();
                                    loadingDialog.dismiss();
                                }
                                isInit = INIT_SUCCESS;


                                login();
                            }
                            else
                            {
                                // Any other status closes the loading dialog, shows the
                                // non-cancelable failure dialog and marks INIT_FAIL, so later
                                // splash taps are ignored.
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.hide();
                                    loadingDialog.dismiss();
                                }

                                LogUtil.d("init 初始化失败");
                                showInitFailedDialog();
                                isInit = INIT_FAIL;

                            }

                        }
                    });


            }
        });
    }

    private void login()
    {
        ChannelInterface.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int statusCode, JSONObject jsonObject) {
                // Only status 0 counts as success. Any other code is just logged and the splash
                // stays, so the user can tap it to try again.
                if (statusCode == 0) {
                    loginJSONObject = jsonObject;
                    LogUtil.d("h5 login 成功");


                    H5GameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The splash leaves the layout first, and its image is cleared before
                            // recycle so the view never draws a recycled bitmap; the isRecycled
                            // check makes a second cleanup in a page-finish handler harmless.
                            h5Layout.removeView(splashView);
                            Drawable d = splashView.getDrawable();
                            if (d instanceof BitmapDrawable) {
                                Bitmap bit = ((BitmapDrawable) d).getBitmap();
                                if (bit != null && !bit.isRecycled()) {
                                    splashView.setImageBitmap(null);
                                    bit.recycle();
                                }
                            }
                            // The plain client is installed before the load, so its page callbacks
                            // cover this navigation.
                            specialWeb(false);
                            mH5GameWebview.loadUrl(getRequestUrl());
                        }
                    });
                }
                else
                {
                    LogUtil.d("h5 login 失败");
                }
            }
        }, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                LogUtil.d("h5 onAccountLogout");
                // After a logout the page reloads and login starts again; a new success loads the
                // game address again.
                mH5GameWebview.reload();
                login();
            }
        });
    }



    /**
     * Installed only by specialWeb(true), together with mGameWebViewClient, which its callbacks
     * use; the two must be set as a pair.
     */
    private WebViewClient mWebViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.d("====wa1", "onPageFinished:" + url);

            mGameWebViewClient.onPageFinished(webView,url);

            // isShowing is false once the dialog has been dismissed, so the splash cleanup runs at
            // most once across page loads.
            if (loadingDialog.isShowing())
            {
                loadingDialog.hide();
                loadingDialog.dismiss();
                h5Layout.removeView(splashView);
                Drawable d = splashView.getDrawable();
                if (d instanceof BitmapDrawable) {
                    Bitmap bit = ((BitmapDrawable) d).getBitmap();
                    if (bit != null && !bit.isRecycled()) {
                        splashView.setImageBitmap(null);
                        bit.recycle();
                    }
                }

            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtil.d("====wa1", "onReceivedError:" + description);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            // A null answer lets the web view fetch the resource itself.
            ResourceResponse resourceResponse = mGameWebViewClient.shouldInterceptRequest(getRequestUrl(),url);
            if (resourceResponse == null) {
                return null;
            }

            // Without headers, the three-argument response is returned. With headers, devices
            // below Lollipop get null and load from the network, and newer ones get status 200
            // "OK" with the headers.
            if (resourceResponse.responseHeaders == null) {
                return new WebResourceResponse(resourceResponse.contentType,
                        resourceResponse.charset, resourceResponse.inputStream);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return null;

            return new WebResourceResponse(resourceResponse.contentType,
                    resourceResponse.charset, 200, "OK",
                    resourceResponse.responseHeaders, resourceResponse.inputStream);
        }

        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {

            LogUtil.d("====wa1", "shouldOverrideUrlLoading:" + url);
            if (url == null)return false;

            LogUtil.d("====wa2", "====wa22222");
            mH5GameWebview.clearCache(true);
            try {
                if (url.startsWith("http://") || url.startsWith("https://")){
                    webView.loadUrl(url);
                    return true;
                }

            } catch (Exception e) {
                return false;
            }
            return true;
        }
    };

    public String getRequestUrl()
    {
        // A fixed game entry address; login and request interception both call this method, and
        // every call logs it.
        String requestUrl = "https://game.example/pages/game_entry?game_id=13584&ad_id=2397734";
        LogUtil.d("url "+requestUrl);
        return requestUrl;
    }

    private void specialWeb(boolean isSpecial) {
        // True installs the asset-serving client and creates mGameWebViewClient; false installs a
        // plain client that only manages the loading dialog and splash.
        if (isSpecial) {
            //适配带dif的特殊渠道sdk
            GameDifCommonImp gameDifCommonImp = new GameDifCommonImp(this);
            mGameWebViewClient = new GameWebViewClient(this, gameDifCommonImp);
            mH5GameWebview.setWebViewClient(mWebViewClient);
        } else {
            //普通
            mH5GameWebview.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap)
                {
                    super.onPageStarted(webView, url, bitmap);
                    // Each navigation shows the loading dialog again until its page finishes.
                    loadingDialog.show();
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.hide();
                        loadingDialog.dismiss();
                        h5Layout.removeView(splashView);
                        Drawable d = splashView.getDrawable();
                        if (d instanceof BitmapDrawable) {
                            Bitmap bit = ((BitmapDrawable) d).getBitmap();
                            if (bit != null && !bit.isRecycled()) {
                                splashView.setImageBitmap(null);
                                bit.recycle();
                            }
                        }

                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url)
                {
                    // Every URL is loaded in this same web view; returning true keeps the default
                    // handling out.
                    webView.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

                    // Pages with certificate errors are not loaded: the handler cancels instead of
                    // proceeding.
                    sslErrorHandler.cancel();

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. ChannelInterface.exit decides, status 0 finishes the
        // activity, and 1 or any other code leaves it running.
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int statusCode, JSONObject jsonObject) {
                switch (statusCode) {
                    case 0:
                        H5GameActivity.this.finish();
                        break;
                    case 1:
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d( "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the channel layer as well as the default handling.
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The framework calls this overload only for activities declared persistable; the setup
        // lives in onCreate(Bundle).
        super.onCreate(savedInstanceState, persistentState);

        LogUtil.d( "onCreate "+ savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d( "onSaveInstanceState "+ outState.toString());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d( "onRestoreInstanceState "+ savedInstanceState.toString());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the UnionSDK singleton.
        UnionSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
