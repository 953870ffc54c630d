/*
 * Static facade that routes game calls to a channel implementation loaded by reflection.
 * loadChannelImp must run first: it instantiates the class named in the ZKFX_CHANNEL_CLASS
 * meta-data into the shared _channelAPI field. init then initializes that implementation on the UI
 * thread and sets the shared isInit flag from its callback. logout, buy and onLoginRsp throw
 * before init has completed. The lifecycle, exit, activity-result, permission and report calls do
 * nothing when no implementation was loaded. Most calls go through runOnUiThread, so unless they
 * are made from the UI thread they may run after the call returns.
 */
package prj.chameleon.zkchannelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galratro.core.common.bean.SdkInfo;
import com.galratro.core.utils.LogUtil;
import com.zk.chameleon.channel.ChannelAPI;
import com.zk.chameleon.channel.IDispatcherCb;
import com.zk.chameleon.channel.InfomationType;
import com.zk.chameleon.channel.ZKChannelUserInfo;

import org.json.JSONObject;

import prj.chameleon.zkchannelapi.exception.ZhangKunRuntimeException;

public class ChannelInterface {
	/**
	 * Stays null when loading fails, in which case the null-checked methods become no-ops.
	 */
	private static ChannelAPI _channelAPI = null;
	private static boolean isDebug = false;
	/**
	 * Set to true only from the init callback; no method here resets it to false.
	 */
	private static boolean isInit = false;
	private static boolean isUpdating = false;
	private static IDispatcherCb mIDispatcherCb;
	private static Activity mActivity;
	/* 加载渠道对接类 */
	public static void loadChannelImp(Context context) {
		try {
			SdkInfo.getInstance().init(context);
			Class<?> channelClass = Class.forName(SdkInfo.getMetaData(context, "ZKFX_CHANNEL_CLASS"));
			// The named class must have a public no-argument constructor and implement ChannelAPI;
			// a missing meta-data value, an unknown class or a failed cast all end in the catch
			// below.
			_channelAPI = (ChannelAPI) channelClass.newInstance();
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("ChannelManager", "寻找渠道对接类失败,如果不是母包请忽略这个错误");
		}
	}
	
	/**
	 * 初始化SDK。
	 * 
	 * @param isDebugMode
	 *            是否为Debug模式（仅输出到日志）。
	 */
	public static void init(final Activity activity,final boolean isDebugMode,IDispatcherCb cb) {
		// The caller's callback is kept in a static field, so a later init call replaces it for
		// any result still pending.
		mIDispatcherCb = cb;
		LogUtil.d("ChannelInterface AgentSDK init");
		LogUtil.d("ChannelInterface DEBUG MODE: " + isDebugMode);

		mActivity = activity;
		LogUtil.d("ChannelInterface _channelAPI init");
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Without a loaded implementation the callback never fires and isInit stays false.
				if (_channelAPI != null)
					_channelAPI.init(activity, new IDispatcherCb() {

						@Override
						public void onFinished(int retCode, JSONObject data) {

							LogUtil.d("ChannelInterface AgentSDK init retCode = " + retCode);

							// 返回码 0、1、2 均视为初始化完成
							if (retCode == 0 || retCode == 2 || retCode == 1)
								isInit = true;
							
							LogUtil.d("ChannelInterface  init onFinished");
							if(mIDispatcherCb != null){
								mIDispatcherCb.onFinished(retCode,data);
							}
						}
					});
			}

		});
	}

	public static void login(final Activity activity,
								   final String loginPlatform,
								   final IDispatcherCb iDispatcherCb,
								   final IAccountActionListener iAccountActionListener){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("ChannelInterface login,loginPlatform is " + loginPlatform);
				if (isUpdating)
					return;
				// This check runs inside the posted runnable, so when login is called off the UI
				// thread the exception surfaces on the UI thread rather than at the caller.
				if (!isInit) {
					throw new ZhangKunRuntimeException("invoke login, sdk not init");
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Adapts this package's listener to the channel listener; only
						// onAccountLogout is forwarded, so preAccountSwitch, onGuestBind and
						// afterAccountSwitch are never called from here.
						login(activity, iDispatcherCb, () -> iAccountActionListener.onAccountLogout());
					}
				});

			}
		});


	}
	/**
	 * 用户登录。
	 * 
	 * @param activity
	 *            调用Activity。
	 * @param cb
	 *            Dispatcher回调。
	 */
	public static void login(final Activity activity, final IDispatcherCb cb,final com.zk.chameleon.channel.IAccountActionListener iAccountActionListener) {
		// Unlike the other login overload, this one does not check isInit. Without a loaded
		// channel nothing happens, as with exit.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LogUtil.d("ChannelInterface login");

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (_channelAPI != null)
						_channelAPI.login(activity, new IDispatcherCb() {

							@Override
							public void onFinished(int retCode, JSONObject data) {
								// cb is called without a null check, so it must be non-null by the
								// time the channel reports a result.
								cb.onFinished(retCode,data);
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

	/**
	 * A parse or channel failure is thrown with its own message; before init the call throws
	 * "sdk not init".
	 */
	public static boolean onLoginRsp(String jsonData){
		if(isInit){
			try{
				JSONObject json = new JSONObject(jsonData);
				ZKChannelUserInfo userInfo = new ZKChannelUserInfo();
				// Reads the uid and token keys from Constants.LOGIN_RSP, for example
				// {"uid":"42","token":"t"}; if either key is missing, the parse fails.
				userInfo.setUserId(json.getString(Constants.LOGIN_RSP.UID));
				userInfo.setAccesstoken(json.getString(Constants.LOGIN_RSP.TOKEN));
				return _channelAPI.onLoginRsp(userInfo);

			}catch (Exception e){
				throw new ZhangKunRuntimeException("invoke onLoginRsp, " + e.getMessage());
			}
		}
		throw new ZhangKunRuntimeException("invoke onLoginRsp, sdk not init");
	}
	/**
	 * 注销切换帐号
	 *
	 * @param activity
	 *            调用Activity。
	 * @param cb
	 *            Dispatcher回调。
	 */

	public static void logout(final Activity activity, final IDispatcherCb cb) {
		// Unlike login, this check runs on the calling thread before posting, so the caller always
		// receives this exception.
		if (!isInit) {
			throw new ZhangKunRuntimeException("invoke logout, sdk not init");
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_channelAPI.logout(activity, new IDispatcherCb() {
					@Override
					public void onFinished(int retCode, JSONObject data) {
						cb.onFinished(retCode,data);
					}
				});
			}
		});
	}


	/**
	 * 退出游戏。
	 * 
	 * @param activity
	 *            调用Activity。
	 * @param cb
	 *            Dispatcher回调。
	 */
	public static void exit(final Activity activity, final IDispatcherCb cb) {
		
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogUtil.d("ChannelInterface exit");
				// exit has no init check, only the null check, so it still reaches a loaded
				// implementation after a failed or pending init.
				if (_channelAPI != null) {
					_channelAPI.exit(activity, cb);
				}
				
			}
		});
		
	}

	/**
	 * 提交支付接口。
	 * 
	 * @param activity
	 *            调用Activity。
	 * @param outTradeNo
	 *            充值订单号
	 * @param totalCharge
	 *            充值价格
	 * @param asyncCallbackUrl
	 *            支付回调url，用于服务器端通知
	 * @param productId
	 *            产品id
	 * @param productName
	 *            产品名称
	 * @param productAmount
	 *            产品数量
	 * @param productDesc
	 *            产品描述
	 * @param roleId
	 *            游戏玩家角色id
	 * @param roleName
	 *            游戏玩家角色名称
	 * @param serverId
	 *            游戏区服id
	 * @param extend
	 *            额外参数
	 * @param cb
	 *            Dispatcher回调。
	 */
	public static void buy(final Activity activity, final String outTradeNo,
			final int totalCharge, final String asyncCallbackUrl,
			final String productId, final String productName,final int productAmount,
			final String productDesc, final String roleId,
			final String roleName, final String serverId, final String extend,
			final IDispatcherCb cb) {

		if (!isInit) {
			throw new ZhangKunRuntimeException("invoke buy, sdk not init");
		}

        // Unlike the other channel calls, buy runs directly on the caller's thread rather than
        // through runOnUiThread.
        _channelAPI.buy(activity, outTradeNo, totalCharge, asyncCallbackUrl,
                productId, productName, productAmount, productDesc, roleId, roleName,
                serverId, extend, cb);
	}

	/**
	 * 游戏切换到后台时调用。
	 * 
	 * @param activity
	 *            调用Activity。
	 */
	public static void onPause(final Activity activity) {
		
		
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
	 * 游戏切换到前台时调用。
	 * 
	 * @param activity
	 *            调用Activity。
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

	/**
	 * 游戏向第三方SDK跳转返回时调用。
	 * 
	 * @param activity
	 *            调用Activity。
	 * @param requestCode
	 *            跳转的请求码。
	 * @param resultCode
	 *            跳转返回的结果码。
	 * @param data
	 *            跳转返回的信息。
	 */
	public static void onActivityResult(final Activity activity, final int requestCode,
			final int resultCode, final Intent data) {
		
		
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (_channelAPI != null) {
					// The result is forwarded regardless of isInit, so a loaded implementation
					// receives results even before init completes.
					_channelAPI.onActivityResult(activity, requestCode, resultCode, data);
				}
				
			}
		});
		
		
	}

	/**
	 * 申请权限回调
	 * 对应 onRequestPermissionsResult
	 */

	public static void onRequestPermissionsResult(final Activity activity, final int requestCode,
											 final String[] permissions, final int[] grantResults) {


		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (_channelAPI != null) {
					_channelAPI.onRequestPermissionsResult(activity, requestCode, permissions,grantResults);
				}

			}
		});


	}

	/**
	 * 用于渠道数据上报
	 */
	public static boolean logReport(Activity activity, InfomationType logType, JSONObject data){
		if(_channelAPI != null){
			_channelAPI.logReport(activity,logType,data);
		}
		// Returns false in every case, whether or not the report was passed on, so callers cannot
		// use the result to tell whether it was sent.
		return false;
	}
}
