/*
 * Shows one page at a time of a player's resource list, in either an episode ("选集") or a
 * recommendation ("推荐") mode held in textContentView. Pages arrive through addPageBean, which
 * files each page in mLists by its page number, tags its items with that page index and replaces
 * the displayed items with that page's items. Binding colors the selected row, forwards focus and
 * clicks to the OnItemListener and reports clicks, while the VisibleItemTracker set up in
 * onAttachedToRecyclerView reports first exposures. setPlayListManager must be called before
 * addPageBean, and setOnListener before rows take focus or clicks, because both are dereferenced
 * directly.
 */
package com.brivetor.lib_common.ui.fragment.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.ScrollTextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoListAdapter extends GeneralAdapter<ResVo> {
    private final String TAG = VideoListAdapter.class.getSimpleName();
    private final boolean isLog = false;
    /**
     * The mode compared throughout: "选集" is the episode list and "推荐" the recommendation list;
     * setCurrView only reassigns it, so rows already bound keep their old colors and focus targets
     * until rebound.
     */
    public String textContentView = "选集";
    private final Context mContext;
    //当前选中位置
    private int oldSelectPostion = 0;
    /**
     * Adapter position of the highlighted row; oldSelectPostion keeps the previous one so both
     * rows can be refreshed.
     */
    private int selectPosition = 0;
    private VideoPlayLoadMoreScrollListener mMoreScrollListener;
    private com.brivetor.lib_common.ui.fragment.player.OnItemListener mOnListener;
    /**
     * Loaded pages indexed by page number minus one. The array stays zero-length until the first
     * addPageBean after construction or clear, which sizes it from the manager's total page count.
     */
    private PageBean<ResVo>[] mLists = new PageBean[0];
    private VideoFragmentPlayList mPlayListManager;
    private int mNextFoucusId = -1;
    /**
     * Keys already reported as exposed, one set per mode, so an item scrolled out and back in is
     * not reported again; clear empties both.
     */
    private final Set<String> exposedEpisodeIds = new HashSet<>();
    private final Set<String> exposedRecommendIds = new HashSet<>();
    private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

    public VideoListAdapter(Context context) {
        super(context, R.layout.item_recycle_opera);
        mContext = context;

    }

    /**
     * 添加更新列表
     *
     * @param dataBeans
     */
    private void addData(List<ResVo> dataBeans, int topIndex) {
        if (dataBeans == null) {
            return;
        }
        // The adapter holds only the latest page: old items are dropped rather than appended to.
        mDatas.clear();
        mDatas.addAll(dataBeans);
        toNotify();
        // After each page the scroll listener gets the play list's start position, which decides
        // whether it may request earlier pages.
        if (mMoreScrollListener != null) {
            mMoreScrollListener.setTopPosition(mPlayListManager.getStartPosition());
        }
    }

    private void onBindViewHolderData(ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        holder.itemView.setTag(position);
        // In episode mode pressing up from a row moves to the episode button, otherwise to the
        // recommend button.
        holder.itemView.setNextFocusUpId(textContentView.equals("选集") ? R.id.btn_selected_work : R.id.btn_recommend);
        ImageView iv_traditional_opera = holder.getView(R.id.iv_traditional_opera);
        TextView tv_playing = holder.getView(R.id.tv_playing);
        final ScrollTextView tv_name = holder.getView(R.id.tv_name);
        final ResVo res = mDatas.get(position);

        View rl_item_recycle_resource = holder.getView(R.id.rl_item_recycle_resource);
        // Focus gain reports the current mode name to the listener, focus loss reports "未聚焦", and
        // the name view is told the focus state either way.
        ViewHelper.setOnFocusChangeListener(holder.itemView,
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        Log.e("onFocusChange", "onFocusChange");
                        if (hasFocus) {
                            mOnListener.onFocus(textContentView);
                        } else {
                            mOnListener.onFocus("未聚焦");
                        }

                        tv_name.setMyFocus(hasFocus);
                    }
                });

        rl_item_recycle_resource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payload 1 makes both refreshes partial, so the binder recolors the rows but
                // returns before reloading their images.
                oldSelectPostion = selectPosition;
                selectPosition = position;
                notifyItemChanged(oldSelectPostion, 1);
                notifyItemChanged(selectPosition, 1);
                // Recommendation clicks send page 0 and the adapter position; episode clicks send
                // the item's page index (set in addPageBean) and its index in that page's stored
                // list, e.g. the fourth item of the third page gives (2, 3).
                if (textContentView.equals("推荐")) {
                    reportRecommend(true, res);
                    mOnListener.onClick(0, position);
                } else {
                    reportEpisode(true, res);
                    mOnListener.onClick(res.getSort(), mLists[res.getSort()].getDataList().indexOf(res));
                }
            }
        });


        View tv_playing1 = holder.getView(R.id.tv_playing);
        // The selected row is blue with the playing marker in episode mode, white without the
        // marker in recommend mode; all other rows have white names and a hidden marker.
        if (position == selectPosition) {
            tv_name.setTextColor(mContext.getResources().getColor(textContentView.equals("选集") ? R.color.blue_00e4ff : R.color.white));
            tv_playing.setTextColor(mContext.getResources().getColor(textContentView.equals("选集") ? R.color.blue_00e4ff : R.color.white));
            if (tv_playing1 != null)
                tv_playing1.setVisibility(textContentView.equals("选集") ? View.VISIBLE : View.GONE);
        } else {
            if (tv_playing1 != null)
                tv_playing1.setVisibility(View.GONE);
            tv_name.setTextColor(Color.WHITE);
        }
        tv_name.setText(res.getName() + (TextUtils.isEmpty(res.getArtistName()) ? "" : "--" + res.getArtistName()));
        // A non-empty payload means only the selection changed, so the image already loaded is
        // kept.
        if (payloads.size() >= 1) {
            return;
        }
        int dimension = (int) mContext.getResources().getDimension(R.dimen.width_5);
        RequestOptions apply = GlideUtils.getRequestOptions(true).placeholder(R.mipmap.img_default).transform(new GlideRoundTransform(dimension));
        GlideUtils.loadPicture(res.getImage(), iv_traditional_opera, apply);
    }

    /**
     * 选集埋点（同一内容只上报一次曝光）
     *
     * @param isClick 是否是点击事件
     * @param vo      数据实体类
     */
    private void reportEpisode(boolean isClick, ResVo vo) {
        // The key is the code, or the name when the code is empty. Because of the short-circuit, a
        // click is always reported and never adds its key, while an exposure is reported only when
        // its key is new; two items sharing a key expose once.
        if ("选集".equals(textContentView)) {
            if (vo != null) {
                String songCode = vo.getCode() == null ? "" : vo.getCode();
                String songAlias = vo.getName() == null ? "" : vo.getName();
                if (isClick || exposedEpisodeIds.add(TextUtils.isEmpty(songCode) ? songAlias : songCode)) {
                    SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                            .setContentId(songCode).setContentTitle(songAlias)
                            .setExtAttr1("")
                            .setExtAttr2("")
                            .build();
                    ReportConstant reportConstant = ReportConstant.VideoPlayer_List;
                    if (isClick) {
                        ReportManager.getInstance().reportClick(reportConstant.getKey(), songAlias, "res", "", "", "", reportConstant.getPositionName(), "", smartBusinessInfo);
                    } else {
                        ReportManager.getInstance().reportPv(reportConstant.getKey(), songAlias, "res", "", "", "", reportConstant.getPositionName(), "", smartBusinessInfo);
                    }
                }
            }
        }
    }

    private void reportRecommend(boolean isClick, ResVo vo) {
        if ("推荐".equals(textContentView)) {
            if (vo != null) {
                // Keys prefer the album code, then the item code, then empty, so items of one
                // album share a single exposure report.
                String songCode = TextUtils.isEmpty(vo.getAlbumCode()) ? vo.getCode() == null ? "" : vo.getCode() : vo.getAlbumCode();
                String songAlias = vo.getName() == null ? "" : vo.getName();
                if (isClick || exposedRecommendIds.add(TextUtils.isEmpty(songCode) ? songAlias : songCode)) {
                    SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
                            .setContentId(songCode).setContentTitle(songAlias)
                            .setExtAttr1("")
                            .setExtAttr2("")
                            .build();
                    ReportConstant reportConstant = ReportConstant.VideoPlayer_Rec;
                    if (isClick) {
                        // Recommendations are reported with type "album", episodes with "res".
                        ReportManager.getInstance().reportClick(reportConstant.getKey(), songAlias, "album", "", "", "", reportConstant.getPositionName(), "", smartBusinessInfo);
                    } else {
                        ReportManager.getInstance().reportPv(reportConstant.getKey(), songAlias, "album", "", "", "", reportConstant.getPositionName(), "", smartBusinessInfo);
                    }
                }
            }
        }
    }

    private void setSelectPosition(int defaultPosition) {
        // -1 from the manager and recommend mode both select the first row.
        if (defaultPosition == -1 || textContentView.equals("推荐")) {
            defaultPosition = 0;
        }
        if (defaultPosition == selectPosition) {
            return;
        }
        // Refreshes without a payload, so both rows rebind fully, images included.
        oldSelectPostion = selectPosition;
        selectPosition = defaultPosition;
        notifyItemChanged(oldSelectPostion);
        notifyItemChanged(selectPosition);
    }

    /**
     * 通知更新 线程同步
     */
    private synchronized void toNotify() {
        // synchronized serializes calls on this adapter; any exception from the notify is printed
        // and swallowed.
        try {
            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置加载更多滑动监听
     *
     * @param scrollListener
     */
    public void addOnScrollListener(VideoPlayLoadMoreScrollListener scrollListener) {
        mMoreScrollListener = scrollListener;
    }

    public void addPageBean(PageBean<ResVo> bean) {
        if (bean == null) {
            return;
        }
        // Sized once; a later change in the manager's total page count is only picked up after
        // clear.
        if (mLists == null || mLists.length == 0) {
            mLists = new PageBean[mPlayListManager.getTotalPage()];
        }

        int first = 0;
        // getCur is 1-based, so page 1 lands at index 0; if reading it throws, the page goes to
        // index 0.
        try {
            first = bean.getCur() - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The selection follows the manager's position even when the page is then dropped for
        // lying past the array's end.
        setSelectPosition(mPlayListManager.getPosition());
        if (first >= mLists.length) return;
        mLists[first] = bean;

        // Sums the sizes of loaded pages before this one, skipping gaps: with pages 1 and 2 loaded
        // at size 20, page 3 gives first 2 and a sum of 40.
        int lastTopSize = 0;
        for (int i = 0; i < mLists.length; i++) {
            PageBean<ResVo> resVoPage = mLists[i];
            if (resVoPage == null) {
                continue;
            }
            if (first <= i) {
                break;
            }
            lastTopSize += resVoPage.getPageSize();
        }
        List<ResVo> dataList = bean.getDataList();
        // Each item remembers its page index so a click can find its page in mLists.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setSort(first);
        }
        addData(dataList, lastTopSize);
    }

    /**
     * Emptying mLists makes the next addPageBean size it afresh, and clearing the exposure sets
     * lets the same items be reported again.
     */
    public void clear() {
        mDatas.clear();
        mLists = new PageBean[0];
        exposedEpisodeIds.clear();
        exposedRecommendIds.clear();
        toNotify();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public PageBean<ResVo>[] getLists() {
        return mLists;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Receives newly visible positions; those outside the current items are skipped, and each
        // other one goes to the current mode's report method, which drops repeats.
        exposureTracker.setOnVisibleItemsChangedListener((addedItems, itemIds) -> {
            if (!"选集".equals(textContentView) && !"推荐".equals(textContentView)) {
                return;
            }
            for (int position : addedItems) {
                if (position >= 0 && position < mDatas.size()) {
                    if ("推荐".equals(textContentView)) {
                        reportRecommend(false, mDatas.get(position));
                    } else {
                        reportEpisode(false, mDatas.get(position));
                    }
                }
            }
        });
        exposureTracker.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // The tracker is detached before the base class lets go of the view.
        exposureTracker.detach();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setCurrView(String textContentView) {
        this.textContentView = textContentView;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Stable ids are forced on whatever the caller passes; ids are simply positions.
        super.setHasStableIds(true);
    }

    public void setNextFocusDownId(int resId) {
        mNextFoucusId = resId;
    }

    public void setOnListener(com.brivetor.lib_common.ui.fragment.player.OnItemListener onListener) {
        mOnListener = onListener;
    }

    public void setPlayListManager(VideoFragmentPlayList playListManager) {
        mPlayListManager = playListManager;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ResVo resVo, int position, List<Object> payloads) {

        onBindViewHolderData(viewHolder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Full binds go through the base adapter; a payload bind, as from a click, goes straight
        // to the binder, which recolors and skips the image.
        if (payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            onBindViewHolderData(holder, position, payloads);
        }
    }
}
