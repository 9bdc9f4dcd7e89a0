/*
 * Abstract popup card that previews one chat Message. Subclasses supply the layout, the text line
 * limits and the media sizing. show resets the card, then binds the sender profile, time, text,
 * web page or file preview and link buttons, may sound an alarm, and finally makes the card
 * visible. A click on the card or its media passes the chat id to the OnPopupClickListener and
 * hides the card. The close button clears PopupStore's popupMessage and calls
 * UserAction.closePopUp.
 */
package com.dordavel.channel.plugin.android.view.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.MarketingAction;
import com.dordavel.channel.plugin.android.action.UserAction;
import com.dordavel.channel.plugin.android.enumerate.ButtonColor;
import com.dordavel.channel.plugin.android.enumerate.LinkType;
import com.dordavel.channel.plugin.android.global.PrefSupervisor;
import com.dordavel.channel.plugin.android.model.entity.Previewable;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.selector.ProfileSelector;
import com.dordavel.channel.plugin.android.store.PopupStore;
import com.dordavel.channel.plugin.android.util.AlarmCenter;
import com.dordavel.channel.plugin.android.util.Executor;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.UriUtils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.layout.message.TextMessageView;
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener;
import com.dordavel.channel.plugin.android.view.media_thumbnail.AbsPopUpMediaThumbnailView;
import com.dordavel.channel.plugin.android.view.textview.FileRowTextView;
import com.dordavel.com.annimon.stream.Stream;

import java.util.List;

public abstract class BasePopupView extends LinearLayout {
  protected View itemRoot;
  protected AvatarLayout avatarPopup;
  protected TextView textPopupName;
  protected TextView textPopupTime;
  protected AbsPopUpMediaThumbnailView viewPopUpMedia;
  protected TextMessageView viewPopupMessage;
  protected FileRowTextView viewFileRow;
  private View imagePopUpImageMultiple;
  protected View buttonPopupClose;
  protected LinearLayout layoutLinkButton;

  protected Context context;
  protected OnPopupClickListener onPopupClickListener;
  /**
   * Message currently shown. It is null after resetView, so onClickPopup then skips the listener.
   */
  protected Message item;

  /**
   * Same object as this view, since inflate with attachToRoot true returns the parent. Hiding it
   * hides the whole popup.
   */
  protected View root;

  public BasePopupView(Context context) {
    super(context);
    init(context);
  }

  public BasePopupView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BasePopupView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Runs from the constructors, before subclass fields are initialized, so getLayoutId must not
   * depend on subclass instance state. Each id looked up here must exist in the layout, since
   * listeners are set on several of the results.
   */
  protected void init(Context context) {
    this.context = context;
    root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    root.setVisibility(GONE);

    itemRoot = root.findViewById(R.id.ch_rootPopUp);
    itemRoot.setOnClickListener(view -> onClickPopup());
    avatarPopup = root.findViewById(R.id.ch_avatarPopUp);
    textPopupName = root.findViewById(R.id.ch_textPopUpName);
    textPopupTime = root.findViewById(R.id.ch_textPopUpTime);
    viewPopupMessage = root.findViewById(R.id.ch_viewPopUpMessage);
    viewFileRow = root.findViewById(R.id.ch_textPopUpFileName);
    viewPopUpMedia = root.findViewById(R.id.ch_viewPopUpMedia);
    viewPopUpMedia.setOnPopupClickListener(view -> onClickPopup());
    imagePopUpImageMultiple = root.findViewById(R.id.ch_imagePopUpImageMultiple);
    buttonPopupClose = root.findViewById(R.id.ch_buttonPopUpClose);
    // Close clears the stored popup message and reports the close, but does not call hide on this
    // view.
    buttonPopupClose.setOnClickListener(view -> {
      PopupStore.get().popupMessage.set(null);
      UserAction.closePopUp();
    });
    layoutLinkButton = root.findViewById(R.id.ch_layoutPopUpLinkButtons);
  }

  protected void bindProfileData(String personType, String personId) {
    ProfileEntity profile = ProfileSelector.getProfile(personType, personId);
    avatarPopup.setVisibility(VISIBLE);
    avatarPopup.set(profile);
    // An unknown profile still shows the avatar, bound with null, and a placeholder name.
    textPopupName.setText(profile!=null? profile.getName(): ResUtils.getUnknown());
  }

  public void setPopupClickListener(OnPopupClickListener listener) {
    this.onPopupClickListener = listener;
  }

  public void show(Message item) {
    // Resetting first matters: bindContent appends link buttons without clearing them, so a second
    // message would otherwise show both sets.
    resetView();
    this.item = item;

    bindProfileData(item.getPersonType(), item.getPersonId());
    bindContent(item);

    // The alarm fires only when the popup-alarm preference is enabled. The card is made visible
    // last, after every part is bound.
    if (PrefSupervisor.isEnabledPopupAlarm(context)) {
      AlarmCenter.alarm(this.context);
    }

    root.setVisibility(VISIBLE);
  }

  protected void bindContent(Message item) {
    // Every optional part starts hidden, so parts of the previously shown message do not stay
    // visible.
    viewFileRow.setVisibility(GONE);
    viewPopupMessage.setVisibility(GONE);
    viewPopUpMedia.setVisibility(GONE);
    imagePopUpImageMultiple.setVisibility(GONE);
    layoutLinkButton.setVisibility(GONE);
    textPopupTime.setText(TimeUtils.getTime(item.getCreatedAt()));

    if (item.getBlocks() != null && !item.getBlocks().isEmpty()) {
      viewPopupMessage.setVisibility(VISIBLE);
      // The text gets the subclass's attachment line limit when a previewable file or web page
      // shares the card, and the default limit otherwise.
      viewPopupMessage.setMaxLines(item.containsPreviewableFile() || item.getWebPage() != null? getAttachmentTextMaxLine(): getDefaultTextMaxLine());
      viewPopupMessage.setBlocks(item.getBlocks());
    }

    if (item.getWebPage() != null) {
      bindWebPage(item.getId(), item.getWebPage());
    }
    File primaryFile = item.getPrimaryFile();
    // A web page takes the media slot before a file. A message with both binds only the web page,
    // and if that page has no preview URL no media is shown.
    if (primaryFile != null && primaryFile.isPreviewable() && item.getWebPage() == null) {
      bindMedia(item, primaryFile);
    }

    List<Button> buttons = item.getButtons();
    if (buttons != null && buttons.size() > 0) {
      // Each button is added with weight 1, so the buttons share the container's extra space
      // equally. If building those params throws, the button is added with default params.
      Stream.of(buttons).forEach(button -> {
        PopupLinkButtonView popupLinkButtonView = new PopupLinkButtonView(getContext());
        popupLinkButtonView.setText(button.getTitle());

        if (button.getColorVariant() != null) {
          popupLinkButtonView.setPopupButtonColor(ButtonColor.fromString(button.getColorVariant()));
        }

        popupLinkButtonView.setOnClickListener(view -> onClickLinkButton(button.getUrl()));
        try {
          LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
          params.weight = 1;
          layoutLinkButton.addView(popupLinkButtonView, params);
        } catch (Exception e) {
          layoutLinkButton.addView(popupLinkButtonView);
        }
      });
      layoutLinkButton.setVisibility(VISIBLE);
    }
  }

  private void bindMedia(Message item, File primaryFile) {
    setMediaSize(primaryFile);

    // Shows the multiple-images marker when more than one file is previewable, e.g. 3 previewable
    // images. A null file list counts as none.
    if(Stream.ofNullable(item.getFiles()).filter(File::isPreviewable).toList().size() > 1) {
      imagePopUpImageMultiple.setVisibility(VISIBLE);
    }
    viewPopUpMedia.setVisibility(VISIBLE);
    viewPopUpMedia.setAttachment(item.getId(), primaryFile);
  }

  private void bindWebPage(String messageId, WebPage webPage) {
    if(webPage.getPreviewUrl() != null) {
      setMediaSize(webPage);
      viewPopUpMedia.setVisibility(VISIBLE);
      viewPopUpMedia.setWebPage(messageId, webPage);
    }
  }

  private void hide() {
    resetView();
  }

  /**
   * Clears the message, hides the card, empties the media view and text, and removes earlier link
   * buttons.
   */
  public void resetView() {
    item = null;
    root.setVisibility(GONE);
    viewPopUpMedia.clear();
    if (viewPopupMessage != null) {
      viewPopupMessage.setText("");
    }
    if (layoutLinkButton != null) {
      layoutLinkButton.removeAllViews();
    }
  }

  private void onClickPopup() {
    // The listener gets the chat id only when the message, its chat id and the listener are all
    // present. The card is hidden in every case.
    if (item != null && item.getChatId() != null && onPopupClickListener != null) {
      onPopupClickListener.onPopupClick(item.getChatId());
    }
    hide();
  }

  private void onClickLinkButton(String linkUrl) {
    if (context != null) {
      if(UriUtils.isMailToUri(linkUrl)) {
        // Drops the first 7 characters, the length of a mailto: prefix, leaving the address. The
        // tel branch drops 4 characters, the length of tel:.
        Executor.openEmail(context, linkUrl.substring(7));
      } else if(UriUtils.isTelUri(linkUrl)) {
        Executor.openCall(context, linkUrl.substring(4));
      } else {
        Executor.executeLinkAction(context, linkUrl, LinkType.URL);
      }
      // The marketing click is reported after the link is opened, together with the tapped URL.
      if(item !=null && item.getMarketing() != null) {
        MarketingAction.sendClickEvent(item.getMarketing(), linkUrl);
      }
    }
    // The popup closes even when context is null and nothing was opened.
    UserAction.closePopUp();
    hide();
  }

  /**
   * getLayoutId is read during construction. The two line counts set the text's max lines in
   * bindContent. setMediaSize sizes the media view for a file or web page before it is shown.
   */
  protected abstract int getLayoutId();
  protected abstract int getDefaultTextMaxLine();
  protected abstract int getAttachmentTextMaxLine();
  protected abstract void setMediaSize(Previewable file);
}
