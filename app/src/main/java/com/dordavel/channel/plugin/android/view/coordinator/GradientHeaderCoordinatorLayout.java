/*
 * Paints a gradient from the plugin's background color to its gradient color behind the header.
 * The painted height is the height of an AppBarLayout child plus the top system inset, and the
 * content below is pushed down by the header height. addView sorts children: the layout's own
 * inflated root and OverlayView instances are added as they are, the first AppBarLayout and the
 * first NestedScrollView are kept and given listeners, and anything else is wrapped in a full-size
 * FrameLayout. A global-layout listener on the app bar detects height changes, which rebuild the
 * paint, reset the content's top padding and pass the current scroll and header height to the
 * scroll listener. When fullscreen is supported, window insets add the status-bar height to this
 * view's top padding and to the painted height.
 */
package com.dordavel.channel.plugin.android.view.coordinator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.selector.PluginSelector;

import java.util.ArrayList;
import java.util.List;

public class GradientHeaderCoordinatorLayout extends FrameLayout {
    static final String TAG = "GradientHeader";

    /**
     * Kept for the wrapper FrameLayouts created in addView.
     */
    private Context context;

    /**
     * 그라데이션 브러시
     */
    private Paint backgroundPaint;

    /**
     * 상단 헤더 뷰
     */
    private AppBarLayout appBarLayout;

    /**
     * 스크롤 뷰
     */
    private NestedScrollView nestedScrollView;

    /**
     * Paint 생성자용, 플러그인 색감정보
     */
    private int themeColor = Color.BLACK;
    /**
     * Start and end colors of the gradient; the defaults apply until the plugin callback replaces
     * them.
     */
    private int gradientColor = Color.WHITE;
    /**
     * Views whose top padding is forced to headerHeight: the NestedScrollView and the wrappers of
     * other children. Entries are never removed.
     */
    private List<View> paddingEffectiveViews = new ArrayList<>();

    /**
     * 헤더 높이
     */
    private int headerHeight = 0;

    /**
     * 스크롤 변경 리스너
     */
    OnNestedScrollChangeListener onNestedScrollChangeListener;

    /**
     * Plugin subscription, created on attach and cleared on detach.
     */
    private Binder binder;

    /**
     * Null until insets are first dispatched; while null, neither the padding nor the painted
     * height includes a top inset.
     */
    private WindowInsetsCompat mLastInsets;
    // Qualified: inside a View the simple name is View.OnApplyWindowInsetsListener, not the import.
    private androidx.core.view.OnApplyWindowInsetsListener mApplyWindowInsetsListener;

    public GradientHeaderCoordinatorLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public GradientHeaderCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GradientHeaderCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ch_plugin_layout_gradient_header_coordinator, this, true);
        // A FrameLayout skips onDraw unless told otherwise, and the gradient is painted there.
        setWillNotDraw(false);

        // Inset handling is set up only when fullscreen is supported; otherwise the gradient
        // covers just the header height.
        if (Views.isFullscreenSupporting()) {
            setFitsSystemWindows(true);
            setupForInsets();
        }
    }

    private void setupForInsets() {
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (mApplyWindowInsetsListener == null) {
                mApplyWindowInsetsListener = (v, insets) -> {
                    applyInsets(insets);
                    return insets;
                };
            }

            ViewCompat.setOnApplyWindowInsetsListener(this, mApplyWindowInsetsListener);
            // These flags let content lay out under the status bar, which is why the top inset is
            // added both to the padding and to the gradient height.
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null);
        }
    }

    /**
     * setPadding(0, 0, 0, 0) goes through the override below, so the resulting padding is the top
     * inset alone and any padding set earlier is dropped.
     */
    private void applyInsets(WindowInsetsCompat insets) {
        mLastInsets = insets;
        // Now apply the padding
        this.setPadding(0, 0, 0, 0);
        // Invalidate so we get onDraw() called
        this.invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // If we have last insets, add the relevant inset value to the padding
        if (mLastInsets != null) {
            // Only the top inset is added; left, right and bottom insets are ignored. Example:
            // setPadding(0, 10, 0, 0) with a 24 px top inset gives a top padding of 34.
            super.setPadding(
                    left,
                    top + mLastInsets.getSystemWindowInsetTop(),
                    right,
                    bottom
            );
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Each attach makes a new binding, and every plugin update recolors the gradient.
        binder = PluginSelector.bindPlugin(plugin -> {
            if (plugin != null) {
                refreshColor(plugin.getBackgroundColor(), plugin.getGradientColor());
                invalidate();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting binder to null makes a second detach do nothing.
        if (binder != null) {
            binder.unbind();
            binder = null;
        }
    }

    /**
     * 색감 관련 필드 업데이트
     *
     * @param themeColor    테마 색 (메인 색감)
     * @param gradientColor 그라데이션 색
     */
    private void refreshColor(int themeColor, int gradientColor) {
        this.themeColor = themeColor;
        this.gradientColor = gradientColor;
        applyPaint();
        invalidate();
    }

    /**
     * 헤더 높이 업데이트
     *
     * @param height 헤더 높이
     */
    private void refreshHeaderHeight(int height) {
        // headerHeight must be set first, because applyPaint and applyContentPadding both read it.
        this.headerHeight = height;
        applyPaint();
        applyContentPadding();
        invalidate();
    }

    protected int getBackgroundHeight() {
        // Example: a 168 px header with a 63 px top inset gives a painted height of 231.
        return mLastInsets != null ? (headerHeight + mLastInsets.getSystemWindowInsetTop()) : headerHeight;
    }

    // 그라데이션 Paint 적용
    private void applyPaint() {
        applyPaint(getBackgroundHeight());
    }

    /**
     * The gradient runs from the top-left corner to (measured width, height), and CLAMP holds the
     * end colors beyond it. If the width is still 0 when this runs, the gradient is purely
     * vertical. The paint is made lazily, so while the height stays 0 it stays null and nothing is
     * drawn.
     */
    protected void applyPaint(int backgroundHeight) {
        // 높이가 0 이하이면 그라데이션을 만들지 않음
        if (backgroundHeight > 0) {
            LinearGradient backGradient = new LinearGradient(
                    0, 0, getMeasuredWidth(), backgroundHeight,
                    themeColor, gradientColor, Shader.TileMode.CLAMP);

            if (backgroundPaint == null) {
                backgroundPaint = new Paint();
            }
            backgroundPaint.clearShadowLayer();
            backgroundPaint.setShader(backGradient);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so the gradient sits behind the app bar and the
        // content.
        super.onDraw(canvas);
        drawBackground(canvas);
    }

    protected void drawBackground(Canvas canvas) {
        // Drawn from this view's top edge, so it covers the inset padding band as well as the
        // header.
        if (backgroundPaint != null)
            canvas.drawRect(0, 0, getWidth(), getBackgroundHeight(), backgroundPaint);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == null) {
            return;
        }

        // The layout inflated in init carries this id and must be added directly, or it would be
        // wrapped like any other child.
        if (child.getId() == R.id.ch_rootGradientHeaderCoordinator) {
            super.addView(child, index, params);
        } else if (child instanceof AppBarLayout) {
            // Only the first app bar is used; any later one is logged and not added.
            if (appBarLayout == null) {
                appBarLayout = (AppBarLayout) child;
                // A transparent app bar lets the gradient show through. Turning off its own
                // fitsSystemWindows keeps the inset from being applied twice, since this view
                // already pads for it.
                appBarLayout.setBackgroundColor(Color.TRANSPARENT);
                appBarLayout.setFitsSystemWindows(false);
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    // This runs on every layout pass, and the height comparison skips the work
                    // when nothing changed.
                    if (appBarLayout != null && appBarLayout.getHeight() != headerHeight) {
                        refreshHeaderHeight(appBarLayout.getHeight());
                        if (nestedScrollView != null && onNestedScrollChangeListener != null) {
                            // Passes the current scroll offset so the listener can react to the
                            // new header height without waiting for a scroll.
                            onNestedScrollChangeListener.onScrollChange(nestedScrollView.getScrollY(), appBarLayout.getHeight());
                        }
                    }
                });
                super.addView(child, index, params);
                this.invalidate();
            } else {
                Log.e(TAG, "AppBarLayout can handle only one");
            }
        } else if (child instanceof NestedScrollView) {
            if (nestedScrollView == null) {
                nestedScrollView = (NestedScrollView) child;
                // The cast picks the NestedScrollView listener overload; each scroll is reported
                // with the current headerHeight.
                nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                        (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                            if (onNestedScrollChangeListener != null) {
                                onNestedScrollChangeListener.onScrollChange(scrollY, headerHeight);
                            }
                        });
                super.addView(child, index, params);
                // Gets headerHeight as its top padding, so its content starts below the header.
                appendPaddingEffectiveViews(child);
            } else {
                Log.e(TAG, "NestedScrollView can handle only one");
            }
        } else if (child instanceof OverlayView) {
            // Overlays get no wrapper and no padding, so they can cover the header area.
            super.addView(child, index, params);
        } else {
            // The header padding goes on the wrapper, which leaves the child's own padding and its
            // given layout params unchanged.
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.addView(child, params);
            super.addView(frameLayout, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            appendPaddingEffectiveViews(frameLayout);
        }
    }

    private void appendPaddingEffectiveViews(View child) {
        paddingEffectiveViews.add(child);
        applyContentPadding();
    }

    private void applyContentPadding() {
        for (View view : paddingEffectiveViews) {
            // Only the top padding is replaced; left, right and bottom are kept. Runs when a view
            // is added and whenever the header height changes.
            view.setPadding(view.getPaddingLeft(), headerHeight, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public void setOnNestedScrollChangeListener(OnNestedScrollChangeListener listener) {
        // Holds one listener, replacing any earlier one; null turns the callbacks off.
        onNestedScrollChangeListener = listener;
    }

}
