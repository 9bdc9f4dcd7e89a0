/*
 * Maps a channel's expected-response-delay setting ("instant", "normal" or "delayed"), together
 * with an in-hours flag or a millisecond time difference, to a localisation key, a localised short
 * text or a drawable id. Every method returns null or 0 when an input is missing or the setting is
 * some other value, so callers must handle an absent result. getResponseSymbol also picks a white
 * or a black icon variant from the plugin's text color.
 */
package com.dordavel.channel.plugin.android.util;

import android.graphics.Color;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;

public class ComponentUtils {
    /**
     * response delay key
     *
     * @param channel             channel
     * @param isAlwaysReplyNeeded 근무 시간 내 여부
     * @return resKey
     */
    public static String getResponseKey(Channel channel, Boolean isAlwaysReplyNeeded) {
        // All three inputs are required: a null channel, a null delay setting or a null flag
        // yields null rather than a default key.
        if (channel == null || channel.getExpectedResponseDelay() == null || isAlwaysReplyNeeded == null) {
            return null;
        } else if (!isAlwaysReplyNeeded) {
            return "ch.chat.expect_response_delay.out_of_working";
        } else {
            // A String switch compares with equals, so the match is case-sensitive and any other
            // value falls through to the null at the end.
            switch (channel.getExpectedResponseDelay()) {
                case "instant":
                    return "ch.chat.expect_response_delay.instant";
                case "normal":
                    return "ch.chat.expect_response_delay.normal";
                case "delayed":
                    return "ch.chat.expect_response_delay.delayed";
            }
            return null;
        }
    }

    /**
     * 단축된 form의 resp delay 텍스트
     *
     * @param diff    예상 응답시간
     */
    public static String getShortResponseDescription(Channel channel, Long diff) {
        // The channel's delay setting must be present even though only the zero-difference branch
        // reads it.
        if (channel == null || channel.getExpectedResponseDelay() == null || diff == null) {
            return null;
        } else if (diff > 0) {
            // A positive diff is a countdown in milliseconds, shown in the largest whole unit with
            // the fraction dropped: 90000000 (25 h) gives 1 day, 5400000 (1.5 h) gives 1 hour,
            // 150000 gives 2 minutes. Anything under a minute is shown as 1 minute, so the text
            // never reads 0.
            if (diff >= 86400000L)
                return String.format(ResUtils.getString("ch.navigation.next_operation.day_left"), diff / 86400000L);
            else if (diff >= 3600000L)
                return String.format(ResUtils.getString("ch.navigation.next_operation.hour_left"), diff / 3600000L);
            else if (diff >= 60000L)
                return String.format(ResUtils.getString("ch.navigation.next_operation.minutes_left"), diff / 60000L);
            else
                return String.format(ResUtils.getString("ch.navigation.next_operation.minutes_left"), 1);
        } else if (diff < 0)
            return ResUtils.getString("ch.chat.expect_response_delay.out_of_working.short_description");
        else {
            // Reached only when diff is exactly 0, because a negative diff has already returned
            // the off-hours short description.
            switch (channel.getExpectedResponseDelay()) {
                case "instant":
                    return ResUtils.getString("ch.chat.expect_response_delay.instant.short_description");
                case "normal":
                    return ResUtils.getString("ch.chat.expect_response_delay.normal.short_description");
                case "delayed":
                    return ResUtils.getString("ch.chat.expect_response_delay.delayed.short_description");
            }
            return null;
        }
    }

    /**
     * response delay icon
     *
     * @param channel             channel
     * @param plugin              plugin
     * @param isAlwaysReplyNeeded 근무 시간 내 여부
     * @return resDrawable
     */
    public static int getResponseSymbol(Plugin plugin, Channel channel, Boolean isAlwaysReplyNeeded) {
        // The delay setting is checked later and only in the in-hours branch, so the off-hours
        // icon is returned even when the channel has no delay setting.
        if (plugin == null || channel == null || isAlwaysReplyNeeded == null) {
            return 0;
        }

        // Only an exact Color.WHITE selects the _w icons; any other text color, even a near-white
        // one, gets the _b variant.
        int textColor = plugin.getTextColor();
        if (!isAlwaysReplyNeeded) {
            return textColor == Color.WHITE ? R.drawable.ch_plugin_offhours_w : R.drawable.ch_plugin_offhours_b;
        } else {
            if (channel.getExpectedResponseDelay() == null) return 0;

            switch (channel.getExpectedResponseDelay()) {
                case "instant":
                    return textColor == Color.WHITE ? R.drawable.ch_plugin_fast_w : R.drawable.ch_plugin_fast_b;
                case "normal":
                    return textColor == Color.WHITE ? R.drawable.ch_plugin_normal_w : R.drawable.ch_plugin_normal_b;
                case "delayed":
                    return textColor == Color.WHITE ? R.drawable.ch_plugin_delayed_w : R.drawable.ch_plugin_delayed_b;
            }
            // 0 means no drawable, for delay values outside the three known ones.
            return 0;
        }
    }
}
