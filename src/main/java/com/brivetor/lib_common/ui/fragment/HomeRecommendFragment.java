/*
 * Builds the home recommendation screen as a single grid RecyclerView whose rows are filled by
 * several independent network requests, each handing its result to a HomeRecommendAdapter.
 * lazyFetchData creates the adapter and then requests the home page layout, the play history and
 * the scheme page. The layout response leads to getSect, whose ordered sect list feeds
 * getRecommendSys, getSectOpera and requestMonthAlbum. The callbacks share mAdapter,
 * mRecommendData, mSelectSect, floorsAlbum and operaSectBean, so lazyFetchData must create the
 * adapter before any request returns. The focused position is saved to and restored from a Bundle,
 * and D-pad presses at adapter position 2 are redirected through the adapter.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.util.PageBean;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.OperaSect;
import com.brivetor.lib_common.bean.OperaSectBean;
import com.brivetor.lib_common.bean.SearchAlbumPageResponse;
import com.brivetor.lib_common.bean.req.AlbumFilterRequest;
import com.brivetor.lib_common.bean.req.MonthAlbumRequest;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.RecommendSystemRequest;
import com.brivetor.lib_common.bean.req.SearchAlbumRequest;
import com.brivetor.lib_common.bean.req.TagAlbumListRequest;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.response.RecommendSystemResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.HomeRecommendAdapter;
import com.brivetor.lib_common.ui.fragment.home.RecommendProcess;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.lib_common.view.NewTvRecyclerViewFocusCenter;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the fragment key handler so the host can route key events here; only
 * fragmentDispatchKeyEvent acts, while the key-down and key-up hooks return false.
 */
public class HomeRecommendFragment extends BaseAppFragment implements IFragmentKeyEventHandler {
    /**
     * Static, so it is shared by every instance; requestRecommendAlbum sets it to true once
     * recommended albums arrive, and nothing in this class sets it back to false.
     */
    public static boolean isLoadFinish = false;
    /**
     * Codes of the sects the user has selected (isset 1), appended by getSect and read by
     * requestMonthAlbum to put new albums of those sects first; this class only ever appends to
     * it.
     */
    List<String> mSelectSect = new ArrayList<>();
    private HomeRecommendAdapter mAdapter;
    /**
     * Recommended albums; getRecommendSys replaces it with the sect recommendation list and
     * removes entries from the front as slots are filled, and getSectOpera tops up short sections
     * with whatever remains.
     */
    private List<AlbumVo> mRecommendData = new ArrayList<>();
    /**
     * Recreated by each getSect call and filled by getSectOpera; it is handed to the adapter only
     * once it holds two sections.
     */
    private OperaSectBean operaSectBean;
    /**
     * Static list of up to three sect codes followed by "allin", rebuilt on every getRecommendSys
     * call.
     */
    public static List<String> mArtSectList = new ArrayList<>();
    /**
     * Ensures the adapter is attached to the RecyclerView only on the first lazyFetchData call.
     */
    private boolean isFirst = true;
    /**
     * Layout elements (layrecs) from the home page response; getRecommendSys sorts this list in
     * place and tops it up to four entries.
     */
    private List<ElementVo> floorsAlbum;


    /**
     * Framework-required no-argument constructor; create instances through newInstance so that the
     * tab position argument exists.
     */
    public HomeRecommendFragment() {
    }

    /**
     * Requests the first page of seven albums for the tag and passes them to setRecommendAlbum
     * only when the page is non-empty, so an empty result leaves the adapter unchanged.
     */
    private void getTagData(String tagId) {
        Log.e(TAG, "getTagData " + tagId);
        TagAlbumListRequest tagAlbumListRequest = new TagAlbumListRequest();
        tagAlbumListRequest.setTagId(tagId);
        tagAlbumListRequest.setPx(1);
        tagAlbumListRequest.setCur(1);
        tagAlbumListRequest.setPageSize(7);
        NetEntity.sendPostJson(RequestUrl.GET_TAG_DATA, tagAlbumListRequest, new BeanResponseCallback<AlbumListPBResponse>(AlbumListPBResponse.class) {
            @Override
            public void onSuccess(AlbumListPBResponse response) {
                if (response != null) {
                    if (response.getPb() != null && response.getPb().getDataList() != null && response.getPb().getDataList().size() > 0) {
                        mAdapter.setRecommendAlbum(response.getPb().getDataList());
                    }
                }
            }
        });
    }


    /**
     * Requests the first page of up to ten play-history entries of resType 5 for the current user.
     * It runs from lazyFetchData and each time the tab becomes visible.
     */
    private void getUserPlayHisResList() {
        PlayHisResListRequest playHisResListRequest = new PlayHisResListRequest();
        playHisResListRequest.setProject(ConstantValue.project);
        playHisResListRequest.setNodeCode(ConstantValue.nodeCode);
        playHisResListRequest.setPageSize(10);
        playHisResListRequest.setCur(1);
        playHisResListRequest.setResType(5);
        playHisResListRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(getContext(), ConstantArg.getInstant().reslist(""), "", playHisResListRequest, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {

            @Override
            public void onSuccess(HistoryListResponse response) {
                // The response may arrive before the view exists or after it is gone; the adapter
                // is read from the RecyclerView itself, so nothing happens if none is attached
                // yet.
                if (rootView == null) {
                    return;
                }
                RecyclerView.Adapter adapter = ((RecyclerView) rootView).getAdapter();
                if (adapter != null) {
                    // A missing album bean is sent to the adapter as a count of 0 with an empty
                    // PageBean, so the history row is reset rather than left stale.
                    if (response.getAlbumBean() != null) {
                        ((HomeRecommendAdapter) adapter).setHistoryCountAndData(response.getAlbumBean().getTotalCount(), response.getAlbumBean());
                    } else {
                        ((HomeRecommendAdapter) adapter).setHistoryCountAndData(0, new PageBean<>());
                    }
                }
            }
        }, false);
    }

    /**
     * Stores the tab position under the key "navigation_postion" (spelled as it stands);
     * lazyFetchData reads it back to find the tab view used as the focus-up target.
     */
    public static HomeRecommendFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("navigation_postion", position);
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests up to 100 month albums, orders them so that the user's selected sects lead, and
     * shows at most ten. getSect calls it after both success and failure.
     */
    private void requestMonthAlbum() {
        MonthAlbumRequest monthAlbumRequest = new MonthAlbumRequest();
        monthAlbumRequest.setPx(1);
        monthAlbumRequest.setCount(100);
        monthAlbumRequest.setItem(ConstantCommon.projectItem);
        NetEntity.sendPostJson(Okhttps_host.Host_rop + "/month/album/list", monthAlbumRequest, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {

            @Override
            public void onSuccess(AlbumListResponse response) {
                List<AlbumVo> multipartBodies = new ArrayList<>();
                if (response != null && response.getData() != null) {
                    if (!mSelectSect.isEmpty()) {
                        // new albums of the selected sects first, then everything else
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (mSelectSect.contains(response.getData().get(i).sect)) {
                                if (1 == response.getData().get(i).getNewFlag()) {
                                    multipartBodies.add(response.getData().get(i));
                                }
                            }
                        }

                        // The second pass adds the non-new albums of selected sects and every
                        // album of other sects in their original order, so each album appears
                        // exactly once. For example, with selected {A} and data [B new, A old, A
                        // new], the result is [A new, B new, A old].
                        for (int i = 0; i < response.getData().size(); i++) {
                            if (mSelectSect.contains(response.getData().get(i).sect)) {
                                if (1 != response.getData().get(i).getNewFlag()) {
                                    multipartBodies.add(response.getData().get(i));
                                }
                            } else {
                                multipartBodies.add(response.getData().get(i));
                            }

                        }
                    } else {
                        // With no selected sects, getAlbums() is used as it stands, with no
                        // reordering.
                        multipartBodies.addAll(response.getAlbums());
                    }

                    // At most the first ten entries of the reordered list are shown.
                    if (multipartBodies.size() > 10) {
                        mAdapter.setNewRes(multipartBodies.subList(0, 10));
                    } else {
                        mAdapter.setNewRes(multipartBodies);
                    }
                }
            }
        });
    }

    /**
     * Fetches recommendations through RecommendProcess, keeps them in mRecommendData, shows them,
     * and sets the static isLoadFinish flag.
     */
    private void requestRecommendAlbum() {
        RecommendProcess recommendProcess = new RecommendProcess();
        recommendProcess.recommendAlbum(ConstantValue.project, UserIdUtil.getCurrentId(), new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {
                if (response != null && response.getData() != null) {
                    mRecommendData = response.getAlbums();
                    mAdapter.setRecommendRes(mRecommendData);
                    HomeRecommendFragment.isLoadFinish = true;
                }
            }
        });
    }

    /**
     * Loads the page identified by SCHEME_CODE for the current province and passes it to the
     * adapter's scheme row.
     */
    private void requestScheme() {
        PageRequest pageRequest = new PageRequest(ConstantCommon.SCHEME_CODE, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                if (response != null) {
                    if (response.getPage() != null) {
                        Log.e(TAG, "requestScheme " + new Gson().toJson(response));
                        mAdapter.setScheme(response.getPage());
                    }
                }
            }
        });
    }

    /**
     * Sends every label's eleValue as a filter code, with leastNum equal to the number of labels;
     * for example, values x and y give codes [x, y] and leastNum 2. A null or empty list sends no
     * request.
     */
    private void toFilterAlbum(List<ElementVo> labelList) {
        if (labelList != null && labelList.size() > 0) {
            int leastNum = labelList.size();
            String[] codes = new String[leastNum];
            for (int i = 0; i < labelList.size(); i++) {
                codes[i] = labelList.get(i).getEleValue();
            }
            AlbumFilterRequest filterRequest = new AlbumFilterRequest();
            filterRequest.setItem(ConstantCommon.projectItem);
            filterRequest.setLeastNum(leastNum);
            filterRequest.setCodes(codes);
            NetEntity.sendPostJson(RequestUrl.ALBUM_FILTER, filterRequest, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(AlbumListResponse response) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        mAdapter.setRecommendAlbum(response.getData());
                    }

                }
            });
        }
    }


    /**
     * Only key-down events are handled. Pressing down while the adapter's current position is 2
     * and item 2 uses item_1_of_4_fixed_new calls setNextFocusUpOrDownView(1), and pressing up
     * under the same condition calls it with 2; both consume the event. Every other event returns
     * false, which leaves focus movement to the default handling.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (mAdapter.getCurrentPosition() == 2) {
                if (mAdapter.getItemViewType(2) == R.layout.item_1_of_4_fixed_new) {
                    mAdapter.setNextFocusUpOrDownView(1);
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (mAdapter.getCurrentUpPosition() == 2) {
                if (mAdapter.getItemViewType(2) == R.layout.item_1_of_4_fixed_new) {
                    mAdapter.setNextFocusUpOrDownView(2);
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Joins the codes of at most the first three sects with commas and requests sect
     * recommendations. For example, sects [A, B, C, D] give "A,B,C" and mArtSectList [A, B, C,
     * allin]. The response fills the page's dynamic slots and the floor list, and then hands the
     * page to the adapter.
     */
    public void getRecommendSys(PageVo data, List<SectVo> sectList) {
        // The list is cleared first, so repeated calls do not accumulate codes.
        if (HomeRecommendFragment.mArtSectList.size() > 0) {
            HomeRecommendFragment.mArtSectList.clear();
        }
        RecommendSystemRequest request = new RecommendSystemRequest();
        StringBuilder sectBuilder = new StringBuilder();
        for (int i = 0; i < Math.min(3, sectList.size()); i++) {
            if (i > 0) {
                sectBuilder.append(",");
            }
            HomeRecommendFragment.mArtSectList.add(sectList.get(i).getCode());
            sectBuilder.append(sectList.get(i).getCode());
        }
        // "allin" is always appended last; an empty sect list sends an empty sects string and
        // leaves only "allin".
        HomeRecommendFragment.mArtSectList.add("allin");
        request.setSects(sectBuilder.toString());
        NetEntity.sendPostJson("http://rec.example/API_ROP/rec/sect/album", request, new BeanResponseCallback<RecommendSystemResponse>(RecommendSystemResponse.class) {

            @Override
            public void onSuccess(RecommendSystemResponse response) {
                // The page is passed to the adapter only in this branch, so empty recommendation
                // data leaves the page rows unset.
                if (response.getData() != null && response.getData().size() > 0) {
                    List<ElementVo> albumList = new ArrayList<>();
                    // albumList refers to the same list as floorsAlbum, with no copy, so the sort
                    // and the additions below change floorsAlbum itself.
                    if (floorsAlbum != null && floorsAlbum.size() > 0) {
                        albumList = floorsAlbum;
                    }
                    if (albumList != null && albumList.size() > 0) {
                        // Sorting ascends by layoutSeq, so index 0 holds the lowest sequence;
                        // setWorkAlbum later receives everything after that first element.
                        Collections.sort(albumList, new Comparator<ElementVo>() {
                            @Override
                            public int compare(ElementVo o1, ElementVo o2) {
                                return Integer.compare(o1.getLayoutSeq(), o2.getLayoutSeq());
                            }
                        });
                    }

                    response.getTotal();
                    // Replaces mRecommendData with the response list; the removals below consume
                    // this list.
                    mRecommendData = response.getData();
                    if (mRecommendData != null && mRecommendData.size() > 0) {
                        // Each dynamic element with crsFlag 1 takes the head of mRecommendData,
                        // and that head is then removed, so no recommendation is used twice. For
                        // example, with flags [1, 0, 1] and five recommendations, element 0 gets
                        // rec0, element 2 gets rec1, and three remain.
                        for (int i = 0; i < data.getDynrecs().size(); i++) {
                            if (mRecommendData.size() > 0) {
                                if (data.getDynrecs().get(i).getCrsFlag() == 1) {
                                    data.getDynrecs().get(i).setEleId(mRecommendData.get(0).getCode());
                                    data.getDynrecs().get(i).setEleValue(mRecommendData.get(0).getCode());
                                    data.getDynrecs().get(i).setEleName(mRecommendData.get(0).getName());
                                    data.getDynrecs().get(i).setImageVA(mRecommendData.get(0).getImg());
                                    data.getDynrecs().get(i).setEleType("album");
                                    mRecommendData.remove(0);
                                }
                            }
                        }
                        // Tops up the floor list to four entries from the remaining
                        // recommendations. For example, two floor items and three leftovers add
                        // two and keep one for setRecommendSysAlbum.
                        while (mRecommendData.size() > 0 && albumList.size() < 4) {
                            ElementVo recommendVo = new ElementVo();
                            recommendVo.setEleId(mRecommendData.get(0).getCode());
                            recommendVo.setEleValue(mRecommendData.get(0).getCode());
                            recommendVo.setEleName(mRecommendData.get(0).getName());
                            recommendVo.setImageVA(mRecommendData.get(0).getImg());
                            recommendVo.setEleType("album");
                            albumList.add(recommendVo);
                            mRecommendData.remove(0);
                        }
                    }
                    // An effectively final copy that the anonymous listener can capture.
                    List<ElementVo> finalAlbumList = albumList;
                    // Asks the ad engine about position 10. The page reaches the adapter either
                    // way: with the first popup as an ad element on success, or with null on
                    // failure.
                    CommonADEngine.getInstance().HaveAdPosition(10, new CommonADEngine.IAdResultListener() {
                        @Override
                        public void onFailed(String info) {
                            mAdapter.setPageResponse(data, null, finalAlbumList);
                        }

                        @Override
                        public void onSuccess(PopupListResponse popupListResponse) {
                            List<PopupVo> popups = popupListResponse.popups;
                            if (popups != null && popups.size() > 0) {
                                ElementVo vo = new ElementVo();
                                vo.setEleId(popupListResponse.popups.get(0).getEleId());
                                vo.setEleValue(popupListResponse.popups.get(0).getEleValue());
                                vo.setEleName(popupListResponse.popups.get(0).getEleName());
                                vo.setImageVA(popupListResponse.popups.get(0).getImageVA());
                                vo.setEleType(popupListResponse.popups.get(0).getEleType());
                                mAdapter.setPageResponse(data, vo, finalAlbumList);
                            } else {
                                // An empty popup list is handled exactly like a failure.
                                onFailed("");
                            }
                        }
                    });
                    // Needs at least two elements, because the first element (lowest layoutSeq) is
                    // skipped.
                    if (albumList.size() > 1) {
                        mAdapter.setWorkAlbum(albumList.subList(1, albumList.size()));
                    }
                    // Only the recommendations left after slot and floor filling go to this row.
                    mAdapter.setRecommendSysAlbum(mRecommendData);
                } else {
                    ToastUtils.showToastUp(parentActivity, "rec/sect/album接口data==>null", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Builds the sect category request, sending the client IP when the app name contains "ott" or
     * the province is "100", and the province otherwise. The response is ordered with selected
     * sects (isset 1) first and unselected ones (isset 0) after, skipping empty codes; the
     * selected codes are also added to mSelectSect.
     */
    public void getSect(PageVo data) {
        operaSectBean = new OperaSectBean();
        OperaCategoryRequest categoryRequest = new OperaCategoryRequest();
        if (ConstantCommon.app.contains("ott")
                || "100".equalsIgnoreCase(ConstantValue.provinceId)) {
            categoryRequest.setIp(ConstantValue.cip);
        } else {
            categoryRequest.setProvince(ConstantValue.provinceId);
        }
        categoryRequest.setType("opera");
        categoryRequest.setProject(ConstantValue.project);
        categoryRequest.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.SELECTED_USER, categoryRequest, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {

            @Override
            public void onError(Exception e) {
                super.onError(e);
                // The month album row is still requested on error, with mSelectSect unchanged.
                requestMonthAlbum();
            }

            @Override
            public void onSuccess(OperaCategoryResponse response) {
                if (response != null && response.getData() != null) {
                    List<SectVo> mSectList = new ArrayList<>();
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (1 == response.getData().get(i).getIsset()) {
                            if (!TextUtils.isEmpty(response.getData().get(i).getCode())) {
                                mSectList.add(response.getData().get(i));
                                mSelectSect.add(response.getData().get(i).getCode());
                            }
                        }
                    }
                    // Unselected sects follow the selected ones, so the first three sent by
                    // getRecommendSys favour the user's choices; entries with any other isset
                    // value are dropped.
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (0 == response.getData().get(i).getIsset()) {
                            if (!TextUtils.isEmpty(response.getData().get(i).getCode())) {
                                mSectList.add(response.getData().get(i));
                            }
                        }
                    }

                    getRecommendSys(data, mSectList);

                    // getSectOpera reads indices 0 and 1, so it needs at least two sects.
                    if (mSectList.size() >= 2) {
                        getSectOpera(mSectList, 0);
                    }
                }
                // Called after mSelectSect has been filled synchronously above, so the month album
                // ordering can see the selection.
                requestMonthAlbum();
            }
        });
    }

    /**
     * Requests the first five crsFlag-1 albums for the sect at index which. A call with 0 starts
     * the request for index 1 once its own response arrives, so the two requests run one after the
     * other. Sections with fewer than five albums are topped up from mRecommendData; for example,
     * 3 albums with 4 recommendations left become 5.
     */
    public void getSectOpera(List<SectVo> mSectList, int which) {
        SearchAlbumRequest searchAlbumRequest = new SearchAlbumRequest();
        searchAlbumRequest.cur = 1;
        searchAlbumRequest.pageSize = 5;
        searchAlbumRequest.setCrsFlag(1);
        searchAlbumRequest.sect = new String[]{mSectList.get(which).getCode()};
        searchAlbumRequest.setItem(ConstantCommon.projectItem);
        NetEntity.sendPostJson(RequestUrl.GET_OPERA_ALBUM, searchAlbumRequest, new BeanResponseCallback<SearchAlbumPageResponse>(SearchAlbumPageResponse.class) {

            @Override
            public void onSuccess(SearchAlbumPageResponse response) {
                // The follow-up request for sect 1 is started before the response is checked, so
                // it runs even when sect 0 returns nothing.
                if (which == 0) {
                    getSectOpera(mSectList, 1);
                }
                if (response != null) {
                    if (response.getPb() != null) {
                        List<AlbumVo> datas = response.getPb().getDataList();
                        // Caps the section at five albums.
                        datas = datas.subList(0, Math.min(5, datas.size()));
                        // fill up to five albums with recommended ones
                        if (datas.size() < 5 && !mRecommendData.isEmpty()) {
                            datas.addAll(mRecommendData);
                            datas = datas.subList(0, Math.min(5, datas.size()));
                        } else {
                            datas.subList(0, Math.min(5, datas.size()));
                        }
                        OperaSect operaSect = new OperaSect();
                        operaSect.setSectVo(mSectList.get(which));
                        operaSect.setAlbumVoList(datas);
                        operaSectBean.getOperaSects().add(operaSect);
                        // The adapter receives the bean only when both sections are present; if
                        // either response is null or has no pb, it stays at one section and the
                        // adapter never receives it.
                        if (operaSectBean.getOperaSects().size() == 2) {
                            mAdapter.setOperaSect(operaSectBean);
                        }


                    }
                }
            }
        });
    }


    /**
     * Returns early unless the host activity and its tab view exist; the host is cast to
     * MainActivity, so it must be one. Creates the adapter with the focus-up id of this tab,
     * requests the home page layout, and also requests play history and the scheme page in
     * parallel.
     */
    @Override
    protected void lazyFetchData() {
        Log.e(TAG, "HomeRecommendFragment lazyFetchData");
        if (getActivity() == null || ((MainActivity) getActivity()).mTabView == null) {
            return;
        }
        mAdapter = new HomeRecommendAdapter((MainActivity) getActivity(), (RecyclerView) rootView);
        // getArguments is read without a null check, so the fragment must come from newInstance.
        int focusUpId = ((MainActivity) getActivity()).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        mAdapter.setFocusUpId(focusUpId);
        if (isFirst) {
            ((RecyclerView) rootView).setAdapter(mAdapter);
            isFirst = false;
        }

        PageRequest pageRequest = new PageRequest(ConstantCommon.pageHome, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                if (response != null) {
                    if (response.getPage() != null) {
                        Log.e(TAG, "getPageData " + new Gson().toJson(response));
                        String bgImage = response.getPage().getBgImage();
                        // An empty string is stored when there is no background image, so an
                        // earlier value is overwritten.
                        if (!TextUtils.isEmpty(bgImage)) {
                            SharedPreferencesUtils.saveString(getActivity(), "img_bg", bgImage);
                        } else {
                            SharedPreferencesUtils.saveString(getActivity(), "img_bg", "");
                        }
                        // floorsAlbum is set before getSect, because getRecommendSys reads it when
                        // the sect response arrives.
                        floorsAlbum = response.getPage().getLayrecs();

                        getSect(response.getPage());

                    }
                }
            }
        });

        getUserPlayHisResList();
        requestScheme();
    }

    /**
     * Builds the RecyclerView in code with width_48 padding on the left, right and bottom;
     * clipping is turned off so children can draw into the padding and beyond their bounds.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewTvRecyclerViewFocusCenter recyclerView = new NewTvRecyclerViewFocusCenter(context);
        int dp = (int) getResources().getDimension(R.dimen.width_48);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(dp, 0, dp, dp);
        rootView = recyclerView;

        // 60 spans let rows of 2, 3, 4, 5 or 6 equal items share one grid, using spans of 30, 20,
        // 15, 12 and 10.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 60);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //position是adapter里的position
                if (position == 6 || position == 17 || position == 33 || position == 40 || position == 47) {
                    return 60;
                }
                if (position <= 1) {
                    return 30;
                }
                if (position <= 3) {
                    return 15;
                }
                if (position <= 5) {
                    return 15;
                }
                if (position <= 32) {
                    return 12;
                }
                if (position <= 38) {
                    return 20;
                }
                if (position == 39) {
                    return 20;
                }
                if (position <= 46) {
                    return 10;
                }

                if (position <= 57) {
                    return 12;
                }
                return 60;
            }
        });
        ((RecyclerView) rootView).setLayoutManager(layoutManager);
        return rootView;
    }


    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Scrolls to the saved position, then posts the focus request so that it runs after layout,
     * when the view holder exists; NO_POSITION skips the focus step.
     */
    @Override
    public void onRestoreState(@NotNull Bundle load) {
        int focusPosition = load.getInt("KEY_FOCUSED_POSITION");
        ((RecyclerView) rootView).scrollToPosition(focusPosition);

        if (focusPosition != RecyclerView.NO_POSITION) {
            rootView.post(() -> {
                RecyclerView.ViewHolder viewHolder = ((RecyclerView) rootView).findViewHolderForAdapterPosition(focusPosition);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                }
            });
        }
    }

    /**
     * User info is synced on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "HomeRecommendFragment onResume");
        AppCommon.getInstance().SyncUserInfo();
    }

    /**
     * Saves the layout manager state and the adapter position of the focused child, defaulting to
     * NO_POSITION; onRestoreState reads the same "KEY_FOCUSED_POSITION" key.
     */
    @NotNull
    @Override
    public Bundle onSavedInstance() {

        Bundle save = new Bundle();
        RecyclerView.LayoutManager manager = ((RecyclerView) rootView).getLayoutManager();
        save.putInt("KEY_FOCUSED_POSITION", RecyclerView.NO_POSITION);
        if (manager != null) {
            save.putParcelable("KEY_LAYOUTMANAGER_STATE", manager.onSaveInstanceState());
            View view = manager.getFocusedChild();
            if (view != null) {
                save.putInt("KEY_FOCUSED_POSITION", manager.getPosition(view));
            }
        }

        return save;
    }

    /**
     * Refreshes play history each time this tab becomes visible, so that recently played items
     * appear on return.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getUserPlayHisResList();
        }
    }
}
