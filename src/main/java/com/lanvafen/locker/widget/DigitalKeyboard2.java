/*
 * Builds a phone-style PIN pad in code: a status line and indicator at the top, and a 4x3 grid of
 * keys at the bottom separated by 1px gray lines. init creates the children in a fixed order, and
 * the keyButtons, bottomDividers and sideDividers arrays hold direct references, so layout does
 * not depend on child indexes. onLayout places the status text and indicator from the top, then
 * anchors dividers and keys to the bottom-right corner inside padding, so the grid hugs the bottom
 * at any height. All keys share one click listener and are told apart by integer tags.
 */
package com.lanvafen.locker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobo.vlocker.R;

public class DigitalKeyboard2 extends ViewGroup {
    private final String simpleName = getClass().getSimpleName();
    
    private final boolean enabled = false;
    private final int columns = 4;
    private final int noTag = -1;
    private final int wrapSize=ViewGroup.LayoutParams.WRAP_CONTENT;
    
    
    /**
     * Filled bottom-right first: index 0 is the bottom-right key, and each run of three is one row
     * read right to left. layoutKeys expects every slot to be set.
     */
    private TextView[] keyButtons=new TextView[12];
    /**
     * One line for each gap above the three lowest key rows.
     */
    private View [] bottomDividers=new View[3];
    /**
     * One line for each of the two gaps between the three key columns.
     */
    private View [] sideDividers=new View[2];
    StringBuilder textBuffer = new StringBuilder();
    boolean pressed;
    PinEnteredListener outputListener;
    private TextView statusText;
    DigitalKeyboardIndicator indicator;
    private OnClickListener keyClickListener = new DigitalKeyboard2KeyListener(this);
    
    public DigitalKeyboard2(Context context) {
        this(context, null);
    }
    
    public DigitalKeyboard2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public DigitalKeyboard2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DigitalKeyboard2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    private void init(){
        // A single key height is shared by the keys and the side dividers, so the divider length
        // matches the grid.
        int key_height= (int) getResources().getDimension(R.dimen.dimen_60dp);
        createStatusText();
        addView(statusText);
        createIndicator();
        addView(indicator);
        // Keys are added before the dividers. Child order is status, indicator, 12 keys, 3 bottom
        // dividers, then 2 side dividers.
        addKeys(key_height);
        addBottomDividers();
        addSideDividers(key_height);
    }
    private void addSideDividers(int key_height){
        for (int i = 0; i < sideDividers.length; i++) {
            View view = new View(getContext());
            MarginLayoutParams params=new MarginLayoutParams(
                    1, key_height * 4 + 3);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.GRAY);
            addView(view);
            sideDividers[i]=view;
        }
    }
    private void addBottomDividers(){
        for (int i = 0; i < bottomDividers.length; i++) {
            View view = new View(getContext());
            MarginLayoutParams params=new MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            view.setBackgroundColor(Color.GRAY);
            addView(view);
            bottomDividers[i]=view;
        }
    }
    
    private void addKeys(int key_height){
        TextView keyButton;
        // Uses the screen width, not the view's, minus padding and the two 1px column gaps, split
        // three ways. For 1080px with no padding, (1080 - 2) / 3 = 359, which leaves 1px unused.
        int keyWidth = (getResources().getDisplayMetrics().widthPixels-getPaddingLeft()-getPaddingRight()-1*2)/3;
        // The bottom row is built first. keyButtons[0] has tag -1, shows x and lands bottom right;
        // [1] is 0 in the middle; [2] has tag -2, no text, and sits bottom left.
        keyButton=createKeyButton(-1, "x", keyWidth,key_height);
        keyButton.setBackgroundResource(R.drawable.digital_btn2_bg_selector2);
        addView(keyButton);
        keyButtons[0]=keyButton;
        keyButton=createKeyButton(0, String.valueOf(0), keyWidth,key_height);
        keyButton.setBackgroundResource(R.drawable.digital_btn2_bg_selector);
        addView(keyButton);
        keyButtons[1]=keyButton;
        keyButton=createKeyButton(-2, null, keyWidth,key_height);
        keyButton.setBackgroundResource(R.drawable.digital_btn2_bg_selector2);
        addView(keyButton);
        keyButtons[2]=keyButton;
        // The array must have exactly nine entries. More would overflow keyButtons; fewer would
        // leave null slots that layoutKeys reads.
        String [] chars=getResources().getStringArray(R.array.digital_char_map);
        // Walks chars backward so the grid reads 1 to 9 from the top left. chars[8] gets tag 9 at
        // keyButtons[3], the right end of the second row from the bottom; chars[0] gets tag 1 at
        // keyButtons[11], the top left.
        for (int i=chars.length-1,j=0;i>=0;i--,j++) {
            keyButton=createKeyButton(i+1, chars[i],keyWidth,key_height);
            keyButton.setBackgroundResource(R.drawable.digital_btn2_bg_selector);
            addView(keyButton);
            keyButtons[3+j]=keyButton;
        }
    }
    
    private TextView createKeyButton(int tag, String chars,int width,int height) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.BLACK);
        // Null or empty text leaves the key blank, as for the tag -2 key.
        if (!TextUtils.isEmpty(chars)) {
            SpannableString ss = new SpannableString(chars);
            int letterIndex = chars.indexOf('\n');
            int length = chars.length();
            // text after the line break is drawn smaller
            if (letterIndex >= 0) {
                // The true flag makes 13 a dip size; the text before the newline keeps the 25sp
                // base size set below.
                ss.setSpan(new AbsoluteSizeSpan(13, true), letterIndex, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(ss);
            } else {
                textView.setText(chars);
            }
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        textView.setTag(tag);
        ViewGroup.LayoutParams params = new MarginLayoutParams(width, height);
        textView.setLayoutParams(params);
        textView.setOnClickListener(keyClickListener);
        return textView;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the exact key, divider or match-parent size from its params; the group
        // sizes itself from the specs alone.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0,
                    heightMeasureSpec, 0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        // The indicator's returned height is not used. Dividers and keys take b - t and r - l as
        // the view's own height and width and place everything in local coordinates from the
        // bottom right.
        int top = 0;
        top += layoutStatusText();
        layoutIndicator(top);
        layoutBottomDividers(t,b);
        layoutSideDividers(t,r-l,b);
        layoutKeys(t,r-l,b);
    }
    
    private void layoutBottomDividers(int t,int b){
        int keyHeight=keyButtons[0].getMeasuredHeight();
        // h is the bottom edge inside padding, in local coordinates.
        int h=b-t-getPaddingBottom();
        for (int i = 0; i < bottomDividers.length; i++) {
            View divider=bottomDividers[i];
            // y is the top edge of key row i, so the 1px divider fills the gap just above that
            // row. With 180px keys and h = 1000, the dividers end at 820, 639 and 458.
            int y=h-(i+1)*keyHeight-i;
            divider.layout(getPaddingLeft(), y-divider.getMeasuredHeight(),
                    getPaddingLeft() + divider.getMeasuredWidth(), y);
        }
    }
    private void layoutSideDividers(int t,int width,int b){
        int keyWidth=keyButtons[0].getMeasuredWidth();
        int h=b-t-getPaddingBottom();
        for (int i = 0; i < sideDividers.length; i++) {
            View divider=sideDividers[i];
            // x is the left edge of key column i, so the 1px line fills the gap to its left. With
            // the right edge at 1080 and 359px keys, the dividers span 720..721 and 360..361.
            int x = width -getPaddingRight()-(i+1)*keyWidth-divider.getMeasuredWidth()*(i);
            // Bottom-aligned to h, so the line reaches the top key row only because its height is
            // four rows plus three gaps.
            divider.layout(x-divider.getMeasuredWidth(),h-divider.getMeasuredHeight(), x, h);
        }
    }
    // keys are placed from the bottom right corner, leaving a 1px gap for the dividers
    private void layoutKeys(int t,int width,int b){
        int right=width-getPaddingRight();
        int bottom=b-t-getPaddingBottom();
        for (int i = 0; i < keyButtons.length; i++) {
            int row=i/3;
            int col=i%3;
            View button=keyButtons[i];
            // Each step left or up adds one key size plus 1px. For example, i = 4 (row 1, column
            // 1) ends at x = right - (w + 1) and y = bottom - (h + 1).
            int x = right - col * (button.getMeasuredWidth()+1);
            int y = bottom - row * (button.getMeasuredHeight()+1);
            button.layout(x-button.getMeasuredWidth(),y-button.getMeasuredHeight(), x, y);
        }
    }
    private int layoutIndicator(int top) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) indicator.getLayoutParams();
        int left = layoutParams.leftMargin + getPaddingLeft();
        // top is the status block height, so the indicator starts below the status text's bottom
        // margin.
        int t = layoutParams.topMargin + getPaddingTop() + top;
        indicator.layout(left, t,
                left + indicator.getMeasuredWidth(),
                t + indicator.getMeasuredHeight());
        return layoutParams.topMargin + indicator.getMeasuredHeight() + layoutParams.bottomMargin;
    }
    
    private void createStatusText() {
        statusText = new TextView(getContext());
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextColor(Color.BLACK);
        MarginLayoutParams params = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getResources().getDimension(R.dimen.digital_keyboard_text_status_margin_top2);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.dimen_25dp);
        statusText.setLayoutParams(params);
    }
    
    private void createIndicator() {
        indicator = new DigitalKeyboardIndicator(getContext());
        // Both paints get the same light gray, so filled and outlined points differ only in fill.
        indicator.setSelectedColor(Color.LTGRAY);
        indicator.setUnselectedColor(Color.LTGRAY);
        ViewGroup.LayoutParams params = new MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dimen_18dp));
        // No margins are set, so layoutIndicator places it directly below the status block.
        indicator.setLayoutParams(params);
    }
    
    private int layoutStatusText() {
        MarginLayoutParams layoutParams = (MarginLayoutParams) statusText.getLayoutParams();
        statusText.layout(layoutParams.leftMargin + getPaddingLeft(),
                layoutParams.topMargin + getPaddingTop(),
                layoutParams.leftMargin + getPaddingLeft() + statusText.getMeasuredWidth(),
                layoutParams.topMargin + getPaddingTop() + statusText.getMeasuredHeight());
        return layoutParams.topMargin + statusText.getMeasuredHeight() + layoutParams.bottomMargin;
    }
    
    public void setOnOutputListener(PinEnteredListener listener) {
        outputListener = listener;
    }
    
    public void setStatusText(String text) {
        // A null text is ignored and keeps the current text and colour. Otherwise the colour
        // resets to black, clearing any colour set by setStatusTextWithColor.
        if (text != null) {
            statusText.setTextColor(Color.BLACK);
            statusText.setText(text);
        }
    }
    public void setStatusTextWithColor(String text,int color) {
        if (text != null) {
            // color is a packed ARGB int, as TextView.setTextColor expects.
            statusText.setTextColor(color);
            statusText.setText(text);
        }
    }
}
