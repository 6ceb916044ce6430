/*
 * Each overload takes the score and episode count from its own model and passes them to label(),
 * and show() then writes the text. A null model or a null TextView leaves an empty, hidden label
 * or no change at all.
 */
package com.brivetor.lib_common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.VoiceSearchResult;
import com.brivetor.lib_common.bean.vo.AlbumVo;

/**
 * The score / episode-count label of an album tile, e.g. "8.5分 | 共12集". The label is hidden
 * when the album has neither.
 */
public class BusinessUtils {

    public static void setScoreAndGather(TextView textView, AlbumVo albumVo) {
        if (albumVo == null) {
            show(textView, "");
            return;
        }
        // The AlbumVo score is a String. A blank or unparsable score becomes 0, which label()
        // leaves out.
        show(textView, label(parseScore(albumVo.getScore()), albumVo.getTotalNum()));
    }

    public static void setScoreAndGather(TextView textView, OttNewPageResponse.Data data) {
        if (data == null) {
            show(textView, "");
            return;
        }
        show(textView, label(data.score, data.totalNum));
    }

    public static void setScoreAndGather(TextView textView, VoiceSearchResult.DataBean data) {
        if (data == null) {
            show(textView, "");
            return;
        }
        show(textView, label(data.getScore(), data.getTotalNum()));
    }

    private static double parseScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return 0;
        }
        try {
            return Double.parseDouble(score.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Examples: (8.5, 12) gives "8.5分 | 共12集", (0, 12) gives "共12集", (8.5, 0) gives "8.5分", and
     * (0, 0) gives "". A negative score or count is also dropped.
     */
    static String label(double score, int totalNum) {
        StringBuilder sb = new StringBuilder();
        // The format below uses Locale.ROOT, so the decimal separator is a dot whatever the device
        // locale.
        if (score > 0) {
            // 8.0 shows as "8.0分", 8.55 as "8.6分"
            sb.append(String.format(java.util.Locale.ROOT, "%.1f", score)).append("分");
        }
        if (totalNum > 0) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append("共").append(totalNum).append("集");
        }
        return sb.toString();
    }

    private static void show(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        // GONE rather than INVISIBLE, so an empty label takes no room in the tile.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
