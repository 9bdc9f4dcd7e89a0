/*
 * Kinds of link, of which URL is the only one declared.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum LinkType {
    URL
}
