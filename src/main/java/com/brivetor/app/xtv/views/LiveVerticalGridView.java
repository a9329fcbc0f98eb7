/*
 * A leanback vertical grid that wraps D-pad selection around its ends while loop is true: UP on
 * the first item jumps to the last, and DOWN on the last item jumps to the first. All other keys,
 * key-up events and moves away from the ends go to the normal grid handling. The page field is
 * only stored and returned.
 */
package com.brivetor.app.xtv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

public class LiveVerticalGridView extends VerticalGridView {

    public int page = 0;
    public boolean loop = true;
    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int selectedPosition = getSelectedPosition();
        int keyCode;
        // Only ACTION_DOWN is handled, so the matching key-up still reaches super. Returning true
        // consumes the press, so the grid does not also move focus out of itself. With 5 items, UP
        // at position 0 selects position 4.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // A position of -1 means nothing is selected, and without an adapter there is
                    // no item count, so wrapping is skipped in both cases.
                    if (-1 != selectedPosition && null != getAdapter()) {
                        int size = getAdapter().getItemCount();
                        if (selectedPosition == 0 && loop) {
                            setSelectedPosition(size - 1);
                            return true;
                        }
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (-1 != selectedPosition && null != getAdapter()) {
                        if (selectedPosition == (getAdapter().getItemCount() - 1)
                                && loop) {
                            setSelectedPosition(0);
                            return true;
                        }
                    }

                }
                break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public int getPage() {
        return page;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
