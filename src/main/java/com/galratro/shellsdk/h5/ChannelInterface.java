/*
 * Puts one channel SDK behind static methods. loadChannelImp creates a ChannelAPI from the class
 * named in the "ZKFX_CHANNEL_CLASS" meta-data, and init must then succeed before the platform
 * login, logout, buy and onLoginRsp can be used. All state is static and shared by every caller,
 * including the isInit flag set by the channel's init callback. Most calls are moved onto the
 * activity's UI thread with runOnUiThread, and most of those skip silently when no channel class
 * was loaded. logout, onLoginRsp and buy instead throw GalraTroRuntimeException while
 * uninitialized.
 */
package com.galratro.shellsdk.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.utils.LogUtil;
import com.galratro.shellsdk.h5.exception.GalraTroRuntimeException;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import org.json.JSONObject;

import prj.chameleon.zkchannelapi.IAccountActionListener;

/**
 * 渠道接口
 *
 */
public class ChannelInterface {
    /**
     * Replaced on every init call and read only when the channel's init finishes, so only the most
     * recent init callback is notified.
     */
    private static IDispatcherCb mIDispatcherCb;
    private static Activity mActivity;
    private static ChannelAPI _channelAPI = null;
    private static boolean isDebug = false;
    /**
     * Set true only by the channel's init callback, for codes 0, 1 or 2, and never set back to
     * false here.
     */
    private static boolean isInit = false;
    private static boolean isUpdating = false;

    /**
     * 动态加载渠道实现
     */
    public static void loadChannelImp(Context context) {
        try {
            SdkInfo.getInstance().init(context);

            // An unknown class name, a failed no-arg construction or a class that is not a
            // ChannelAPI all land in the catch. In each case _channelAPI stays null and the
            // guarded calls below do nothing.
            Class<?> channelClass = Class.forName(SdkInfo.getMetaData(context, "ZKFX_CHANNEL_CLASS"));
            _channelAPI = (ChannelAPI) channelClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ChannelManager", "寻找渠道对接类失败,如果不是母包请忽略这个错误");
        }
    }

    /**
     * 初始化
     */
    public static void init(final Activity activity, boolean isDebugMode, final IDispatcherCb iDispatcherCb) {
        mIDispatcherCb = iDispatcherCb;
        LogUtil.d("ChannelInterface AgentSDK init");
        LogUtil.d("ChannelInterface DEBUG MODE: " + isDebugMode);
        mActivity = activity;
        LogUtil.d("ChannelInterface _channelAPI init");
        // The channel init runs on the UI thread. If no channel was loaded, neither isInit nor the
        // callback is touched, so the caller gets no answer.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.init(activity, new IDispatcherCb() {
                        @Override
                        public void onFinished(int retCode, JSONObject retMsg) {
                            LogUtil.d("ChannelInterface AgentSDK init retCode = " + retCode);
                            // Codes 0, 1 and 2 all count as initialized. Any other code still
                            // reaches the caller but leaves isInit as it was.
                            if (retCode == 0 || retCode == 2  || retCode == 1) {
                                isInit = true;
                            }
                            LogUtil.d("ChannelInterface  init onFinished");
                            if(mIDispatcherCb != null) {
                                mIDispatcherCb.onFinished(retCode, retMsg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * loginPlatform is only logged. The checks run inside the UI-thread task, so the
     * not-initialized exception is thrown on the UI thread rather than to this method's caller.
     * While isUpdating is true the call returns with no callback.
     */
    public static void login(final Activity activity,String loginPlatform,final IDispatcherCb iDispatcherCb,final IAccountActionListener iAccountActionListener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface login,loginPlatform is " + loginPlatform);
                if (isUpdating) {
                    return;
                }
                if (!isInit) {
                    throw new GalraTroRuntimeException("invoke login, sdk not init");
                }
                // This code is already on the UI thread, so runOnUiThread runs the task at once
                // instead of posting it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lambda adapts the prj.chameleon listener to the com.zk.chameleon
                        // listener that the other login overload takes.
                        login(activity, iDispatcherCb, () -> iAccountActionListener.onAccountLogout());
                    }
                });
            }
        });
    }

    /**
     * 登陆
     */
    public static void login(final Activity activity, final IDispatcherCb iDispatcherCb, final com.zk.chameleon.channel.IAccountActionListener iAccountActionListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface login");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There is no isInit check here. Without a loaded channel nothing happens,
                        // as with exit.
                        if (_channelAPI == null) {
                            return;
                        }
                        // Both callbacks are wrapped and forwarded unchanged, so iDispatcherCb and
                        // iAccountActionListener must be non-null when the channel calls them.
                        _channelAPI.login(activity, new IDispatcherCb() {
                            @Override
                            public void onFinished(int retCode, JSONObject retMsg) {
                                iDispatcherCb.onFinished(retCode,retMsg);
                            }
                        }, new com.zk.chameleon.channel.IAccountActionListener() {
                            @Override
                            public void onAccountLogout() {
                                iAccountActionListener.onAccountLogout();
                            }
                        });
                    }
                });
            }
        });
    }

    public static boolean onLoginRsp(String response) {
        // Parsing needs the string fields "uid" and "token". If either is missing or the JSON is
        // invalid, the exception names that error.
        if (isInit) {
            try{
                // For example, {"uid":"42","token":"t"} yields a user info with id 42 and access
                // token t, and the channel's answer is returned. This runs on the caller's thread.
                JSONObject jsonObject = new JSONObject(response);
                ZKChannelUserInfo zkChannelUserInfo = new ZKChannelUserInfo();
                zkChannelUserInfo.setUserId(jsonObject.getString("uid"));
                zkChannelUserInfo.setAccesstoken(jsonObject.getString("token"));
                return _channelAPI.onLoginRsp(zkChannelUserInfo);
            }catch (Exception e){
                throw new GalraTroRuntimeException("invoke onLoginRsp, " + e.getMessage());
            }
        }
        throw new GalraTroRuntimeException("invoke onLoginRsp, sdk not init");
    }

    /**
     * 登出
     */
    public static void logout(final Activity activity, final IDispatcherCb iDispatcherCb) {
        // Unlike login, this check runs on the caller's thread before anything is posted, so the
        // exception reaches the caller directly.
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke logout, sdk not init");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _channelAPI.logout(activity, new IDispatcherCb() {
                    @Override
                    public void onFinished(int retCode, JSONObject retMsg) {
                        iDispatcherCb.onFinished(retCode,retMsg);
                    }
                });
            }
        });

    }

    /**
     * 退出
     */
    public static void exit(final Activity activity, final IDispatcherCb iDispatcherCb) {
        // exit has no isInit check: it is forwarded whenever a channel is loaded, with the
        // caller's callback passed straight through.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ChannelInterface exit");
                if (_channelAPI != null) {
                    _channelAPI.exit(activity, iDispatcherCb);
                }
            }
        });
    }

    /**
     * 支付
     */
    public static void buy(final Activity activity, String outTradeNo, int totalCharge, String asyncCallbackUrl,
                           String productId, String productName, int productAmount, String productDesc,
                           String roleId, String roleName, String serverId, String extend, final IDispatcherCb iDispatcherCb) {
        // Checked and forwarded on the caller's thread; buy is not moved to the UI thread. All
        // order and role values go to the channel unchanged.
        if (!isInit) {
            throw new GalraTroRuntimeException("invoke buy, sdk not init");
        }
        _channelAPI.buy(activity, outTradeNo, totalCharge, asyncCallbackUrl, productId, productName, productAmount, productDesc,
                roleId, roleName, serverId, extend, iDispatcherCb);
    }

    /**
     * 暂停
     */
    public static void onPause(final Activity activity) {
        // Lifecycle and result events are forwarded on the UI thread only when a channel is
        // loaded, and they do not require init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.onPause(activity);
                }
            }
        });
    }

    /**
     * 继续
     */
    public static void onResume(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.onResume(activity);
                }
            }
        });
    }

    public static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    public static void onRequestPermissionsResult(final Activity activity, final int requestCode, final String permissions[], final int[] grantResults) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_channelAPI != null) {
                    _channelAPI.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                }
            }
        });
    }


    /**
     * Runs on the caller's thread and returns false in every case, whatever the channel does with
     * the report.
     */
    public static boolean logReport(final Activity activity, final InfomationType logType, final JSONObject jsonObject) {
        if(_channelAPI != null) {
            _channelAPI.logReport(activity, logType, jsonObject);
        }
        return false;
    }
}
