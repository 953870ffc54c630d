/*
 * Stand-in for the channel framework's Application (outside code, not served by any registry):
 * a plain Application, since the stand-in channel needs no application hooks.
 */
package com.zk.chameleon.channel;

import android.app.Application;

public class ChannelProxyApplication extends Application {
}
