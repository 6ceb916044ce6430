/*
 * Shows a custom activity page as three stacked lists (top, middle and bottom) inside a vertical
 * scroll view, filled from one page-data request. initView builds the adapters, click handlers and
 * visible-item trackers; lazyFetchData then reads the page id and name from the arguments and
 * calls getData, whose callback refreshes the lists. A click writes a click-log record through the
 * parent activity, sends a report and then navigates via setSkip. Pages detected as topic pages
 * (by page id or by words in the page name) report through reportTopic, with the trackers driving
 * exposure reports. Other pages report one PV per element when data loads and report clicks with
 * content business info.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PageVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.record.PageRecordUtil;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.CustomPageBottomAdapter;
import com.brivetor.lib_common.ui.adapter.CustomPageMiddleAdapter;
import com.brivetor.lib_common.ui.adapter.CustomPageTopAdapter;
import com.brivetor.lib_common.utils.RecyclerviewAdapterHelper;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StringUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 自定义活动页
 */
public class CustomPageFragment extends BaseAppFragment implements IFragmentKeyEventHandler {

    private RecyclerView mRvTop;
    private RecyclerView mRvMiddle;
    private RecyclerView mRvBottom;
    private CustomPageTopAdapter mTopAdapter;
    private CustomPageMiddleAdapter mMiddleAdapter;
    private CustomPageBottomAdapter mBottomAdapter;

    private SmoothVerticalScrollView mSvMain;

    /**
     * Set only in lazyFetchData, so until then both are null and isTopicReportPage returns false;
     * tracker callbacks that fire earlier return without reporting.
     */
    private String mPageId;
    private String mPageName;

    /**
     * Created in initView and detached in onDestroyView; each one only reports on topic pages.
     */
    private VisibleItemTracker mTopTracker;
    private VisibleItemTracker mMiddleTracker;
    private VisibleItemTracker mBottomTracker;

    /**
     * Without a page name, mPageName stays null, so only the 4K page id can make this a topic
     * page. The "navigation_postion" key must match the one initView reads.
     */
    public static CustomPageFragment newInstance(String pageId, int navigationPosition) {
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        args.putInt("navigation_postion", navigationPosition);
        CustomPageFragment fragment = new CustomPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page name is stored under ConstantCommon.PAGE_NAME, which lazyFetchData reads and the
     * topic-page checks use.
     */
    public static CustomPageFragment newInstance(String pageId, int navigationPosition, String pageName) {
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        args.putInt("navigation_postion", navigationPosition);
        args.putString(ConstantCommon.PAGE_NAME, pageName);
        CustomPageFragment fragment = new CustomPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads the arguments and casts parentActivity to MainActivity, so this fragment
        // needs both of these.
        View view = inflater.inflate(R.layout.fragment_custom_page_new, container, false);
        initView(view);
        return view;
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();

        // An empty or null page id only logs an error and sends no request, so the adapters keep
        // whatever they held after initView.
        mPageId = getArguments().getString("page_id");
        mPageName = getArguments().getString(ConstantCommon.PAGE_NAME);
        if (TextUtils.isEmpty(mPageId)) {
            Log.e(TAG, "pageId isEmpty");
        } else {
            Log.e(TAG, "pageId ---" + mPageId);
            getData(mPageId);
        }
    }

    private void initView(View view) {
        mRvTop = view.findViewById(R.id.rv_custom_page);

        mSvMain = view.findViewById(R.id.sv_main);
        mRvTop = view.findViewById(R.id.rv_top);
        mRvMiddle = view.findViewById(R.id.rv_middle);
        mRvBottom = view.findViewById(R.id.rv_bottom);

        // The tab index picks the navigation child whose id becomes the top adapter's focus-up
        // target. The cast throws ClassCastException if the host is not a MainActivity.
        int tabIndex = getArguments().getInt("navigation_postion");
        int childId = ((MainActivity) parentActivity).mTabView.getChildId(tabIndex);
        mTopAdapter = RecyclerviewAdapterHelper.getDefault().setCustomTopAdapter(mRvTop);
        mTopAdapter.setFocusUpId(childId);
        mMiddleAdapter = RecyclerviewAdapterHelper.getDefault().setCustomMiddleAdapter(mRvMiddle);
        mBottomAdapter = RecyclerviewAdapterHelper.getDefault().setCustomBottomAdapter(mRvBottom);
        // All three adapters share one handler body, which tells them apart with instanceof
        // checks.
        setOnItemClickListener(mTopAdapter);
        setOnItemClickListener(mMiddleAdapter);
        setOnItemClickListener(mBottomAdapter);
        // Only the top list passes topBanner=true, so only its first item can be reported as a
        // banner.
        mTopTracker = attachTopicTracker(mRvTop, mTopAdapter, true);
        mMiddleTracker = attachTopicTracker(mRvMiddle, mMiddleAdapter, false);
        mBottomTracker = attachTopicTracker(mRvBottom, mBottomAdapter, false);
    }

    private void getData(String pageId) {
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(pageId, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse stringPageResponse) {
                if (Objects.nonNull(stringPageResponse) && Objects.nonNull(stringPageResponse.getPage())) {
                    PageVo pageVo = stringPageResponse.getPage();
                    List<ElementVo> layrecs = pageVo.getLayrecs();
                    List<ElementVo> dynrecs = pageVo.getDynrecs();
                    List<ElementVo> extrecs = pageVo.getExtrecs();
                    List<ElementVo> pagerecs = pageVo.getPagerecs();

                    // The top list is shown only when layrecs and dynrecs are both non-empty. If
                    // either is missing, the list is hidden even if the other has items. The
                    // merged order is layrecs then dynrecs, so 2 layrecs and 3 dynrecs fill
                    // positions 0–1 and 2–4.
                    if ((Objects.nonNull(layrecs) && layrecs.size() > 0) && (Objects.nonNull(dynrecs) && dynrecs.size() > 0)) {
                        List<ElementVo> elementVos = new ArrayList<>();
                        elementVos.addAll(layrecs);
                        elementVos.addAll(dynrecs);
                        mTopAdapter.refresh(elementVos);
                        mRvTop.setVisibility(View.VISIBLE);

                        // On topic pages the PV reports come from the top tracker instead, so no
                        // per-element PV is sent here.
                        if (!isTopicReportPage()) {
                            for (ElementVo elementVo : elementVos) {
                                // indexOf uses equals, so an element equal to an earlier one gets
                                // that earlier index. The index here is 0-based, while top-list
                                // clicks report position+1.
                                ReportManager.getInstance().reportPv(elementVo.getEleId(), StringUtils.getString(elementVo.getEleName(), elementVo.getEleValue()), elementVo.getEleType(),
                                        mPageId, mPageName, "", StringUtils.getString(elementVo.getEleName(), elementVo.getEleValue()), createBusinessInfo(elementVo, elementVos.indexOf(elementVo)));
                            }
                        }
                    } else {
                        mRvTop.setVisibility(View.GONE);
                    }

                    if ((Objects.nonNull(extrecs) && extrecs.size() > 0)) {
                        mRvMiddle.setVisibility(View.VISIBLE);
                        // A blank ElementVo is inserted at index 0 of the response list itself as
                        // a placeholder. Real items therefore start at position 1, which the click
                        // and tracker code rely on to skip position 0.
                        ElementVo elementVo0 = new ElementVo();
                        extrecs.add(0, elementVo0);
                        mMiddleAdapter.refresh(extrecs);

                        if (!isTopicReportPage()) {
                            for (ElementVo elementVo : extrecs) {
                                SmartBusinessInfo businessInfo = createBusinessInfo(elementVo, extrecs.indexOf(elementVo));
                                ReportManager.getInstance().reportPv(elementVo.getEleId(), StringUtils.getString(elementVo.getEleName(), elementVo.getEleValue()), elementVo.getEleType(),
                                        mPageId, mPageName, "", StringUtils.getString(elementVo.getEleName(), elementVo.getEleValue()), businessInfo);
                            }
                        }
                    } else {
                        mRvMiddle.setVisibility(View.GONE);
                    }

                    // The bottom list gets the same index-0 placeholder but sends no PV reports on
                    // load.
                    if ((Objects.nonNull(pagerecs) && pagerecs.size() > 0)) {
                        mRvBottom.setVisibility(View.VISIBLE);
                        ElementVo elementVo0 = new ElementVo();
                        pagerecs.add(0, elementVo0);
                        mBottomAdapter.refresh(pagerecs);
                    } else {
                        mRvBottom.setVisibility(View.GONE);
                    }
                }

                //这里需要把底部精彩推荐的内容下发
                if (TextUtils.equals(pageId, "ottlyh_kzhd_4K") || TextUtils.equals(pageId, "ottlyh_kzhd_kxzn")) {
                    if (ChannelDetector.getInstance().isTmallcc()) {
                        EventBus.getDefault().post(new AopMethodEvent("SYN_USER_GET_DATA", args -> mBottomAdapter.getDatas()));
                    }
                }
            }
        });
    }

    private void setOnItemClickListener(BaseNormalAdapter baseAdapter) {
        baseAdapter.setOnItemClickListener((view1, elementVo, position) -> {
            ElementVo vo = (ElementVo) elementVo;
            // Top-list clicks are logged only for positions 0–2, giving recordPosition 1–3. For
            // example, on the old-man "ottlyh_kzhd_kxzn" page, position 1 gives recordPosition 2
            // and calls getID(47, 48, ...).
            if (position <= 2 && baseAdapter instanceof CustomPageTopAdapter) {
                int recordPosition = position + 1;
                PageOnclickRecordBean bean;
                if (ConstantCommon.isOldMan() && TextUtils.equals(mPageId, "ottlyh_kzhd_kxzn")) {
                    bean = parentActivity.getPageOnclickRecordBean("dynrecs");
                    bean.setButtonName(PageRecordUtil.getID(45 + recordPosition, 48, "lyh_lrms_"));
                } else if (ConstantCommon.isOldMan() && TextUtils.equals(mPageId, "ottlyh_kzhd_4K")) {
                    //4K页面，4KPage
                    bean = parentActivity.getPageOnclickRecordBean("4KPage");
                    bean.setButtonName(PageRecordUtil.getID(246 + recordPosition, 249, "lyh_lrms_"));
                } else {
                    bean = parentActivity.getPageOnclickRecordBean();
                    bean.setButtonName("lyh9900" + recordPosition);
                }
                bean.setButtonByName("自定义活动页");
                bean.setPosition(recordPosition);
                bean.setValue(vo.getEleValue());
                parentActivity.baseRecorder.clickLog(bean);
                // On topic pages, position 0 of the top list is reported as the banner event and
                // the rest as list events.
                if (isTopicReportPage()) {
                    reportTopic(vo, position == 0, true);
                } else {
                    ReportManager.getInstance().reportClick(vo.getEleId(), StringUtils.getString(vo.getEleName(), vo.getEleValue()), vo.getEleType(),
                            mPageId, mPageName, "", StringUtils.getString(vo.getEleName(), vo.getEleValue()), createBusinessInfo(vo, recordPosition));
                }
            }
            if (baseAdapter instanceof CustomPageMiddleAdapter) {
                // The middle list's recordPosition is position+3, continuing after the three
                // logged top slots. On the old-man 4K page, the placeholder gives 246+3=249 and
                // position 10 gives 259, so from position 10 on the record bean comes from
                // "ZBMS4KPage".
                int recordPosition = position + 3;
                PageOnclickRecordBean bean;
                if (ConstantCommon.isOldMan() && TextUtils.equals(mPageId, "ottlyh_kzhd_kxzn")) {
                    bean = parentActivity.getPageOnclickRecordBean("extrecs");
                    bean.setButtonName(PageRecordUtil.getID(45 + recordPosition, 54, "lyh_lrms_"));
                } else if (ConstantCommon.isOldMan() && TextUtils.equals(mPageId, "ottlyh_kzhd_4K")) {
                    //4K页面，4KPage
                    int currentRecordPosition = 246 + recordPosition;
                    if (currentRecordPosition >= 259) {
                        bean = parentActivity.getPageOnclickRecordBean("ZBMS4KPage");
                    } else {
                        bean = parentActivity.getPageOnclickRecordBean("4KPage");
                    }
                    bean.setButtonName(PageRecordUtil.getID(currentRecordPosition, 277, "lyh_lrms_"));
                } else {
                    bean = parentActivity.getPageOnclickRecordBean();
                    bean.setButtonName("lyh9900" + recordPosition);
                }
                bean.setButtonByName("自定义活动页");
                bean.setPosition(recordPosition);
                bean.setValue(vo.getEleValue());
                parentActivity.baseRecorder.clickLog(bean);
                // On topic pages the placeholder at position 0 is not reported.
                if (isTopicReportPage() && position > 0) {
                    reportTopic(vo, false, true);
                } else if (!isTopicReportPage()) {
                    SmartBusinessInfo businessInfo = createBusinessInfo(vo, recordPosition);
                    ReportManager.getInstance().reportClick(vo.getEleId(), StringUtils.getString(vo.getEleName(), vo.getEleValue()), vo.getEleType(),
                            mPageId, mPageName, "", StringUtils.getString(vo.getEleName(), vo.getEleValue()), businessInfo);
                }
            }
            if (baseAdapter instanceof CustomPageBottomAdapter) {
                // The bottom list continues numbering after the middle list, whose item count
                // includes its placeholder. For example, a middle list of 5 items and bottom
                // position 2 give 2+3+5=10.
                int recordPosition = position + 3 + mMiddleAdapter.getItemCount();
                PageOnclickRecordBean bean;
                if (ConstantCommon.isOldMan()) {
                    bean = parentActivity.getPageOnclickRecordBean("pagerecs");
                } else {
                    bean = parentActivity.getPageOnclickRecordBean();
                }
                // In old-man mode the button name comes from getID(54+recordPosition, 59, ...);
                // otherwise it is "lyh9900" followed by the number.
                if (ConstantCommon.isOldMan()) {
                    bean.setButtonName(PageRecordUtil.getID(54 + recordPosition, 59, "lyh_lrms_"));
                } else {
                    bean.setButtonName("lyh9900" + recordPosition);
                }
                bean.setButtonByName("自定义活动页");
                bean.setPosition(recordPosition);
                bean.setValue(vo.getEleValue());
                parentActivity.baseRecorder.clickLog(bean);
                // The bottom list sends a report only on topic pages; otherwise it writes just the
                // click log.
                if (isTopicReportPage() && position > 0) {
                    reportTopic(vo, false, true);
                }
            } else if (isTopicReportPage() && baseAdapter instanceof CustomPageTopAdapter && position > 2) {
                reportTopic(vo, false, true);
            }
            ((MainActivity) getActivity()).baseCommon.setSkip(vo.getEleType(), vo.getEleValue(), 1);
        });
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent keyEvent) {
        // Only the ACTION_UP of BACK scrolls the main view to the top. Returning false leaves the
        // event unconsumed, so other handlers still see BACK.
        if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    //滚动到顶部
                    if (mSvMain != null) {
                        mSvMain.scrollTo(0, 0);
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Nothing is restored; onSavedInstance returns null, so this fragment keeps no saved state of
     * its own.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * Both key hooks return false and so never consume a key.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // The trackers are detached before super.onDestroyView so they stop listening to
        // RecyclerViews that are being released. Nulling the fields prevents a second detach.
        if (mTopTracker != null) {
            mTopTracker.detach();
            mTopTracker = null;
        }
        if (mMiddleTracker != null) {
            mMiddleTracker.detach();
            mMiddleTracker = null;
        }
        if (mBottomTracker != null) {
            mBottomTracker.detach();
            mBottomTracker = null;
        }
        super.onDestroyView();
    }

    /**
     * The listener reads adapter.getDatas() each time it fires, so it sees data refreshed after it
     * was attached. The bounds check skips positions that fall outside the current data.
     */
    private VisibleItemTracker attachTopicTracker(RecyclerView recyclerView, BaseNormalAdapter adapter, boolean topBanner) {
        VisibleItemTracker tracker = new VisibleItemTracker();
        tracker.setOnVisibleItemsChangedListener((visibleItems, itemIds) -> {
            if (!isTopicReportPage() || adapter == null || adapter.getDatas() == null) {
                return;
            }
            for (Integer position : visibleItems) {
                if (position >= 0 && position < adapter.getDatas().size()) {
                    Object data = adapter.getDatas().get(position);
                    if (!(data instanceof ElementVo)) {
                        continue;
                    }
                    ElementVo vo = (ElementVo) data;
                    // 非顶部列表的第 0 项是占位元素，不上报
                    if (!isReportableTopic(vo) || (!topBanner && position == 0)) {
                        continue;
                    }
                    reportTopic(vo, topBanner && position == 0, false);
                }
            }
        });
        tracker.attachToRecyclerView(recyclerView);
        return tracker;
    }

    /**
     * Album elements fill the album fields and "art" elements fill the author fields; other types
     * leave them empty. The content type is fixed, and the index goes into ExtAttr1 as text, so 3
     * becomes "3".
     */
    private SmartBusinessInfo createBusinessInfo(ElementVo vo, int index) {
        return new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(vo.getEleValue())
                .setContentTitle(vo.getEleName())
                .setAlbumId(
                        "album".equals(vo.getEleType()) ? vo.getEleValue() : "")
                .setAlbumName(
                        "album".equals(vo.getEleType()) ? vo.getEleName() : "")
                .setCategoryName("")
                .setAuthorId(
                        "art".equals(vo.getEleType()) ? vo.getEleValue() : "")
                .setAuthorName(
                        "art".equals(vo.getEleType()) ? vo.getEleName() : "")
                .setAuthorType("")
                .setExtAttr1("" + index)
                .build();
    }

    /**
     * Elements whose value and type are both empty are skipped. The title falls back from display
     * name to element name to value, and null fields become "". The click flag chooses between a
     * click report and a PV report.
     */
    private void reportTopic(ElementVo vo, boolean topBanner, boolean click) {
        if (!isReportableTopic(vo)) {
            return;
        }
        ReportConstant event = topicEvent(topBanner);
        String recommendvalue = text(vo.getEleValue());
        String recommendname = text(vo.getEleName());
        String content = firstNonEmpty(vo.getDisplayName(), vo.getEleName(), recommendvalue);
        String contenttype = vo.getEleType() == null ? "" : vo.getEleType();
        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId(recommendvalue)
                .setContentTitle(content)
                .setExtAttr1("")
                .setExtAttr2("")
                .build();
        if (click) {
            ReportManager.getInstance().reportClick(event.getKey(), recommendname, contenttype,
                    text(mPageId), text(mPageName), "", "", "", businessInfo);
        } else {
            ReportManager.getInstance().reportPv(event.getKey(), recommendname, contenttype,
                    text(mPageId), text(mPageName), "", "", "", businessInfo);
        }
    }

    /**
     * The 4K check is made first, so a name containing both 精心策划 and 4K剧院 yields the K4Theater
     * events.
     */
    private ReportConstant topicEvent(boolean topBanner) {
        if (is4KTheaterPage()) {
            return topBanner ? ReportConstant.K4Theater_banner : ReportConstant.K4Theater_list;
        }
        return topBanner ? ReportConstant.Meticulouslyplanned_banner : ReportConstant.Meticulouslyplanned_list;
    }

    private boolean isTopicReportPage() {
        return isMeticulouslyPlannedPage() || is4KTheaterPage();
    }

    private boolean isMeticulouslyPlannedPage() {
        return !TextUtils.isEmpty(mPageName) && mPageName.contains("精心策划");
    }

    /**
     * The 4K page id alone is enough. Otherwise the name must contain one of the listed substrings
     * exactly as written, including their letter case.
     */
    private boolean is4KTheaterPage() {
        if (TextUtils.equals(mPageId, "ottlyh_kzhd_4K")) {
            return true;
        }
        if (TextUtils.isEmpty(mPageName)) {
            return false;
        }
        return mPageName.contains("4K剧院") || mPageName.contains("4k剧院")
                || mPageName.contains("4K影院") || mPageName.contains("4k专区");
    }

    /**
     * An element counts as reportable when it has a non-empty value or a non-empty type.
     */
    private boolean isReportableTopic(ElementVo vo) {
        return vo != null && (!TextUtils.isEmpty(vo.getEleValue()) || !TextUtils.isEmpty(vo.getEleType()));
    }

    /**
     * Maps null to "" so the report calls never receive null strings.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the first value that is neither null nor empty, or "" when there is none or the
     * array itself is null.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
