/*
 * Hands out test stream addresses one at a time. It cycles through a fixed list of fourteen http
 * and rtsp URLs, held in static state that every caller shares.
 */
package com.brivetor.library_player.player;

import java.util.ArrayList;
import java.util.List;

public class PlayerTest {

    /**
     * Filled on the first getPlayUrl call and never cleared, so it keeps the same entries for the
     * life of the process.
     */
    static List<String> mList = new ArrayList<>();

    /**
     * Index of the next URL to return; getPlayUrl advances it after each read.
     */
    static int i = 0;

    public static String getPlayUrl() {


        if (mList.size() <= 0) {


            mList.add("http://203.0.113.10/88888891/16/20170309/269068028/269068028.ts");
            mList.add("http://203.0.113.10/88888891/16/20170309/269067404/269067404.ts");
            mList.add("http://203.0.113.10/88888891/16/20151026/268447033/268447033.ts");
            mList.add("http://203.0.113.10/88888891/16/20170309/269067678/269067678.ts");
            mList.add("http://203.0.113.10/88888891/16/20161227/269024834/269024834.ts");
            mList.add("http://203.0.113.10/88888891/16/20170221/269054093/269054093.ts");
            mList.add("http://203.0.113.10/88888891/16/20170221/269054092/269054092.ts");
            mList.add("http://203.0.113.10/88888891/16/20170221/269054095/269054095.ts");
            mList.add("http://203.0.113.10/88888891/16/20151026/268447382/268447382.ts");
            mList.add("http://203.0.113.10/88888891/16/20170113/269034990/269034990.ts");

            mList.add("http://www.video-host.example/resource/file/tvbox/1414724362410hd.mp4");

            mList.add("rtsp://203.0.113.10/88888891/16/20160226/268523395/268523395.ts");
            mList.add("rtsp://203.0.113.10/88888891/16/20160226/268523292/268523292.ts");

            mList.add("http://other.playerrf05.sycdn.kuwo.cn/1dc122ea6fa9a09c651df7c5e0970bd0/58b3f138/resource/v2/92/4/807479696.mkv");
        }

        // Wraps to the start once every entry has been returned: after fourteen calls i is 14, so
        // the fifteenth call resets it and returns the first URL again.
        if (i >= mList.size()) {
            i = 0;
        }
        String url = mList.get(i);
        i++;
        return url;
    }
}
