/*
 * Stand-in for SmartRefreshLayout 1.x (not served by any registry): SmartRefreshLayout, a small
 * pull-to-refresh / load-more container. Layouts put it around the list (RecyclerView, ListView,
 * ...) as its content child. Pulling down at the top of the content past the header and
 * releasing calls the refresh listener; pulling up at the end past the footer, or scrolling the
 * content to its end, calls the load-more listener. finishRefresh / finishLoadMore show the
 * result text briefly and close the header / footer; setNoMoreData stops load-more.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * A pull-to-refresh container. Touch moves a signed spinner offset that scrolls the whole view,
 * revealing a header laid out above the content or a footer laid out below it, and each state
 * change goes to both. Releasing past the header or footer height starts a refresh or load-more
 * and calls the listener. The finish calls show the result text, then post a delayed close. A
 * scroll watcher starts load-more once each time the content reaches its end.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The header / footer moves by half the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;
    /** How long the finish / failed text stays before the header / footer closes. */
    private static final int FINISH_SHOW_MS = 300;
    /** Trigger distance used while the header / footer has not been measured. */
    private static final int DEFAULT_EXTENT_DP = 60;

    private final int touchSlop;
    private final int defaultExtent;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private RefreshState state = RefreshState.None;
    private boolean noMoreData;
    /** Current offset: positive while the header is pulled down, negative for the footer. */
    private int spinner;
    private ValueAnimator animator;

    private boolean dragging;
    private float downY;
    private float dragStartY;
    /** Whether the content was at its end at the last scroll event, so auto load-more fires once per arrival. */
    private boolean contentWasAtEnd;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    private final Runnable closeAfterFinish = new Runnable() {
        @Override
        public void run() {
            if (state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish) {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultExtent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_EXTENT_DP,
                context.getResources().getDisplayMetrics());
    }

    // ---- configuration called by the app ----

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        // Only a ClassicsHeader is accepted here, while the library's setRefreshHeader takes any
        // RefreshHeader implementation.
        header = newHeader;
        addView(newHeader, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        newHeader.onStateChanged(state);
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        addView(newFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        newFooter.setNoMoreData(noMoreData);
        newFooter.onStateChanged(state);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The app calls this after every response, also when no refresh is running.
        if (state != RefreshState.Refreshing) {
            return this;
        }
        if (success) {
            // A refresh reloads from the first page, so more data may follow again.
            setNoMoreData(false);
        }
        setState(RefreshState.RefreshFinish);
        if (header != null) {
            header.onFinish(success);
        }
        removeCallbacks(closeAfterFinish);
        postDelayed(closeAfterFinish, FINISH_SHOW_MS);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading) {
            return this;
        }
        setState(RefreshState.LoadFinish);
        if (footer != null) {
            footer.onFinish(success);
        }
        removeCallbacks(closeAfterFinish);
        postDelayed(closeAfterFinish, FINISH_SHOW_MS);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
            footer.onStateChanged(state);
        }
        return this;
    }

    // ---- state ----

    private void setState(RefreshState newState) {
        state = newState;
        if (header != null) {
            header.onStateChanged(newState);
        }
        if (footer != null) {
            footer.onStateChanged(newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerExtent(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerExtent(), null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /** Loads more when the content has just been scrolled to its end. */
    private void checkAutoLoadMore() {
        View target = findScrollTarget();
        boolean atEnd = target != null && target.isShown()
                && target.canScrollVertically(-1) && !target.canScrollVertically(1);
        boolean arrived = atEnd && !contentWasAtEnd;
        contentWasAtEnd = atEnd;
        if (arrived && state == RefreshState.None && spinner == 0 && !dragging && animator == null
                && loadMoreListener != null && !noMoreData) {
            startLoadMore();
        }
    }

    // ---- spinner ----

    private int headerExtent() {
        return header != null && header.getMeasuredHeight() > 0 ? header.getMeasuredHeight() : defaultExtent;
    }

    private int footerExtent() {
        return footer != null && footer.getMeasuredHeight() > 0 ? footer.getMeasuredHeight() : defaultExtent;
    }

    private void moveSpinner(int value) {
        spinner = value;
        // Scrolling this container shows the header above / the footer below the content.
        scrollTo(0, -value);
    }

    private void animateSpinner(int to, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (spinner == to) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator anim = ValueAnimator.ofInt(spinner, to);
        anim.setDuration(ANIMATION_MS);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                }
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child takes the touch (e.g. an empty list); the rest of the
                // gesture can still pull the header or footer.
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev.getY());
                }
                if (dragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void startDragIfNeeded(float y) {
        // No new pull while a refresh / load-more runs or the header / footer is still closing.
        if (state != RefreshState.None || animator != null) {
            return;
        }
        float dy = y - downY;
        View target = findScrollTarget();
        // In this stub a pull-down starts only when a refresh listener is set. The library enables
        // refresh by default, so there the header can be pulled without one.
        if (dy > touchSlop && refreshListener != null && (target == null || !target.canScrollVertically(-1))) {
            dragging = true;
            dragStartY = downY + touchSlop;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < -touchSlop && loadMoreListener != null && (target == null || !target.canScrollVertically(1))) {
            dragging = true;
            dragStartY = downY - touchSlop;
            setState(RefreshState.PullUpToLoad);
        }
        if (dragging) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void dragTo(float y) {
        // The offset is a fixed half of the finger's travel, with no upper limit. The library
        // instead damps the drag as it nears a maximum height derived from the header or footer
        // size.
        int offset = (int) ((y - dragStartY) * DRAG_RATE);
        if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
            offset = Math.max(0, offset);
            moveSpinner(offset);
            RefreshState next = offset >= headerExtent() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
            if (next != state) {
                setState(next);
            }
        } else {
            offset = Math.min(0, offset);
            moveSpinner(offset);
            // With no more data the footer can be pulled to show its text, but never loads.
            RefreshState next = -offset >= footerExtent() && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
            if (next != state) {
                setState(next);
            }
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0, null);
        }
    }

    // ---- children ----

    private boolean isContent(View child) {
        return child != header && child != footer;
    }

    /** The view whose scroll position decides when pulling starts: the first list or scroll view in the content. */
    private View findScrollTarget() {
        View content = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (isContent(getChildAt(i))) {
                content = getChildAt(i);
                break;
            }
        }
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        removeCallbacks(closeAfterFinish);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isContent(child) || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int edgeHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) {
            header.measure(edgeWidthSpec, edgeHeightSpec);
        }
        if (footer != null) {
            footer.measure(edgeWidthSpec, edgeHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == header) {
                // Above the visible area; shown by scrolling this container down.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == footer) {
                // Below the visible area; shown by scrolling this container up.
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childLeft = left + lp.leftMargin;
                int childTop = top + lp.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
