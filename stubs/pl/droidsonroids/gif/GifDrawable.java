package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the android-gif-drawable library (its native decoder does not load off a device):
 * shows the GIF's first frame and tells its listeners that each loop ended after the frame delays
 * the file gives, until the loop count is reached (0: forever).
 */
public class GifDrawable extends BitmapDrawable {
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long loopMs;
    private int loopCount;
    private int loops;

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, BitmapFactory.decodeResource(res, id));
        try (InputStream in = res.openRawResource(id)) {
            loopMs = loopDuration(in.readAllBytes());
        }
        handler.postDelayed(this::loopEnded, loopMs);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    private void loopEnded() {
        loops++;
        for (AnimationListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationCompleted(loops);
        }
        if (loopCount == 0 || loops < loopCount) {
            handler.postDelayed(this::loopEnded, loopMs);
        }
    }

    /** The sum of the frame delays of the graphic control extensions (1/100 s each), in ms. */
    private static long loopDuration(byte[] gif) {
        int p = 13;
        if ((gif[10] & 0x80) != 0) {
            p += 3 << ((gif[10] & 7) + 1);
        }
        long ms = 0;
        while (p < gif.length && gif[p] != 0x3B) {
            if (gif[p] == 0x21) {
                if ((gif[p + 1] & 0xFF) == 0xF9) {
                    ms += 10L * ((gif[p + 4] & 0xFF) | (gif[p + 5] & 0xFF) << 8);
                }
                p += 2;
            } else {
                if ((gif[p + 9] & 0x80) != 0) {
                    p += 3 << ((gif[p + 9] & 7) + 1);
                }
                p += 11;
            }
            while (p < gif.length && gif[p] != 0) {
                p += (gif[p] & 0xFF) + 1;
            }
            p++;
        }
        return ms;
    }
}
