/*
 * Wraps any content in a frame that shows one of three panes: progress, error or content.
 * setLoadState picks the pane from a FetchState. Construction inflates the wrapper's own layout
 * into this frame. XML attributes can replace the default progress and error views with other
 * layouts. The addView override keeps the wrapper's own views as direct children and moves every
 * other child, such as views declared inside this tag in XML, into the content container. Refresh
 * clicks from the default or custom error view reach onRefreshClick, which passes them to the
 * single outside listener.
 */
package com.dordavel.channel.plugin.android.view.load_wrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshContentView;
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView;
import com.dordavel.channel.plugin.android.activity.common.error.OnErrorRefreshClickListener;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.util.ListUtils;
import com.dordavel.channel.plugin.android.view.external.cpv.CircularProgressView;

import java.util.List;

public class LoadWrapperLayout extends FrameLayout implements ErrorRefreshContentView, OnErrorRefreshClickListener {

  private LayoutInflater inflater;
  private CircularProgressView progressLoadWrapper;
  private ErrorRefreshView errorLoadWrapper;
  private FrameLayout layoutLoadWrapperProgress;
  private FrameLayout layoutLoadWrapperError;
  private FrameLayout layoutLoadWrapperContent;
  private OnErrorRefreshClickListener listener;

  private View progressView;
  private View errorView;

  /**
   * Ids of the wrapper's own views. addView attaches children with these ids to this frame itself
   * instead of the content container.
   */
  private List<Integer> componentIds = ListUtils.newArrayList(
    R.id.ch_rootLoadWrapper,
    R.id.ch_progressLoadWrapperDefault,
    R.id.ch_errorLoadWrapperDefault,
    R.id.ch_layoutLoadWrapperProgress,
    R.id.ch_layoutLoadWrapperError,
    R.id.ch_layoutLoadWrapperContent
  );

  public LoadWrapperLayout(Context context) {
    super(context);
    init(context, null);
  }

  public LoadWrapperLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public LoadWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    inflater = LayoutInflater.from(context);
    // Inflating into this frame calls the addView override for each inflated child, so these
    // children must carry ids from componentIds. The content container is still null at this
    // point, so any other child here is not added.
    inflater.inflate(R.layout.ch_plugin_layout_load_wrapper, this);

    progressLoadWrapper = findViewById(R.id.ch_progressLoadWrapperDefault);
    errorLoadWrapper = findViewById(R.id.ch_errorLoadWrapperDefault);
    errorLoadWrapper.setOnErrorRefreshClickListener(this);
    layoutLoadWrapperProgress = findViewById(R.id.ch_layoutLoadWrapperProgress);
    layoutLoadWrapperError = findViewById(R.id.ch_layoutLoadWrapperError);
    layoutLoadWrapperContent = findViewById(R.id.ch_layoutLoadWrapperContent);

    // Custom views come only from XML attributes. A resource id of 0, meaning the attribute is
    // absent, keeps the default view.
    if (attrs != null) {
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadWrapperLayout, 0, 0);
      try {
        setProgressView(typedArray.getResourceId(R.styleable.LoadWrapperLayout_ch_progressView, 0));
        setErrorView(typedArray.getResourceId(R.styleable.LoadWrapperLayout_ch_errorView, 0));
      } finally {
        typedArray.recycle();
      }
    }
  }

  public void setLoadState(FetchState state) {
    // Example: FAILED hides the progress pane, shows the error pane and hides the content. A state
    // other than these three hides all of them.
    setWrapperVisibility(state == FetchState.LOADING, progressView, progressLoadWrapper, layoutLoadWrapperProgress);
    setWrapperVisibility(state == FetchState.FAILED, errorView, errorLoadWrapper, layoutLoadWrapperError);
    Views.setVisibility(layoutLoadWrapperContent, state == FetchState.COMPLETE);
  }

  private void setWrapperVisibility(boolean visible, View customView,
                                    View defaultView, View template) {
    // When a custom view is in place, the template container holding it is toggled. Otherwise only
    // the default view is toggled and the template is left as it is.
    if (customView == null) {
      Views.setVisibility(defaultView, visible);
    } else {
      Views.setVisibility(template, visible);
    }
  }

  @Override
  public void setOnErrorRefreshClickListener(OnErrorRefreshClickListener listener) {
    this.listener = listener;
  }

  // Own wrapper components are added directly; any other child goes into the content container
  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // A child without a wrapper id goes into the content container at the caller's index. A null
    // child is dropped.
    if (child != null && componentIds.contains(child.getId())) {
      super.addView(child, index, params);
    } else if(layoutLoadWrapperContent != null && child != null) {
      layoutLoadWrapperContent.addView(child, index, params);
    }
  }

  private void setProgressView(int progressLayoutId) {
    if (progressLayoutId != 0 && inflater != null) {
      // The layout is inflated without a parent, so its root layout_* attributes are not applied
      // and the container uses default params. Clearing the container first leaves only the custom
      // view in it.
      progressView = inflater.inflate(progressLayoutId, null);
      layoutLoadWrapperProgress.removeAllViews();
      if (progressView != null) {
        layoutLoadWrapperProgress.addView(progressView);
      }
    }
  }

  private void setErrorView(int errorLayoutId) {
    if (errorLayoutId != 0 && inflater != null) {
      View inflatedErrorView = inflater.inflate(errorLayoutId, null);
      // A custom error view that implements ErrorRefreshContentView sends its refresh clicks
      // through this wrapper to the outside listener.
      if (inflatedErrorView instanceof ErrorRefreshContentView) {
        ((ErrorRefreshContentView) inflatedErrorView).setOnErrorRefreshClickListener(this);
      }
      layoutLoadWrapperError.removeAllViews();
      if (inflatedErrorView != null) {
        layoutLoadWrapperError.addView(inflatedErrorView);
      }
      this.errorView = inflatedErrorView;
    }
  }

	/**
	 * Returns the custom error view, or null when the attributes set none.
	 */
	public View getErrorView() {
		return errorView;
	}


	@Override
  public void onRefreshClick() {
    if (listener != null) {
      listener.onRefreshClick();
    }
  }
}
