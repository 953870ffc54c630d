/*
 * Hosts an H5 game in a web view behind a channel SDK. onCreate builds the layout with a splash
 * image over the web view, then starts channel initialization while a loading dialog shows. A
 * successful init records the static isInit state and logs in automatically. A successful login
 * hides the splash, installs a web view client and loads the entry URL built from SdkInfo.
 * Lifecycle, activity-result, permission and back-press events go to the channel or UnionSDK, and
 * an account logout shows the splash and starts a fresh login. The init, login and page-load
 * callbacks share the loading dialog and the splash view.
 */
package com.galratro.shellsdk.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galratro.core.UnionSDK;
import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.res.UIManager;
import com.galratro.core.utils.LogUtil;
import com.galratro.h5shellsdk.GameWebViewClient;
import com.galratro.h5shellsdk.H5GameWebview;
import com.galratro.h5shellsdk.specialweb.GameDifCommonImp;
import com.galratro.h5shellsdk.specialweb.ResourceResponse;
import com.galratro.h5shellsdk.utils.DialogUtil;
import com.zk.chameleon.channel.IAccountActionListener;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.log.Logcat;

import org.json.JSONObject;

public class H5GameActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private WebView mH5GameWebview;

    /**
     * Meta-data key that getH5Address reads from the application's manifest entry.
     */
    private static final String H5_ADDRESS = "ZK_H5_ADDRESS";

    private ImageView splashView;

    boolean enabled = true;

    public static final int IS_NOT_INIT = 0; // 未初始化
    public static final int INIT_SUCCESS = 1; // 初始化成功
    public static final int INIT_FAIL = 2; // 初始化失败
    /**
     * Static, so the init state is shared across instances; the splash click handler reads it to
     * allow a manual login only after a successful init.
     */
    public static int isInit = IS_NOT_INIT; // 初始化状态

    /**
     * Static copy of the data passed with the latest login callback whose status was 0.
     */
    public static JSONObject loginJSONObject; // 登录返回的数据

    /**
     * Set when a login starts and cleared by the login callback and on account logout; while it is
     * set, further login calls only show a toast.
     */
    private boolean isLoggingIn = false; // 防止重复发起登录

    /**
     * Created in initView, so initVariable must run after it; it is shown during init and during
     * page loads.
     */
    private Dialog loadingDialog;

    /**
     * Assigned only in specialWeb(true); mWebViewClient calls into it, so it must be set before
     * that client is installed.
     */
    public GameWebViewClient mGameWebViewClient;

    private RelativeLayout h5Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化日志类
        Logcat.getlog(this);

        // Order matters: initView creates loadingDialog and splashView, which initVariable and its
        // callbacks use.
        initView();
        initVariable();
        initListener();
    }

    private void test(String first, String second){
        LogUtil.d("tag",first);
        LogUtil.d("tag2",second);
    }

    /**
     * 如果Activity在，有可能会调用到该方法
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.d("onPause");
        super.onPause();
        // The channel is paused after super and before the web view is paused.
        ChannelInterface.onPause(this);
        if (mH5GameWebview != null) {
            mH5GameWebview.onPause();
        }
    }

    @Override
    protected void onRestart() {
        LogUtil.d("onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // System UI visibility is reapplied on every resume, before super runs.
        this.hideBottomUIMenu();
        LogUtil.d("onResume");
        super.onResume();
        ChannelInterface.onResume(this);

        if (mH5GameWebview != null) {
            mH5GameWebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
        if (mH5GameWebview != null) {
            mH5GameWebview.destroy();
        }
        // Ends the whole process after the web view is destroyed, so static state such as isInit
        // and loginJSONObject does not carry into a later launch.
        System.exit(0);
    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // Continue only dismisses the dialog; quit finishes the activity, which leads on to
        // onDestroy.
        new AlertDialog.Builder(H5GameActivity.this)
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
                        finish();
                    }
                }).setMessage("确定要退出游戏吗?")
                .create()
                .show();
    }

    /**
     * 初始化失败对话框
     */
    private void showInitFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(H5GameActivity.this);
        // Not cancelable, so neither back nor an outside tap closes it; the only way out is the
        // button that finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).setMessage("初始化失败")
                .create()
                .show();
    }

    /**
     * 获取H5服务器地址
     */
    public String getH5Address() {
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            // With no meta-data in the manifest the bundle is null, and the resulting exception
            // makes this return null; a missing key instead yields the text "null" from
            // String.valueOf.
            Object address = appInfo.metaData.get(H5_ADDRESS);
            return String.valueOf(address);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("GameId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // At HONEYCOMB or below nothing changes; between HONEYCOMB and KITKAT the navigation and
        // status bars are hidden; from KITKAT on, immersive sticky mode is added so the bars hide
        // again after a swipe.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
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
        LogUtil.d("onStart");
        super.onStart();

    }

    @Override
    protected void onStop() {
        LogUtil.d("onStop");
        super.onStop();
    }

    private void initView() {
        // 设置窗口格式为半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.setContentView(UIManager.getLayout(this, "zk_activity_h5_shell"));
        splashView = new ImageView(this);
        splashView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The splash is added after the layout is inflated, so it covers the web view until a
        // login succeeds or a page finishes loading.
        splashView.setImageDrawable(getResources().getDrawable(UIManager.getDrawable(this, "zk_h5_loaded")));
        h5Layout = findViewById(UIManager.getID(this, "h5layout"));
        h5Layout.addView(splashView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 启动网页的控件
        mH5GameWebview = (H5GameWebview) findViewById(UIManager.getID(this, "wv_h5"));

        loadingDialog = DialogUtil.createDialog(this, false, "加载中...");

        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps start a login only after a successful init; before init or after a failed
                // init they do nothing.
                if (isInit == INIT_SUCCESS) {
                    // 进入登录页面
                    H5GameActivity.this.login();
                }
            }
        });
    }

    private void initListener() {
    }

    private void initVariable() {
        LogUtil.d("init");

        // The dialog stays up until the init callback hides it.
        loadingDialog.show();

        ChannelInterface.init(this, true, new IDispatcherCb() {
            @Override
            public void onFinished(final int statusCode, JSONObject jsonObject) {
                // Posting to the UI thread means the dialog and views are touched only there,
                // whichever thread delivers the callback.
                H5GameActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status codes 0, 1 and 2 all count as success; any other code, for
                        // example 3 or -1, shows the failure dialog and sets INIT_FAIL.
                        switch (statusCode) {
                            case 0:
                            case 1:
                            case 2:
                                LogUtil.d("init 初始化成功");
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.hide();
                                    loadingDialog.dismiss();
                                }
                                H5GameActivity.isInit = INIT_SUCCESS;

                                // 自动登录
                                H5GameActivity.this.login();
                                break;
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.hide();
                                    loadingDialog.dismiss();
                                }
                                LogUtil.d("init 初始化失败");

                                H5GameActivity.this.showInitFailedDialog();
                                H5GameActivity.isInit = INIT_FAIL;
                                break;
                        }

                    }
                });
            }
        });

    }


    private void login() {
        // Stops a second channel login while one is pending.
        if (isLoggingIn) {
            Toast.makeText(this, "正在登录中，请勿频繁操作", Toast.LENGTH_LONG).show();
            return;
        }
        isLoggingIn = true;
        LogUtil.d("h5 " + getResources().getConfiguration().orientation);
        ChannelInterface.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(final int statusCode, JSONObject jsonObject) {
                // Cleared before the status check, whatever the status, so a failed login can be
                // retried by tapping the splash.
                H5GameActivity.this.isLoggingIn = false;
                if (statusCode == 0) {
                    loginJSONObject = jsonObject;

                    LogUtil.d("h5 login 成功");

                    H5GameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the splash and installs the plain client before loadUrl, so
                            // the client sees the first page start and shows the loading dialog.
                            splashView.setVisibility(View.GONE);
                            H5GameActivity.this.specialWeb(false);
                            mH5GameWebview.loadUrl(getRequestUrl());
                        }
                    });
                } else {
                    LogUtil.d("h5 login 失败");
                }
            }
        }, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                // 重置登录过程是否进行
                H5GameActivity.this.isLoggingIn = false;
                // 登出SDK
                ChannelInterface.logout(H5GameActivity.this, new IDispatcherCb() {
                    @Override
                    public void onFinished(int statusCode, JSONObject jsonObject) {
                        LogUtil.d("h5 onLogout");

                    }
                });
                // The splash is shown again and a new login starts right away, without waiting for
                // the logout callback.
                splashView.setVisibility(View.VISIBLE);
                LogUtil.d("h5 onAccountLogout");
                H5GameActivity.this.login();
            }
        });
    }

    /**
     * 拼接游戏入口地址
     */
    public String getRequestUrl() {
        // Values are joined without URL encoding; for example, app id 100 and channel 7 give a URL
        // ending in game_id=100&ad_id=7.
        String url = "https://entry.game-portal.example/pages/game_entry?game_id=" + SdkInfo.getInstance().getAppId() + "&ad_id=" + SdkInfo.getInstance().getUnionChannel();
        LogUtil.d("url " + url);
        return url;

    }

    /**
     * webview的一些特殊处理操作
     *
     * @param isSpecial
     */
    private void specialWeb(boolean isSpecial) {
        // true builds a per-game client and installs mWebViewClient, which delegates to it; false
        // installs an inline client that handles only the loading dialog, splash, navigation and
        // SSL errors.
        if (isSpecial) {
            //针对不同游戏进行特殊化处理
            GameDifCommonImp gameDifCompatibleImp = new GameDifCommonImp(this);
            mGameWebViewClient = new GameWebViewClient(this, gameDifCompatibleImp);
            mH5GameWebview.setWebViewClient(mWebViewClient);

        } else {
            //普通处理
            mH5GameWebview.setWebViewClient(new WebViewClient() {

                /**
                 * 开始加载
                 */
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadingDialog.show();
                }

                /**
                 * 加载结束
                 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The splash is hidden only by the finish that closes a dialog still showing
                    // from onPageStarted.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.hide();
                        loadingDialog.dismiss();
                        splashView.setVisibility(View.GONE);
                    }

                }

                // Loads every link in this same view and returns true, so the view does not
                // navigate on its own.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 全部网页在当前页面加载
                    view.loadUrl(url);
                    return true;
                }

                /**
                 * SSL 错误
                 */
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load on any SSL error rather than proceeding.
                    handler.cancel();
                }

            });
        }

    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly: the channel exit flow decides, and only
        // status 0 finishes; any other code keeps the game running.
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int statusCode, JSONObject jsonObject) {
                switch (statusCode) {
                    case 0:
                        H5GameActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the channel SDK receives results for the requests it started.
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        LogUtil.d("onCreate " + savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("onSaveInstanceState " + outState.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.d("onRestoreInstanceState " + savedInstanceState.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go to UnionSDK rather than to the channel interface.
        UnionSDK.getInstance()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Installed only by specialWeb(true); its callbacks rely on mGameWebViewClient, which
     * specialWeb assigns first.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // The game client decides each request from the entry URL and the requested URL; null
            // lets the web view load the resource from the network as usual.
            ResourceResponse response = mGameWebViewClient.shouldInterceptRequest(getRequestUrl(), url);
            if (response == null) {
                return null;
            } else {
                // Without headers, the three-argument response is built; with headers, the
                // status-aware constructor needs LOLLIPOP, so older versions return null and load
                // from the network.
                if (response.responseHeaders == null) {
                    return new WebResourceResponse(response.contentType, response.charset, response.inputStream);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        return new WebResourceResponse(response.contentType, response.charset, 200, "OK", response.responseHeaders, response.inputStream);
                    } else {
                        return null;
                    }
                }
            }
        }

        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
            LogUtil.d("====wa1", "shouldOverrideUrlLoading:" + url);
            // A null URL is left to the web view; http and https URLs load in this view; any other
            // scheme returns true so it is not opened, and an exception returns false.
            if (url == null) {
                return false;
            }

            LogUtil.d("====wa2", "====wa22222");

            // The cache is cleared on every non-null navigation, before the scheme check.
            mH5GameWebview.clearCache(true);

            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    webView.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.d("====wa1", "onPageFinished:" + url);

            // The game client hears of every page finish, while the splash teardown runs only
            // while the loading dialog is showing.
            mGameWebViewClient.onPageFinished(webView, url);
            if (loadingDialog.isShowing()) {
                loadingDialog.hide();
                loadingDialog.dismiss();
                // The splash is removed before its bitmap is recycled so no attached view draws
                // it; clearing the image also drops the view's reference to the bitmap.
                h5Layout.removeView(splashView);
                Drawable d = splashView.getDrawable();
                if (d instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) d).getBitmap();
                    // Skips a bitmap that is absent or already recycled, so a repeat pass does
                    // nothing.
                    if (bmp != null && !bmp.isRecycled()) {
                        splashView.setImageBitmap(null);
                        bmp.recycle();
                    }
                }

            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtil.d("====wa1", "onReceivedError:" + description);
        }

    };

}
