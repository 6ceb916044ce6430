/*
 * Builds a TV grid that shows a block of configured page elements, a paging button and a rotating
 * page of recommended albums. onCreateView fires two independent requests, and whichever answers
 * first fills the shared items list. showElements and showAlbums then splice their rows so that
 * either arrival order ends as elements, then the placeholder button, then the current album page.
 * The adapter assigns view types purely by position, and the grid's span lookup turns those types
 * into row widths. Clicks are routed by type to element navigation or album details, and each
 * click is recorded with this fragment's session id.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.net.http.HttpCallback;
import com.brivetor.net.http.HttpManager;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseRecyclerAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.api.ApiUrls;
import com.brivetor.lib_common.bean.AlbumListResponse;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.req.RecAlbumOtherRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementAndAlbumVo;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.RegionUtils;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 4K专区
 */

public class FourKFragment extends BaseAppFragment {

    private RecyclerView recyclerView;

    /**
     * Adapter over items; its position-based view types drive both the binding and the span
     * lookup.
     */
    private BaseRecyclerAdapter<ElementAndAlbumVo> adapter;
    /**
     * Backing list handed to the adapter; showElements and showAlbums change it in place and then
     * notify the adapter.
     */
    private List<ElementAndAlbumVo> items = new ArrayList<>();
    /**
     * Uses 15 spans, so that rows of three (5 spans each), rows of five (3 spans each) and
     * full-width rows all divide evenly.
     */
    private GridLayoutManager layoutManager;

    //最后点击的条目位置
    private int lastClickPosition = 0;
    //延迟滚动定位
    private boolean pendingScroll = false;
    /**
     * Last value passed to setUserVisibleHint; showAlbums checks it before restoring focus.
     */
    private boolean visibleToUser;

    /**
     * Random identifier created once per fragment instance and sent with every click record, so
     * all clicks from this instance share it.
     */
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * Full album list from the last showAlbums call, kept so the paging button can page through it
     * again without a new request.
     */
    private List<AlbumVo> albums = new ArrayList<>();
    /**
     * Index of the next six-album page to show; it wraps to 0 after the last partial page.
     */
    private int pageIndex = 0;
    /**
     * Album rows currently displayed; they always sit at the tail of items, which the removal
     * notification in showAlbums relies on.
     */
    private List<ElementAndAlbumVo> pageItems = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_four_k, container, false);
        // Views and the adapter must exist before the requests start, since either callback writes
        // into items and notifies the adapter.
        initViews(rootView);
        //请求配置，recyclerView加载配置
        requestPage();
        //请求专辑，recyclerView加载专辑
        requestAlbums();
        return rootView;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);

        initAdapter();

        // A left or right press that finds no further target inside the list returns the focused
        // view itself, so horizontal focus stops at the grid edge instead of leaving the list.
        layoutManager = new GridLayoutManager(getActivity(), 15) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                FocusFinder focusFinder = FocusFinder.getInstance();
                if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) &&
                        focusFinder.findNextFocus(recyclerView, focused, direction) == null) {
                    return focused;
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        };

        // Span sizes mirror the adapter's types: type 1 takes 15/3 = 5 spans (three per row), type
        // 2 takes 15/5 = 3 (five per row), type 3 takes the full 15, and type 4 or any other type
        // takes 5, so a six-album page forms two rows of three.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = (adapter.getItemViewType(position));
                if (viewType == 1) {
                    return layoutManager.getSpanCount() / 3;

                } else if (viewType == 2) {
                    return layoutManager.getSpanCount() / 5;

                } else if (viewType == 3) {
                    return layoutManager.getSpanCount();

                } else if (viewType == 4) {
                    return layoutManager.getSpanCount() / 3;

                } else {
                    return layoutManager.getSpanCount() / 3;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new BaseRecyclerAdapter<ElementAndAlbumVo>(getActivity(), items, true) {
            @Override
            protected int getLayoutId(int position) {
                // Position 8 is where the paging placeholder lands when eight elements come before
                // it; that position gets the alternate layout that holds the button.
                if (position == 8) {
                    return R.layout.item_recycler_four_k_2;
                }
                return R.layout.item_recycler_four_k;
            }

            @Override
            protected void bindData(ViewHolder viewHolder, ElementAndAlbumVo model, int position) {
                ImageView ivImg = viewHolder.getView(R.id.item_iv);
                TextView tvName = viewHolder.getView(R.id.item_tv);
                ImageView freeTag = viewHolder.getView(R.id.item_tag_iv);

                // The free tag is handled on every row except the button row, and only when the
                // inflated layout has a tag view; freeFlag 1 shows it and any other value hides
                // it.
                if (getItemViewType(position) != 3 && freeTag != null) {
                    if (model.getFreeFlag() == 1) {
                        freeTag.setVisibility(View.VISIBLE);
                    } else {
                        freeTag.setVisibility(View.GONE);
                    }
                }

                if (getItemViewType(position) == 1) {
                    tvName.setVisibility(View.GONE);

                } else if (getItemViewType(position) == 2) {
                    tvName.setVisibility(View.GONE);

                } else if (getItemViewType(position) == 3) {
                    // The button row calls showAlbums again on the stored list, which swaps the
                    // visible album page for the next one.
                    viewHolder.setOnClickListener(R.id.item_bt, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAlbums(albums);
                        }
                    });

                } else {
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(model.getName());
                }

                //设置第一行焦点树形向上
                if (position < 3 && getArguments() != null) {
                    // For the top row (positions 0–2), pressing up moves to the tab-bar tab whose
                    // index came in the "pos" argument; this requires the hosting activity to be a
                    // MainActivity.
                    viewHolder.getConvertView().setNextFocusUpId(((MainActivity) baseActivity).tabBar.getTabViewId(getArguments().getInt("pos")));
                }
            }

            @Override
            public int getItemViewType(int position) {
                // Types depend only on position: 0–2 are type 1, 3–7 are type 2, 8 is type 3 and
                // every later position is type 4, so the layout expects eight elements before the
                // placeholder.
                if (position >= 0 && position < 3) {
                    return 1;

                } else if (position >= 3 && position < 8) {
                    return 2;

                } else if (position == 8) {
                    return 3;

                } else {
                    return 4;
                }
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The current album page is checked first, so an album that sits in positions 0–7
                // (when no elements have arrived yet) still opens as an album rather than as an
                // element. The button row matches no branch here; its own listener handles it.
                if (pageItems.contains(items.get(position))) {
                    openAlbum(items.get(position), position);

                } else if (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 2) {
                    onElementClick(items.get(position), position);

                } else if (adapter.getItemViewType(position) == 4) {
                    openAlbum(items.get(position), position);
                }

                // Stored so that showAlbums can scroll back to this item and focus it again.
                lastClickPosition = position;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    /**
     * 配置项点击后续操作
     *
     * @param model    数据实体
     * @param position 当前位置
     */
    private void onElementClick(ElementAndAlbumVo model, int position) {
        //点击统计
        baseActivity.baseRecorder.recordClick("lyh2100" + (position + 1), model.getImgDesA(), "4KPage", "4k专区", model.getEleType(), model.getEleValue(), position, sessionId);
        //跳转
        baseActivity.baseCommon.openElement(model.getEleType(), model.getEleValue(), 1);
    }

    /**
     * 专辑项点击后续操作
     *
     * @param model    数据实体
     * @param position 当前位置
     */
    private void openAlbum(ElementAndAlbumVo model, int position) {
        //点击统计
        baseActivity.baseRecorder.recordClick("lyh2100" + (position + 1), model.getName(), "4KPage", "4k专区", "album", model.getCode(), position, sessionId);
        //跳转
        AlbumDetailsActivity.start(getActivity(), model.getCode());
    }

    /**
     * 展示配置
     *
     * @param list 数据集合
     */
    private void showElements(List<ElementVo> list) {
        // Each ElementVo is copied into a new ElementAndAlbumVo carrying its type, value, image
        // and image description.
        if (list != null) {
            List<ElementAndAlbumVo> models = new ArrayList<>();

            for (ElementVo elementVo : list) {
                ElementAndAlbumVo model = new ElementAndAlbumVo();
                model.setEleType(elementVo.getEleType());
                model.setEleValue(elementVo.getEleValue());
                model.setImageVA(elementVo.getImageVA());
                model.setImgDesA(elementVo.getImgDesA());
                models.add(model);
            }

            // An empty list means the elements arrived first, so they go in followed by the
            // placeholder. Otherwise the album page is already present: the placeholder is
            // inserted at 0 and then the elements at 0 ahead of it.
            if (items.size() == 0) {
                items.addAll(models);
                //占位对象，该位置为翻页按钮
                items.add(new ElementAndAlbumVo());

            } else {
                //占位对象，该位置为翻页按钮，添加到配置项前面
                items.add(0, new ElementAndAlbumVo());
                //把配置项添加到集合的第一个位置
                items.addAll(0, models);
            }

            adapter.setData(items);
        }
    }

    /**
     * 展示专辑
     *
     * @param list 数据集合
     */
    private void showAlbums(List<AlbumVo> list) {
        if (list != null) {
            // Kept so the paging button can call this method again with the same list.
            albums = list;

            if (pageItems.size() > 0) {
                // count is taken before removal, so count - pageItems.size() is the index where
                // the old page began at the tail. For example, with 9 leading rows plus 6 albums,
                // count is 15 and the removal is reported from index 9 for 6 rows.
                int count = items.size();
                //移除之前已经显示的专辑
                items.removeAll(pageItems);
                adapter.notifyItemRangeRemoved(count - pageItems.size(), pageItems.size());
                pageItems.clear();
            }

            // New wrappers are built on every call, each carrying the album's code, name, image
            // and free flag.
            List<ElementAndAlbumVo> models = new ArrayList<>();

            for (AlbumVo albumVo : list) {
                ElementAndAlbumVo model = new ElementAndAlbumVo();
                model.setCode(albumVo.getCode());
                model.setName(albumVo.getName());
                model.setImg(albumVo.getImg());
                model.setFreeFlag(albumVo.getFreeFlag());
                models.add(model);
            }

            // Lists longer than six are paged six at a time. With 20 albums, pageIndex 0 shows
            // albums 0–5 and moves to 1, then 6–11, then 12–17. At pageIndex 3, 20 is not above
            // 24, so 18–19 are shown and pageIndex resets to 0. Six or fewer albums are shown
            // whole, and pageIndex is left alone.
            if (models.size() > 6) {
                if (models.size() > (pageIndex + 1) * 6) {
                    // subList returns a view onto models, not a copy.
                    pageItems = models.subList(pageIndex * 6, (pageIndex + 1) * 6);
                    pageIndex++;

                } else {
                    pageItems = models.subList(pageIndex * 6, models.size());
                    pageIndex = 0;
                }

            } else {
                pageItems.addAll(models);
            }

            items.addAll(pageItems);
            adapter.notifyItemRangeInserted(items.size() - pageItems.size(), pageItems.size());
        }

        if (visibleToUser && pendingScroll) {
            pendingScroll = false;
            scrollAndFocus(lastClickPosition);
        }
    }

    /**
     * 滚动定位，等待列表布局后请求焦点
     */
    private void scrollAndFocus(final int position) {
        // Scrolling first brings the row into the layout, and the posted runnable runs after that,
        // so the holder lookup can find the view. If the row still has no holder, focus is left
        // where it is.
        recyclerView.scrollToPosition(position);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }

    /**
     * 请求配置
     */
    private void requestPage() {
        PageRequest request = new PageRequest();
        // Page configuration is requested by a fixed code plus the device's province and area from
        // RegionUtils.
        request.setCode("ad_lyh_4Kzq_2.0");
        request.setProvince(RegionUtils.getProvince());
        request.setArea(RegionUtils.getArea());

        HttpManager.request(getActivity(), ConstantArg.getInstant().page_get(""), "", request, new HttpCallback(PageResponse.class) {
            @Override
            public void onSuccess(Object object) {
                handlePageResponse((PageResponse) object);
            }

            public void handlePageResponse(PageResponse object) {
                // Only a success code with a non-null page reaches showElements; any other reply
                // leaves the list unchanged.
                if (object != null && object.getCode() == ConstantCode.code_success) {
                    if (object.getPage() != null) {
                        showElements(object.getPage().getLayrecs());
                    }
                }
            }
        }, false);
    }

    /**
     * 请求专辑
     */
    private void requestAlbums() {
        RecAlbumOtherRequest request = new RecAlbumOtherRequest();
        // Asks for 20 albums, which showAlbums shows as pages of 6, 6, 6 and then 2.
        request.setCount(20);

        HttpManager.request(getActivity(), ApiUrls.recAlbumOtherUrl, "", request, new HttpCallback(AlbumListResponse.class) {
            @Override
            public void onSuccess(Object object) {
                handleAlbumResponse((AlbumListResponse) object);
            }

            public void handleAlbumResponse(AlbumListResponse object) {
                // Same gating as the page reply: the data is shown only with a success code and
                // non-null data.
                if (object != null && object.getCode() == ConstantCode.code_success) {
                    if (object.getData() != null) {
                        showAlbums(object.getData());
                    }
                }
            }
        }, false);
    }
}
