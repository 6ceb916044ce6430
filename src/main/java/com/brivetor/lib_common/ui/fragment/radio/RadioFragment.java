/*
 * The radio tab page hosts RadioBarFragment in fl_radio_bar and passes every visibility hint on to
 * it. Each time the tab becomes visible it loads page data: refreshUi fills up to six tiles from
 * layrecs and the banner from dynrecs. A tile click reads a sect from the element's link value and
 * opens the radio player with click logging. A banner click fetches the album's resources and
 * opens the player at its first track. elementVos, set in refreshUi, is what the tile listener
 * indexes, so tiles do nothing until data has arrived.
 */
package com.brivetor.lib_common.ui.fragment.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.RadioSectReq;
import com.brivetor.lib_common.bean.response.AlbumDetailResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.BannerView;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.ToastUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class RadioFragment extends BaseAppFragment implements View.OnClickListener {
    /**
     * List order maps tile index to elementVos index: the top row (11 to 13), then the bottom row
     * (21 to 23).
     */
    private List<RoundedFrameLayout> viewList = new ArrayList<>();
    private BannerView bannerView;
    private RoundedFrameLayout rfl_11, rfl_12, rfl_13, rfl_21, rfl_22, rfl_23, rflBanner;
    /**
     * Generated once per fragment instance and sent with every tile click log from this page.
     */
    private final String pageUUID = UUID.randomUUID().toString();

    private RadioBarFragment mRadioBarFragment;
    private boolean isOutsideSectVoRv = false;
    private List<ElementVo> elementVos;

    private int mCurSectVo = -1;
    private int mCurResVo = -1;
    private boolean isRestart = false;
    private boolean isVisibleToUser;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated after super.onCreateView, and init runs on it at once; findView
        // also reads banner views through this.rootView, so the assignment must come first.
        this.rootView = inflater.inflate(R.layout.fragment_radio, container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
    }

    private void init(View v) {
        findView(v);
        addFragment();
    }

    private void addFragment() {
        mRadioBarFragment = new RadioBarFragment();
        // Using replace rather than add leaves the container holding only this bar instance.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_radio_bar, mRadioBarFragment).commit();
    }


    private void findView(View v) {
        rfl_11 = v.findViewById(R.id.rfl_11);
        rfl_12 = v.findViewById(R.id.rfl_12);
        rfl_13 = v.findViewById(R.id.rfl_13);
        rfl_21 = v.findViewById(R.id.rfl_21);
        rfl_22 = v.findViewById(R.id.rfl_22);
        rfl_23 = v.findViewById(R.id.rfl_23);
        bannerView = this.rootView.findViewById(R.id.banner_view);
        rflBanner = this.rootView.findViewById(R.id.rfl_banner);
        // The list field outlives the view, so clearing it first keeps a recreated view from
        // adding the tiles twice.
        viewList.clear();
        viewList.add(rfl_11);
        viewList.add(rfl_12);
        viewList.add(rfl_13);
        viewList.add(rfl_21);
        viewList.add(rfl_22);
        viewList.add(rfl_23);
        // Casts parentActivity to MainActivity, so this page only works hosted there; pressing up
        // from the banner moves focus to the first tab.
        rflBanner.setNextFocusUpId((((MainActivity) parentActivity).mTabView.getChildId(0)));

    }

    @Override
    public Bundle onSavedInstance() {

        return new Bundle();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded because the bar starts, resumes or pauses playback only in its own
        // setUserVisibleHint.
        if (mRadioBarFragment != null){
            mRadioBarFragment.setUserVisibleHint(isVisibleToUser);
        }

        if (isVisibleToUser) {
            // The page is reloaded on every visible event, not only the first.
            getData();
        }
        Log.e(TAG, isVisibleToUser + "isVisibleToUser");

    }


    private void getData() {
        PageRequest pageRequest = new PageRequest("ott_lyh2.3_ting", ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PageResponse response) {
                refreshUi(response.getPage());
            }
        });
    }


    private void refreshUi(PageVo pageVo) {
        // If any list is missing, the method returns early and tiles and banner keep whatever they
        // showed before.
        if (pageVo == null || pageVo.getDynrecs() == null || pageVo.getLayrecs() == null) {
            return;
        }
        final List<ElementVo> dynrecsList = pageVo.getDynrecs();

        //根据规则是6张图  layrecs: 一行只显示3张图
        List<ElementVo> layrecs = pageVo.getLayrecs();
        elementVos = new ArrayList<>();
        // At most six layrecs are kept. With 8, the first 6 are used. With 4, only tiles 0 to 3
        // get images; tiles 4 and 5 keep their old image, and the click listener ignores them.
        for (int i = 0; i < layrecs.size(); i++) {
            if (elementVos.size() >= 6) {
                break;
            }
            elementVos.add(layrecs.get(i));
        }

        for (int i = 0; i < elementVos.size(); i++) {
            // The first child of each tile is taken to be its ImageView.
            GlideUtils.loadPicture(elementVos.get(i).getImageVA(), (ImageView) viewList.get(i).getChildAt(0), R.mipmap.img_default, true);
        }
        bannerView.setData(dynrecsList);
        // With a single banner item there is nothing to rotate, so auto scroll is stopped.
        if (dynrecsList.size() == 1) {
            bannerView.getViewPager().stopAutoScroll();
        }
        rflBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynrecsList.isEmpty()) {
                    ToastUtils.showToastShort(getActivity(), getActivity().getString(R.string.radio_no_album));
                    return;
                }
                // The pager index can run past the list size, so it is wrapped. With current item
                // 7 and 3 banners, 7 % 3 gives index 1.
                int pos = bannerView.getViewPager().getCurrentItem() % dynrecsList.size();
                if (dynrecsList.get(pos) != null && dynrecsList.get(pos).getEleValue() != null){
                    getResList(dynrecsList.get(pos).getEleValue());
                }else {
                    ToastUtils.showToastShort(getActivity(), getActivity().getString(R.string.radio_no_album));
                }

            }
        });

        setOnClickListener(pageVo);


    }

    private void getResList(String code) {
        RadioSectReq request = new RadioSectReq();
        request.setAlbumCode(code);
        request.setCur(1);
        request.setResType(2);
        // Requests the first page of up to 300 resources for the album.
        request.setPageSize(300);
        NetEntity.sendPostJson(getActivity(), RequestUrl.RADIO_RES, "", request, new BeanResponseCallback<AlbumDetailResponse>(AlbumDetailResponse.class) {
            @Override
            public void onSuccess(AlbumDetailResponse response) {
                // The player opens only when the album has at least one resource; it uses the
                // album's own sect and code and starts at index 0.
                if (response != null && response.getCode() == ConstantCode.code_success &&
                        response.getPb() != null && response.getPb().getDataList() != null &&
                        response.getPb().getDataList().size() > 0
                ) {
                    String sect = response.getAlbum().sect;
                    String code = response.getAlbum().getCode();
                    BaseCommon mBaseComment = new BaseCommon(getActivity());
                    mBaseComment.openRadioPlayActivity(sect, SectType.type_album, code, 0, 0, false);
                }
            }
        }, false);
    }

    private void setOnClickListener(PageVo pageVo) {


        // The same listener is set again on each refresh. Only the top row (i < 3) sends focus up
        // to the first tab.
        for (int i = 0; i < viewList.size(); i++) {
            viewList.get(i).setOnClickListener(onClickListener);
            if (i < 3) {
                viewList.get(i).setNextFocusUpId(((MainActivity) parentActivity).mTabView.getChildId(0));
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < viewList.size(); i++) {
                if (v == viewList.get(i)) {
                    // A tile with no matching element, when fewer than six arrived, is ignored.
                    if (i < elementVos.size()) {
                        toRadio(elementVos, i);
                    }
                    break;
                }
            }
        }
    };

    private void toRadio(List<ElementVo> layrecs, int position) {

        String value = layrecs.get(position).getEleValue();
        // Only link elements containing "value=" are opened. For "x?value=abc&y=1", split1 is
        // "abc&y=1" and sect is "abc"; with no "&", sect is the whole remainder. The click is
        // logged, then the player is opened by sect alone, and the click record is filled and
        // sent.
        if (layrecs.get(position).getEleType().equals("link")) {
            if (value.contains("value=")) {
                String split1 = value.split("value=", -1)[1];
                Log.e("jc", "split1" + split1);
                String sect = split1.split("&", -1)[0];
                Log.e("jc", "sect" + sect);
                if (!TextUtils.isEmpty(sect)) {
                    ((BaseActivity) getActivity()).baseRecorder.onClickLog("tingxi"+sect, "tingxiPage", "听戏栏目", "听戏导航页面", "link", sect, 0, pageUUID);
                    BaseCommon mBaseComment = new BaseCommon(getActivity());
                    mBaseComment.openRadioPlayActivity(sect, "", "", 0, 0, true);
                    PageOnclickRecordBean pageOnclickRecordBean = ((BaseActivity) getActivity()).getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonByName("听戏台导航");
                    pageOnclickRecordBean.setButtonName(sect);
                    pageOnclickRecordBean.setPosition(position);
                    pageOnclickRecordBean.setValue(layrecs.get(position).getEleValue());
                    pageOnclickRecordBean.setType("album");
                    ((BaseActivity) getActivity()).baseRecorder.clickLog(pageOnclickRecordBean);
                    return;
                }
            }
        }
        // Reached for non-link elements, for values without "value=", and when the sect is empty.
        ToastUtils.showToastShort(getActivity(), getActivity().getString(R.string.radio_no_sect));


    }
}
