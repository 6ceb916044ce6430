/*
 * Plain mutable holder of string fields, one field per step of a play. Most fields record when a
 * step happened; several steps also have a field for the error or value that step produced. The
 * class has no behaviour of its own: other code fills in fields as the play proceeds, and each
 * field's name is what identifies it in the output.
 */
package com.brivetor.library_player.utils;

/**
 * One play's log: the time of each step (date-time strings) and the errors met on the way. Held by
 * PlayerLogManager and sent as JSON by BaseRecorder.
 */
public class PlayerLogRecord {
    public String _createPlayerTime;
    public String _releasePlayerTime;
    public String _setDataSource;
    public String _setDataSourceException;
    public String _setDataSourceExceptionTime;
    /**
     * Not the same field as setDataSourceTime further down; the two exist side by side under
     * different names.
     */
    public String _setDataSourceTime;
    public String date;
    public String userId;
    public String memberId;
    public String netSpeed;
    public String reqDataByType;
    public String reqDataByTypeTime;
    public String getDataFailAfterTime;
    /**
     * Message that goes with getDataFailAfterTime, just as getDataSuccessAfterTime marks the
     * success case.
     */
    public String getDataFailMessage;
    public String getDataSuccessAfterTime;
    public String getPlayResVoTime;
    public String getPlayResVoError;
    public String handlePlayUrlTime;
    public String handlerMediaUrlTime;
    public String handlerMediaUrlError;
    public String handlerPlayResVoTime;
    public String handlerPlayResVoError;
    public String handlerPlayResVo;
    public String playMediaTime;
    public String playMediaError;
    public String playMediaFinishTime;
    public String openVideoTime;
    public String openVideoError;
    public String setMediaSourceDataTime;
    public String setMediaSourceData;
    public String setMediaSourceDataError;
    public String setSurfaceViewTime;
    public String setTextureViewTime;
    public String surfaceCreatedTime;
    public String surfaceDestroyedTime;
    public String textureCreatedTime;
    public String textureDestroyedTime;
    public String setDataSourceTime;
    public String prepareAsyncTime;
    public String onPlayPreparedTime;
    public String playStartMediaTime;
    public String playPauseMediaTime;
    public String onPlayCompletionTime;
    public String onPlayErrorTime;
    public String onPlayError;
}
