/*
 * Binds a channel page's floors into an outer RecyclerView as one row per floor, plus a footer row
 * of three buttons after the last floor. Each row takes a layout from its view type. In banner
 * mode, floor 0 becomes a carousel with a two-column grid of entries and floor 1 a horizontal
 * strip backed by HomePagePingpuAdapter. Other floors become a grid or a horizontal list whose
 * child adapter depends on showType. Page id and name go to ReportManager and to the two child
 * adapters kept in fields, and item clicks pass through recordFreeFlag and then the activity's
 * setSkip. Focus listeners change inner-list padding and scroll the outer list back to the top.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.LogUtils;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.BackToTopEvent;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.record.HomeRecommendRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.view.AutoScrollPagerAdapter;
import com.brivetor.lib_common.view.BannerView;
import com.brivetor.utils.SharedPreferencesUtils;

import com.brivetor.lib_common.constant.IntentExtras;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the click listener of the HomePagePingpuAdapter it creates, so strip clicks
 * arrive in onItemClick below.
 */
public class NewChannelAdapter extends BaseNormalAdapter<OttNewPageResponse.Floor> implements BaseNormalAdapter.OnItemClickListener {
    /**
     * Set through setPageId and setPageName and read at bind time by the banner reports and by
     * every child adapter's setPage call.
     */
    private String pageId;
    private String pageName;
    /**
     * Passed to openOperaListActivity by the footer's first button.
     */
    private String operaListId;

    /**
     * Fixed at construction; it turns on the special view types for positions 0 and 1 and lets
     * selectFloor borrow floor 1's metadata.
     */
    private final boolean bannerMode;
    /**
     * Applied to the banner view and child adapters only when a row binds, so it should be set
     * before rows bind.
     */
    private int nextFocusUpId = -1;
    /**
     * Holds the strip adapter most recently created in the viewType 3 branch; refresh, history
     * loading and page sync all go through this field.
     */
    private HomePagePingpuAdapter pingpuAdapter;
    /**
     * The entries adapter of the banner row, kept so applyPageToAdapters can push later page
     * changes into it.
     */
    private NewChannelBaseAdapter smallAdapter;
    /**
     * The same set instance is handed to every BannerView this adapter binds, so it survives
     * rebinds of the banner row.
     */
    private final Set<String> sharedReportedIds = new HashSet<>();

    /**
     * Set on attach and cleared on detach; scrollToTopOnFocus checks it for null before scrolling.
     */
    private RecyclerView recyclerView; // 保存滚动的 RecyclerView

    public NewChannelAdapter(Context context, List<OttNewPageResponse.Floor> data, boolean isMulti, boolean bannerMode) {
        super(context, data, isMulti);
        this.bannerMode = bannerMode;
    }

    @Override
    public int getItemCount() {
        // The extra slot at index mDatas.size() is the footer row; getItemViewType maps it to type
        // 2.
        return mDatas.size() + 1;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Type 1 is the banner, 3 the untitled strip, 2 the footer; 10001 and any other value fall
        // through to the standard titled row.
        if (viewType == 1) {
            return R.layout.new_data_banner_img;
        } else if(viewType==3){
            return R.layout.no_title_item_recycler_view;
        }else if(viewType==2){
            return R.layout.new_data_item_bottom;
        }
        return R.layout.new_item_recycler_view;
    }

    @Override
    public int getItemViewType(int position) {
        //banner模式下，返回特殊的viewType
        if (bannerMode&&position<mDatas.size()&&(position==0||position==1)) {
            if(position == 0){
                return 1;
            }else {
                return 3;
            }
        }
        if (position == mDatas.size()) {
            return 2;
        }
        return 10001;
    }


    @Override
    protected void convert(ViewHolder holder, OttNewPageResponse.Floor item, int position) {
        // The type is recomputed from the position, so it always matches the rule in
        // getItemViewType.
        int viewType = getItemViewType(position); // 获取当前 item 的类型
        // The footer only wires buttons and skips the floor checks below.
        if (viewType == 2) {
            bindFooterButtons(holder, position);
            return;
        }
        // Rows are recycled, so an empty floor collapses the row, its list and its title, and the
        // next bind with data makes them visible again.
        if (item == null || item.data == null || item.data.isEmpty()) {
            holder.itemView.setVisibility(View.GONE);
            setRowVisible(holder.itemView, false);
            return;
        }
        setRowVisible(holder.itemView, true);
        holder.itemView.setVisibility(View.VISIBLE);
        LogUtils.d("NewChannelAdapter", "item.imageVA:" + position + "    " + mDatas.size() + "  " + viewType);
        if (viewType == 3) {
            RecyclerView recyclerView = holder.getView(R.id.recycler_view);
            // 动态设置RecyclerView宽高
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // Fixed 22dp vertical margins for the untitled strip.
            layoutParams.topMargin = DensityUtils.dip2px( 22);
            layoutParams.bottomMargin = DensityUtils.dip2px( 22);
            recyclerView.setLayoutParams(layoutParams);

            // 先移除已有的ItemDecoration，避免重复添加
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            // Each side gets half of 25dp, so neighbours sit one full spacing apart; integer
            // division drops an odd pixel, for example 51px gives 25px per side.
            int spacing = DensityUtils.dip2px( 25);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    int itemCount = parent.getAdapter().getItemCount();
                    //x轴 左右间距
                    outRect.right = spacing / 2;
                    outRect.left = spacing / 2;
                }
            });
            // A fresh horizontal LinearLayoutManager is installed on every bind.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Focus on the list view itself only clears padding when focus is lost.
            recyclerView.setOnFocusChangeListener((v, hasFocus) -> {
                onRecyclerFocusChange(recyclerView, v, hasFocus);
            });
            // The strip adapter is created once per inner RecyclerView; later binds take the else
            // branch and update the existing one in place.
            if (recyclerView.getAdapter() == null) {
                // The last argument is true only when this strip is the first row of the page.
                pingpuAdapter = new HomePagePingpuAdapter(mContext, item.data, position == 0);
                pingpuAdapter.setOnItemClickListener(this);
                pingpuAdapter.floor = item;

                // 注入页面信息供上报使用
                pingpuAdapter.setPage(pageId, pageName);

                // 注入 banner 模式标记
                pingpuAdapter.setFeaturedFilter(bannerMode);

                // 注入 pageTag
                pingpuAdapter.setPageTag(item.partName);

                recyclerView.setAdapter(pingpuAdapter);

                // 添加关键代码：关闭 RecyclerView 的裁剪
                recyclerView.setClipToPadding(false);  // 不裁剪子 View 的 padding 区域
                recyclerView.setClipChildren(false);   // 不裁剪子 View 的绘制区域

                // 如果父容器也是 RecyclerView 或 ViewGroup，同样关闭裁剪（确保整个父容器链路都不裁剪）
                ViewParent parent = recyclerView.getParent();
                // Walks every ViewGroup ancestor up to the first parent that is not a ViewGroup,
                // turning off clipping on shared ancestors such as the outer list too, so the
                // change reaches beyond this row.
                while (parent instanceof ViewGroup) {
                    ViewGroup parentView = (ViewGroup) parent;
                    parentView.setClipChildren(false);
                    parentView.setClipToPadding(false);
                    parent = parentView.getParent();
                }
                // Item focus events from the strip drive the padding rules in onPingpuFocusChange.
                pingpuAdapter.setFocusListener((focusedView, hasFocus, itemPosition) -> {
                    onPingpuFocusChange(recyclerView, focusedView, hasFocus, itemPosition);
                });
            } else {
                // Adapter 已存在时只更新 Floor，不更换 Adapter
                if (pingpuAdapter != null) {
                    // Works on the adapter held in the field and leaves the attached adapter's
                    // data list unchanged.
                    pingpuAdapter.floor = item;
                    // page 也要跟着更新
                    pingpuAdapter.setPage(pageId, pageName);
                    pingpuAdapter.setFeaturedFilter(bannerMode);
                    pingpuAdapter.setPageTag(item.partName);
                    // 不 setAdapter，不 notifyDataSetChanged
                }
            }
        } else if (viewType == 1) {
            final RecyclerView recyclerView = holder.getView(R.id.recycler_view);

            View mainBanner = holder.getView(R.id.main_banner);
            // Until setNextFocusUpId is called this is -1, which is View.NO_ID, so no explicit up
            // target is set.
            mainBanner.setNextFocusUpId(nextFocusUpId);
            if (item.data == null || item.data.isEmpty()) {
                return;
            }
            // In this branch the layout holds the carousel (banner_view), a clickable container
            // (main_banner) and an entries grid (recycler_view).
            BannerView bannerView = holder.itemView.findViewById(R.id.banner_view);

            // ✅ 先映射为 ElementVo
            List<ElementVo> imgList = new ArrayList<>();

            // offset：最后4个数据留作入口，不进轮播
            int sourceDataOffset = 4;
            // Example: 10 items give 6 carousel cards (indices 0 to 5) and 4 entries. With 4 or
            // fewer items the count is 0, imgList stays empty, and the row is hidden before any
            // entries bind.
            int bannerDataCount = Math.max(0, item.data.size() - sourceDataOffset);

            // Each Data is mapped to an ElementVo, the type BannerView and the reporting helpers
            // consume.
            for (OttNewPageResponse.Data d : item.data.subList(0, bannerDataCount)) {
                ElementVo vo = new ElementVo();
                vo.setEleType(d.eleType);
                vo.setEleValue(d.eleValue);
                vo.setImageVA(d.imageVA);
                vo.setEleName(d.eleName);
                vo.setDisplayName(d.displayName);
                vo.setFreeFlag(d.freeFlag);
                vo.setCrsFlag(d.crsFlag);
                vo.setBannerAd(d.bannerAd);
                imgList.add(vo);
            }
            if (imgList.isEmpty()) {
                // Only the root is hidden here; setRowVisible is not called for this case.
                holder.itemView.setVisibility(View.GONE);
                return;
            }

            // ✅ 把页面信息交给 BannerView
            bannerView.setElementId(ReportConstant.Home_banner.getKey());
            bannerView.setPageId(pageId);
            bannerView.setPageName(pageName);
            bannerView.setPartId(item.partId);
            bannerView.setPartName(item.partName);
            bannerView.setSharedReportedIds(sharedReportedIds);

            bannerView.setData(imgList);
            // When the banner container gains focus, the outer list scrolls to its first row.
            holder.itemView.findViewById(R.id.main_banner).setOnFocusChangeListener((v, hasFocus) -> {
                scrollToTopOnFocus(v, hasFocus);
            });

            // The container click and the BannerView item click both resolve the card from the
            // pager's current item.
            holder.itemView.findViewById(R.id.main_banner).setOnClickListener(view -> {
                onBannerClick(imgList, bannerView, item, view);
            });

            bannerView.setOnItemClickListener(bannerPosition -> {
                onBannerItemSelected(imgList, bannerView, item, bannerPosition);
            });

            List<OttNewPageResponse.Data> baseData = item.data;
            // 从源数据末尾取4个作为入口
            List<OttNewPageResponse.Data> entryList = baseData.subList(
                    Math.max(0, baseData.size() - 4),
                    baseData.size()
            );

            //封装一个相同的数据体都展示。
            if (!entryList.isEmpty()) {
                // In banner mode the entries floor copies its display settings from floor 1 but
                // keeps its own 4 items.
                OttNewPageResponse.Floor refFloor = selectFloor(item);

                OttNewPageResponse.Floor floor = new OttNewPageResponse.Floor();
                floor.partId = refFloor.partId;
                floor.partName = refFloor.partName;
                floor.partSeq = refFloor.partSeq;
                floor.partType = refFloor.partType;
                floor.displayFlag = refFloor.displayFlag;
                floor.showType = refFloor.showType;
                floor.lineNum = refFloor.lineNum;
                floor.queueType = refFloor.queueType;
                floor.showEleNameFlag = refFloor.showEleNameFlag;
                floor.dataSource = refFloor.dataSource;
                floor.dataNum = refFloor.dataNum;
                floor.applyApps = refFloor.applyApps;
                // Copying the subList gives the new floor its own list, separate from item.data.
                floor.data = new ArrayList<>(entryList);

                // Two columns lay the 4 entries out as a 2 by 2 grid.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                // 先移除已有的ItemDecoration，避免重复添加
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }

                int spacing = DensityUtils.dip2px(12);
                int bottomSpacing = DensityUtils.dip2px(16);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect,
                                               @NonNull View view,
                                               @NonNull RecyclerView parent,
                                               @NonNull RecyclerView.State state) {

                        int position = parent.getChildAdapterPosition(view);
                        int spanCount = 2;

                        // 列数位置
                        int column = position % spanCount;
                        //x轴 左边间距
                        outRect.left = spacing * column;
                        outRect.right = spacing - column * spacing;

                        // Only the first row gets vertical offsets: 8dp above and 16dp below,
                        // which becomes the gap before the second row.
                        if (position < 2) { // 第一行
                            outRect.top = DensityUtils.dip2px(8);
                            outRect.bottom = bottomSpacing;
                        }
                    }
                });
                // A new entries adapter is built on every bind; position == 0 is true when the
                // banner is the first row.
                NewChannelBaseAdapter smallAdapter = new NewChannelHorizontalSmallAdapter(
                        mContext, false, floor, position == 0
                );
                bindItemClick(smallAdapter);
                smallAdapter.setFocusUpId(nextFocusUpId);
                // 注入页面信息供上报使用
                smallAdapter.setPage(pageId, pageName);
                // 注入 banner 模式标记
                smallAdapter.setFeaturedFilter(bannerMode);
                recyclerView.setAdapter(smallAdapter);
                // The local adapter shadows the field, so it is stored explicitly for
                // applyPageToAdapters.
                this.smallAdapter = smallAdapter;

            }
        }else {
            List<OttNewPageResponse.Data> dataList = item.data;
            if (dataList == null || dataList.isEmpty()) return;
            Log.d("NewChannelAdapter", "bindData: " + item.partName);
            //轮播之外的布局和适配
            RecyclerView recyclerView = holder.getView(R.id.recycler_view);
            // A queueType of 0 gives a grid, and any other value gives a horizontal list.
            if (item.getQueueType() == 0) {
                // A lineNum of 0 falls back to 5 columns; for example, a lineNum of 4 gives 4
                // columns.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, item.getLineNum() == 0 ? 5 : item.getLineNum()));
                // 先移除已有的ItemDecoration，避免重复添加
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                // 动态添加 ItemDecoration
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        // Five dp above and below each cell, so rows sit 10dp apart.
                        int spacing = DensityUtils.dip2px(5); // 间距5dp
                        outRect.set(0, spacing, 0, spacing); // 上和下都设置为spacing
                    }
                });
                NewChannelBaseAdapter adapter;

                // showType 0 gives the horizontal card adapter, 2 the square one, and any other
                // value the vertical one.
                switch (item.showType) {
                    case 0:
                        adapter = new NewChannelHorizotaAdapter(mContext, false, item, position == 0);
                        break;
                    case 2:
                        adapter = new NewChannelSquareAdapter(mContext, false, item, position == 0);
                        break;
                    default:
                        adapter = new NewChannelVerticalAdapter(mContext, false, item, position == 0);
                }
                // The click listener captures this adapter so onAdapterItemClick can call its
                // reportItemClick.
                bindItemClick(adapter);
                adapter.setFocusUpId(nextFocusUpId);
                // 注入页面信息供上报使用
                adapter.setPage(pageId, pageName);
                // 注入 banner 模式标记
                adapter.setFeaturedFilter(bannerMode);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                // 先移除已有的ItemDecoration，避免重复添加
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }

                // 动态添加 ItemDecoration
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int spacing = DensityUtils.dip2px(5); // 间距5dp
                        // Five dp left and right of each item, so neighbours sit 10dp apart.
                        outRect.set(spacing, 0, spacing, 0); // 左和右都设置为spacing
                    }
                });
                NewChannelBaseAdapter adapter = null;
                switch (item.showType) {
                    case 0:
                        adapter = new NewChannelHorizotaAdapter(mContext, false, item, position == 0);
                        break;
                    case 2:
                        adapter = new NewChannelSquareAdapter(mContext, false, item, position == 0);
                        break;
                    default:
                        adapter = new NewChannelVerticalAdapter(mContext, false, item, position == 0);
                }
                adapter.setFocusUpId(nextFocusUpId);
                // 注入页面信息供上报使用
                adapter.setPage(pageId, pageName);
                // 注入 banner 模式标记
                adapter.setFeaturedFilter(bannerMode);
                recyclerView.setAdapter(adapter);
                bindItemClick(adapter);
            }

            //按 displayFlag 显示或隐藏标题
            TextView view = holder.itemView.findViewById(R.id.tv_big);
            if (view != null) {
                if(item.displayFlag==1){
                    view.setText(item.partName);
                    view.setVisibility(View.VISIBLE);
                }else{
                    //只展示值为1的
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only rows bound after this call pick up the new id, since nothing is re-notified here.
     */
    public void setNextFocusUpId(int id) {
        this.nextFocusUpId = id;
    }

    public void refreshPingpuAdapter() {
        if (pingpuAdapter != null) {
            pingpuAdapter.refresh();
        }
    }

    /** 保存外层 RecyclerView */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The outer list is kept so the banner focus handler can scroll it.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onItemClick(View view, Object bean, int position) {
        // Strip clicks record the free flag and jump, but unlike onAdapterItemClick they send no
        // item report from here.
        if (bean instanceof OttNewPageResponse.Data && mContext instanceof BaseActivity) {
            OttNewPageResponse.Data data = (OttNewPageResponse.Data) bean;
            recordFreeFlag(data.eleType, data.eleValue, data.freeFlag);
            ((BaseActivity) mContext).baseCommon.setSkip(data.eleType, data.eleValue, 1);
        }
    }

    public void pausePingpuAdapter() {
        if (pingpuAdapter != null) {
            // Delegates to the strip adapter's loadHistory, and does nothing if no strip has been
            // bound.
            pingpuAdapter.loadHistory();
        }
    }

    @Override
    public void setPageId(String pageId) {
        // ReportManager receives the pair as it stands, so after calling both setters it holds the
        // final id and name.
        this.pageId = pageId;
        // 设置当前页面信息，供上报使用
        ReportManager.getInstance().setCurrentPage(this.pageId, this.pageName);
        //同步页面id
        applyPageToAdapters();
    }

    @Override
    public void setPageName(String pageName) {
        this.pageName = pageName;
        // 设置当前页面信息，供上报使用
        ReportManager.getInstance().setCurrentPage(this.pageId, this.pageName);
        //同步页面名称
        applyPageToAdapters();
    }

    /**
     * 同步 pageId/pageName 到子适配器。
     */
    private void applyPageToAdapters() {
        // Only the two adapters held in fields are updated; other row adapters keep the page they
        // received at bind time until the rows rebind.
        if (pingpuAdapter != null) {
            pingpuAdapter.setPage(this.pageId, this.pageName);
            // 同步 banner 模式标记
            pingpuAdapter.setFeaturedFilter(bannerMode);
        }
        if (smallAdapter != null) {
            smallAdapter.setPage(this.pageId, this.pageName);
            // 同步 banner 模式标记
            smallAdapter.setFeaturedFilter(bannerMode);
        }
    }

    /** 工具：取第一个非空字符串 */
    private static String firstNonEmpty(String... values) {
        // Returns "" rather than null when nothing qualifies; for example, ("", "A", "B") gives
        // "A", and (null, "") gives "".
        if (values == null) return "";
        for (String s : values) if (!TextUtils.isEmpty(s)) return s;
        return "";
    }

    /**
     * 取展示标题：依次取 displayName、eleName，都没有才退回 eleValue。
     */
    private static String getElementTitle(ElementVo vo) {
        // Display name wins over element name, and eleValue is the last fallback.
        String t = firstNonEmpty(vo.getDisplayName(), vo.getEleName());
        return chooseTitle(t, vo.getEleValue());
    }

    private static String chooseTitle(String title, String eleValue) {
        return firstNonEmpty(title, eleValue);
    }

    /** 上报用 key：依次取 eleName、displayName、eleValue */
    private static String getElementKey(ElementVo vo) {
        // Unlike the title, the key puts eleName ahead of displayName.
        return firstNonEmpty(vo.getEleName(), vo.getDisplayName(), vo.getEleValue());
    }

    private void bindItemClick(NewChannelBaseAdapter adapter) {
        // The lambda captures the adapter so each click is reported by the adapter that produced
        // it.
        adapter.setOnItemClickListener((view, bean, position) -> onAdapterItemClick(adapter, view, bean, position));
    }

    private SmartBusinessInfo buildElementBusinessInfo(ElementVo vo, int position) {
        return buildBusinessInfo(vo.getEleType(), vo.getEleValue(), getElementTitle(vo), position, vo.getCrsFlag());
    }

    private SmartBusinessInfo buildBusinessInfo(String eleType, String eleValue, String title, int position, int crsFlag) {
        // Example: eleType "album", eleValue "123" and an empty title give title, albumId and
        // albumName all set to "123" with the author fields empty; with "art" the author fields
        // are filled instead.
        String productName = chooseTitle(title, eleValue);
        return new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(eleValue)
                .setContentTitle(productName)
                .setAlbumId("album".equals(eleType) ? eleValue : "")
                .setAlbumName("album".equals(eleType) ? productName : "")
                .setCategoryName("")
                .setAuthorId("art".equals(eleType) ? eleValue : "")
                .setAuthorName("art".equals(eleType) ? productName : "")
                .setAuthorType("")
                .setExtAttr1(String.valueOf(crsFlag))
                .setExtAttr2(String.valueOf(position))
                .build();
    }

    private OttNewPageResponse.Floor selectFloor(OttNewPageResponse.Floor item) {
        // Borrows floor 1 only in banner mode and only when it exists and is non-null; otherwise
        // the banner floor is its own reference.
        if (bannerMode && mDatas != null && mDatas.size() > 1 && mDatas.get(1) != null) {
            return mDatas.get(1);
        }
        return item;
    }

    private void reportBannerClick(ElementVo vo, int position, OttNewPageResponse.Floor item) {
        // Banner ads use AutoScrollPagerAdapter's report instead of reportClick.
        if (vo != null && vo.isBannerAd()) {
            AutoScrollPagerAdapter.reportHomeBannerAd(vo, true);
            return;
        }
        ReportManager.getInstance().reportClick(
                ReportConstant.Home_banner.getKey(),
                getElementKey(vo),
                vo.getEleType(),
                pageId,
                pageName,
                item.partName,
                ReportConstant.Home_banner.getPositionName(),
                item.partId,
                buildElementBusinessInfo(vo, position));
    }

    private void onAdapterItemClick(NewChannelBaseAdapter adapter, View view, Object bean, int position) {
        // Beans that are not Data are ignored, with no jump and no report.
        if (!(bean instanceof OttNewPageResponse.Data)) return;
        OttNewPageResponse.Data data = (OttNewPageResponse.Data) bean;
        // The jump needs a BaseActivity context, but the item report below is sent either way.
        if (mContext instanceof BaseActivity) {
            recordFreeFlag(data.eleType, data.eleValue, data.freeFlag);
            ((BaseActivity) mContext).baseCommon.setSkip(data.eleType, data.eleValue, 1);
        }
        adapter.reportItemClick(data, position);
    }

    /** 显示或隐藏整行及其列表、标题 */
    private void setRowVisible(View view, boolean visible) {
        // Hides or shows the row root, its inner list and its tv_title.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (view instanceof ViewGroup) {
            View list = view.findViewById(R.id.recycler_view);
            if (list != null) {
                list.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            View title = view.findViewById(R.id.tv_title);
            if (title != null) {
                title.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private static void onRecyclerFocusChange(RecyclerView recyclerView, View v, boolean hasFocus) {
        if (!hasFocus) {
            // Gaining focus leaves the padding to onPingpuFocusChange.
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    private static void resetPaddingIfUnfocused(RecyclerView recyclerView) {
        // findFocus returns null only when no view inside the list holds focus.
        if (recyclerView.findFocus() == null) {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }

    private static void onPingpuFocusChange(RecyclerView recyclerView, View view, boolean hasFocus, int position) {
        Log.d("focus", "hasFocus:" + hasFocus + "    " + position);
        // Example: focusing item 5 gives 20dp on both sides, item 0 gives no padding, and items 1
        // to 3 or any focus loss give 20dp on the left only.
        if (hasFocus && position >= 4) {
            recyclerView.setPadding(DensityUtils.dip2px(20), 0, DensityUtils.dip2px(20), 0);
        } else if (hasFocus && position == 0) {
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            recyclerView.setPadding(DensityUtils.dip2px(20), 0, 0, 0);
        }
        // 失去焦点后延迟检查，列表内已无焦点则恢复初始Padding
        if (!hasFocus) {
            // The 50ms delay lets focus settle; if it moved to another item of the same list,
            // findFocus is non-null and the padding set by that item stays.
            recyclerView.postDelayed(() -> resetPaddingIfUnfocused(recyclerView), 50);
        }
    }

    private void scrollToTopOnFocus(View v, boolean hasFocus) {
        // Acts only on focus gain and only while the adapter is attached to a list.
        if (!hasFocus || recyclerView == null) {
            return;
        }
        // ✅ 获得焦点 → 滚动到顶部
        recyclerView.scrollToPosition(0);

    }

    /** 轮播点击：记录点击、跳转并上报当前卡片 */
    private void onBannerClick(List<ElementVo> imgList, BannerView bannerView, OttNewPageResponse.Floor item, View view) {
        if (imgList.isEmpty()) return;

        int viewPosition = bannerView.getViewPager().getCurrentItem();
        // The modulo maps a pager index past the end back into the list; for example, with 6 cards
        // a current item of 14 gives card 2.
        int position = viewPosition % imgList.size();
        ElementVo vo = imgList.get(position);

        // The click log uses the activity from AppConstants, not mContext.
        BaseActivity activity = (BaseActivity) AppConstants.getCurrentActivity();
        PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonName(HomeRecommendRecord.zoneHomeBanner(position));
        pageOnclickRecordBean.setButtonByName("轮播运营位");
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setValue(vo.getEleValue());
        // The record type is "album" whatever the card's eleType is.
        pageOnclickRecordBean.setType("album");
        activity.baseRecorder.clickLog(pageOnclickRecordBean);
        recordFreeFlag(vo.getEleType(), vo.getEleValue(), vo.getFreeFlag());
        activity.baseCommon.setSkip(vo.getEleType(), vo.getEleValue(),1);
        reportBannerClick(vo, position, item);
    }

    /** 轮播条目点击：按当前显示的卡片处理 */
    private void onBannerItemSelected(List<ElementVo> imgList, BannerView bannerView, OttNewPageResponse.Floor item, int position) {
        if (imgList.isEmpty()) return;

        int viewPosition = bannerView.getViewPager().getCurrentItem();
        // The card comes from the pager's current item, with the same modulo mapping as
        // onBannerClick.
        int realPosition = viewPosition % imgList.size();
        ElementVo vo = imgList.get(realPosition);

        BaseActivity activity = (BaseActivity) AppConstants.getCurrentActivity();
        PageOnclickRecordBean pageOnclickRecordBean = activity.getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonName(HomeRecommendRecord.zoneHomeBanner(realPosition));
        pageOnclickRecordBean.setButtonByName("轮播运营位");
        pageOnclickRecordBean.setPosition(realPosition);
        pageOnclickRecordBean.setValue(vo.getEleValue());
        pageOnclickRecordBean.setType("album");
        activity.baseRecorder.clickLog(pageOnclickRecordBean);
        recordFreeFlag(vo.getEleType(), vo.getEleValue(), vo.getFreeFlag());
        activity.baseCommon.setSkip(vo.getEleType(), vo.getEleValue(),1);
        reportBannerClick(vo, realPosition, item);
    }


    private void recordFreeFlag(String eleType, String eleValue, int freeFlag) {
        Log.d("NewChannelAdapter", "eleType: " + eleType + ",eleValue:" + eleValue + ",freeFlag: " + freeFlag);
        try {
            // Stores eleValue only for "res" elements with freeFlag 1 and a non-empty value, and
            // each new match overwrites the last; a null eleType throws on equals, and the catch
            // absorbs it.
            if (eleType.equals("res") && freeFlag == 1 && !TextUtils.isEmpty(eleValue)) {
                SharedPreferencesUtils.saveString(AppCommon.getInstance().getApplicationContext(), IntentExtras.free_flag_code, eleValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindFooterButtons(ViewHolder holder, int position) {
        // The footer sits at mDatas.size(), which is getItemCount() - 1.
        if (position == getItemCount() - 1) {
            // 第一个按钮
            holder.getView(R.id.tv_big).setOnClickListener(v -> ((BaseActivity) mContext).baseCommon.openOperaListActivity(operaListId)
            );

            // 第二个按钮
            holder.getView(R.id.tv_small).setOnClickListener(v -> {
                // The second button posts BackToTopEvent on the default EventBus for whatever
                // subscriber handles it.
                EventBus.getDefault().post(new BackToTopEvent());

            });

            // 第三个按钮
            holder.getView(R.id.tv_text).setOnClickListener(v -> {
                ((BaseActivity) mContext).baseCommon.openSearchActivity();
            });
        }
    }
}
