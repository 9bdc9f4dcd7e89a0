/*
 * Displays one Contact as a tappable row of icon, title and description, inflating its layout into
 * itself on construction. The Contact draws its own icon and decides what a click does, and a
 * click on the row hands the current listener to Contact.doAction. Title and description are
 * hidden when the contact returns null for them.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.Contact;

public class LoungeIntegrationSingleView extends FrameLayout {

    private View root;


    private ImageView imageIcon;

    private TextView textTitle;

    private TextView textDescription;

    private OnIntegrationClickListener listener;

    public LoungeIntegrationSingleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoungeIntegrationSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoungeIntegrationSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(OnIntegrationClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Inflating with this as the parent attaches the layout to this FrameLayout, so root is
        // this view itself and the three lookups below search its newly inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.ch_plugin_view_lounge_integration_single, this);
        imageIcon = root.findViewById(R.id.ch_imageIntegrationSingleIcon);
        textTitle = root.findViewById(R.id.ch_textIntegrationSingleTitle);
        textDescription = root.findViewById(R.id.ch_textIntegrationSingleDescription);
    }

    public void setAppMessenger(Contact contact) {
        contact.setIcon(imageIcon);
        Views.setVisibility(textTitle, contact.getTitle() != null);
        textTitle.setText(contact.getTitle());
        Views.setVisibility(textDescription, contact.getDescription() != null);
        textDescription.setText(contact.getDescription());

        // The lambda reads the listener field at click time, so setListener may be called before
        // or after setAppMessenger and the latest listener is the one used.
        root.setOnClickListener(view -> {
            contact.doAction(listener);
        });
    }

    /**
     * Overrides
     */

    @Override
    protected void onDetachedFromWindow() {
        // Clears what GlideManager loaded into the icon once the view leaves the window, before
        // the framework's own detach handling runs.
        GlideManager.with(getContext()).clear(imageIcon);
        super.onDetachedFromWindow();
    }

}
