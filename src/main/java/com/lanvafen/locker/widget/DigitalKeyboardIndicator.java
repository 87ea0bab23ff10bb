/*
 * Draws a centred horizontal row of four circles, filling the first selectedIndex of them and
 * outlining the rest. Radius and spacing come from dimens and can be changed through setters that
 * redraw. The colour setters only change the paints, so a new colour shows at the next draw.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mobo.vlocker.R;

public class DigitalKeyboardIndicator extends View {
    private Paint fillPaint;
    private Paint strokePaint;
    private int radius;
    private int pointSpace;
    /**
     * Set to four by the constructor; both the centring in onDraw and its loop use it.
     */
    private final int count;
    private int selectedIndex;
    
    public DigitalKeyboardIndicator(Context context) {
        this(context, null);
    }
    
    public DigitalKeyboardIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DigitalKeyboardIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        count=4;
        radius = (int) getResources().getDimension(R.dimen.dimen_8dp);
        pointSpace = (int) getResources().getDimension(R.dimen.dimen_15dp);
        initPaints();
    }
    
    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Outlines are drawn with a 2px stroke.
        strokePaint.setStrokeWidth(2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getMeasuredWidth();
        final float cy = getMeasuredHeight() >> 1;
        // left edge of the centered row of points
        final float cx = (width - (radius * count * 2f + pointSpace * (count - 1))) / 2f;
        for (int i = 0; i < count; i++) {
            // Centres step by one diameter plus pointSpace. With width 300, radius 8 and
            // pointSpace 15, the row is 109 wide, cx is 95.5, and the centres fall at 103.5,
            // 134.5, 165.5 and 196.5.
            float x = cx + radius + (2 * radius + pointSpace) * i;
            // A selectedIndex of 0 or less outlines every point; 4 or more fills them all.
            if (i < selectedIndex) {
                canvas.drawCircle(x, cy, radius, fillPaint);
            } else {
                canvas.drawCircle(x, cy, radius, strokePaint);
            }
        }
        
        
    }
    
    public void setPointSpace(int pointSpace) {
        this.pointSpace = pointSpace;
        invalidate();
    }
    
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
    
    /**
     * Takes an int, so it overloads View.setSelected(boolean) rather than overriding it.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        invalidate();
    }
    
    public void setSelectedColor(int color) {
        // Does not invalidate; the new colour appears at the next draw.
        fillPaint.setColor(color);
    }
    
    public void setUnselectedColor(int color) {
        strokePaint.setColor(color);
    }
}
