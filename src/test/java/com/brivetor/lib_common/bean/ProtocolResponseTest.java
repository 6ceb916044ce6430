/*
 * Tests for the album search answer as parsed by Gson, and for AlbumVo's Parcelable round trip.
 * ALBUMS takes the response code through %d, so one fixture serves both the success and the
 * failure case. Its page reports cur 1, last 3 and a totalCount of 25, with one album. The Parcel
 * test writes an album, rewinds the parcel and reads a copy back through CREATOR.
 */
package com.brivetor.lib_common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A paged album answer (search/album/list) as the search and opera-list screens get it: only code
 * 10000000 is a success, and the page carries its albums and paging numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolResponseTest {

    private static final String ALBUMS = "{\"code\":%d,\"text\":\"t\",\"pb\":{\"cur\":1,\"last\":3,\"totalCount\":25,"
            + "\"dataList\":[{\"code\":\"a1\",\"name\":\"Opera\",\"freeFlag\":1,\"imgs\":{}}]}}";

    @Test
    public void successOnlyOnSuccessCode() {
        // Only the code differs between the two parses, so isSuccess turning false for 20000001
        // comes from the code alone.
        SearchAlbumPageResponse ok = new Gson().fromJson(String.format(ALBUMS, 10000000), SearchAlbumPageResponse.class);
        assertTrue(ok.isSuccess());
        SearchAlbumPageResponse failed = new Gson().fromJson(String.format(ALBUMS, 20000001), SearchAlbumPageResponse.class);
        assertFalse(failed.isSuccess());
        // The text is parsed whether or not the code is a success.
        assertEquals("t", failed.getText());
    }

    @Test
    public void pageCarriesAlbumsAndPaging() {
        SearchAlbumPageResponse response = new Gson().fromJson(String.format(ALBUMS, 10000000), SearchAlbumPageResponse.class);
        assertEquals(25, response.getPb().getTotalCount());
        // The paging numbers are read straight from pb: last 3 and totalCount 25, as the template
        // sets them.
        assertEquals(3, response.getPb().getLast());
        AlbumVo album = response.getPb().getDataList().get(0);
        assertEquals("a1", album.getCode());
        assertEquals("Opera", album.getName());
        assertEquals(1, album.getFreeFlag());
        // one page only: the MVP paging never asks for more
        assertFalse(response.hasMore());
    }

    @Test
    public void albumPassedBetweenScreensKeepsItsFields() {
        AlbumVo album = new Gson().fromJson("{\"code\":\"a1\",\"name\":\"Opera\",\"des\":\"d\",\"freeLimit\":1,"
                + "\"sort\":4,\"playTime\":\"2026-01-01\",\"imgs\":{\"wh34\":\"p34.jpg\"}}", AlbumVo.class);
        Parcel parcel = Parcel.obtain();
        album.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading; otherwise createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0);
        AlbumVo copy = AlbumVo.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after createFromParcel has returned the copy.
        parcel.recycle();
        assertEquals("a1", copy.getCode());
        assertEquals("Opera", copy.getName());
        assertEquals("d", copy.getDes());
        assertEquals(1, copy.getFreeLimit());
        assertEquals(4, copy.getSort());
        assertEquals("2026-01-01", copy.getPlayTime());
        assertEquals("p34.jpg", copy.getImgs().getWh34());
        // wh169 is absent from the JSON and must come back null after the round trip.
        assertNull(copy.getImgs().getWh169());
        // isSelect is not in the JSON, so the copy must report false.
        assertFalse(copy.isSelect());
    }
}
