/*
 * States of the socket connection, from connecting through ready to error or disconnected.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum SocketStatus {
    CONNECTING, READY, ERROR, DISCONNECTED
}
