/*
 * Stand-in for the channel framework's result callback (outside code, not served by any registry).
 */
package com.zk.chameleon.channel;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
