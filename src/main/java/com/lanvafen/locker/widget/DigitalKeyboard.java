/*
 * Builds a numeric keypad in code. It has a status line, a row of indicator points, a button
 * labelled with the platform cancel string, and ten digit keys, all created in init and added as
 * children in that fixed order. onMeasure measures every child against the group's own specs.
 * onLayout stacks the status text and indicator from the top, pins the cancel button to the bottom
 * right, and arranges the digits below the indicator in a three-column grid. Every button shares
 * one click listener and is told apart by its tag: the digit for keys, -1 for the cancel button.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobo.vlocker.R;

public class DigitalKeyboard extends ViewGroup {
    private final String simpleName = getClass().getSimpleName();
    
    private final boolean enabled = false;
    private final int columns = 4;
    /**
     * Tag for the cancel button, kept outside the digit tags 0 to 9 so the shared listener can
     * tell it apart.
     */
    private final int noTag = -1;
    
    StringBuilder textBuffer = new StringBuilder();
    boolean pressed;
    /**
     * Counts the non-key children created before the keys. After init it is 3, which is the child
     * index of the first digit key, and layoutKeys depends on that.
     */
    private int childIndex;
    
    private TextView statusText;
    DigitalKeyboardIndicator indicator;
    TextView deleteButton;
    
    DigitalKeyboardCallback digitalClickListener;
    /**
     * A field initializer, so it runs before the constructor body and already exists when init
     * attaches it to the buttons.
     */
    private OnClickListener keyClickListener = new DigitalKeyboardKeyListener(this);
    
    public DigitalKeyboard(Context context) {
        this(context, null);
    }
    
    public DigitalKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DigitalKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    /**
     * Child order is fixed: status text at 0, indicator at 1, cancel button at 2, digit keys from
     * 3. Each create method must run before the keys are added so childIndex reaches 3.
     */
    private void init() {
        setBackgroundColor(Color.parseColor("#40000000"));
        createStatusText();
        addView(statusText);
        createIndicator();
        addView(indicator);
        createDeleteButton();
        addView(deleteButton);
        // i % 10 turns the tenth pass into 0, so keys are added as 1 through 9 followed by 0,
        // which makes 0 the last key that layoutKeys places.
        for (int i = 1; i < 11; i++) {
            addView(createKeyButton(i % 10));
        }
    }
    
    private void createStatusText() {
        statusText = new TextView(getContext());
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(Color.WHITE);
        MarginLayoutParams params = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getResources().getDimension(R.dimen.digital_keyboard_text_status_margin_top);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_25dp);
        statusText.setLayoutParams(params);
        // Each create method bumps childIndex once; any new child added ahead of the keys needs
        // the same step or layoutKeys will pick the wrong children.
        childIndex++;
    }
    
    private void createIndicator() {
        indicator = new DigitalKeyboardIndicator(getContext());
        MarginLayoutParams params = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dimen_18dp));
        params.setMargins(0, 0, 0,
                (int) getResources().getDimension(R.dimen.digital_keyboard_indicator_margin_bottom));
        indicator.setLayoutParams(params);
        childIndex++;
    }
    
    private void createDeleteButton() {
        deleteButton = new TextView(getContext());
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) getResources()
                .getDimension(R.dimen.digital_keyboard_delete_margin_right);
        params.bottomMargin = (int) getResources()
                .getDimension(R.dimen.digital_keyboard_delete_margin_bottom);
        deleteButton.setLayoutParams(params);
        // The label is the platform's localized cancel string.
        deleteButton.setText(getResources().getString(android.R.string.cancel));
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        deleteButton.setTag(noTag);
        deleteButton.setOnClickListener(keyClickListener);
        childIndex++;
    }
    
    private TextView createKeyButton(int digit) {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.digital_button_bg_selector);
        textView.setTextColor(
                getResources().getColorStateList(R.color.ios_digital_button_text_color_selector));
        textView.setText(String.valueOf(digit));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
        // The boxed digit becomes the tag, matching the integer -1 used for the cancel button.
        textView.setTag(digit);
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "slim.ttf"));
        // Width and height come from one dimen, so every key is square.
        int size = (int) getResources().getDimension(R.dimen.ios_digital_button_width_height);
        MarginLayoutParams params = new MarginLayoutParams(size, size);
        textView.setLayoutParams(params);
        textView.setOnClickListener(keyClickListener);
        return textView;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with their margins against the group's specs with no space marked
        // as used. super.onMeasure then sizes the group from the specs alone, not from its
        // children.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // top collects the status block height and then the indicator block height, giving the y
        // where the key grid starts. The cancel button is placed independently at the bottom
        // right.
        int top = 0;
        top += layoutStatusText();
        top += layoutIndicator(top);
        layoutKeys(l, t, r, b, top, layoutDeleteButton());
    }
    
    private int layoutStatusText() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) statusText.getLayoutParams();
        statusText.layout(layoutParams.leftMargin + getPaddingLeft(),
                layoutParams.topMargin + getPaddingTop(),
                layoutParams.leftMargin + getPaddingLeft() + statusText.getMeasuredWidth(),
                layoutParams.topMargin + getPaddingTop() + statusText.getMeasuredHeight());
        // The returned height includes both margins so the indicator starts below the bottom
        // margin. Padding is left out because the later layout steps add getPaddingTop themselves.
        return layoutParams.topMargin + statusText.getMeasuredHeight() + layoutParams.bottomMargin;
    }
    
    private int layoutIndicator(int top) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) indicator.getLayoutParams();
        int left = layoutParams.leftMargin + getPaddingLeft();
        // top is the status block height; padding and the indicator's own top margin are added
        // here.
        int t = layoutParams.topMargin + getPaddingTop() + top;
        indicator.layout(left, t,
                left + indicator.getMeasuredWidth(),
                t + indicator.getMeasuredHeight());
        return layoutParams.topMargin + indicator.getMeasuredHeight() + layoutParams.bottomMargin;
    }
    
    private void layoutKeys(int l, int t, int r, int b, int top, int buttomLineHeight) {
        int rowSpace = (int) getResources().getDimension(R.dimen.dimen_30dp);
        int columnSpace = (int) getResources().getDimension(R.dimen.dimen_35dp);
        // Walks the ten key children from childIndex. j is the key position 0 to 9, so row = j / 3
        // and col = j % 3 give rows of 3, 3, 3 and 1.
        for (int i = childIndex, j = 0; i < childIndex + 10; i++, j++) {
            int row = j / 3;
            int col = j % 3;
            View button = getChildAt(i);
            // Centres the key across the whole l..r width, ignoring padding. Example: r - l = 720
            // and a 150px key give x = 285; with columnSpace 35, column 0 lands at 285 - 185 = 100
            // and column 2 at 470.
            int x = (r - l - button.getMeasuredWidth()) >> 1;
            // the last key stays centered, the others are shifted by column
            if (i != childIndex + 10 - 1) {
                // Column 0 moves left and column 2 moves right by one key width plus columnSpace.
                x += (col - 1) * (button.getMeasuredWidth() + columnSpace);
            }
            // Rows step down by key height plus rowSpace from the grid top found in onLayout; the
            // 0 key at j = 9 falls in row 3.
            int y = getPaddingTop() + top + row * (button.getMeasuredHeight() + rowSpace);
            button.layout(x, y, x + button.getMeasuredWidth(),
                    y + button.getMeasuredHeight());
        }
    }
    
    private int layoutDeleteButton() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) deleteButton.getLayoutParams();
        // Anchored to the bottom right inside padding and margins, using the group's measured size
        // rather than the layout bounds.
        int right = getMeasuredWidth() - getPaddingRight() - layoutParams.rightMargin;
        int bottom = getMeasuredHeight() - getPaddingBottom() - layoutParams.bottomMargin;
        deleteButton.layout(right - deleteButton.getMeasuredWidth(),
                bottom - deleteButton.getMeasuredHeight(),
                right,
                bottom);
        return layoutParams.topMargin + deleteButton.getMeasuredHeight() + layoutParams.bottomMargin;
    }
    
    public void setOnDigitalClickListener(DigitalKeyboardCallback listener) {
        // Stores the callback, replacing any earlier one.
        digitalClickListener = listener;
    }
    
    public void setStatusText(String text) {
        statusText.setText(text);
    }
}
