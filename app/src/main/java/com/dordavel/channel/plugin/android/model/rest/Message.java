/*
 * A chat message as parsed by Gson, with helpers that derive the first file, whether any file is
 * an image, and the plain text from its lists.
 */
package com.dordavel.channel.plugin.android.model.rest;

import java.util.List;

public class Message {
    private String id;
    private String chatId;
    /**
     * personType and personId together pick the author through ProfileSelector.getProfile, for
     * example "manager" with a manager's id.
     */
    private String personType;
    private String personId;
    /**
     * This is boxed, so it is null when the JSON has no timestamp.
     */
    private Long createdAt;
    private List<Block> blocks;
    private List<File> files;
    private WebPage webPage;
    private List<Button> buttons;
    private Marketing marketing;
    private List<Object> profileBot;
    /**
     * This is a primitive, so it defaults to false when absent.
     */
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonId() {
        return personId;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public List<File> getFiles() {
        return files;
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public Marketing getMarketing() {
        return marketing;
    }

    public List<Object> getProfileBot() {
        return profileBot;
    }

    public boolean isDeleted() {
        return deleted;
    }

    // The first file, or null without files.
    public File getPrimaryFile() {
        return files != null && !files.isEmpty() ? files.get(0) : null;
    }

    public boolean containsPreviewableFile() {
        // A null or empty list gives false, and the loop stops at the first image file.
        if (files != null) {
            for (File file : files) {
                if (file.isPreviewable()) return true;
            }
        }
        return false;
    }

    // The text blocks joined by new lines, or null with none.
    public String getPlainText() {
        return Block.toText(blocks);
    }
}
