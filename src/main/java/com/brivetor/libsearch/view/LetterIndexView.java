/*
 * Draws letters from a string-array resource, either on a single line or in a grid of columnNumber
 * columns, and tracks one selected index that the D-pad keys move. onKeyDown routes keys by
 * layout: single-line mode wraps on left and right, while grid mode checks isAtEdge before it
 * moves the index. onDraw sizes the text, places each letter using per-letter spacing from a
 * second array, colours it by selection and focus, and paints a background behind the selected
 * letter. readAttributes must run first in the constructor, because initPaint and the resource
 * lookups use the values it reads.
 */
package com.brivetor.libsearch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.ArrayRes;

import com.brivetor.lib_common.R;

import io.reactivex.annotations.Nullable;

public class LetterIndexView extends View {

    /**
     * Per-letter gaps, indexed by the letter's overall position in letters rather than by its
     * column. The array is held for the view's lifetime and read on every draw.
     */
    private final TypedArray letterSpaces;
    private int defaultTextColor;
    private int selectedTextColor;
    private int currentIndex = 0;
    private int columnNumber;

    @ArrayRes
    private int arrayResId;
    //字母表
    private String[] letters;

    private Paint paint;
    private float letterTextSize;
    private float baselineY;  //基准线高度
    /**
     * Set only around onDraw, and used only in onKeyDown's debug log.
     */
    private boolean isDrawing;
    private int focusedDefaultTextColor;
    private int focusedSelectedTextColor;
    /**
     * 每个字母之间的间隔
     */
    @ArrayRes
    private int spaceArrayResId;
    private float selectedPaddingHorizontal;
    private float selectedPaddingVertical;
    private Drawable selectedBackground;

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);

        initPaint();

        letters = context.getResources().getStringArray(arrayResId);

        letterSpaces = context.getResources().obtainTypedArray(spaceArrayResId);
    }

    /**
     * Static, so every instance shares one Rect, which is reused on each draw instead of
     * allocating one per letter.
     */
    private static final Rect tempRect = new Rect();

    /**
     * Draws only for the selected letter, and only when a background drawable is set and the view
     * or a descendant has focus. The box is the letter's text bounds moved to left and baselineY,
     * plus padding on each side. For example, left 100, bounds left 2, top -30, width 20, height
     * 30 and paddings of 8 and 7 give left 94, top baselineY - 37, right 130 and a height of 44.
     */
    private void drawSelectionBackground(int index, Canvas canvas, String letter, float left) {
        if (index != currentIndex) {
            return;
        }
        if (selectedBackground == null) {
            return;
        }
        if (!hasFocus()) {
            return;
        }
        paint.getTextBounds(letter, 0, letter.length(), tempRect);
        int backgroundLeft = (int) (left + tempRect.left - selectedPaddingHorizontal);
        int top = (int) (baselineY + tempRect.top - selectedPaddingVertical);
        int right = (int) (backgroundLeft + tempRect.width() + selectedPaddingHorizontal * 2);
        int bottom = (int) (top + tempRect.height() + selectedPaddingVertical * 2);
        selectedBackground.setBounds(backgroundLeft, top, right, bottom);
        selectedBackground.draw(canvas);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LetterIndexView);
        // Defaults apply when an attribute is absent: one column, the artist letter and space
        // arrays, paddings of 8 and 7 pixels, and a text size of 0, which onDraw takes to mean
        // "size from the available width".
        defaultTextColor = typedArray.getColor(R.styleable.LetterIndexView_default_text_color, 0x80FFFFFF);
        columnNumber = typedArray.getInt(R.styleable.LetterIndexView_column_number, 1);
        selectedTextColor = typedArray.getColor(R.styleable.LetterIndexView_selected_text_color, 0xff00a8e6);

        focusedDefaultTextColor = typedArray.getColor(R.styleable.LetterIndexView_focused_default_text_color, 0xffffffff);
        focusedSelectedTextColor = typedArray.getColor(R.styleable.LetterIndexView_focused_selected_text_color, 0xff00a8e6);


        arrayResId = typedArray.getResourceId(R.styleable.LetterIndexView_arrayId, R.array.artist_letter_list);

        spaceArrayResId = typedArray.getResourceId(R.styleable.LetterIndexView_spaceArrayId, R.array.artist_letter_space_list);

        selectedPaddingHorizontal = typedArray.getDimension(R.styleable.LetterIndexView_selected_back_ground_padding_horizontal, 8F);
        selectedPaddingVertical = typedArray.getDimension(R.styleable.LetterIndexView_selected_back_ground_padding_vertical, 7F);
        selectedBackground = typedArray.getDrawable(R.styleable.LetterIndexView_selected_back_ground);

        letterTextSize = typedArray.getDimension(R.styleable.LetterIndexView_letter_textSize, 0);
        typedArray.recycle();
    }

    private void initPaint() {
        paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);
        //设置左对齐
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(defaultTextColor);
    }

    /**
     * @param keyCode 四个方向键，上下左右键进行响应
     * @param event   keyEvent
     */
    private boolean handleDirectionKey(int keyCode, KeyEvent event) {
        // Only key-down events move the index. Every other action or key returns false, so
        // onKeyDown passes it on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    moveIndex(Gravity.TOP);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    moveIndex(Gravity.BOTTOM);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    moveIndex(Gravity.START);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    moveIndex(Gravity.END);
                    return true;
            }
        }
        return false;
    }

    @Nullable
    private Boolean handleHorizontalKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            moveIndex(Gravity.END);
            invalidate();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_SOFT_LEFT) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            moveIndex(Gravity.START);
            invalidate();
            return true;
        }
        return null;
    }

    /**
     * In grid mode the index moves by one cell or one row with no bounds check, relying on
     * isAtEdge to block moves past the edges. In single-line mode END adds one and every other
     * direction subtracts one, wrapping around: with 27 letters, END at 26 gives 0 and START at 0
     * gives 26.
     */
    private void moveIndex(int direction) {
        if (columnNumber > 1) {
            switch (direction) {
                case Gravity.TOP:
                    currentIndex -= columnNumber;
                    break;
                case Gravity.BOTTOM:
                    currentIndex += columnNumber;
                    break;
                case Gravity.START:
                    currentIndex--;
                    break;
                case Gravity.END:
                    currentIndex++;
                    break;
            }
        } else {
            if (direction == Gravity.END) {
                currentIndex++;
            } else {
                currentIndex--;
            }
            currentIndex = currentIndex < 0 ? letters.length - 1 : currentIndex;
            currentIndex = currentIndex > letters.length - 1 ? 0 : currentIndex;
        }
    }

    /**
     * With 12 letters in 5 columns, up is blocked for indexes 0-4, down for 7-11, left for 0, 5
     * and 10, and right for 4, 9 and 11.
     */
    private boolean isAtEdge(int keyCode, KeyEvent event) {
        // Non-down events never count as an edge, so they reach handleDirectionKey, which ignores
        // them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return currentIndex <= columnNumber - 1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return currentIndex >= letters.length - columnNumber;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return currentIndex % columnNumber == 0;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return currentIndex % columnNumber == columnNumber - 1 || currentIndex >= letters.length - 1;
            default:
                return false;
        }
    }

    /**
     * In grid mode the content width is divided by the column count. A column count of 0 or 1
     * divides by the total number of characters instead. For example, 600 pixels of content gives
     * 200 per cell with 3 columns, or 20 per character for 30 one-character letters on a line.
     */
    private float getLetterSize() {
        int divisor = columnNumber;
        if (divisor <= 1) {
            int lettersTextLength = 0;
            for (String letter : letters) {
                lettersTextLength += letter.length();
            }
            divisor = lettersTextLength;
        }
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / divisor;
    }

    /**
     * The colour depends on selection and on whether this view itself is focused. Unlike
     * drawSelectionBackground, focus on a descendant does not count here.
     */
    private void updateColor(int index) {
        if (index == currentIndex) {
            if (isFocused()) {
                paint.setColor(focusedSelectedTextColor);
            } else {
                paint.setColor(selectedTextColor);
            }
        } else {
            if (isFocused()) {
                paint.setColor(focusedDefaultTextColor);
            } else {
                paint.setColor(defaultTextColor);
            }
        }
    }

    interface OnLetterChangedListener {
    }

    public interface OnFocusOutListener {

    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentLetter() {
        // No bounds check is made: an index set outside letters through setCurrentIndex or
        // setSelected throws ArrayIndexOutOfBoundsException here.
        return letters[currentIndex];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        isDrawing = true;
        super.onDraw(canvas);
        float letterWidth = getLetterSize();
        float size = letterTextSize;
        // Without an explicit size, the text takes 6/11 of the cell width, so a 22 pixel cell
        // gives 12 pixel text.
        if (size == 0) {
            size = letterWidth * 6 / 11;
        }
        paint.setTextSize(size);

        int lineHeight = 0;
        int rowNumber = 0;
        int columnPosition = 0;

        // Single-line mode centres the text box vertically and then moves the baseline to its
        // bottom: a height of 60 and a size of 12 give (60 - 12) / 2 + 12 = 36.
        if (columnNumber == 1) {
            //居中
            baselineY = (getHeight() - size) / 2;
            //压线
            baselineY += size;
        } else {
            // Grid rows split the height evenly, rounded up, and the first baseline sits two
            // thirds of the way down the first row. For example, 12 letters in 5 columns make 3
            // rows, and a height of 90 gives rows of 30 with baselines at 20, 50 and 80.
            int rowCount = (int) Math.ceil((float) this.letters.length / columnNumber);
            lineHeight = (int) Math.ceil((float) getHeight() / rowCount);
            //压线
            baselineY = lineHeight * 2F / 3;
        }
        for (int i = 0; i < this.letters.length; i++) {
            // Each new row resets the x position, and the baseline moves down one row for every
            // row after the first.
            if (columnNumber > 1 && i % columnNumber == 0) {
                rowNumber++;
                if (rowNumber > 1) {
                    baselineY += lineHeight;
                }
                columnPosition = 0;
            }
            String letter = letters[i];

            float left = columnPosition;
            left = getPaddingLeft() + left;
            // The compound assignment truncates the float sum to the int columnPosition. The gap
            // is the space array's entry at index i, or 60 pixels when that entry is not defined.
            columnPosition += letter.length() * size + letterSpaces.getDimension(i, 60);
            updateColor(i);

            drawSelectionBackground(i, canvas, letter, left);

            canvas.drawText(letter, left, baselineY, paint);
        }

        isDrawing = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("LetterIndexView", "onKeyDown: isDrawing " + isDrawing);
        }

        // Single-line mode handles only left and right itself. Up, down and other keys fall
        // through to super.
        if (columnNumber == 1) {
            Boolean handleHorizontalKey = handleHorizontalKey(keyCode, event);
            if (handleHorizontalKey != null) {
                return handleHorizontalKey;
            }
        } else if (!isAtEdge(keyCode, event) && handleDirectionKey(keyCode, event)) {
            invalidate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike setSelected, this neither redraws nor checks the index against letters.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Replaces the letters without resetting currentIndex or redrawing. The next draw uses the new
     * array with the existing spacing array.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setListener(OnLetterChangedListener mListener) {
    }

    /**
     * Takes effect on the next draw, when updateColor reads the field.
     */
    public void setNormalColor(int color) {
        defaultTextColor = color;
    }

    public void setOnFocusOutListener(OnFocusOutListener listener) {

    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {

    }

    /**
     * postInvalidate schedules a redraw and may be called from a thread other than the UI thread.
     */
    public void setSelected(int index) {
        currentIndex = index;
        postInvalidate();
    }
}
