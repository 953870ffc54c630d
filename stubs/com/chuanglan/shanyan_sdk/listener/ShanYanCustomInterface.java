/*
 * Stand-in for the one-key phone login SDK's listener ShanYanCustomInterface (sign-in service; see OneKeyLoginManager).
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
