package com.dordavel.channel.plugin.android.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.model.rest.File;

/**
 * A file's name on one line, with the count of the other files: "photo.png +2".
 */
public class FileRowTextView extends AppCompatTextView {

    public FileRowTextView(Context context) {
        super(context);
    }

    public FileRowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFile(File file, int count) {
        setSingleLine();
        setText(count > 1 ? file.getName() + " +" + (count - 1) : file.getName());
    }
}
