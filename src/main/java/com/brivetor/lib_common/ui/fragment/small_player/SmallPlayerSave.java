/*
 * Holds the last small-player item (type, value, list position and progress) and a returning-user
 * flag in one process-wide instance backed by the small_play_params preferences file. The file is
 * read once, when the instance is created. The setters change memory only, and saveParams or clear
 * write back through apply without waiting.
 */
package com.brivetor.lib_common.ui.fragment.small_player;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class SmallPlayerSave {

    private static volatile SmallPlayerSave smallPlayerSave = null;
    private Application application;

    private String playType;
    private String playValue;
    private int position;
    private long process;

    private boolean isOldUser;

    /**
     * A public runtime flag that saveParams and clear never persist.
     */
    public boolean isSmallStart = false;

    private SmallPlayerSave() {
    }

    /**
     * Uses double-checked locking on a volatile field. The instance is fully loaded before it is
     * published, so no thread sees it half-read. Only the first caller's application is kept;
     * later calls just null-check theirs.
     */
    public static SmallPlayerSave getInstance(Application application) {
        if (application == null) {
            throw new NullPointerException("application is null");
        }
        if (smallPlayerSave == null) {
            synchronized (SmallPlayerSave.class) {
                if (smallPlayerSave == null) {
                    SmallPlayerSave instance = new SmallPlayerSave();
                    instance.application = application;
                    instance.getParamsFromSharedPreferences();
                    smallPlayerSave = instance;
                }
            }
        }
        return smallPlayerSave;
    }

    private void getParamsFromSharedPreferences() {
        SharedPreferences preferences = application.getSharedPreferences("small_play_params", Context.MODE_PRIVATE);
        playType = preferences.getString("playType", "");
        playValue = preferences.getString("playValue", "");
        position = preferences.getInt("position", 0);
        process = preferences.getLong("process", 0);
        isOldUser = preferences.getBoolean("isOldUser", false);
    }

    /**
     * Blanks the stored item but keeps isOldUser. In-memory fields are untouched, so the getters
     * return the old values until setNull is called.
     */
    public void clear() {
        SharedPreferences preferences = application.getSharedPreferences("small_play_params", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("playType", "");
        editor.putString("playValue", "");
        editor.putInt("position", 0);
        editor.putLong("process", 0);
        editor.putBoolean("isOldUser", isOldUser);
        editor.apply();
    }

    /**
     * A null field reads as "", so callers can use isEmpty and equals without null checks.
     */
    public String getPlayType() {
        return playType == null ? "" : playType;
    }

    public String getPlayValue() {
        return playValue == null ? "" : playValue;
    }

    public int getPosition() {
        return position;
    }

    public long getProcess() {
        return process;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public void saveParams() {
        SharedPreferences preferences = application.getSharedPreferences("small_play_params", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // After setNull, playType and playValue are null. Putting null removes the key, so the
        // next load reads "" again.
        editor.putString("playType", playType);
        editor.putString("playValue", playValue);
        editor.putInt("position", position);
        editor.putLong("process", process);
        editor.putBoolean("isOldUser", isOldUser);
        editor.apply();
    }

    /**
     * Clears memory only; nothing is written until saveParams runs.
     */
    public void setNull() {
        setPlayType(null);
        setPlayValue(null);
        setPosition(0);
        setProcess(0);
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPlayValue(String playValue) {
        this.playValue = playValue;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProcess(long process) {
        this.process = process;
    }
}
