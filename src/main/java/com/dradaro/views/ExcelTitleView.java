/*
 * LinearLayout that wraps its children into rows, like a flow layout. onMeasure measures each
 * child unconstrained and places it after the previous cell in the row using computeLeft. It
 * starts a new row when a cell would reach the right edge, and stores every cell's rectangle in
 * cellBounds. onLayout then places each child at its stored rectangle, so a layout pass depends on
 * a measure pass having filled the table first.
 */
package com.dradaro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class ExcelTitleView extends LinearLayout
{
    private final class CellBounds
    {
        int bottom;
        int left;
        int right;
        int top;

        private CellBounds()
        {
        }
    }

    int currentBottom;
    int currentLeft;
    int currentRight;
    int currentTop;

    /**
     * Keyed by child view; onMeasure fills it and onLayout reads it.
     */
    Hashtable<View, CellBounds> cellBounds = new Hashtable<View, CellBounds>();
    /**
     * Starts at 8, is reset to 8 at each measure pass and is recomputed at the first row wrap.
     */
    private int columnSpacing;
    private final int rowSpacing = 10;

    public ExcelTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.columnSpacing = 8;
    }

    /**
     * Recursively adds the widths of the preceding cells in the row plus one spacing each. With
     * spacing 8 and widths 100 and 60, column 0 sits at paddingLeft, column 1 at paddingLeft+108
     * and column 2 at paddingLeft+176.
     */
    private int computeLeft(int columnIndex, int childIndex)
    {
        return columnIndex > 0
                ? computeLeft(columnIndex - 1, childIndex - 1) + getChildAt(childIndex - 1).getMeasuredWidth() + this.columnSpacing
                : getPaddingLeft() + this.columnSpacing - 8;
    }

    protected LinearLayout.LayoutParams generateDefaultLayoutParams()
    {
        // Children added without their own params get default params of 1 by 1 pixel.
        return new LinearLayout.LayoutParams(1, 1);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int childCount = getChildCount();
        for (int j = 0; j < childCount; ++j)
        {
            View child = getChildAt(j);
            CellBounds bounds = this.cellBounds.get(child);
            if (bounds != null)
            {
                // Uses the bounds from the latest onMeasure. A child with no entry is left
                // unplaced and is only logged.
                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
                continue;
            }
            Log.i("MyLayout", "error");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        this.columnSpacing = 8;
        this.currentLeft = 0;
        this.currentRight = 0;
        this.currentTop = 5;
        this.currentBottom = 0;
        int rowStart = 0;
        boolean firstWrap = true;
        for (int index = 0; index < childCount; ++index)
        {
            View child = getChildAt(index);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size regardless of the
            // parent width.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            this.currentRight += childWidth;
            CellBounds bounds = new CellBounds();
            // The column index counts from the child where the current row began.
            this.currentLeft = computeLeft(index - rowStart, index);
            this.currentRight = (this.currentLeft + child.getMeasuredWidth());
            // A cell whose right edge reaches the width starts a new row. The first child never
            // wraps, even if it is wider than the view.
            if (this.currentRight >= width && index > 0)
            {
                // On the first wrap, spread the cells of the first row evenly and shift them
                if (firstWrap)
                {
                    // Spacing is chosen so that index cells of the current child's width leave
                    // equal gaps. For example, width 500, childWidth 100 and index 4 give
                    // (500-400)/5 = 20. Cells already placed move right by spacing minus 8, here
                    // 12.
                    this.columnSpacing = (int)((width - childWidth * index * 1.0D) / (index + 1) + 0.5D);
                    for (int i = 0; i < index; ++i)
                    {
                        View placedChild = getChildAt(i);
                        CellBounds placedBounds = this.cellBounds.get(placedChild);
                        placedBounds.left += this.columnSpacing - 8;
                        placedBounds.right += this.columnSpacing - 8;
                    }
                    firstWrap = false;
                }
                // The wrapped child becomes column 0 of the new row, which starts childHeight plus
                // 10 lower.
                this.currentLeft = (getPaddingLeft() + this.columnSpacing - 8);
                this.currentRight = (this.currentLeft + child.getMeasuredWidth());
                this.currentTop += childHeight + 10;
                rowStart = index;
            }
            this.currentBottom = this.currentTop + child.getMeasuredHeight();
            bounds.left = this.currentLeft;
            bounds.top = this.currentTop;
            bounds.right = this.currentRight;
            bounds.bottom = this.currentBottom;
            this.cellBounds.put(child, bounds);
        }
        // Width is taken from the spec as given. Height ends at the last cell's bottom plus the
        // bottom padding, and the first row starts at top 5.
        setMeasuredDimension(width, this.currentBottom + getPaddingBottom());
    }
}
