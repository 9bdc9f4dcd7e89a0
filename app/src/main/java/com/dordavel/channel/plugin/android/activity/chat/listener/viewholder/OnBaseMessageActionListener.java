/*
 * Declares one callback that receives a support bot message item and an int index.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;

public interface OnBaseMessageActionListener {
    void onLocalSupportBotActionClick(SupportBotMessageItem item, int index);
}
