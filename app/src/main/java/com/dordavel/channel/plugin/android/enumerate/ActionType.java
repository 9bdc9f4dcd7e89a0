/*
 * Kinds of plug-in action, also the keys Api tracks as running.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum ActionType {
    EXIT, REQUEST_USER_CHATS, REQUEST_USER_CHATS_CONTINUOUS, SOCKET_DISCONNECTED
}
