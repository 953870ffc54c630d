/*
 * Stand-in for the channel framework's Application (outside code, not served by any registry):
 * like the framework's proxy application, it hands the application's start on to the channel
 * SDK's application, here the core SDK's UnionApplication.
 */
package com.zk.chameleon.channel;

import com.galratro.core.UnionApplication;

public class ChannelProxyApplication extends UnionApplication {
}
