/*
 * Gestures are handled in two places. onInterceptTouchEvent watches moves that start on child
 * views and takes the gesture once a sideways swipe starts; onTouchEvent handles gestures the list
 * already owns. At most one menu is open, held in openPosition; showMenu applies it to the rows on
 * screen, and MenuRow.bind applies it to rows bound later. setAdapter wraps any adapter in
 * MenuAdapter, which places each content view beside its row's menu buttons.
 */
package com.solnolix.momentconsole.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows each carry a menu built by the menu creator. A horizontal swipe to the left
 * on a row shows that row's menu, a swipe to the right hides it, and a tap elsewhere while a menu
 * is shown hides it. Taps on rows that show no menu reach the list's own item listeners.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickCallback menuItemClickCallback;
    private SwipeMenuStateCallback swipeCallback;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Row under the finger at DOWN, or INVALID_POSITION if the touch missed every row, in which
     * case no swipe can start.
     */
    private int touchPosition = INVALID_POSITION;
    /**
     * Only this position's menu is shown; kept as a position rather than a view so recycled rows
     * pick it up in bind.
     */
    private int openPosition = INVALID_POSITION;
    private boolean swipingRow;
    /**
     * Set when a DOWN only closes an open menu, so the rest of that gesture neither scrolls nor
     * clicks a row.
     */
    private boolean consumeGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuItemClickCallback callback) {
        this.menuItemClickCallback = callback;
    }

    public void setOnSwipeListener(SwipeMenuStateCallback callback) {
        this.swipeCallback = callback;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list only ever sees the MenuAdapter; null is passed through to clear the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchPosition = pointToPosition((int) downX, (int) downY);
        swipingRow = false;
        consumeGesture = false;
    }

    /**
     * Starts a swipe once the finger has moved past the touch slop, more across than down.
     */
    private boolean beginSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // With a slop of 16, a move 20 across and 10 down starts a swipe; 20 across and 25 down
        // does not and stays a scroll.
        if (!swipingRow && touchPosition != INVALID_POSITION && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            swipingRow = true;
            // The list's own handler is sent a CANCEL so it drops the pressed row and any pending
            // click or scroll for this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (swipeCallback != null) {
                swipeCallback.onSwipeStart(touchPosition);
            }
        }
        return swipingRow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is recorded here as well, since onTouchEvent does not receive the DOWN when a child
        // handles it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startGesture(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && beginSwipe(ev)) {
            // Returning true takes the rest of the gesture from the child, which is sent a CANCEL;
            // later events arrive in onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // A DOWN reaching the list while a menu is open only closes it; taps on the menu's
                // buttons are taken by the buttons first.
                if (openPosition != INVALID_POSITION) {
                    showMenu(INVALID_POSITION);
                    consumeGesture = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (consumeGesture || beginSwipe(ev)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipingRow) {
                    swipingRow = false;
                    // Direction comes only from the DOWN point. Ending left of it opens the row;
                    // ending right of it or level closes every menu, whatever the distance. DOWN
                    // at x=300 and UP at x=250 opens touchPosition's menu.
                    showMenu(ev.getX() < downX ? touchPosition : INVALID_POSITION);
                    if (swipeCallback != null) {
                        swipeCallback.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                // The UP of a menu-closing touch is swallowed so it does not also click the row
                // beneath.
                if (consumeGesture) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Shows the menu of the row at position, and hides every other one.
     */
    void showMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                ((MenuRow) child).setOpen(((MenuRow) child).position == openPosition);
            }
        }
    }

    /**
     * A row: the adapter's view, then the menu's items, hidden until the row is swiped.
     */
    class MenuRow extends LinearLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        /**
         * Read by the button listeners at click time, so a recycled row reports the position it is
         * bound to now.
         */
        int position;

        MenuRow(Context context, int viewType) {
            super(context);
            // The menu is built once per row, for the view type the row was created with; a reused
            // row keeps it.
            menu = new SwipeMenu(context);
            menu.setViewType(viewType);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.background);
                button.setImageResource(item.icon);
                button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                final int index = i;
                button.setOnClickListener(v -> {
                    if (menuItemClickCallback != null) {
                        menuItemClickCallback.onMenuItemClick(position, menu, index);
                    }
                    showMenu(INVALID_POSITION);
                });
                menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(GONE);
        }

        void bind(View view, int position) {
            this.position = position;
            // The layout is rebuilt only when the wrapped adapter returned a different view; a
            // reused content view skips the remove and add.
            if (view != content) {
                removeAllViews();
                content = view;
                // Zero width with weight 1 makes the content take what the menu leaves, so a shown
                // menu narrows the content instead of covering it.
                addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            // Applies the open state for the new position, so a row recycled from an open one does
            // not keep a stale menu.
            setOpen(position == openPosition);
        }

        void setOpen(boolean open) {
            menuView.setVisibility(open ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the given adapter so that each of its views stands in a MenuRow.
     */
    class MenuAdapter implements WrapperListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused MenuRow offers its previous content to the wrapped adapter as convertView;
            // a new row offers null.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView
                    : new MenuRow(getContext(), adapter.getItemViewType(position));
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * This and the other methods below pass straight through, so counts, ids, view types and
         * observers are the wrapped adapter's.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
