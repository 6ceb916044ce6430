/*
 * Converts several list-response types into ResListResponse. The ListResponse overload works by a
 * Gson round trip: it serializes to JSON and parses the result as ResListResponse. The two album
 * overloads build the result by hand, copying the paging data, four header fields and seven fields
 * of each item into new ResVo objects. The album overloads return null for a null response or a
 * missing or empty list; the Gson overload returns null only for a null input.
 */
package com.brivetor.library_player.player;

import com.dr.iptv.msg.res.list.ListResponse;
import com.brivetor.lib_common.bean.response.ResListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.lib_common.bean.AlbumResListResponse;

import java.util.ArrayList;

public class PlayUtils {

    /**
     * 转换业务类型
     */
    public static ResListResponse changeResponse(ListResponse albumResListResponse) {
        if (albumResListResponse != null) {
            Gson gson = new Gson();
            // Fields are matched by JSON name. Source fields without a matching target field are
            // dropped, and target fields without a source keep their defaults. An empty list still
            // produces a response.
            String json = gson.toJson(albumResListResponse, ListResponse.class);
            return gson.fromJson(json, ResListResponse.class);

        } else {
            return null;
        }
    }

    /**
     * 转换业务类型
     */
    public static ResListResponse changeResponseNew(AlbumResListResponse albumResListResponse) {
        // Returns null for a null response, null page, null list or empty list, so a caller cannot
        // tell these cases apart.
        if (albumResListResponse != null &&
                albumResListResponse.getPb() != null &&
                albumResListResponse.getPb().getDataList() != null &&
                albumResListResponse.getPb().getDataList().size() != 0) {
            PageBean<ResVo> pageBean = new PageBean<>();
            // The paging metadata (total count, total pages, current page, page size) is copied
            // unchanged.
            pageBean.setTotalCount(albumResListResponse.getPb().getTotalCount());
            pageBean.setTotalPage(albumResListResponse.getPb().getTotalPage());
            pageBean.setCur(albumResListResponse.getPb().getCur());
            pageBean.setPageSize(albumResListResponse.getPb().getPageSize());
            pageBean.setDataList(new ArrayList<ResVo>());

            // Copies code, name, artistName, image, albumCode, sort and flag in list order. For
            // example, 3 albums become 3 ResVo objects in the same order, and every other ResVo
            // field stays at its default.
            for (int i = 0; i < albumResListResponse.getPb().getDataList().size(); i++) {
                AlbumResVo vo = albumResListResponse.getPb().getDataList().get(i);
                ResVo resVo = new ResVo();
                resVo.setCode(vo.getCode());
                resVo.setName(vo.getName());
                resVo.setArtistName(vo.getArtistName());
                resVo.setImage(vo.getImage());
                resVo.setAlbumCode(vo.getAlbumCode());
                resVo.setSort(vo.getSort());
                resVo.setFlag(vo.getFlag());
                pageBean.getDataList().add(resVo);
            }

            ResListResponse response = new ResListResponse();
            response.setPb(pageBean);

            // Copies the response header fields code, streamNo, text and b alongside the page.
            response.setCode(albumResListResponse.getCode());
            response.setStreamNo(albumResListResponse.getStreamNo());
            response.setText(albumResListResponse.getText());
            response.setB(albumResListResponse.getB());

            return response;

        } else {
            return null;
        }
    }
    /**
     * 转换业务类型
     */
    public static ResListResponse changeResponse(com.dr.iptv.msg.res.album.AlbumResListResponse albumResListResponse) {
        // Same mapping as changeResponseNew, but for the com.dr.iptv album types. isEmpty is
        // equivalent to the size check there.
        if (albumResListResponse != null &&
                albumResListResponse.getPb() != null &&
                albumResListResponse.getPb().getDataList() != null &&
                !albumResListResponse.getPb().getDataList().isEmpty()) {
            PageBean<ResVo> pageBean = new PageBean<>();
            pageBean.setTotalCount(albumResListResponse.getPb().getTotalCount());
            pageBean.setTotalPage(albumResListResponse.getPb().getTotalPage());
            pageBean.setCur(albumResListResponse.getPb().getCur());
            pageBean.setPageSize(albumResListResponse.getPb().getPageSize());
            pageBean.setDataList(new ArrayList<ResVo>());

            for (int i = 0; i < albumResListResponse.getPb().getDataList().size(); i++) {
                com.dr.iptv.msg.vo.AlbumResVo vo = albumResListResponse.getPb().getDataList().get(i);
                ResVo resVo = new ResVo();
                resVo.setCode(vo.getCode());
                resVo.setName(vo.getName());
                resVo.setArtistName(vo.getArtistName());
                resVo.setImage(vo.getImage());
                resVo.setAlbumCode(vo.getAlbumCode());
                resVo.setSort(vo.getSort());
                resVo.setFlag(vo.getFlag());
                pageBean.getDataList().add(resVo);
            }

            ResListResponse response = new ResListResponse();
            response.setPb(pageBean);

            response.setCode(albumResListResponse.getCode());
            response.setStreamNo(albumResListResponse.getStreamNo());
            response.setText(albumResListResponse.getText());
            response.setB(albumResListResponse.getB());

            return response;

        } else {
            return null;
        }
    }
}
