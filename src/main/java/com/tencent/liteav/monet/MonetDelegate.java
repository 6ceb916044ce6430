/*
 * A process-wide singleton maps each player to its own engine. connectPlayer creates and
 * initialises an engine on first use. The other calls forward to that player's engine, returning
 * false or doing nothing when it has none. init must run before the first connect, since new
 * engines get the stored context, and every instance method is synchronized.
 */
package com.tencent.liteav.monet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.txcplayer.ITXVCubePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one MonetEngine per player for MonetPlugin: created on connect, dropped on stop.
 */
public class MonetDelegate {
    private static final MonetDelegate INSTANCE = new MonetDelegate();
    /**
     * Keyed through HashMap, so the player's equals and hashCode decide which engine it gets.
     */
    private final Map<ITXVCubePlayer, MonetEngine> engines = new HashMap<>();
    private Context context;

    public static MonetDelegate getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context;
    }

    /**
     * Stops every engine.
     */
    public synchronized void stop() {
        for (MonetEngine engine : engines.values()) {
            engine.stop();
        }
        // Clearing after stopping means the next connectPlayer for any player builds a fresh
        // engine.
        engines.clear();
    }

    public synchronized boolean connectPlayer(ITXVCubePlayer player, Surface renderSurface) {
        MonetEngine engine = engines.get(player);
        // A second connect for the same player reuses its engine and reconnects it, possibly with
        // a new surface.
        if (engine == null) {
            engine = new MonetEngine();
            engine.init(context);
            engines.put(player, engine);
        }
        return engine.connectPlayer(player, renderSurface);
    }

    public synchronized boolean setSurfaceBufferSize(ITXVCubePlayer player, int width, int height) {
        MonetEngine engine = engines.get(player);
        return engine != null && engine.setSurfaceBufferSize(width, height);
    }

    public synchronized void stopMonet(ITXVCubePlayer player) {
        // remove both detaches and returns the engine, so a repeated stopMonet finds none and does
        // nothing.
        MonetEngine engine = engines.remove(player);
        if (engine != null) {
            engine.stop();
        }
    }

    public synchronized void updateModule(ITXVCubePlayer player, int monetModule) {
        MonetEngine engine = engines.get(player);
        if (engine != null) {
            engine.updateModule(monetModule);
        }
    }

    public synchronized boolean onTouchEvent(ITXVCubePlayer player, MotionEvent event) {
        MonetEngine engine = engines.get(player);
        return engine != null && engine.onTouchEvent(event);
    }
}
