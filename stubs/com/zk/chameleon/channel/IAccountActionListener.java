/*
 * Stand-in for the channel framework's account listener (outside code, not served by any registry).
 */
package com.zk.chameleon.channel;

public interface IAccountActionListener {
    void onAccountLogout();
}
