/*
 * Builds a TV grid page from server data: lazyFetchData reads the page id argument, getData posts
 * it with the province id, and the success callback hands the response to initAdapter. initAdapter
 * flattens the page's record groups into one list, with a header item before each non-empty extra
 * group. It installs the adapter, a 60-span grid and a click handler only when extrecs holds three
 * or six items; otherwise the grid stays empty. mLifeChannel is set in onCreateView, so the
 * response has to arrive after the view exists. Releasing the back key scrolls the grid to its top
 * without consuming the event.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.LifeChannelAdapter;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.process.constant.ConstantValue;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LifeChannelFragment extends BaseAppFragment implements IFragmentKeyEventHandler {

    /**
     * Grid found in onCreateView; the adapter, the layout manager and back-key scrolling all go
     * through this field.
     */
    private TvRecyclerViewFocusCenter mLifeChannel;
    private LifeChannelAdapter mLifeChannelAdapter;

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
        // This key must match the one newInstance writes; an empty or missing id stops here with
        // only a log line, leaving the grid empty.
        String pageId = getArguments().getString("page_id");
        if (TextUtils.isEmpty(pageId)) {
            Log.e(TAG, "pageId isEmpty");
            return;
        }
        getData(pageId);
    }

    private void getData(String pageId) {
        PageRequest pageRequest = new PageRequest(pageId, ConstantValue.provinceId);
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                // A null response or a missing page is dropped silently, so the grid keeps
                // whatever it already showed.
                if (pageResponse == null || pageResponse.getPage() == null) {
                    return;
                }
                Log.e(TAG, "getData " + new Gson().toJson(pageResponse));
                initAdapter(pageResponse);
            }
        });
    }

    private void initAdapter(PageResponse pageResponse) {
        // Final order is all dynrecs, then, for extrecs, layrecs and pagerecs in turn, a header
        // ElementVo made from the group's first imgDesA followed by the group itself. Empty groups
        // add neither header nor items. For example 6 dynrecs, 3 extrecs, 6 layrecs and 5 pagerecs
        // give 6 + 4 + 7 + 6 = 23 entries, with headers at positions 6, 10 and 17.
        List<ElementVo> list = new ArrayList<>();
//这里把Vo对象分成几个分区，固定模板
        List<ElementVo> dynrecs = pageResponse.getPage().getDynrecs();
        List<ElementVo> layrecs = pageResponse.getPage().getLayrecs();
        List<ElementVo> extrecs = pageResponse.getPage().getExtrecs();
        // Only extrecs and pagerecs are swapped for empty lists when null; an empty group simply
        // skips its header and items below.
        if (extrecs == null) extrecs = new ArrayList<>();
        List<ElementVo> pagerecs = pageResponse.getPage().getPagerecs();
        if (pagerecs == null) pagerecs = new ArrayList<>();

        list.addAll(dynrecs);
        if (extrecs.size() > 0) {
            list.add(new ElementVo(extrecs.get(0).getImgDesA()));
            list.addAll(extrecs);
        }
        if (layrecs.size() > 0) {
            list.add(new ElementVo(layrecs.get(0).getImgDesA()));
            list.addAll(layrecs);
        }
        if (pagerecs.size() > 0) {
            list.add(new ElementVo(pagerecs.get(0).getImgDesA()));
            list.addAll(pagerecs);
        }
        // The span table below is written for exactly these two extrecs counts; any other count
        // only logs in the else branch and leaves the grid without an adapter.
        if (extrecs.size() == 3 || extrecs.size() == 6) {
            mLifeChannelAdapter = new LifeChannelAdapter(getActivity(), null, false, pageResponse);
            // Looks up the tab-bar child at this fragment's navigation position, so pressing up
            // from the grid or its items moves focus back to the owning tab.
            int id = ((MainActivity) parentActivity).mTabView.getChildId(getArguments().getInt("navigation_postion"));
            mLifeChannelAdapter.setFocusUpId(id);
            mLifeChannel.setNextFocusUpId(id);

            mLifeChannel.setNestedScrollingEnabled(false);
            mLifeChannel.setAdapter(mLifeChannelAdapter);
            // 60 spans divide evenly into rows of 2, 4, 3 and 5 items (widths 30, 15, 20 and 12),
            // and 60 makes a full-width header row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 60);
            final List<ElementVo> extrecsFinal = extrecs;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {

                    // For three extrecs: positions 0-1 are two half-width items, 2-5 four
                    // quarter-width items, 6 the extrecs header, 7-9 three thirds, 10 the layrecs
                    // header, 11-16 six thirds, 17 the pagerecs header, and everything after runs
                    // five per row. These positions line up with the headers only when dynrecs and
                    // layrecs each hold six items.
                    if (extrecsFinal.size() == 3) {
                        if (i <= 1) {
                            return 30;
                        } else if (i > 1 && i <= 5) {
                            return 15;
                        } else if (i == 6) {
                            return 60;
                        } else if (i > 6 && i <= 9) {
                            return 20;
                        } else if (i == 10) {
                            return 60;
                        } else if (i > 10 && i <= 16) {
                            return 20;
                        } else if (i == 17) {
                            return 60;
                        } else {
                            return 12;
                        }
                    } else {
                        // For six extrecs the same layout shifts by three: extrecs fill 7-12, the
                        // layrecs header sits at 13, layrecs at 14-19 and the pagerecs header at
                        // 20.
                        if (i <= 1) {
                            return 30;
                        } else if (i > 1 && i <= 5) {
                            return 15;
                        } else if (i == 6) {
                            return 60;
                        } else if (i > 6 && i <= 12) {
                            return 20;
                        } else if (i == 13) {
                            return 60;
                        } else if (i > 13 && i <= 19) {
                            return 20;
                        } else if (i == 20) {
                            return 60;
                        } else {
                            return 12;
                        }
                    }
                }
            });
            mLifeChannel.setLayoutManager(gridLayoutManager);
            mLifeChannelAdapter.refresh(list);
            mLifeChannelAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object item, int postion) {
                    ElementVo sectVo = (ElementVo) item;
                    // The adapter position is zero-based while the click record uses a one-based
                    // index, so the first item is reported as button lyh94001 at position 1.
                    int index = postion + 1;
                    BaseActivity activity = (BaseActivity) getActivity();
                    PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
                    pageOnclickRecordBean.setButtonName("lyh9400" + index);
                    pageOnclickRecordBean.setButtonByName("购物频道页");
                    pageOnclickRecordBean.setPosition(index);
                    pageOnclickRecordBean.setValue(sectVo.getEleValue());
                    // The click is logged first, then setSkip navigates by the item's element type
                    // and value.
                    activity.baseRecorder.clickLog(pageOnclickRecordBean);
                    ((MainActivity) getActivity()).baseCommon.setSkip(sectVo.getEleType(),sectVo.getEleValue(),1);

                }
            });
        } else {
            Log.e("jc", "extrecs分区数量不是3或者6");
        }

    }

    /**
     * Writes the two argument keys that lazyFetchData and initAdapter read back; postion must be
     * the tab index in MainActivity's tab view.
     */
    public static LifeChannelFragment newInstance(String pageId, int postion) {
        Bundle args = new Bundle();
        args.putString("page_id", pageId);
        args.putInt("navigation_postion", postion);

        LifeChannelFragment fragment = new LifeChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves both key directions unconsumed.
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
        // Nothing is saved here, so no grid state carries over through this hook.
        return null;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life_channel, container, false);

        mLifeChannel = view.findViewById(R.id.rv_life_channel);
        mLifeChannel.setIntervalTime(120);

        return view;
    }

    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key triggers the jump to the top; false is returned so the
        // back press still reaches other handlers.
        if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (mLifeChannel != null) {
                mLifeChannel.scrollToPosition(0);
            }
        }
        return false;
    }
}
