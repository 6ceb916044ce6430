/*
 * Shows a four-column grid of opera categories. lazyFetchData calls getOperaCategoryData, which
 * posts a request that identifies the client either by IP or by province, reorders the returned
 * categories with selected ones first, and refreshes the adapter that initView set up. initView
 * runs from onCreateView and wires focus, the span lookup, click handling and the title visibility
 * toggle, so it must finish before the response arrives. A click on a category with a code is
 * reported, with an extra record from burialPoint in elder mode, and then opens that category's
 * opera list. Releasing the back key scrolls to the top and brings the title back.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.OperaCategoryRequest;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.OperaHomeAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.process.constant.ConstantValue;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewOperaHomeFragment extends BaseAppFragment implements IFragmentKeyEventHandler {
    /**
     * Page id read from the arguments in initView and handed to the adapter.
     */
    private String mPageId;
    /**
     * Default page name, replaced in initView when MainActivity has a tab with a non-empty name at
     * this position.
     */
    private String mPageName="戏曲大全";
    private CustomTVPadRecyclerView mRvOperaHome;
    private OperaHomeAdapter mSectOperaAdapter;
    /**
     * Title row, shown while focus is in the first four positions and hidden below them.
     */
    private LinearLayout mLlTitle;

    @Override
    protected void lazyFetchData() {
        getOperaCategoryData();
    }

    /**
     * 戏曲大全获取分区
     */
    public void getOperaCategoryData() {
        OperaCategoryRequest request = new OperaCategoryRequest();
        // OTT builds and province "100" send the client IP; all other cases send the province id
        // instead, and never both.
        if (ConstantCommon.app.contains("ott") || "100".equalsIgnoreCase(ConstantValue.provinceId)) {
            request.setIp(ConstantValue.cip);
        } else {
            request.setProvince(ConstantValue.provinceId);
        }
        request.setType("opera");
        request.setProject(ConstantValue.project);
        request.setUserId(UserIdUtil.getCurrentId());
        Log.e(TAG, "OperaCategoryRequest" + new Gson().toJson(request));
        NetEntity.sendPostJson(getActivity(), RequestUrl.SELECTED_USER, "", request, new BeanResponseCallback<OperaCategoryResponse>(OperaCategoryResponse.class) {
            @Override
            public void onSuccess(OperaCategoryResponse operaCategoryResponse) {
                // A null response or null data list leaves the grid as it was.
                if (operaCategoryResponse == null || operaCategoryResponse.getData() == null) {
                    return;
                }
                Log.e(TAG, "getOperaCategoryData" + new Gson().toJson(operaCategoryResponse));

                List<SectVo> data = new ArrayList<>();
                data.addAll(operaCategoryResponse.getData());
                // Two passes build newData: first the items with isset 1, then those with isset 0,
                // each pass keeping server order, and an item with any other isset value is left
                // out. For example, isset values [0,1,0,1] give the order item 2, item 4, item 1,
                // item 3.
                List<SectVo> newData = new ArrayList<>();
                //将选择的项放在前面
                for (int i = 0; i < data.size(); i++) {
                    if (1 == data.get(i).getIsset()) {
                        newData.add(data.get(i));
                    }
                }
                //将未选择的项放在后面
                for (int i = 0; i < data.size(); i++) {
                    if (0 == data.get(i).getIsset()) {
                        newData.add(data.get(i));
                    }
                }
                // An empty SectVo goes in at index 4 as a spacer after the first four categories,
                // and the span lookup makes position 4 full width. With fewer than four items
                // there is no spacer; with exactly four it lands at the end.
                if (newData.size() >= 4) {
                    newData.add(4, new SectVo());
                }

                // Depends on mSectOperaAdapter having been created in initView before this
                // callback runs.
                mSectOperaAdapter.refresh(newData);
            }
        }, false);
    }

    private void initView() {
        mRvOperaHome = rootView.findViewById(R.id.rv_opera_home);
        mLlTitle = rootView.findViewById(R.id.ll_title);
        // Left and right focus targets point at the grid itself, so those keys at a row edge keep
        // focus inside the grid.
        mRvOperaHome.setNextFocusLeftId(R.id.rv_opera_home);
        mRvOperaHome.setNextFocusRightId(R.id.rv_opera_home);
        mSectOperaAdapter = new OperaHomeAdapter(getActivity(), null, false);
        // Tab-bar child id at this fragment's navigation position; it becomes the up-focus target
        // of both the adapter and the grid, so pressing up returns to the tab.
        int id = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
        mPageId = getArguments().getString("page_id");
        SectVo tabSectVo;
        if (parentActivity instanceof MainActivity) {
            tabSectVo = ((MainActivity) parentActivity).getTabSectVo(getArguments().getInt("navigation_postion"));
            if (tabSectVo != null && !TextUtils.isEmpty(tabSectVo.getName())) {
                mPageName = tabSectVo.getName();
            }
        }

        mSectOperaAdapter.setPageId(mPageId);
        mSectOperaAdapter.setPageName(mPageName);
        mSectOperaAdapter.setFocusUpId(id);
        mRvOperaHome.setNextFocusUpId(id);
        mRvOperaHome.getRecyclerView().setAdapter(mSectOperaAdapter);
        // Four spans per row: every item takes one column except position 4, which takes the whole
        // row to match the spacer inserted in getOperaCategoryData.
        GridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (i == 4) return 4;
                return 1;
            }
        });

        mRvOperaHome.getRecyclerView().setLayoutManager(gridLayoutManager);
        mSectOperaAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object item, int postion) {
                SectVo sectVo = (SectVo) item;
                // A null item, or one whose code is empty, does nothing when clicked.
                if (sectVo == null || TextUtils.isEmpty(sectVo.getCode())) {
                    return;
                }

                //老年版埋点
                if (ConstantCommon.isOldMan()) {
                    // Elder-mode builds add a click record through burialPoint before the
                    // adapter's own report.
                    burialPoint(postion,sectVo);
                }
                // The report is sent before the opera list screen opens with the category code.
                mSectOperaAdapter.reportItem(true, sectVo, postion);
                ((MainActivity)getActivity()).baseCommon.openOperaListActivity(sectVo.getCode());

            }
        });

        mSectOperaAdapter.setOnItemViewFocusChangeListener(new BaseNormalAdapter.OnItemViewFocusChangeListener() {
            @Override
            public void onItemViewFocusChange(View itemView, Object item, int position, boolean hasFocus) {
                // Positions 0-3 form the first row, so the title is visible only while focus is
                // there; smoothScrollBy(0,0) requests a zero-distance scroll.
                if(position<4){
                    mLlTitle.setVisibility(View.VISIBLE);
                    mRvOperaHome.getRecyclerView().smoothScrollBy(0,0);
                }else {
                    mLlTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 老年版埋点 画面戏曲板块添加埋点功能
     */
    private void burialPoint(int position, SectVo sectVo) {
        // Each of the three guards returns without logging anything.
        if (sectVo == null) {
            return;
        }

        if (parentActivity == null) {
            return;
        }

        if (TextUtils.isEmpty(sectVo.getName())) {
            return;
        }
        // The bean is fetched under this fragment's class name; position and value are overwritten
        // on every call.
        PageOnclickRecordBean pageOnclickRecordBean = parentActivity.getPageOnclickRecordBean("NewOperaHomeFragment");
        // Maps each category name to its fixed button code and label. A name not listed falls to
        // default and keeps whatever button fields the bean already held.
        switch (sectVo.getName()) {
            case "京剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_169");
                pageOnclickRecordBean.setButtonByName("京剧");

                break;
            case "其他":
                pageOnclickRecordBean.setButtonName("lyh_lrms_152");
                pageOnclickRecordBean.setButtonByName("其他");

                break;
            case "吉剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_154");
                pageOnclickRecordBean.setButtonByName("吉剧");

                break;
            case "坠子":
                pageOnclickRecordBean.setButtonName("lyh_lrms_157");
                pageOnclickRecordBean.setButtonByName("坠子");

                break;
            case "婺剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_153");
                pageOnclickRecordBean.setButtonByName("婺剧");

                break;
            case "川剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_155");
                pageOnclickRecordBean.setButtonByName("川剧");

                break;
            case "庐剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_166");
                pageOnclickRecordBean.setButtonByName("庐剧");

                break;
            case "昆曲":
                pageOnclickRecordBean.setButtonName("lyh_lrms_168");
                pageOnclickRecordBean.setButtonByName("昆曲");

                break;
            case "曲剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_162");
                pageOnclickRecordBean.setButtonByName("曲剧");

                break;
            case "梆子":
                pageOnclickRecordBean.setButtonName("lyh_lrms_177");
                pageOnclickRecordBean.setButtonByName("梆子");

                break;
            case "沪剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_172");
                pageOnclickRecordBean.setButtonByName("沪剧");

                break;
            case "潮剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_151");
                pageOnclickRecordBean.setButtonByName("潮剧");

                break;
            case "秦腔":
                pageOnclickRecordBean.setButtonName("lyh_lrms_163");
                pageOnclickRecordBean.setButtonByName("秦腔");

                break;
            case "粤剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_156");
                pageOnclickRecordBean.setButtonByName("粤剧");

                break;
            case "藏戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_150");
                pageOnclickRecordBean.setButtonByName("藏戏");

                break;
            case "评剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_164");
                pageOnclickRecordBean.setButtonByName("评剧");

                break;
            case "话剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_149");
                pageOnclickRecordBean.setButtonByName("话剧");

                break;
            case "豫剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_160");
                pageOnclickRecordBean.setButtonByName("豫剧");

                break;
            case "越剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_159");
                pageOnclickRecordBean.setButtonByName("越剧");

                break;
            case "越调":
                pageOnclickRecordBean.setButtonName("lyh_lrms_158");
                pageOnclickRecordBean.setButtonByName("越调");

                break;
            case "锡剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_161");
                pageOnclickRecordBean.setButtonByName("锡剧");

                break;
            case "闽剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_165");
                pageOnclickRecordBean.setButtonByName("闽剧");

                break;
            case "二夹弦":
                pageOnclickRecordBean.setButtonName("lyh_lrms_176");
                pageOnclickRecordBean.setButtonByName("二夹弦");

                break;
            case "柳琴戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_167");
                pageOnclickRecordBean.setButtonByName("柳琴戏");

                break;
            case "花鼓戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_171");
                pageOnclickRecordBean.setButtonByName("花鼓戏");

                break;
            case "黄梅戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_170");
                pageOnclickRecordBean.setButtonByName("黄梅戏");

                break;
            case "河南大鼓书":
                pageOnclickRecordBean.setButtonName("lyh_lrms_174");
                pageOnclickRecordBean.setButtonByName("河南大鼓书");

                break;
            case "河北梆子":
                pageOnclickRecordBean.setButtonName("lyh_lrms_175");
                pageOnclickRecordBean.setButtonByName("河北梆子");

                break;
            case "河南琴书":
                pageOnclickRecordBean.setButtonName("lyh_lrms_173");
                pageOnclickRecordBean.setButtonByName("河南琴书");

                break;
            default:
                break;
        }

        // This is the zero-based adapter position, so the first category is logged as 0.
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setValue(sectVo.getCode());
        parentActivity.baseRecorder.clickLog(pageOnclickRecordBean);
    }


    /**
     * These argument keys must match the ones initView reads; navigation_postion is the tab index
     * in MainActivity.
     */
    public static NewOperaHomeFragment newInstance(int navigation_postion, String pageId) {
        Bundle args = new Bundle();
        args.putInt("navigation_postion", navigation_postion);
        args.putString("page_id", pageId);

        NewOperaHomeFragment fragment = new NewOperaHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets key events pass on unhandled.
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initView runs, because initView finds its views through it.
        rootView = inflater.inflate(R.layout.fragment_opera_home, container, false);
        initView();
        return rootView;
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // On back release, the scroll to the top and the title restore are posted to the grid's
        // queue so they run after the current event; false still lets the back press continue.
        if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mRvOperaHome != null) {
                mRvOperaHome.post(() -> {
                    mRvOperaHome.getRecyclerView().scrollToPosition(0);
                    mLlTitle.setVisibility(View.VISIBLE);
                });
            }
        }
        return false;
    }
}
