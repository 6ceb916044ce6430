/*
 * Binds a row whose adapter position 0 is a watch-history card, while every later position is a
 * recommendation tile. The constructor puts a shared placeholder at list index 0 and starts
 * loadHistory. loadHistory's network callback stores the first history page and posts a rebind of
 * position 0 to the main thread. convert chooses the card's state from the cached isMember flag,
 * the stored history page and the loadingHistory flag: a login prompt, last-played and all-history
 * panels, or a cover. Tile clicks log a record, may save a free flag, navigate and report, and
 * focus changes restyle views and are forwarded to an optional FocusCallback.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.ThreadManager;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.dr.iptv.util.PageBean;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.ui.activity.HistoryAndCollectWithVpActivity;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.SharedPreferencesUtils;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;

import java.util.List;

public class HomePagePingpuAdapter extends NewChannelBaseAdapter implements BaseNormalAdapter.OnItemClickListener{
    /**
     * Adapter position recorded while the history card's last-played panel holds focus, set back
     * to -1 when it loses focus; written only by the two top focus handlers.
     */
    private int focusedTopIndex;
    /**
     * Same as focusedTopIndex, but for the all-history panel, written by the two bottom focus
     * handlers.
     */
    private int focusedBottomIndex;

    /**
     * Receives focus changes from the history card panels, the login cover and the tiles; the card
     * panels always pass 0 as position, tiles pass their bound adapter position.
     */
    public interface FocusCallback {
        void onFocusChanged(View view, boolean hasFocus,int position);
    }
    private FocusCallback focusListener;

    public void setFocusListener(FocusCallback listener) {
        focusListener = listener;
    }
    private String pageTag;
    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }
    /**
     * A single instance shared by every adapter, so the constructor's contains check keeps a list
     * passed in again from getting a second placeholder.
     */
    private static final OttNewPageResponse.Data placeholderData = new OttNewPageResponse.Data();

    /**
     * Login state cached at construction and changed only by refreshMemberState; convert reads
     * this copy, not UserConfig, to choose the history card's state.
     */
    private boolean isMember;
    private int historyCount;
    /**
     * First page of play history: null before any response or after logout, an empty PageBean when
     * the server returned no album data and there was nothing to keep.
     */
    private PageBean<AlbumVo> historyPage;
    /**
     * Set only while a member's request is in flight and also read by convert; changing it does
     * not by itself rebind the card.
     */
    private boolean loadingHistory = false;  // 防止重复请求
    private int pendingFocusTarget; // 1=bottom, 2=top
    /**
     * When true, the next bind of a card that has history installs the animated focus handlers and
     * moves focus to the panel chosen by pendingFocusTarget, then clears itself.
     */
    private boolean focusRequestPending;
    /**
     * Inserts the placeholder at index 0 of the given list itself, so the list's first real entry
     * moves to index 1 and shows at adapter position 1. The history request starts here, before
     * any view is bound.
     */
    protected HomePagePingpuAdapter(Context context, List<OttNewPageResponse.Data> datas,boolean isVip) {
        super(context, datas,isVip);
        if (!datas.contains(placeholderData)) {
            datas.add(0, placeholderData);
        }
        this.isMember = UserConfig.isMember();
        loadHistory();
    }

    // 刷新会员状态
    public void refreshMemberState() {
        // Only a change in login state rebinds position 0; no history request is started, so
        // loadHistory must still be called to fetch history after login or clear it after logout.
        boolean newMemberState = UserConfig.isMember();
        if (newMemberState != this.isMember) {
            this.isMember = newMemberState;
            if (getItemCount() > 0) {
                notifyItemChanged(0);
            }
        }
    }

    @Override
    protected ReportConstant getReportConstant() {
        return ReportConstant.Featured_Recommend;
    }

    @Override
    protected boolean isReportablePart() {
        return true;
    }

    @Override
    public int getItemCount() {
        // Includes the placeholder, so a list of four tiles gives five items.
        return mDatas.size();
    }

    @Override
    protected int getItemLayoutId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout resource ids serve as view types, and convert compares against the same ids to
        // pick its branch.
        return position == 0 ? R.layout.item_1_of_4_fixed_unified : R.layout.item_1_of_4_square_title_2;
    }

    @Override
    public void onItemClick(View view, Object obj, int position) {
        // 已在 convert 中处理点击
    }

    @Override
    protected void convert(ViewHolder holder, OttNewPageResponse.Data itemData, int position) {
        int viewType = getItemViewType(position);
        setItemSize(holder.itemView);

        // 设置焦点
        if (position == mDatas.size() - 1) {
            // Pointing the last item's right neighbour at itself stops D-pad right from leaving
            // the row. With a single item, position 0 is also the last, so only this branch runs
            // and the left neighbour is not set.
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        } else if (position == 0) {
            // Pointing the history card's left neighbour at itself stops D-pad left from leaving
            // the row.
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
        }

        // 添加上下margin
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The cast requires the parent to supply MarginLayoutParams; the 5 dp margins are applied
        // on every bind so recycled views keep the same spacing.
        margin.topMargin = DensityUtils.dip2px(5);
        margin.bottomMargin = DensityUtils.dip2px(5);
        holder.itemView.setLayoutParams(margin);

        if (viewType == R.layout.item_1_of_4_fixed_unified) {
            // 获取所有视图
            View lastRecord = holder.getView(R.id.his_last_rf);
            View allRecord = holder.getView(R.id.his_all_rf);
            View line = holder.getView(R.id.line);
            View bgCover = holder.getView(R.id.all_cover);
            View loginCover = holder.getView(R.id.not_login_cover);
            View view5 = holder.getView(R.id.his_all_rf_ima);
            TextView tvLastRecord = holder.getView(R.id.history_last_record_tv);
            TextView loginTitle = holder.getView(R.id.no_login_or_history_tv);
            TextView loginSubtitle = holder.getView(R.id.no_login_or_history_tip_tv);

            // 判断状态
            boolean isLoggedIn = isMember;
            // True only for a non-empty first page; a null page, a null list or the empty PageBean
            // set after a response with no data all take the no-history path.
            boolean hasHistory = historyPage != null && historyPage.getDataList() != null && !historyPage.getDataList().isEmpty();
            if (isLoggedIn) {
                // 已登录
                if (loginCover != null) loginCover.setVisibility(View.GONE);

                if (hasHistory) {
                    // 有历史记录
                    Log.d("HistoryDebug", "Setting history view to VISIBLE");
                    if (lastRecord != null) lastRecord.setVisibility(View.VISIBLE);
                    if (line != null) line.setVisibility(View.VISIBLE);
                    if (allRecord != null) allRecord.setVisibility(View.VISIBLE);
                    if (view5 != null) view5.setVisibility(View.VISIBLE);
                    if (bgCover != null) bgCover.setVisibility(View.GONE);

                    // 设置历史记录文字
                    if (tvLastRecord != null && historyPage.getDataList().get(0) != null) {
                        tvLastRecord.setVisibility(View.VISIBLE);
                        // Names the first history entry, the same one openSectVideo plays from the
                        // last-played panel.
                        tvLastRecord.setText(String.format("上次播放：%s", historyPage.getDataList().get(0).getName()));
                    }

                    // The two panels get focus handlers only in this state.
                    bindFocusListeners(holder,lastRecord,allRecord,tvLastRecord,view5,position);
                } else {
                    // 无历史记录
                    if(loadingHistory){
                        if (lastRecord != null) {
                            lastRecord.clearFocus();
                            lastRecord.setVisibility(View.GONE);
                        }
                        if (allRecord != null) {
                            allRecord.clearFocus();
                            allRecord.setVisibility(View.GONE);
                        }
                        if (line != null) line.setVisibility(View.GONE);
                        if (view5 != null) view5.setVisibility(View.GONE);
                        if (bgCover != null) bgCover.setVisibility(View.VISIBLE);
                        if (tvLastRecord != null) {
                            tvLastRecord.setVisibility(View.GONE);
                        }
                    }else {
                        if (lastRecord != null) {
                            lastRecord.clearFocus();
                            lastRecord.setVisibility(View.GONE);
                        }
                        if (allRecord != null) {
                            allRecord.clearFocus();
                            allRecord.setVisibility(View.GONE);
                        }
                        if (line != null) line.setVisibility(View.GONE);
                        // 显示遮罩
                        if (view5 != null) view5.setVisibility(View.GONE);
                        if (bgCover != null) bgCover.setVisibility(View.VISIBLE);
                        if (tvLastRecord != null) {
                            tvLastRecord.setVisibility(View.GONE);
                        }
                    }
                }

                // Click handlers go on both panels even when they are hidden; openSectVideo
                // rechecks historyPage, so a last-played click with no history does nothing.
                bindClickListeners(lastRecord,allRecord);
            } else {
                // 未登录
                Log.d("HistoryDebug", "Not logged in, showing login prompt");
                // Logged out, every history view and the cover are hidden and only the login
                // prompt shows.
                if (lastRecord != null) lastRecord.setVisibility(View.GONE);
                if (allRecord != null)  allRecord.setVisibility(View.GONE);
                if (line != null) line.setVisibility(View.GONE);
                if (bgCover != null) bgCover.setVisibility(View.GONE);
                if (view5 != null) view5.setVisibility(View.GONE);
                if (tvLastRecord != null) {
                    tvLastRecord.setVisibility(View.GONE);
                }

                // 显示登录提示
                if (loginCover != null) {
                    loginCover.setVisibility(View.VISIBLE);
                    if (loginTitle != null) loginTitle.setText("登录账号");
                    if (loginSubtitle != null) loginSubtitle.setText("同步其他设备播放历史");
                }

                bindLoginCoverClick(loginCover);
                // The card is at position 0, so the callback receives 0 together with the login
                // cover view.
                loginCover.setOnFocusChangeListener((v, hasFocus) -> dispatchFocus(loginCover, position, v, hasFocus));
            }

        } else if (viewType == R.layout.item_1_of_4_square_title_2) {
            if (itemData != null) {
                // 加载图片
                ImageView ivImage = holder.getView(R.id.iv_image);
                GlideUtils.loadPictureCross(itemData.imageVA, ivImage, false);
                // Exposure is reported only when add succeeds, so an eleValue already in
                // addedEleValues is not reported again on rebind. The index skips the history
                // card: position 3 reports index 2.
                if (addedEleValues.add(itemData.eleValue)) {
                    reportItemPv(itemData, Math.max(0, position - 1));
                }

                // 获取标题控件
                TextView tvTitle = holder.getView(R.id.tv_title);

                // 设置标题和默认样式
                if (tvTitle != null) {
                    tvTitle.setVisibility(View.VISIBLE);
                    // An empty displayName falls back to eleName. The default background is set on
                    // every bind so a recycled view does not keep the focused style.
                    tvTitle.setText(itemData.displayName.isEmpty() ? itemData.eleName : itemData.displayName);
                    tvTitle.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_default_bg));
                }

                // 设置焦点监听
                holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                    // Captures the position at bind time, which is what the focus callback
                    // receives.
                    onItemFocusChanged(tvTitle, holder, position, v, hasFocus);
                });
            }

            // 设置点击事件
            bindItemClick(holder, holder.itemView, itemData);
        }
    }

    /**
     * 设置Item尺寸
     */
    private void setItemSize(View itemView) {
        // Fits four tiles between two side insets of width_88 and keeps a 16:9 shape. If the
        // screen is 1920 px, width_88 resolves to 88 px and 1 dp is 1 px: (1920 - 176) / 4 = 436,
        // minus 18 gives 418 wide, and 418 * 9 / 16 = 235 high after integer division.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth();
        int containerWidth=(screenWidth-((int) AppConstants.getApplication().getResources().getDimension(R.dimen.width_88))*2)/4;
        int w = containerWidth - DensityUtils.dip2px(18);
        params.width = w;
        params.height = w * 9 / 16;
        itemView.setLayoutParams(params);
    }

    /**
     * 点击事件绑定
     */
    private void bindClickListeners(View lastRecordView, View allRecordView) {
        if (lastRecordView != null) {
            // Last-played opens the player for the first history entry.
            lastRecordView.setOnClickListener((v) -> openSectVideo(v));
        }

        if (allRecordView != null) {
            allRecordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing, and logs nothing, unless the current activity is a
                    // BaseActivity; the click record is logged before the history screen opens.
                    if (AppConstants.getCurrentActivity() instanceof BaseActivity) {
                        PageOnclickRecordBean baseRecordBean = ((BaseActivity) AppConstants.getCurrentActivity()).getPageOnclickRecordBean();
                        String buttonByName = AppConstants.getCurrentActivity().getString(R.string.watch_history);
                        HomeRecord historyRecord = HomeRecord.buttonFunctionHistory;
                        baseRecordBean.setButtonName(historyRecord.name);
                        baseRecordBean.setButtonByName(historyRecord.byName);
                        baseRecordBean.setButtonByName(buttonByName);
                        ((BaseActivity) AppConstants.getCurrentActivity()).baseRecorder.clickLog(baseRecordBean);
                        ((BaseActivity) AppConstants.getCurrentActivity()).baseCommon.openActivity(HistoryAndCollectWithVpActivity.class);
                    }
                }
            });
        }
    }

    /**
     * On focus it scales the last-played panel to 1.05 over 200 ms and brings it to the front so
     * the enlarged panel draws above its siblings; on loss it scales back to 1.0 and redraws.
     * tvTitle must be a ScrollTextView or the cast throws.
     */
    private void onTopFocusAnimated(TextView tvTitle,int position,View rootView,View topFrame,boolean hasFocus){
        if (tvTitle != null) {
            ((ScrollTextView) tvTitle).setMyFocus(hasFocus);
        }
        float scale = hasFocus ? 1.05f : 1.0f;
        topFrame.animate()
                .scaleX(scale).scaleY(scale)
                .setDuration(200)
                .start();
        if (hasFocus) {
            topFrame.bringToFront();
            focusedTopIndex = position;
        } else {
            topFrame.invalidate();
            focusedTopIndex=-1;
        }
        if (focusListener != null) {
            // Passes the panel as the view and 0 as position, whatever position was given.
            focusListener.onFocusChanged(rootView,hasFocus,0);
        }
    }
    /**
     * Same title focus, index bookkeeping and callback as onTopFocusAnimated, without scaling or
     * reordering.
     */
    private void onTopFocusChanged(TextView tvTitle,int position,View rootView,View topFrame,boolean hasFocus){
        if (tvTitle != null) {
            ((ScrollTextView) tvTitle).setMyFocus(hasFocus);
        }
        if (hasFocus) {
            focusedTopIndex = position;
        } else {
            focusedTopIndex=-1;
        }
        if (focusListener != null) {
            focusListener.onFocusChanged(rootView,hasFocus,0);
        }
    }
    /**
     * Bottom-panel version of the animated handler. bgCover receives the his_all_rf_ima view from
     * convert via bindFocusListeners; it is raised after the panel, so when both share a parent it
     * draws on top of the enlarged panel.
     */
    private void onBottomFocusAnimated(TextView tvTitle,View bgCover,int position,View rootView,View bottomFrame,boolean hasFocus){
        if (tvTitle != null) {
            ((ScrollTextView) tvTitle).setMyFocus(hasFocus);
        }
        float scale = hasFocus ? 1.05f : 1.0f;
        bottomFrame.animate()
                .scaleX(scale).scaleY(scale)
                .setDuration(200)
                .start();
        if (hasFocus) {
            bottomFrame.bringToFront();
            if (bgCover!=null) bgCover.bringToFront();
            focusedBottomIndex = position;
        } else {
            bottomFrame.invalidate();
            if (bgCover!=null) bgCover.invalidate();
            focusedBottomIndex=-1;
        }
        if (focusListener != null) {
            focusListener.onFocusChanged(rootView,hasFocus,0);
        }
    }
    /**
     * Same as onBottomFocusAnimated without scaling, reordering or touching the cover.
     */
    private void onBottomFocusChanged(TextView tvTitle,int position,View rootView,View bottomFrame,boolean hasFocus){
        if (tvTitle != null) {
            ((ScrollTextView) tvTitle).setMyFocus(hasFocus);
        }
        if (hasFocus) {
            focusedBottomIndex = position;
        } else {
            focusedBottomIndex=-1;
        }
        if (focusListener != null) {
            focusListener.onFocusChanged(rootView,hasFocus,0);
        }
    }

    /**
     * 未登陆时点击
     */
    private void bindLoginCoverClick(View coverView) {
        // Reads UserConfig at click time rather than the cached isMember, so a user who became a
        // member after the last bind goes straight to the history screen instead of the login
        // page. The click is logged in both cases, after navigation starts.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstants.getCurrentActivity() instanceof BaseActivity) {
                    PageOnclickRecordBean baseRecordBean = ((BaseActivity) AppConstants.getCurrentActivity()).getPageOnclickRecordBean();
                    if (UserConfig.isMember()) {
                        ((BaseActivity) AppConstants.getCurrentActivity()).baseCommon.openActivity(HistoryAndCollectWithVpActivity.class);
                    } else {
                        MemberDelegate.open2LoginWeb(AppConstants.getCurrentActivity(), false);
                    }

                    String buttonByName = ((BaseActivity) AppConstants.getCurrentActivity()).getString(R.string.watch_history);
                    HomeRecord historyRecord = HomeRecord.buttonFunctionHistory;
                    baseRecordBean.setButtonName(historyRecord.name);
                    baseRecordBean.setButtonByName(historyRecord.byName);
                    baseRecordBean.setButtonByName(buttonByName);
                    ((BaseActivity) AppConstants.getCurrentActivity()).baseRecorder.clickLog(baseRecordBean);
                }
            }
        });
    }

    /**
     * 普通Item点击
     */
    private void bindItemClick(ViewHolder holder, View itemView, OttNewPageResponse.Data data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickId = data.eleId;
                int pos = holder.getAdapterPosition();
                // Report index is the adapter position minus 1, and the list index is the position
                // minus 1 (never below 0), skipping the history card at 0. Position 4 gives report
                // 3 and list index 3; position 1 gives report 0 and list index 0.
                int report_position = pos - 1;
                int position = pos > 0 ? pos - 1 : 0;
                // Requires the item's context to be a BaseActivity; any other context makes this
                // cast throw.
                BaseActivity baseActivity = (BaseActivity) itemView.getContext();
                PageOnclickRecordBean baseOnclickRecordBean = baseActivity.getPageOnclickRecordBean();
                baseOnclickRecordBean.setButtonName(HomeRecord.getOperation(report_position));
                baseOnclickRecordBean.setButtonByName("首页_推荐运营位");
                baseOnclickRecordBean.setPosition(report_position);
                baseOnclickRecordBean.setValue(clickId);
                baseActivity.baseRecorder.clickLog(baseOnclickRecordBean);

                // 页面跳转
                saveFreeFlag(data.eleType, data.eleValue, data.freeFlag);
                baseActivity.baseCommon.setSkip(data.eleType, data.eleValue, 1);

                // 上报点击事件
                reportItemClick(data, position);
            }
        });
    }

    /**
     * 保存免费标志
     */
    private void saveFreeFlag(String eleType, String eleValue, int freeFlag) {
        // Saves only for type "res" with freeFlag 1 and a non-empty value; any exception,
        // including a null eleType failing equals, is printed and the click goes on.
        try {
            if (eleType.equals("res") && freeFlag == 1 && !TextUtils.isEmpty(eleValue)) {
                SharedPreferencesUtils.saveString(AppCommon.getInstance().getApplicationContext(),
                        IntentExtras.free_flag_code, eleValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置历史记录数据
     */
    private void setHistoryCountAndData(int count, PageBean<AlbumVo> page) {
        // Fields are written on the callback's thread, and the rebind is posted to the main thread
        // because adapter notifications must run there.
        this.historyCount = count;
        this.historyPage = page;
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only position 0 is rebound; tiles are untouched.
                if (getItemCount() > 0) {
                    notifyItemChanged(0);
                }
            }
        });
    }

    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // A call made while a request is in flight is dropped, not queued.
        if (loadingHistory) {
            Log.d("HistoryDebug", "Already loading, skip duplicate request");
            return;
        }

        if (UserConfig.isMember()) {
            // The page held before the request, used to decide whether to keep old data when the
            // response is empty.
            PageBean<AlbumVo> oldHistoryPage = this.historyPage;
            loadingHistory = true;
            PlayHisResListRequest request = new PlayHisResListRequest();
            request.setProject(ConstantValue.project);
            request.setNodeCode(ConstantValue.nodeCode);
            // Always requests the first page of 10 entries for the current user id.
            request.setPageSize(10);
            request.setCur(1);
            request.setResType(5);
            request.setUserId(UserIdUtil.getCurrentId());

            NetEntity.sendPostJson(AppConstants.getApplication(),
                    ConstantArg.getInstant().reslist(""), "",
                    request, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
                        @Override
                        public void onError(Exception e) {
                            // Clearing the flag lets a later call retry. historyPage is left as it
                            // was and the card is not rebound, so it keeps showing its last state.
                            loadingHistory = false;  // 失败时重置
                            super.onError(e);
                            // 网络错误但保留旧数据
                            if (oldHistoryPage != null && oldHistoryPage.getDataList() != null
                                    && !oldHistoryPage.getDataList().isEmpty()) {
                                Log.d("HistoryDebug", "Request failed, keeping old data");
                            }
                        }

                        @Override
                        public void onSuccess(HistoryListResponse response) {
                            loadingHistory = false;  // 成功时重置
                            Log.d("HistoryDebug", "getUserPlayHisResList onSuccess: " +
                                    (response.getAlbumBean() != null ? "has data" : "no data"));

                            // 关键：只有当新数据不为空时，才更新
                            if (response.getAlbumBean() != null) {
                                setHistoryCountAndData(response.getAlbumBean().getTotalCount(), response.getAlbumBean());
                            } else {
                                // 新数据为空，但保留旧数据
                                if (oldHistoryPage != null && oldHistoryPage.getDataList() != null
                                        && !oldHistoryPage.getDataList().isEmpty()) {
                                    Log.d("HistoryDebug", "New request returned no data, keeping old data");
                                    // 什么都不做，保留旧数据
                                } else {
                                    // 新旧都没有数据，设置为空
                                    setHistoryCountAndData(0, new PageBean<>());
                                }
                            }
                        }
                    }, false);
        } else {
            // For a non-member, history is cleared and position 0 rebound only if a page was
            // stored; with no page, nothing is rebound.
            loadingHistory = false;  // 未登录时重置
            if (historyPage != null) {
                historyPage = null;
                historyCount = 0;
                if (getItemCount() > 0) {
                    notifyItemChanged(0);
                }
            }
        }
    }

    // 打开最新一集或者上次看到集数的播放页
    private void openSectVideo(View v) {
        // Plays the first history entry using its code, sort and sect; with no history or a
        // current activity that is not a BaseActivity, nothing happens.
        if (historyPage != null && historyPage.getDataList() != null && !historyPage.getDataList().isEmpty()) {
            AlbumVo AlbumVo = historyPage.getDataList().get(0);
            if (AppConstants.getCurrentActivity() instanceof BaseActivity) {
                ((BaseActivity) AppConstants.getCurrentActivity()).baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, AlbumVo.getCode(), AlbumVo.getSort(), 0, 0, AlbumVo.getSect());
            }
        }
    }
    /**
     * Focused tiles get black text on the focus background, unfocused ones white text on the
     * default background; the callback gets the tile view and its bound position.
     */
    private void onItemFocusChanged(TextView tvTitle, ViewHolder holder,int position,View rootView, boolean hasFocus) {
        if (tvTitle != null) {
            if (hasFocus) {
                tvTitle.setTextColor(AppCommon.getInstance().getResources().getColor(R.color.black));
                tvTitle.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_focus_bg));
            } else {
                tvTitle.setTextColor(AppCommon.getInstance().getResources().getColor(R.color.white));
                tvTitle.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_default_bg));
            }
        }

        if (focusListener != null) {
            focusListener.onFocusChanged(holder.itemView, hasFocus,position);
        }
    }
    /**
     * Forwards the login cover itself as the focused view together with the bound position.
     */
    private void dispatchFocus(View loginCover,int position,View rootView,boolean hasFocus){
        if (focusListener != null) {
            focusListener.onFocusChanged(loginCover,hasFocus,position);
        }
    }
    /**
     * The pending flag chooses between the animated and the plain handlers. Each panel reports
     * itself as rootView, while the handler scales the view it receives.
     */
    private void bindFocusListeners(ViewHolder holder,View lastRecordView, View allRecordView, TextView tvLastRecord,View bgCover,int position) {
        if (focusRequestPending) {
            ViewHelper.setOnFocusChangeListener(lastRecordView, (view, hasFocus) -> onTopFocusAnimated(tvLastRecord, position, lastRecordView, view, hasFocus));
            ViewHelper.setOnFocusChangeListener(allRecordView, (view, hasFocus) -> onBottomFocusAnimated(tvLastRecord, bgCover, position, allRecordView, view, hasFocus));
            // A target of 1 focuses the all-history panel and 2 the last-played panel; any other
            // value requests no focus, but the pending flag is still cleared.
            if (pendingFocusTarget == 1 && allRecordView != null) {
                allRecordView.requestFocus();
            } else if (pendingFocusTarget == 2 && lastRecordView != null) {
                lastRecordView.requestFocus();
            }
            focusRequestPending = false;
        } else {
            ViewHelper.setOnFocusChangeListener(lastRecordView, (view, hasFocus) -> onTopFocusChanged(tvLastRecord, position, lastRecordView, view, hasFocus));
            ViewHelper.setOnFocusChangeListener(allRecordView, (view, hasFocus) -> onBottomFocusChanged(tvLastRecord, position, allRecordView, view, hasFocus));
        }
    }
}
