/*
 * Lays out children in rows that wrap at the view's width, and sizes the children itself according
 * to layoutType. onMeasure writes each child's LayoutParams width and height from the view size
 * and the row counts of getRowItems or getRowItemsForType4. It then measures the child and replays
 * the wrapping to find the total height. onLayout repeats the same wrapping with the measured
 * sizes to place each child. Type 4 puts one large child on the left and stacks the rest in a
 * right-hand column, while types 1, 2, 3 and 5 split the view into one or two rows.
 */
package com.brivetor.app.xtv.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.x.iptv.mytvonline2.R;

public class FlowLayout extends ViewGroup {
    /**
     * Gap between neighbouring children in a row. It is also subtracted from every width onMeasure
     * computes.
     */
    public int horizontalPadding;
    /**
     * Gap between rows. Each height onMeasure computes loses twice this value.
     */
    public int verticalPadding;
    /**
     * 1, 2, 3 and 5 select row counts and 4 selects the side-column arrangement. Any other value,
     * including the default 0, leaves child widths untouched and gives every child the full
     * height.
     */
    public int layoutType = 0;

    /**
     * Constructor for the FlowLayout.
     * @param context
     */
    public FlowLayout(Context context) {
        super(context);
        initPaddings();
    }

    /**
     * Constructor for FlowLayout.
     * @param context
     * @param attrs
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for FlowLayout.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaddings();
    }

    /**
     * Initialize paddings from the resources.
     */
    public final void initPaddings() {
        // getDimensionPixelSize rounds both resource dimensions to whole pixels. They are read
        // once, at construction.
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.flowlayout_horizontal_padding);
        verticalPadding = getResources().getDimensionPixelSize(R.dimen.flowlayout_vertical_padding);
    }

    /**
     * Places children at their measured sizes, wrapping when a child would pass the right padding
     * of width r - l. The wrapping follows the same rules as onMeasure, so the positions match the
     * measured height.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int curWidth, curHeight, curLeft, curTop, maxHeight;

        //start at the top left padding corner, wrap at the width of this view
        final int childLeft = this.getPaddingLeft();
        final int childTop = this.getPaddingTop();
        final int availableWidth = r - l;

        maxHeight = 0;
        curLeft = childLeft;
        curTop = childTop;

        if (layoutType == 4) {
            int maxWidth = 0;
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                // GONE children are skipped here and take no space.
                if (child.getVisibility() == GONE) continue;

                //Get the maximum size of the child
                curWidth = child.getMeasuredWidth();
                curHeight = child.getMeasuredHeight();
                maxHeight = Math.max(curHeight, maxHeight);
                maxWidth = Math.max(curWidth, maxWidth);

                //wrap is reach to the end
                if (curLeft + curWidth + this.getPaddingRight() > availableWidth) {
                    // The next child starts right of the widest child so far, half the tallest
                    // height lower. Example with a 1050-wide type 4 view, gaps of 10 and children
                    // 590x580, 440x280 and 440x280: the second child fits at (600,0). The third
                    // would reach 1490, so it goes to left 10+590=600 and top 10+580/2=300, under
                    // the second.
                    curLeft = this.getPaddingLeft() + this.horizontalPadding + maxWidth;
                    curTop += this.verticalPadding + maxHeight / 2;
                    maxHeight = child.getMeasuredHeight();
                }
                //do the layout
                child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);

                //move to the next position
                curLeft += curWidth + this.horizontalPadding;
            }
        } else {
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;

                //Get the maximum size of the child
                curWidth = child.getMeasuredWidth();
                curHeight = child.getMeasuredHeight();
                maxHeight = Math.max(curHeight, maxHeight);

                //wrap is reach to the end
                if (curLeft + curWidth + this.getPaddingRight() > availableWidth) {
                    // A new row starts back at the left padding. It sits below the tallest child
                    // of the finished row plus verticalPadding.
                    curLeft = this.getPaddingLeft();
                    curTop += this.verticalPadding + maxHeight;
                    // The new row's tallest child starts as the child that wrapped.
                    maxHeight = child.getMeasuredHeight();
                }
                //do the layout
                child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
                //move to the next position
                curLeft += curWidth + this.horizontalPadding;
            }
        }
    }

    /**
     * Returns how many children type 1, 2, 3 or 5 puts in row 1 or, for any other row number, in
     * row 2. Types without a case give 0 for both rows.
     */
    public final int getRowItems(int row) {
        int line1 = 0;
        int line2 = 0;

        switch (layoutType) {
            case 1:
                line1 = 2;
                line2 = 0;
                break;
            case 2:
                line1 = 2;
                line2 = 2;
                break;
            case 3:
                line1 = 1;
                line2 = 3;
                break;
            case 5:
                line1 = 1;
                line2 = 2;
                break;
        }

        if (row == 1)
            return line1;
        else
            return line2;
    }

    /**
     * Returns 1 for row 1 and 2 for any other row when the type is 4, and 0 otherwise.
     */
    public final int getRowItemsForType4(int row) {
        int line1 = 0;
        int line2 = 0;

        if (layoutType == 4) {
            line1 = 1;
            line2 = 2;
        }

        if (row == 1)
            return line1;
        else
            return line2;
    }

    /**
     * For each visible child, sets its LayoutParams to a size derived from the view size and the
     * row counts. It then measures the child at that size and tracks the wrap position. The total
     * height comes from the last row's top plus its tallest child.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int line_width;
        int line_height = 0;
        int curWidth, curHeight, curLeft, curTop;
        int heightSize;

        //start at the top left padding corner
        final int childLeft = this.getPaddingLeft();
        final int childTop = this.getPaddingTop();

        line_width = 0;
        curLeft = childLeft;
        curTop = childTop;

        // sizes fall back to 100px when the spec does not fix them
        int viewHeight = resolveSize(100, heightMeasureSpec);
        int viewWidth = resolveSize(100, widthMeasureSpec);

        // In type 4 the first child takes 2/3.5 of the width and the rest share what remains.
        // Example: viewWidth 1050 gives line_width 600, and the others get 450 minus paddings, each
        // at half height.
        if (layoutType == 4) {
            int line1 = getRowItemsForType4(1);
            int line2 = getRowItemsForType4(2);

            Log.d("flow1233_count_line1", line1 + " - " + line2);

            int maxWidth = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE)
                    continue;

                // i counts GONE children as well, so a hidden child still uses up one of the
                // first-row slots.
                if (i < line1) {
                    if (line1 == 1) {
                        child.getLayoutParams().width = (int) ((viewWidth * 2 / 3.5) - getPaddingLeft() - getPaddingRight() - horizontalPadding);
                        child.getLayoutParams().height = viewHeight - getPaddingTop() * 2 - verticalPadding * 2;
                        line_width = (int) (viewWidth * 2 / 3.5);
                    } else {
                        child.getLayoutParams().width = (int) ((viewWidth * 2 / 3.5) - getPaddingLeft() - getPaddingRight() - horizontalPadding);
                        child.getLayoutParams().height = viewHeight / 2 - getPaddingTop() * 2 - verticalPadding * 2;
                        line_width = (int) (viewWidth * 2 / 3.5);
                    }
                } else {
                    if (line2 == 1) {
                        // Right-column children get the width left after line_width. If the first
                        // child is GONE, line_width stays 0 and they get the full width.
                        child.getLayoutParams().width = viewWidth - line_width - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                        child.getLayoutParams().height = viewHeight - getPaddingTop() * 2 - verticalPadding * 2;
                    } else {
                        child.getLayoutParams().width = viewWidth - line_width - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                        child.getLayoutParams().height = viewHeight / 2 - getPaddingTop() * 2 - verticalPadding * 2;
                    }
                }


                int childWidthSpec;
                int childHeightSpec;

                // An exact, non-negative size from LayoutParams yields an EXACTLY spec of that
                // size from getChildMeasureSpec. Each child is therefore measured at the size just
                // written.
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);

                child.measure(childWidthSpec, childHeightSpec);

                //Get the maximum size of the child
                curWidth = child.getMeasuredWidth();
                curHeight = child.getMeasuredHeight();
                Log.d("flow1233_childHeight", curWidth + " - " + curHeight);
                Log.d("flow1233_childHeight_tota11l", curLeft + curWidth + getPaddingRight() + "");
                line_height = Math.max(curHeight, line_height);

                maxWidth = Math.max(curWidth, maxWidth);
                //wrap is reach to the end
                if (curLeft + curWidth + this.getPaddingRight() > viewWidth) {
                    curLeft = this.getPaddingLeft() + maxWidth;
                    curTop += this.verticalPadding + line_height / 2;
                    line_height = child.getMeasuredHeight();
                }

                //move to the next position
                curLeft += curWidth + this.horizontalPadding;
            }

            // In the 1050x600 example with gaps of 10 the third child wraps to top 300 with height
            // 280. That gives 580 before the bottom padding.
            heightSize = line_height + curTop;
        } else {
            int line1 = getRowItems(1);
            int line2 = getRowItems(2);

            Log.d("flow1233_count_line1", line1 + " - " + line2);

            int first_line_height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE)
                    continue;

                // Example for type 2 with a 1000x600 view, no padding and gaps of 10. The first
                // two children get 1000/2-10=490 by 300-20=280, and first_line_height is 300.
                if (i < line1) {
                    // A single first-line child spans the full width and 2/3.5 of the height.
                    // Example: viewHeight 700 gives first_line_height 400, leaving 300 for the
                    // second row.
                    if (line1 == 1) {
                        child.getLayoutParams().width = viewWidth - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                        child.getLayoutParams().height = (int) ((viewHeight * 2 / 3.5) - getPaddingTop() * 2 - verticalPadding * 2);
                        first_line_height = (int) (viewHeight * 2 / 3.5);
                    } else {
                        child.getLayoutParams().width = viewWidth / line1 - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                        // When type 1 has no second row, the first-row children take the full
                        // height.
                        if (line2 == 0) {
                            child.getLayoutParams().height = viewHeight - getPaddingTop() * 2 - verticalPadding * 2;
                            first_line_height = viewHeight;
                        } else {
                            child.getLayoutParams().height = (viewHeight / 2) - getPaddingTop() * 2 - verticalPadding * 2;
                            first_line_height = (viewHeight / 2);
                        }
                    }
                } else {
                    // For type 1 and for types without row counts, only the height is set. The
                    // width keeps whatever the child's LayoutParams already held.
                    if (line2 == 0) {
                        child.getLayoutParams().height = viewHeight - getPaddingTop() * 2 - verticalPadding * 2;
                    } else {
                        if (line2 == 1) {
                            child.getLayoutParams().width = viewWidth - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                            // The second row gets the height the first row left. If no first-line
                            // child was processed, first_line_height is 0 and this is the full
                            // height.
                            child.getLayoutParams().height = viewHeight - first_line_height - getPaddingTop() * 2 - verticalPadding * 2;
                        } else {
                            child.getLayoutParams().width = viewWidth / line2 - getPaddingLeft() - getPaddingRight() - horizontalPadding;
                            child.getLayoutParams().height = viewHeight - first_line_height - getPaddingTop() * 2 - verticalPadding * 2;
                        }
                    }
                }

                int childWidthSpec;
                int childHeightSpec;

                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);

                child.measure(childWidthSpec, childHeightSpec);

                //Get the maximum size of the child
                curWidth = child.getMeasuredWidth();
                curHeight = child.getMeasuredHeight();

                Log.d("flow1233_childHeight", curWidth + " - " + curHeight);
                Log.d("flow1233_childHeight_tota11l", curLeft + curWidth + getPaddingRight() + "");
                line_height = Math.max(curHeight, line_height);

                //wrap is reach to the end
                if (curLeft + curWidth + this.getPaddingRight() > viewWidth) {
                    curLeft = this.getPaddingLeft();
                    curTop += this.verticalPadding + line_height;
                    line_height = child.getMeasuredHeight();
                }

                //move to the next position
                curLeft += curWidth + this.horizontalPadding;
            }

            // In the type 2 example this is 280+290=570 before the bottom padding.
            heightSize = line_height + curTop;
        }

        //more padding
        heightSize += getPaddingBottom();

        // An EXACTLY spec replaces the computed height, and an AT_MOST spec caps it.
        heightSize = resolveSize(heightSize, heightMeasureSpec);

        // The width is viewWidth, not the width of the widest row.
        setMeasuredDimension(viewWidth, heightSize);
    }

    /**
     * Sets the current layout type to specified paramaeter.
     * @param layoutType
     */
    public void setCurrentLayoutType(int layoutType) {
        // requestLayout re-runs onMeasure, which rewrites every child's LayoutParams for the new
        // type. invalidate redraws the view.
        this.layoutType = layoutType;
        requestLayout();
        invalidate();
    }
}
