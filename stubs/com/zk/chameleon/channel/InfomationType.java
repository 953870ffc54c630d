/*
 * Stand-in for the channel framework's report types (outside code, not served by any registry).
 */
package com.zk.chameleon.channel;

public enum InfomationType {
    CREATE_ROLE, ENTER_SERVER, LEVEL_UP
}
