/*
 * A subclass calls bind() first and then calls the setters for the parts its message has: text or
 * blocks, a web page preview, file rows, link buttons and support bot action buttons. Each setter
 * empties its container before filling it, so a recycled holder never stacks old rows on new ones.
 * The web page image is the exception: setWebPage only ever shows it, and it relies on bind() to
 * hide it. onRecycled stops the preview image load.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumStorage;
import com.dordavel.channel.plugin.android.enumerate.ButtonColor;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;
import com.dordavel.channel.plugin.android.view.popup.PopupLinkButtonView;
import com.dordavel.channel.plugin.android.view.textview.FileRowTextView;

import java.util.List;

/**
 * A message from the channel's side: the sender's avatar and name, the time, then the parts the
 * subclass sets. bind() clears the parts, so each bind sets only what its message has.
 */
public abstract class AbsHostMessageHolder extends RecyclerView.ViewHolder {

    private final AvatarLayout avatar;
    private final TextView textName;
    private final TextView textTime;
    private final TextMessageView textMessage;
    private final ImageView imageWebPage;
    private final LinearLayout layoutAttachments;
    private final LinearLayout layoutLinkButtons;
    private final LinearLayout layoutActionButtons;

    /**
     * Each view is looked up once from the inflated host message layout; if an id is missing
     * there, the field is null and later calls on it throw.
     */
    protected AbsHostMessageHolder(View itemView, OnBaseMessageActionListener listener) {
        super(itemView);
        avatar = itemView.findViewById(R.id.ch_avatarHostMessage);
        textName = itemView.findViewById(R.id.ch_textHostMessageName);
        textTime = itemView.findViewById(R.id.ch_textHostMessageTime);
        textMessage = itemView.findViewById(R.id.ch_viewHostMessageText);
        imageWebPage = itemView.findViewById(R.id.ch_imageHostMessageWebPage);
        layoutAttachments = itemView.findViewById(R.id.ch_layoutHostMessageAttachments);
        layoutLinkButtons = itemView.findViewById(R.id.ch_layoutHostMessageLinkButtons);
        layoutActionButtons = itemView.findViewById(R.id.ch_layoutHostMessageActionButtons);
    }

    /**
     * A null profile shows ResUtils.getUnknown() as the name, and the avatar is still given the
     * null profile.
     */
    protected void bind(ProfileEntity profile, Long createdAt, boolean showAvatar, boolean showName, boolean showTime) {
        Views.setVisibility(avatar, showAvatar);
        avatar.set(profile);
        Views.setVisibility(textName, showName);
        textName.setText(profile != null ? profile.getName() : ResUtils.getUnknown());
        Views.setVisibility(textTime, showTime);
        textTime.setText(TimeUtils.getTime(createdAt));

        // The body is reset after the header, so the setters a subclass calls next start from no
        // text, no preview and three hidden, empty containers.
        setText(null);
        Views.setVisibility(imageWebPage, false);
        setButtons(layoutAttachments, false);
        setButtons(layoutLinkButtons, false);
        setButtons(layoutActionButtons, false);
    }

    /**
     * The blocks are turned into one text by Block.toText; a null result hides the text view
     * through setText.
     */
    protected void setBlocks(List<Block> blocks) {
        setText(Block.toText(blocks));
    }

    /**
     * Visibility follows nullness only: an empty but non-null text still shows the view.
     */
    protected void setText(CharSequence text) {
        Views.setVisibility(textMessage, text != null);
        textMessage.setText(text);
    }

    protected void setWebPage(String key, WebPage webPage) {
        // With no preview URL nothing changes here, so the image stays as bind() left it; skipping
        // bind() could leave a previous message's preview showing.
        if (webPage.getPreviewUrl() != null) {
            Views.setVisibility(imageWebPage, true);
            GlideManager.with(itemView.getContext()).load(webPage.getPreviewUrl()).into(imageWebPage);
            // A tap opens the page's URL, not the preview URL, as a URL link.
            imageWebPage.setOnClickListener(view -> Executor.executeLinkAction(view.getContext(), webPage.getUrl(), LinkType.URL));
        }
    }

    /**
     * A row per file; a tap on an image opens the album of the message's images at that image.
     */
    protected void setAttachments(String messageId, List<File> files, RecyclerView.ViewHolder holder) {
        // Null or empty leaves the container as bind() left it, hidden and empty.
        if (files == null || files.isEmpty()) return;
        setButtons(layoutAttachments, true);
        for (File file : files) {
            FileRowTextView row = new FileRowTextView(holder.itemView.getContext());
            row.setFile(file, 1);
            if (file.isPreviewable()) {
                // Each tap copies the full file list into PhotoAlbumStorage under a new key and
                // passes that key and the tapped file's id, so the album can open at that file.
                row.setOnClickListener(view -> IntentUtils.setNextActivity(view.getContext(), PhotoAlbumActivity.class)
                    .putExtra("storageId", PhotoAlbumStorage.getInstance().put(files))
                    .putExtra("attachementId", file.getId())
                    .startActivity());
            }
            layoutAttachments.addView(row);
        }
    }

    protected void setLinkButtons(List<Button> buttons) {
        // buttons must be non-null here, unlike in setSupportBotButtons, because isEmpty() is
        // called on it directly; an empty list leaves the container hidden.
        setButtons(layoutLinkButtons, !buttons.isEmpty());
        for (Button button : buttons) {
            PopupLinkButtonView view = addButton(layoutLinkButtons, button);
            view.setOnClickListener(v -> Executor.executeLinkAction(v.getContext(), button.getUrl(), LinkType.URL));
        }
    }

    /**
     * Before an answer, a tap on a button lands in onActionButtonClick with its index; after one,
     * the buttons stay still and the chosen one is marked.
     */
    protected void setSupportBotButtons(List<Button> buttons, Integer submitButtonIndex) {
        // Null or empty hides the container; null then returns, since there is nothing to add.
        setButtons(layoutActionButtons, buttons != null && !buttons.isEmpty());
        if (buttons == null) return;
        for (int i = 0; i < buttons.size(); i++) {
            // Copied into an effectively final local so each click lambda captures its own index.
            int index = i;
            PopupLinkButtonView view = addButton(layoutActionButtons, buttons.get(i));
            if (submitButtonIndex == null) {
                // Taps go to this holder's own onActionButtonClick with a null item, which does
                // nothing unless a subclass overrides it.
                view.setOnClickListener(v -> onActionButtonClick(null, index));
            } else {
                view.setEnabled(false);
                // The Integer is unboxed for the comparison; for example, with three buttons and
                // index 1, all three are disabled and only the second is selected. An out-of-range
                // index selects none but still disables all.
                view.setSelected(index == submitButtonIndex);
            }
        }
    }

    /**
     * Hook for subclasses; the base version ignores the tap.
     */
    public void onActionButtonClick(ChatMessageItem item, int index) {
    }

    // Called when the list recycles this holder.
    protected void onRecycled() {
        // Clearing through Glide cancels a pending load and empties the image, so a reused holder
        // neither shows the old preview nor receives a late one.
        GlideManager.with(itemView.getContext()).clear(imageWebPage);
    }

    /**
     * Inflates without attaching; the parent only supplies layout params, which the list attaches
     * itself.
     */
    protected static View getItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_host_message, parent, false);
    }

    /**
     * Removing the children before setting visibility is what lets every setter start from an
     * empty container.
     */
    private static void setButtons(LinearLayout layout, boolean visible) {
        layout.removeAllViews();
        Views.setVisibility(layout, visible);
    }

    private static PopupLinkButtonView addButton(LinearLayout layout, Button button) {
        PopupLinkButtonView view = new PopupLinkButtonView(layout.getContext());
        view.setText(button.getTitle());
        // Without a colour variant the button's colour is left as it is.
        if (button.getColorVariant() != null) view.setPopupButtonColor(ButtonColor.fromString(button.getColorVariant()));
        layout.addView(view);
        return view;
    }
}
