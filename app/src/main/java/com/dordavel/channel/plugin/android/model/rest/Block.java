package com.dordavel.channel.plugin.android.model.rest;

import java.util.List;

/**
 * One part of a message's text.
 */
public class Block {
    private String value;

    public String getValue() {
        return value;
    }

    // The values joined by new lines, or null with no blocks.
    public static String toText(List<Block> blocks) {
        if (blocks == null || blocks.isEmpty()) return null;
        StringBuilder text = new StringBuilder();
        for (Block block : blocks) {
            if (text.length() > 0) text.append('\n');
            text.append(block.getValue());
        }
        return text.toString();
    }
}
