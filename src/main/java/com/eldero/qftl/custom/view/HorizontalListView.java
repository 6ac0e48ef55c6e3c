package com.eldero.qftl.custom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向滚动的列表：按adapter依次横排子View，手指拖动/快滑滚动，点击回调OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged;
    private int mContentWidth;
    private final OverScroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null; // 横向列表没有选中项
    }

    @Override
    public void setSelection(int position) {
    }

    /** 按adapter(重新)生成子View，旧的子View作为convertView复用 */
    private void fillChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        mContentWidth = x + getPaddingRight();
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
