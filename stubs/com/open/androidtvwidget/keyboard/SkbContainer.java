package com.open.androidtvwidget.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidTVWidget's soft keyboard container (the library is not served on Maven
 * Central). setSkbLayout reads a keyboard from an XML resource:
 * {@code <keyboard><row><key label="A"/><key label="DEL" code="-5"/>...</row>...</keyboard>}
 * (code -5 deletes, -4 goes back, none types the label). The keys are drawn as a grid; the
 * remote's arrow keys move the selected key, OK/Enter presses it and tells the listener.
 * Children added to the container (subclasses inflate their own layout) are laid out as usual.
 */
public class SkbContainer extends RelativeLayout {
    private final List<List<SoftKey>> rows = new ArrayList<>();
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SoftKey selectKey;
    private SoftKeyBoardListener listener;
    private boolean moveSoftKey;
    private int moveDuration;
    private boolean selectSoftKeyFront;

    public SkbContainer(Context context) {
        this(context, null);
    }

    public SkbContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkbContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Loads the keys from the keyboard XML resource. */
    public void setSkbLayout(int xmlRes) {
        rows.clear();
        selectKey = null;
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            List<SoftKey> row = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("row".equals(parser.getName())) {
                        row = new ArrayList<>();
                        rows.add(row);
                    } else if ("key".equals(parser.getName()) && row != null) {
                        String label = parser.getAttributeValue(null, "label");
                        int code = parser.getAttributeIntValue(null, "code", SoftKey.CODE_TEXT);
                        row.add(new SoftKey(label == null ? "" : label, code, rows.size() - 1, row.size()));
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad keyboard layout " + xmlRes, e);
        } finally {
            parser.close();
        }
        requestLayout();
        invalidate();
    }

    public void setOnSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

    public SoftKey getSelectKey() {
        return selectKey;
    }

    /** Selects the given key; null clears the selection. */
    public void setKeySelected(SoftKey key) {
        selectKey = key;
        invalidate();
    }

    public void setDefualtSelectKey(int row, int column) {
        SoftKey key = keyAt(row, column);
        if (key != null) {
            setKeySelected(key);
        }
    }

    /**
     * Only stored in this stub and never read, so the selection jumps from key to key, unlike
     * AndroidTVWidget, whose container can animate the highlight moving between keys.
     */
    public void setMoveSoftKey(boolean moveSoftKey) {
        this.moveSoftKey = moveSoftKey;
    }

    /**
     * Only stored in this stub and never read, so no move animation takes this duration.
     */
    public void setMoveDuration(int moveDuration) {
        this.moveDuration = moveDuration;
    }

    public void setSelectSofkKeyFront(boolean front) {
        this.selectSoftKeyFront = front;
    }

    private SoftKey keyAt(int row, int column) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<SoftKey> r = rows.get(row);
        if (r.isEmpty()) {
            return null;
        }
        return r.get(Math.max(0, Math.min(column, r.size() - 1)));
    }

    /** Moves the selection or presses the selected key; true when the key event was used. */
    public boolean onSoftKeyDown(int keyCode, KeyEvent event) {
        if (rows.isEmpty()) {
            return false;
        }
        if (selectKey == null) {
            setDefualtSelectKey(0, 0);
            return true;
        }
        int row = selectKey.row;
        int column = selectKey.column;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (column == 0) {
                    return false;
                }
                setKeySelected(keyAt(row, column - 1));
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (column >= rows.get(row).size() - 1) {
                    return false;
                }
                setKeySelected(keyAt(row, column + 1));
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (row == 0) {
                    return false;
                }
                setKeySelected(keyAt(row - 1, column));
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (row >= rows.size() - 1) {
                    return false;
                }
                setKeySelected(keyAt(row + 1, column));
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return false;
        }
    }

    public boolean onSoftKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && selectKey != null) {
            if (listener != null) {
                if (selectKey.code == SoftKey.CODE_DELETE) {
                    listener.onDelete(selectKey);
                } else if (selectKey.code == SoftKey.CODE_BACK) {
                    listener.onBack(selectKey);
                } else {
                    listener.onCommitText(selectKey);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows.isEmpty()) {
            return;
        }
        float rowHeight = (float) getHeight() / rows.size();
        float gap = rowHeight / 10;
        for (int r = 0; r < rows.size(); r++) {
            List<SoftKey> row = rows.get(r);
            if (row.isEmpty()) {
                continue;
            }
            float keyWidth = (float) getWidth() / row.size();
            for (SoftKey key : row) {
                key.rect.set(key.column * keyWidth + gap, r * rowHeight + gap,
                        (key.column + 1) * keyWidth - gap, (r + 1) * rowHeight - gap);
                keyPaint.setColor(key == selectKey ? 0xFFFF9A00 : 0xFF3A4254);
                canvas.drawRoundRect(key.rect, gap, gap, keyPaint);
                float y = key.rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(key.label, key.rect.centerX(), y, textPaint);
            }
        }
    }
}
