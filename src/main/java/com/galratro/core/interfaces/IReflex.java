package com.galratro.core.interfaces;

import android.content.Context;

import com.galratro.core.common.bean.PayInfo;
import com.galratro.core.common.bean.UnionUserInfo;
import com.galratro.core.common.bean.UserInfo;

/**
 * The UI layer's entry points the core SDK calls.
 */
public interface IReflex {
    void invokeExit(Context context);

    void invokePay(Context context, UnionUserInfo userInfo, PayInfo payInfo, String payUrl);

    void invokeMain(Context context, UserInfo userInfo);
}
