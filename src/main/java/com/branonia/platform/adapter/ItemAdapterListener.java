/*
 * Turns Leanback item binding into click, long-click, touch-click, focus and D-pad callbacks for
 * each bound item view, and keeps the bound holders so positions, presenter holders and items can
 * be looked up. onBind installs the view listeners and records the holder; onUnbind reverses the
 * focus-listener wrap and drops the holder. In a VerticalGridView, D-pad moves are computed from
 * position and mNumberOfColumns. In any other RecyclerView, they use FocusFinder. In both cases,
 * an edge reports a border code (0 left, 1 up, 2 right, 3 down) to the border listener. Every
 * adapter lifecycle callback is forwarded to an optional proxy listener after this class has
 * handled it.
 */
package com.branonia.platform.adapter;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.branonia.platform.adapter.interfaces.IItemKeyInterface;
import com.branonia.platform.adapter.interfaces.IOverstepBorderInterface;
import com.branonia.platform.adapter.interfaces.OnItemKeyListener;
import com.branonia.platform.adapter.interfaces.OnItemViewClickedListener;
import com.branonia.platform.adapter.interfaces.OnItemViewFocusedListener;
import com.branonia.platform.adapter.interfaces.OnItemViewLongClickedListener;
import com.branonia.platform.adapter.interfaces.OverstepBorderListener;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapterListener extends ItemBridgeAdapter.AdapterListener implements IClickFocusInterface, IItemKeyInterface, IOverstepBorderInterface {

    /**
     * 每行的Item个数
     */
    private int                                 mNumberOfColumns  = 1;

    /**
     * Optional listener that receives each lifecycle callback after this class has finished its
     * own work for that callback.
     */
    private ItemBridgeAdapter.AdapterListener   mProxy;

    private OnItemViewClickedListener           mOnItemViewClickedListener;

    private OnItemViewLongClickedListener       mOnItemViewLongClickedListener;

    private OnItemKeyListener                   mOnItemKeyListener;

    private OnItemViewFocusedListener           mOnItemViewFocusedListener;

    private OnItemViewClickedListener           mOnItemViewTouchClickListener;

    private OverstepBorderListener              mOverstepBorderListener;

    /**
     * Holders that are currently bound: onBind adds one, and onUnbind removes it. The lookup
     * methods below search this list.
     */
    private List<ItemBridgeAdapter.ViewHolder>  mViewHolders      = new ArrayList<>();

    public ItemAdapterListener(){
        this(1);
    }

    public ItemAdapterListener(int numberOfColumns){
        this.mNumberOfColumns = numberOfColumns;
    }

    public List<ItemBridgeAdapter.ViewHolder> getViewHolders() {
        return mViewHolders;
    }

    /**
     * Returns the parent of the holder's itemView (the RecyclerView or grid holding it), or null
     * when the holder is null; all listener callbacks pass this as their container view.
     */
    public static View getContainerView(ItemBridgeAdapter.ViewHolder viewHolder) {
        if (viewHolder != null) {
            return (View) viewHolder.itemView.getParent();
        }
        return null;
    }

    @Override
    public void onBind(final ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onBind(viewHolder);
        mViewHolders.add(viewHolder);
        View view = viewHolder.getViewHolder().view;
        view.setClickable(true);
        view.setFocusable(true);
        view.setSelected(true);
        view.setFocusableInTouchMode(true);
        // Treats a touch as a tap when ACTION_UP lands within 50 px of ACTION_DOWN on both axes;
        // for example, down at (100,100) and up at (140,130) counts, but up at (160,100) does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float mDownX;

            private float mDownY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(mDownX - event.getX()) < 50
                        && Math.abs(mDownY - event.getY()) < 50 && mOnItemViewTouchClickListener != null) {
                    mOnItemViewTouchClickListener.onItemClicked(getContainerView(viewHolder),
                            viewHolder.getPosition(), viewHolder.getViewHolder(), viewHolder.getItem());
                }
                // Returning false leaves the event to the view's own touch handling, so the
                // regular click and long-click listeners below still fire after a touch-click.
                return false;
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemViewLongClickedListener != null) {
                    return mOnItemViewLongClickedListener.onItemLongClicked(getContainerView(viewHolder),
                            viewHolder.getPosition(), viewHolder.getViewHolder(), viewHolder.getItem());
                }
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemViewClickedListener != null) {
                    mOnItemViewClickedListener.onItemClicked(getContainerView(viewHolder), viewHolder.getPosition(),
                            viewHolder.getViewHolder(), viewHolder.getItem());
                }
            }
        });

        // Wraps whatever focus listener the view already had, so onUnbind can put it back; the
        // item focus callback runs first, then super forwards to the wrapped listener.
        view.setOnFocusChangeListener(new ProxyOnFocusChangeListener(view.getOnFocusChangeListener()){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnItemViewFocusedListener != null) {
                    mOnItemViewFocusedListener.onItemFocusChanged(getContainerView(viewHolder), viewHolder.getViewHolder(),
                            viewHolder.getItem(), viewHolder.getPosition(), hasFocus);
                }
                super.onFocusChange(v, hasFocus);
            }
        });
        // The key-handling strategy is chosen once here, by whether the presenter view's direct
        // parent is a VerticalGridView at bind time.
        final VerticalGridView parent = (view.getParent() instanceof VerticalGridView) ? (VerticalGridView) view.getParent() : null;
        if (parent != null) {
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The external key listener gets first chance at every key event; if it
                    // returns true, grid navigation is skipped entirely.
                    int position = viewHolder.getPosition();
                    if (mOnItemKeyListener != null && mOnItemKeyListener.onKeyEvent(getContainerView(viewHolder),
                            position, event, keyCode, viewHolder.getViewHolder(), viewHolder.getItem())) {
                        return true;
                    }
                    ViewParent viewParent = viewHolder.itemView.getParent();
                    // Grid navigation runs only on ACTION_DOWN and only with a border listener
                    // set; ACTION_UP and other cases fall through to return false.
                    if (mOverstepBorderListener != null && event.getAction() == KeyEvent.ACTION_DOWN && viewParent instanceof VerticalGridView) {
                        int span = mNumberOfColumns;
                        VerticalGridView gridView = (VerticalGridView) viewParent;
                        RecyclerView.LayoutManager layoutManager = gridView.getLayoutManager();
                        int totalItemCount = layoutManager.getItemCount();
                        if (span > 0) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // With span 4, positions 0 to 3 are the top row, so UP raises
                                    // border 1 there. Any other position moves selection to the
                                    // item one row up.
                                    if (position < span) {
                                        mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 1);
                                        return true;
                                    } else {
                                        gridView.setSelectedPosition(position - span);
                                        return true;
                                    }
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    // Size of the last row: with 10 items and span 4, count is 2,
                                    // so positions 8 and 9 are the last row. With 8 items, count
                                    // is 0 and 8 > 4, so positions 4 to 7 are the last row. With 3
                                    // items, count is 3, so all three items are the last row.
                                    int count = totalItemCount % span;
                                    int lastRowCount;
                                    if (count > 0) {
                                        lastRowCount = count;
                                    } else if (totalItemCount > span) {
                                        lastRowCount = span;
                                    } else {
                                        lastRowCount = totalItemCount;
                                    }
                                    boolean isLastRow = (position >= totalItemCount - lastRowCount);
                                    if (isLastRow) {
                                        mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 3);
                                        return true;
                                    } else {
                                        // DOWN moves selection one row down, or to the last item
                                        // when the row below is shorter.
                                        gridView.setSelectedPosition(Math.min(position + span, totalItemCount - 1));
                                        return true;
                                    }
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    // A position divisible by span is in the first column, which
                                    // raises border 0. Any other position breaks out to return
                                    // false, so the default focus search handles the move.
                                    if (position % span == 0) {
                                        mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 0);
                                        return true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    // A position one before a multiple of span ends a full row,
                                    // which raises border 2. In a short last row, the final item
                                    // does not match: with 10 items and span 4, position 9 gives
                                    // 10 % 4 = 2. It falls through to default handling.
                                    if ((position + 1) % span == 0) {
                                        mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 2);
                                        return true;
                                    }
                                    break;
                            }
                        }
                    }
                    return false;
                }
            });
        } else {
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    int position = viewHolder.getPosition();
                    if (mOnItemKeyListener != null && mOnItemKeyListener.onKeyEvent(getContainerView(viewHolder),
                            position, event, keyCode, viewHolder.getViewHolder(), viewHolder.getItem())) {
                        return true;
                    }
                    // The cast below requires the key view's parent to be a RecyclerView. Every
                    // D-pad press is consumed here, even when no next view is found and no border
                    // listener is set.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        View focused = null;
                        View key = v;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                focused = FocusFinder.getInstance().findNextFocus((RecyclerView) key.getParent(), key, View.FOCUS_UP);
                                if (focused != null) {
                                    focused.requestFocus();
                                } else if (mOverstepBorderListener != null) {
                                    mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 1);
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                focused = FocusFinder.getInstance().findNextFocus((RecyclerView) key.getParent(), key, View.FOCUS_DOWN);
                                if (focused != null) {
                                    focused.requestFocus();
                                } else if (mOverstepBorderListener != null) {
                                    mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 3);
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                focused = FocusFinder.getInstance().findNextFocus((RecyclerView) key.getParent(), key, View.FOCUS_LEFT);
                                if (focused != null) {
                                    focused.requestFocus();
                                } else if (mOverstepBorderListener != null) {
                                    mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 0);
                                }
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                focused = FocusFinder.getInstance().findNextFocus((RecyclerView) key.getParent(), key, View.FOCUS_RIGHT);
                                if (focused != null) {
                                    focused.requestFocus();
                                } else if (mOverstepBorderListener != null) {
                                    mOverstepBorderListener.onOverstepBorder(getContainerView(viewHolder), viewHolder.getViewHolder(), 2);
                                }
                                return true;
                            default:
                                break;
                        }
                    }
                    return false;
                }
            });
        }
        // The proxy is notified only after all listeners are in place, so it can replace any of
        // them.
        if (mProxy != null) {
            mProxy.onBind(viewHolder);
        }
    }

    /**
     * Linear search of the bound holders for the one wrapping vh; returns its adapter position, or
     * -1 when vh is not currently bound.
     */
    public int getPosition(Presenter.ViewHolder vh) {
        int position = -1;
        if (mViewHolders != null && mViewHolders.size() > 0) {
            for (ItemBridgeAdapter.ViewHolder viewHolder : mViewHolders) {
                if (viewHolder != null && viewHolder.getViewHolder() == vh) {
                    position = viewHolder.getPosition();
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Returns the presenter holder of the first bound holder at that position, or null when no
     * bound holder matches.
     */
    public Presenter.ViewHolder getViewHolder(int position) {
        if (mViewHolders != null && mViewHolders.size() > 0) {
            for (ItemBridgeAdapter.ViewHolder viewHolder : mViewHolders) {
                if (viewHolder != null && viewHolder.getPosition() == position) {
                    return viewHolder.getViewHolder();
                }
            }
        }
        return null;
    }

    /**
     * Same search as getViewHolder, but returns the bound item instead of the holder.
     */
    public Object getItem(int position) {
        if (mViewHolders != null && mViewHolders.size() > 0) {
            for (ItemBridgeAdapter.ViewHolder viewHolder : mViewHolders) {
                if (viewHolder != null && viewHolder.getPosition() == position) {
                    return viewHolder.getItem();
                }
            }
        }
        return null;
    }

    @Override
    public void onUnbind(final ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onUnbind(viewHolder);
        View view = viewHolder.getViewHolder().view;
        // Unwraps only a ProxyOnFocusChangeListener set by onBind, restoring the listener the view
        // had before binding; any other listener is left as is.
        View.OnFocusChangeListener outer = view.getOnFocusChangeListener();
        if (outer instanceof ProxyOnFocusChangeListener) {
            View.OnFocusChangeListener listener = ((ProxyOnFocusChangeListener) outer).getProxy();
            view.setOnFocusChangeListener(listener);
        }
        if (mProxy != null) {
            mProxy.onUnbind(viewHolder);
        }
        // Removing last keeps the holder visible to lookups while the proxy handles onUnbind.
        mViewHolders.remove(viewHolder);
    }

    @Override
    public void onAddPresenter(Presenter presenter, int type) {
        super.onAddPresenter(presenter, type);
        if (mProxy != null) {
            mProxy.onAddPresenter(presenter, type);
        }
    }

    @Override
    public void onCreate(ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onCreate(viewHolder);
        if (mProxy != null) {
            mProxy.onCreate(viewHolder);
        }
    }

    @Override
    public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onAttachedToWindow(viewHolder);
        if (mProxy != null) {
            mProxy.onAttachedToWindow(viewHolder);
        }
    }

    @Override
    public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder viewHolder) {
        super.onDetachedFromWindow(viewHolder);
        if (mProxy != null) {
            mProxy.onDetachedFromWindow(viewHolder);
        }
    }

    /**
     * Focus listener that delegates to the listener it wrapped. getProxy exposes that listener so
     * onUnbind can restore it.
     */
    public static class ProxyOnFocusChangeListener implements View.OnFocusChangeListener {

        private final View.OnFocusChangeListener mProxy;

        public ProxyOnFocusChangeListener(View.OnFocusChangeListener outer){
            mProxy = outer;
        }

        public View.OnFocusChangeListener getProxy() {
            return mProxy;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mProxy != null) {
                mProxy.onFocusChange(v, hasFocus);
            }
        }
    }

    public int getNumberOfColumns() {
        return mNumberOfColumns;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.mNumberOfColumns = numberOfColumns;
    }

    public ItemBridgeAdapter.AdapterListener getProxy() {
        return mProxy;
    }

    /**
     * Setting null stops all lifecycle forwarding; each callback checks the field when it runs.
     */
    public void setProxy(ItemBridgeAdapter.AdapterListener mProxy) {
        this.mProxy = mProxy;
    }

    public OnItemViewClickedListener getOnItemViewClickedListener() {
        return mOnItemViewClickedListener;
    }

    @Override
    public void setOnItemViewClickedListener(OnItemViewClickedListener onItemViewClickedListener) {
        mOnItemViewClickedListener = onItemViewClickedListener;
    }

    @Override
    public void setOnItemViewLongClickedListener(OnItemViewLongClickedListener onItemViewLongClickedListener) {
        mOnItemViewLongClickedListener = onItemViewLongClickedListener;
    }

    public OnItemViewFocusedListener getOnItemViewFocusedListener() {
        return mOnItemViewFocusedListener;
    }

    @Override
    public void setOnItemViewFocusedListener(OnItemViewFocusedListener onItemViewFocusedListener) {
        mOnItemViewFocusedListener = onItemViewFocusedListener;
    }

    public OnItemKeyListener getItemKeyListener() {
        return mOnItemKeyListener;
    }

    @Override
    public void setItemKeyListener(OnItemKeyListener onItemKeyListener) {
        this.mOnItemKeyListener = onItemKeyListener;
    }

    @Override
    public void setOnItemViewTouchClickListener(OnItemViewClickedListener onItemViewTouchClickListener) {
        this.mOnItemViewTouchClickListener = onItemViewTouchClickListener;
    }

    public OverstepBorderListener getOverstepBorderListener() {
        return mOverstepBorderListener;
    }

    /**
     * The listener receives 0, 1, 2 or 3 for a left, up, right or down edge, in both grid and
     * non-grid navigation.
     */
    @Override
    public void setOverstepBorderListener(OverstepBorderListener overstepBorderListener) {
        this.mOverstepBorderListener = overstepBorderListener;
    }
}
