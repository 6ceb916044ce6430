/*
 * Shows a TV screen of opera albums: a left-hand category menu and a three-column grid driven by
 * D-pad focus. Startup runs two probes in parallel: onCreate checks whether the free tag list
 * "27007" has items (isMfzq), and onResume checks whether the user has play history
 * (isShowHistCategory). Each probe ends in initLeft, which fetches the categories only after both
 * have finished. onOperaCategoryResponse then builds the menu, with generated entries on top.
 * Focusing an entry runs setCurCategoryIndex, which clears the grid, resets mCur to 1 and picks
 * the loader for that index. Scrolling near the end calls loadMore, which pages on through the
 * delay runnable; mCur, mCurCategorySel, isLoadingMore and total are the state these paths share.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;
import com.prisazo.core.view.OnFocusClickListener;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.animate.ShakeAnimationUtil;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.BaseMvpPageResponse;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.MonthAlbumRequest;
import com.brivetor.lib_common.bean.response.AlbumListPBResponse;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.EnvenBusMessage;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.IOperaListView;
import com.brivetor.lib_common.iview.ITagView;
import com.brivetor.lib_common.presenter.OperaListPresenter;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.mystery.IntentData;
import com.brivetor.lib_common.ui.adapter.DataAdapter;
import com.brivetor.lib_common.ui.adapter.SlideInBottomAnimatorAdapter;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.ViewUtlis;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.http.dialog.OkHttpsLoadDialog;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * <pre>
 *     @desc   : 戏曲——全部戏曲
 *     </pre>
 */
public class OperaListActivity extends BaseTitleActivity
        implements AdapterView.OnItemSelectedListener, DataAdapter.OnItemChangeListener<AlbumVo>,
        OnLoadMoreListener, IOperaListView {

    /**
     * Intent extra read in onCreate; its value is a category code whose menu entry gets focus when
     * the menu is first built.
     */
    public static final String KEY_CATEGORYCODE = "KEY_CATEGORYCODE";
    /**
     * Mode values for STATE; onItemClick opens a detail page only while STATE is STATE_SINGLES.
     */
    private static final int STATE_SINGLES = 0;
    private static final int STATE_ALBUM = 1;
    /**
     * Server-reported total item count per menu index, written by the list and tag responses;
     * hasMore compares the grid size against it, and an index with no entry reads as 0.
     */
    private final SparseIntArray total = new SparseIntArray();
    /**
     * Generated once per activity instance and passed with every click log from onItemClick, so
     * all clicks on one visit share the same id.
     */
    private final String pageUUID = UUID.randomUUID().toString();
    private RecyclerView dataRecyclerView;
    private TextView textView;
    private ImageButton singles;
    private ImageButton album;
    private int STATE = STATE_SINGLES;
    /**
     * One-based page number of the grid's current source. setCurCategoryIndex resets it to 1 and
     * the delay runnable increments it. Page 1 replaces the grid contents; later pages append.
     */
    private int mCur = 1;
    private DataAdapter mDataAdapter;
    /**
     * Loading dialog: shown when a category is selected, dismissed by each response or failure
     * callback and in onPause and onDestroy.
     */
    private OkHttpsLoadDialog ld;
    private SlideInBottomAnimatorAdapter mAnimationAdapter;
    //历史记录是否获取结束
    private boolean isHisData = false;
    //是否tag数据获取结束
    private boolean isTagAlbumData = false;
    private List<AlbumVo> hisList;
    /**
     * Menu index that receives focus on the first build. It starts as a position among the server
     * categories and is shifted past the generated entries in onOperaCategoryResponse.
     */
    private int default_categoryIndex = 0;
    private int totalPage = 1;

    private OperaListPresenter operaListPresenter;

    private String cateogryCode;

    private LinearLayout mLLTitle;
    /**
     * Menu entries in display order. A position in this list is also the view tag, the
     * mCategoryViews slot and the key used in total.
     */
    private List<SectVo> category = new ArrayList<>();
    /**
     * Codes of server categories whose isset is 1; requestMonthAlbum uses it to move those
     * categories' new albums to the front.
     */
    private List<String> selectSect = new ArrayList<>();
    /**
     * 0 until the first menu build has placed focus; later rebuilds restore mCurCategorySel
     * instead of the default index.
     */
    private int focusFlag = 0;
    /**
     * Result of the latest history probe: 1 when the history entry is shown, 0 when it is not, -1
     * before any probe has answered.
     */
    private int addOrCutHistory = -1;
    /**
     * Value of addOrCutHistory at the previous menu build. A difference means the history entry
     * was added or removed, so the selected index must move to stay on the same category.
     */
    private int addOrCut = -1;
    private LoadMoreScrollListener mLoadMoreScrollListener;
    /**
     * mTimeLast and mTimeSpace hold the time of the last key-down and the accumulated short gaps;
     * dispatchKeyEvent uses them to thin out fast key repeats.
     */
    private long mTimeLast;
    private long mTimeSpace;
    private ScrollView sv_left;
    /**
     * One inflated view per entry of category, rebuilt on every category response.
     */
    private View[] mCategoryViews;
    /**
     * Selected menu index, -1 until the first selection; setCurCategoryIndex checks for -1 so the
     * initial automatic focus is not reported as a click.
     */
    private int mCurCategorySel = -1;
    private TextView tv_login;
    private TextView mVipTv;
    /**
     * True when the tag list "27007" returned a non-empty page; the "限时免费" entry is then inserted
     * at index 1, pushing history to index 2.
     */
    private boolean isMfzq = false;
    /**
     * True when the history probe found records. onResume resets it to false before each probe, so
     * the menu can gain or lose the history entry on return.
     */
    private boolean isShowHistCategory = false;
    /**
     * One-shot permission for setCurCategoryIndex to reload an index that is already selected; set
     * when a rebuild leaves focus on a position whose content changed.
     */
    private boolean updateFlag;

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 4097 marks isSet, which makes onStop post the
        // "set_Drama" event.
        if (resultCode == RESULT_OK) {
            if (requestCode == 4097) {
                isSet = true;
            }
        }
    }

    @Override
    protected void onStop() {

        // isSet is never cleared after it becomes true, so every later stop of this activity posts
        // the event again.
        if (isSet) {
            EventBus.getDefault().post(new EnvenBusMessage("set_Drama"));
        }
        super.onStop();
    }

    private boolean isSet = false;

    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Captures the focus present at the first resume only; focusView and focusView0 are fields
        // of the base class.
        if (focusView == null) {
            focusView = getCurrentFocus();  //获取第一次的焦点
            focusView0 = focusView;
        }
        // Only the first resume keeps the category code from the intent; later resumes clear it so
        // that rebuilding the menu on return does not jump back to that category.
        if (!isFirst) {
            cateogryCode = "";
        }
        isFirst = false;

        // Login and VIP labels are refreshed 200 ms after each resume rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUserUI(tv_login, mVipTv);
            }
        }, 200);
        isShowHistCategory = false;
        // Each resume repeats the history probe; its callback ends in initLeft, which fetches the
        // categories again and rebuilds the menu.
        isHavePlayHisResData();

    }

    /**
     * 分类-戏曲
     */
    @Override
    public void onOperaCategoryResponse(OperaCategoryResponse response) {
        // Two passes put categories with isset 1 first and isset 0 after, each in server order,
        // and drop entries with an empty code. For example, server order [A(0), B(1), C(1)]
        // becomes [B, C, A], and only B and C go into selectSect.
        category.clear();
        for (int i = 0; i < response.getData().size(); i++) {
            if (1 == response.getData().get(i).getIsset()
                    && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                category.add(response.getData().get(i));
                selectSect.add(response.getData().get(i).getCode());
            }
        }
        for (int i = 0; i < response.getData().size(); i++) {
            if (0 == response.getData().get(i).getIsset()
                    && !TextUtils.isEmpty(response.getData().get(i).getCode())) {
                category.add(response.getData().get(i));
            }

        }
        // Views from the previous build are removed before new ones are inflated, so the menu and
        // mCategoryViews stay aligned with category.
        mLLTitle.removeAllViews();

        default_categoryIndex = 0;
        // The lookup runs before the generated entries are inserted, so every entry it scans has a
        // non-empty code. It returns 0 when nothing matches; the shifts below then move the result
        // past the generated entries.
        if (!TextUtils.isEmpty(cateogryCode)) {
            default_categoryIndex = getCategoryIndex(cateogryCode);
        }
        //新增最新上架
        SectVo sectVo = new SectVo();
        // Generated entries carry no code. The newest entry is always at index 0 and is served by
        // requestMonthAlbum instead of the presenter.
        sectVo.setName("最新上架");
        category.add(0, sectVo);
        //限时免费
        if (isMfzq) {
            SectVo sectVoFree = new SectVo();
            sectVoFree.setName("限时免费");
            category.add(1, sectVoFree);
        }
        //是否有历史记录
        if (isShowHistCategory) {
            SectVo sectVo1 = new SectVo();
            sectVo1.setName("历史播放");
            if (isMfzq) {
                category.add(2, sectVo1);

            } else {
                category.add(1, sectVo1);
            }
            if (!TextUtils.isEmpty(cateogryCode)) {
                default_categoryIndex++;
            }
        }
        //假如有cateogryCode的话
        if (!TextUtils.isEmpty(cateogryCode)) {
            if (isMfzq) {
                default_categoryIndex = default_categoryIndex + 2;
            } else {
                default_categoryIndex = default_categoryIndex + 1;
            }
        }
        mCategoryViews = new View[category.size()];
        // 创建不同类别的view
        for (int i = 0; i < category.size(); i++) {
            SectVo categoryItem = category.get(i);
            mCategoryViews[i] = View.inflate(context, R.layout.opera_menu_item_layout, null);
            TextView tvName = mCategoryViews[i].findViewById(R.id.tv_name);
            tvName.setText(categoryItem.getName());
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.width_30));
            // The tag carries the menu index, which the focus listener reads back to select this
            // entry.
            mCategoryViews[i].setTag(i);
            mCategoryViews[i].setId(View.generateViewId());
            mCategoryViews[i].setId(ViewUtlis.generateViewId());

            // The same listener handles both focus changes and clicks on the entry.
            ViewHelper.setOnFocusClickListener(mCategoryViews[i], mOnFocusChangeListener);
            mCategoryViews[i].setOnClickListener(mOnFocusChangeListener);

            // Pressing right from any menu entry goes to the grid.
            mCategoryViews[i].setNextFocusRightId(dataRecyclerView.getId());

            mLLTitle.addView(mCategoryViews[i]);

        }
        // Every build reports one page view per menu entry.
        reportLeftNavPv();
        for (View categoryView : mCategoryViews) {
            Log.e("jc", "id" + categoryView.getId());
        }
        // Runs only on a rebuild (addOrCut is no longer -1) where the history entry's presence
        // changed, and only when the selection sits below the generated top entries whose
        // positions are fixed.
        if (addOrCut != -1 && addOrCut != addOrCutHistory) {
            if ((isMfzq && mCurCategorySel > 1) || (!isMfzq && mCurCategorySel > 0)) {

                //剔除历史的
                if (addOrCutHistory == 1) {
                    // When history is added, each following entry moves down one slot, so the
                    // selection is incremented. Selections at 6 or beyond also scroll the menu by
                    // (mCurCategorySel − 5) × width_200; for example, 8 scrolls by three steps,
                    // with one more step posted near the end of the list.
                    if (mCurCategorySel >= 6) {
                        sv_left.smoothScrollTo(0, (int) context.getResources().getDimension(R.dimen.width_200) * (mCurCategorySel - 5));
                        if (mCurCategorySel >= category.size() - 2 && sv_left != null) {
                            sv_left.post(() -> {
                                sv_left.smoothScrollTo(0, (int) context.getResources().getDimension(R.dimen.width_200) * (mCurCategorySel - 5) + (int) context.getResources().getDimension(R.dimen.width_200));
                            });

                        }
                    }
                    mCurCategorySel++;
                } else {
                    // When history is removed and the selection was the history slot itself (2
                    // with the free entry, 1 without), whatever now occupies that slot is reloaded
                    // through updateFlag and the method returns early; any other selection moves
                    // up by one.
                    if (isMfzq) {
                        if (mCurCategorySel == 2) {
                            updateFlag = true;
                            StaticUtils.setDefaultfocus(mCategoryViews[mCurCategorySel]);
                            addOrCut = addOrCutHistory;
                            return;
                        } else {
                            mCurCategorySel--;
                        }
                    } else {
                        if (mCurCategorySel == 1) {
                            updateFlag = true;
                            StaticUtils.setDefaultfocus(mCategoryViews[mCurCategorySel]);
                            addOrCut = addOrCutHistory;
                            return;
                        } else {
                            mCurCategorySel--;
                        }

                    }

                }
            }
        }
        // Records the history state used for this build so the next rebuild can detect a change.
        addOrCut = addOrCutHistory;
        // 确认对应的分类view的焦点
        if (focusFlag == 0) {
            if (AppConstants.isGlobleDefaultTouch()) {
                mCategoryViews[default_categoryIndex].requestFocus();
                mCategoryViews[default_categoryIndex].requestFocusFromTouch();
            } else {
                mOnFocusChangeListener.onClick(mCategoryViews[default_categoryIndex]);
            }
            focusFlag++;
        } else {
            // Later builds: the selection is on a history slot only if history is still shown, and
            // that slot is reloaded through updateFlag. Any other selection only has its selected
            // state and v_ban marker redrawn on the freshly inflated view, without requesting
            // data.
            if (isMfzq) {
                if (mCurCategorySel == 2 && isShowHistCategory) {
                    updateFlag = true;
                    StaticUtils.setDefaultfocus(mCategoryViews[mCurCategorySel]);
                } else {
                    mCategoryViews[mCurCategorySel].setSelected(true);
                    mCategoryViews[mCurCategorySel].findViewById(R.id.v_ban).setVisibility(View.VISIBLE);
                }

            } else {
                if (mCurCategorySel == 1 && isShowHistCategory) {
                    updateFlag = true;
                    StaticUtils.setDefaultfocus(mCategoryViews[mCurCategorySel]);
                } else {
                    mCategoryViews[mCurCategorySel].setSelected(true);
                    mCategoryViews[mCurCategorySel].findViewById(R.id.v_ban).setVisibility(View.VISIBLE);
                }
            }
        }


        try {
            // Deep default entries (index above 3) are scrolled to 800 ms later, giving the new
            // menu views time to be laid out so getTop returns a real position; the target leaves
            // three entry heights above the entry.
            if (default_categoryIndex < mCategoryViews.length && default_categoryIndex > 3) {
                // 跳转到指定部分
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sv_left.smoothScrollTo(0, mCategoryViews[default_categoryIndex].getTop() - mCategoryViews[default_categoryIndex].getHeight() * 3);

                    }
                },800);

            }
        } catch (Exception e) {
            Log.e(TAG, "onOperaCategoryResponse: Exception" + e.getMessage());
        }

    }

    /**
     * Case-insensitive match on code over the current list; returns the first matching index, or 0
     * when none matches.
     */
    private int getCategoryIndex(String code) {
        if (category != null) {
            int len = category.size();
            for (int i = 0; i < len; i++) {
                if (category.get(i).getCode().equalsIgnoreCase(code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onPause() {
        // The loading dialog is hidden whenever the activity leaves the foreground.
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        super.onPause();
    }

    /**
     * Stores the code and asks for a rebuild; initLeft ignores the request until both startup
     * probes have finished.
     */
    public void jumpToCategory(String cateogryCode) {
        this.cateogryCode = cateogryCode;
        initLeft();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A set isBackmain flag is consumed on this back press.
        if (IntentData.isBackmain) {
            IntentData.isBackmain = false;
        } else {
            ActivityListManager.getInstance().getActivity(AlbumDetailsActivity.class);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            cateogryCode = getIntent().getStringExtra(KEY_CATEGORYCODE);
        }
        setContentView(R.layout.activity_opera);
        mLLTitle = this.findView(R.id.ll_title);
        // The grid is the RecyclerView held inside the custom pad view; all adapter and scroll
        // wiring below targets it.
        dataRecyclerView = ((CustomTVPadRecyclerView)this.findView(R.id.data)).getRecyclerView();
        textView = this.findView(R.id.total);
        singles = this.findView(R.id.singles);
        album = this.findView(R.id.album);
        sv_left = findViewById(R.id.sv_left);
        tv_login = findViewById(R.id.tv_login);
        mVipTv = findViewById(R.id.tv_vip);
        ld = new OkHttpsLoadDialog(context);
        // The presenter reports results back through the IOperaListView callbacks of this
        // activity.
        operaListPresenter = new OperaListPresenter(new OperaListDataSource(), this);
        // Registered here and removed in onDestroy, so the global focus callback does not outlive
        // the activity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);

        initDataView();
        // Starts the free-category probe; the history probe starts in onResume, and whichever
        // finishes second triggers the category fetch.
        TagAlbumMfzq();
    }


    /**
     * 是否有限时免费分类标签标志
     */
    private void TagAlbumMfzq() {

        // Requests page mCur, which is still 1 here, of the tag list only to learn whether it has
        // items.
        operaListPresenter.getTagAlbumListData(context, "27007", mCur, new ITagView() {

            @Override
            public void onTagListResponse(AlbumListPBResponse response) {
                // isTagAlbumData is set on every response. isMfzq changes only when a data list is
                // present, so a response without one keeps the previous value.
                isTagAlbumData = true;
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null) {
                    if (!response.getPb().getDataList().isEmpty()) {
                        isMfzq = true;
                    } else {
                        isMfzq = false;
                    }
                }
                initLeft();
            }

            @Override
            public void onFail(String msg) {
                isMfzq = false;
                isTagAlbumData = true;
                initLeft();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The handler is static and shared, so pending runnables are removed before the references
        // to them are nulled; otherwise they could run against a destroyed activity.
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        if (mDataAdapter != null) {
            mDataAdapter.setData(null);
        }
        ld = null;
        mDataAdapter = null;
        handler.removeCallbacks(delay);
        handler.removeCallbacks(delayRunnable);
        handler.removeCallbacks(delayShakeRunnable);
        delay = null;
        delayRunnable = null;
        delayShakeRunnable = null;

        if (mAnimationAdapter != null) {
            mAnimationAdapter.getViewAnimator().disableAnimations();
        }
        // Re-enables shaking in the shared ShakeAnimationUtil on the way out.
        ShakeAnimationUtil.getInstance().setAllowShake(true);
        if (operaListPresenter != null) {
            operaListPresenter.clear();
        }
        operaListPresenter = null;
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    /**
     * Presenter failure: stops row animations, hides the dialog and shows the message as a toast.
     */
    @Override
    public void onFail(String msg) {
        if (mAnimationAdapter.getViewAnimator() != null) {
            mAnimationAdapter.getViewAnimator().disableAnimations();
        }
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
        ToastUtils.showToastShort(this, msg);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected: " + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOperaListResponse(BaseMvpPageResponse<AlbumVo> response) {
        if (response != null) {

            // The total is stored under the selection current at response time and shown in the
            // count label before the rows are added.
            total.put(mCurCategorySel, Integer.valueOf(response.getPb().getTotalCount()));
            textView.setText(getString(R.string.total_count, total.get(mCurCategorySel)));
            Log.e(TAG, "getItemCount " + total.get(mCurCategorySel));
            analysis(response);
        }
        if (ld != null && ld.isShowing()) {
            ld.dismiss();
        }
    }

    private void initDataView() {
        // Three-column grid. Pressing left from a first-column item, where nothing focusable lies
        // further left inside the grid, sends focus to the selected menu entry instead of wherever
        // the default search would go.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 3) {
            @Override
            @Nullable
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {

                    FocusFinder fd = FocusFinder.getInstance();
                    View nextFoucusLeft = fd.findNextFocus(dataRecyclerView, focused, View.FOCUS_LEFT);
                    if (nextFoucusLeft == null) {
                        return mCategoryViews[mCurCategorySel];

                    }
                }

                return super.onInterceptFocusSearch(focused, direction);
            }
        };
        layoutManager.setSmoothScroll(false);
        dataRecyclerView.setLayoutManager(layoutManager);
        mDataAdapter = new DataAdapter(this);

        // The slide-in adapter wraps DataAdapter and is the adapter the grid finally uses; data
        // changes still go through mDataAdapter.
        mAnimationAdapter = new SlideInBottomAnimatorAdapter(mDataAdapter, dataRecyclerView);
        dataRecyclerView.setAdapter(mDataAdapter);
        dataRecyclerView.setAdapter(mAnimationAdapter);
        // The scroll listener calls back loadMore and hasMore on this activity.
        mLoadMoreScrollListener = new LoadMoreScrollListener(dataRecyclerView.getLayoutManager(), this);
        dataRecyclerView.addOnScrollListener(mLoadMoreScrollListener);
        mDataAdapter.setOnItemChangeListener(this);
        mDataAdapter.setFrom(ReportConstant.AllOperas_Theatre);
    }

    private void initState() {
        setSelected(STATE);
        ViewHelper.setOnFocusChangeListener(singles, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !singles.isSelected()) {
                    STATE = STATE_SINGLES;
                    setSelected(STATE);
                    reqMenuData(STATE, mCurCategorySel);
                }
            }
        });
        ViewHelper.setOnFocusChangeListener(album, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !album.isSelected()) {
                    STATE = STATE_ALBUM;
                    setSelected(STATE);
                    reqMenuData(STATE, mCurCategorySel);
                }
            }
        });

    }


    /**
     * The adapter is nulled in onDestroy, so a late response stops here.
     */
    private void analysis(BaseMvpPageResponse<AlbumVo> response) {
        if (mDataAdapter == null) return;
        // On page 1 the slide-in animation is re-enabled and reset so the fresh list animates; on
        // later pages it is disabled so appended rows appear without animation.
        if (mAnimationAdapter.getViewAnimator() != null && mCur <= 1) {
            mAnimationAdapter.getViewAnimator().enableAnimations();
            mAnimationAdapter.getViewAnimator().reset();
        } else if (mAnimationAdapter.getViewAnimator() != null && mCur > 1) {
            mAnimationAdapter.getViewAnimator().disableAnimations();
        }
        List<AlbumVo> list = response.getPb().getDataList();
        if (mCur <= 1) {
            mDataAdapter.resetData(list);
            dataRecyclerView.scrollToPosition(0);
        } else {
            // Clearing isLoadingMore lets the next load-more trigger request another page. The
            // insert is notified 400 ms later using the counts taken around setData; for example,
            // 30 items plus a page of 30 notifies 30 items inserted at position 30.
            isLoadingMore = false;
            final int itemCount = mDataAdapter.getItemCount();
            mDataAdapter.setData(list);
            final int addedCount = mDataAdapter.getItemCount() - itemCount;
            dataRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // By the time the delayed insert runs, the activity may have been destroyed
                    // and the adapter nulled.
                    if (mDataAdapter == null) {
                        return;
                    }
                    mDataAdapter.notifyItemRangeInserted(itemCount, addedCount);
                    dataRecyclerView.invalidate();
                    dataRecyclerView.requestLayout();
                }
            }, 400);

        }

        getSyncUserGetData();
        Log.e("jc", "数量" + String.valueOf(mDataAdapter.getItemCount()));
        Log.e("jc", "dataRecyclerView高度" + String.valueOf(dataRecyclerView.getHeight()));
    }

    /**
     * 同步用户数据
     */
    private void getSyncUserGetData() {
        // Posts a "SYN_USER_GET_DATA" event whose callback returns the grid's current list,
        // letting a subscriber read it on demand.
        EventBus.getDefault().post(new AopMethodEvent<List<AlbumVo>>("SYN_USER_GET_DATA", new AopMethodEvent.AopMethodCallback<List<AlbumVo>>() {
            @Override
            public List<AlbumVo> callback(String result) {
                return mDataAdapter.getData();
            }
        }));
    }


    @Override
    public void loadMore() {
        // Debounce: each trigger cancels the pending page request and posts it again, so a burst
        // of scroll events yields one request, waiting 800 ms while on page 1 and 200 ms
        // afterwards.
        handler.removeCallbacks(delay);
        handler.postDelayed(delay, mCur == 1 ? 800 : 200);
    }


    @Override
    public void setNextFocusView() {
    }

    @Override
    public void onChildFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //解决在没有数据的情况下他会跳转 拦截向右
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && mDataAdapter.getItemCount() <= 0) {
            LogUtils.e("jc", " intercept");
            return true;///已拦截
        }
        // Key-downs closer than 150 ms to the previous one are dropped until their gaps add up
        // past 150 ms. With repeats every 100 ms: the first passes, the second (gap sum 100) and
        // third (200) are dropped, the fourth passes and resets the sum, so one in three gets
        // through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long timeCur = SystemClock.elapsedRealtime();
            long timeTmp = timeCur - mTimeLast;
            mTimeLast = timeCur;
            if (mTimeSpace > 150 || timeTmp > 150) {
                mTimeSpace = 0;
            } else {
                mTimeSpace += timeTmp;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, "onKeyDown: " + keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AlbumVo albumVo, int position) {
        // Clicks are logged with the id "lyhxq_zxsj" for the newest entry and "lyhxq_" plus the
        // category code otherwise. The business click report is sent only for server categories,
        // not for the three generated entries.
        if (STATE == STATE_SINGLES) {
            String code = albumVo.getCode();
            SectVo item = category.get(mCurCategorySel);
            if (item.getName().equalsIgnoreCase("最新上架")) {
                baseRecorder.onClickLog("lyhxq_zxsj", item.getName(), "DramasPage", "戏曲大全", "album", code, position, pageUUID);
            } else {
                baseRecorder.onClickLog("lyhxq_" + item.getCode(), item.getName(), "DramasPage", "戏曲大全", "album", code, position, pageUUID);
            }
            if (!(item.getName().equalsIgnoreCase("最新上架") || item.getName().equalsIgnoreCase("历史播放") || item.getName().equalsIgnoreCase("限时免费"))) {
                CustomBusinessInfo info = new CustomBusinessInfo.Builder()
                        .setContentType("戏曲")
                        .setContentId(albumVo.getCode())
                        .setContentTitle(albumVo.getName())
                        .setAlbumId(albumVo.getCode())
                        .setAlbumName(albumVo.getName())
                        .setCategoryName("")
                        .setAuthorId(albumVo.getArtistCode())
                        .setAuthorName(albumVo.getArtistName())
                        .setAuthorType(albumVo.getSect())
                        .build();
                ReportManager.getInstance().reportClick(ReportConstant.AllOperas_Theatre.getKey(), "", ReportConstant.AllOperas_Theatre.getPositionName(), String.format("%s_%s", item.getName(), albumVo.getName()), info);
            }
            // Every singles-mode click ends by opening the album detail page for the clicked code.
            AlbumDetailsActivity.start(this, code);
        }
    }

    private Runnable delayShakeRunnable = new Runnable() {
        @Override
        public void run() {
            ShakeAnimationUtil.getInstance().setAllowShake(true);
        }
    };

    /**
     * Posted 30 ms after a server category is selected. setCurCategoryIndex removes any pending
     * copy first, so while focus runs quickly down the menu only the category where it settles is
     * requested.
     */
    private Runnable delayRunnable = new Runnable() {

        @Override
        public void run() {

            LogUtils.e(TAG, "delayRunnable, name = " + category.get(mCurCategorySel).getName());

            // The burial-point click log is sent only in old-man mode, before the request.
            if (ConstantCommon.isOldMan()) {
                burialPoint(mCurCategorySel, category.get(mCurCategorySel));
            }

            reqMenuData(STATE, mCurCategorySel);

        }
    };

    /**
     * Maps known category names to fixed button ids. An unknown name leaves the button fields
     * unset but still logs the position and category code.
     */
    private void burialPoint(int mCurCategorySel, SectVo sectVo) {

        PageOnclickRecordBean build = getPageOnclickRecordBean();
        switch (sectVo.getName()) {
            case "京剧":
                build.setButtonName("lyh_lrms_199");
                build.setButtonByName("京剧");
                break;
            case "其他":
                build.setButtonName("lyh_lrms_182");
                build.setButtonByName("其他");
                break;
            case "吉剧":
                build.setButtonName("lyh_lrms_184");
                build.setButtonByName("吉剧");
                break;
            case "坠子":
                build.setButtonName("lyh_lrms_187");
                build.setButtonByName("坠子");
                break;
            case "婺剧":
                build.setButtonName("lyh_lrms_183");
                build.setButtonByName("婺剧");
                break;
            case "川剧":
                build.setButtonName("lyh_lrms_185");
                build.setButtonByName("川剧");
                break;
            case "庐剧":
                build.setButtonName("lyh_lrms_196");
                build.setButtonByName("庐剧");
                break;
            case "昆曲":
                build.setButtonName("lyh_lrms_198");
                build.setButtonByName("昆曲");
                break;
            case "曲剧":
                build.setButtonName("lyh_lrms_192");
                build.setButtonByName("曲剧");
                break;
            case "梆子":
                build.setButtonName("lyh_lrms_207");
                build.setButtonByName("梆子");
                break;
            case "沪剧":
                build.setButtonName("lyh_lrms_202");
                build.setButtonByName("沪剧");
                break;
            case "潮剧":
                build.setButtonName("lyh_lrms_181");
                build.setButtonByName("潮剧");
                break;
            case "秦腔":
                build.setButtonName("lyh_lrms_193");
                build.setButtonByName("秦腔");
                break;
            case "粤剧":
                build.setButtonName("lyh_lrms_186");
                build.setButtonByName("粤剧");
                break;
            case "藏戏":
                build.setButtonName("lyh_lrms_180");
                build.setButtonByName("藏戏");
                break;
            case "评剧":
                build.setButtonName("lyh_lrms_194");
                build.setButtonByName("评剧");
                break;
            case "话剧":
                build.setButtonName("lyh_lrms_179");
                build.setButtonByName("话剧");
                break;
            case "豫剧":
                build.setButtonName("lyh_lrms_190");
                build.setButtonByName("豫剧");
                break;
            case "越剧":
                build.setButtonName("lyh_lrms_189");
                build.setButtonByName("越剧");
                break;
            case "越调":
                build.setButtonName("lyh_lrms_188");
                build.setButtonByName("越调");
                break;
            case "锡剧":
                build.setButtonName("lyh_lrms_191");
                build.setButtonByName("锡剧");
                break;
            case "闽剧":
                build.setButtonName("lyh_lrms_195");
                build.setButtonByName("闽剧");
                break;
            case "二夹弦":
                build.setButtonName("lyh_lrms_206");
                build.setButtonByName("二夹弦");
                break;
            case "柳琴戏":
                build.setButtonName("lyh_lrms_197");
                build.setButtonByName("柳琴戏");
                break;
            case "花鼓戏":
                build.setButtonName("lyh_lrms_201");
                build.setButtonByName("花鼓戏");
                break;
            case "黄梅戏":
                build.setButtonName("lyh_lrms_200");
                build.setButtonByName("黄梅戏");
                break;
            case "河南大鼓书":
                build.setButtonName("lyh_lrms_204");
                build.setButtonByName("河南大鼓书");
                break;
            case "河北梆子":
                build.setButtonName("lyh_lrms_205");
                build.setButtonByName("河北梆子");
                break;
            case "河南琴书":
                build.setButtonName("lyh_lrms_203");
                build.setButtonByName("河南琴书");
                break;
            default:
                break;
        }
        build.setPosition(mCurCategorySel);
        build.setValue(sectVo.getCode());
        baseRecorder.clickLog(build);

    }

    /**
     * Blocks a second page request while one is in flight; set by the delay runnable and cleared
     * by the appending response or by a category change.
     */
    private boolean isLoadingMore = false;

    private Runnable delay = new Runnable() {

        @Override
        public void run() {
            // The page number is incremented before routing, so the loader called next reads the
            // new mCur.
            if (!isLoadingMore) {
                isLoadingMore = true;
                mCur++;
                Log.d("TAG", "onChildFocusChange: 数据要刷新" + mCur + "---");
                // The free category pages through requestTagAlbum. The history category is not
                // paged. mCur is still incremented and isLoadingMore
                // stays true, so later load-more calls do nothing until a category change resets
                // it.
                if (mCurCategorySel == 1 && isMfzq)
                    requestTagAlbum();
                else if ((mCurCategorySel == 1 && isShowHistCategory) || (mCurCategorySel == 2 && isShowHistCategory && isMfzq))
                    return;
                else
                    reqMenuData(STATE, mCurCategorySel);
            }
        }
    };

    private void reqMenuData(int state, int categoryIndex) {
        // Cancelling first keeps a slow response for the previously selected category from filling
        // the grid after the switch.
        operaListPresenter.cancelCurrentRequest();
        // An index past the end of category requests nothing.
        if (category != null && category.size() > categoryIndex) {
            // 重新绑定加载更多监听
            dataRecyclerView.removeOnScrollListener(mLoadMoreScrollListener);
            mLoadMoreScrollListener = new LoadMoreScrollListener(dataRecyclerView.getLayoutManager(), this);
            dataRecyclerView.addOnScrollListener(mLoadMoreScrollListener);

            operaListPresenter.getOperaList(this, category.get(categoryIndex).getCode(), mCur);
        }
    }

    /**
     * 历史播放
     */
    private void getPlayHisResList() {
        PlayHisResListRequest req = new PlayHisResListRequest();
        req.setProject(ConstantValue.project);
        req.setNodeCode(ConstantValue.nodeCode);
        req.setPageSize(2);
        req.setCur(mCur);
        req.setResType(5);
        req.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(ConstantArg.getInstant().reslist(""), req, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onSuccess(HistoryListResponse response) {
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbumBean() == null || response.getAlbumBean().getDataList() == null || response.getAlbumBean().getDataList().size() == 0) {
                        return;
                    }
                    hisList = response.getAlbumBean().getDataList();

                }
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }

            @Override
            public void onError(Exception e) {
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }

        });
    }


    private void isHavePlayHisResData() {

        // Only checks whether any history exists: page 1, up to 50 records of resource type 5 for
        // the current user.
        PlayHisResListRequest req = new PlayHisResListRequest();
        req.setProject(ConstantValue.project);
        req.setNodeCode(ConstantValue.nodeCode);
        req.setPageSize(50);
        req.setCur(1);
        req.setResType(5);
        req.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(ConstantArg.getInstant().reslist(""), req, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onSuccess(HistoryListResponse response) {
                // The flag is set before branching so initLeft's gate can open on any response.
                isHisData = true;
                // A non-success code is handled like an error, so every outcome calls initLeft.
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbumBean() == null || response.getAlbumBean().getDataList() == null || response.getAlbumBean().getDataList().size() == 0) {
                        addOrCutHistory = 0;
                        isShowHistCategory = false;
                        initLeft();
                    } else {
                        isShowHistCategory = true;
                        addOrCutHistory = 1;
                        initLeft();
                    }
                } else {
                    addOrCutHistory = 0;
                    isShowHistCategory = false;
                    initLeft();
                }
            }

            @Override
            public void onError(Exception e) {
                isHisData = true;
                addOrCutHistory = 0;
                isShowHistCategory = false;
                initLeft();
            }

        });
    }

    private void initLeft() {
        // Both startup flags must be true. The second probe to finish, jumpToCategory, and every
        // resume-time history probe all land here and refetch the "opera" categories.
        if (operaListPresenter != null && isTagAlbumData && isHisData) {
            operaListPresenter.getCategory(this, "opera");
        }
    }

    /**
     * 请求接口 历史播放
     */
    private void getUserPlayHisResList() {
        // Fills the grid with the user's history, 50 records per page, when the history entry is
        // selected.
        PlayHisResListRequest req = new PlayHisResListRequest();
        req.setProject(ConstantValue.project);
        req.setNodeCode(ConstantValue.nodeCode);
        req.setPageSize(50);
        req.setCur(mCur);
        req.setResType(5);
        req.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(ConstantArg.getInstant().reslist(""), req, new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onSuccess(HistoryListResponse response) {
                // The adapter is nulled in onDestroy, so late responses stop here.
                if (mDataAdapter == null) return;
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbumBean() == null || response.getAlbumBean().getDataList() == null || response.getAlbumBean().getDataList().size() == 0) {
                        return;
                    }

                    List<AlbumVo> list = response.getAlbumBean().getDataList();
                    if (mAnimationAdapter.getViewAnimator() != null && mCur <= 1) {
                        mAnimationAdapter.getViewAnimator().enableAnimations();
                        mAnimationAdapter.getViewAnimator().reset();
                    } else if (mAnimationAdapter.getViewAnimator() != null && mCur > 1) {
                        mAnimationAdapter.getViewAnimator().disableAnimations();
                    }
                    // Page 1 replaces the grid and scrolls to the top.
                    if (mCur <= 1) {
                        mDataAdapter.resetData(list);
                        dataRecyclerView.scrollToPosition(0);
                    } else {
                        isLoadingMore = false;
                        mDataAdapter.setData(list);
                        final int itemCount = mDataAdapter.getItemCount();
                        mDataAdapter.notifyItemRangeInserted(itemCount, mDataAdapter.getItemCount());
                    }

                }
                getSyncUserGetData();
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }

            @Override
            public void onError(Exception e) {
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }

        });
    }

    /**
     * Loads pages of the free tag list "27007" into the grid for the free entry, both on selection
     * and from load-more.
     */
    private void requestTagAlbum() {
        operaListPresenter.getTagAlbumListData(context, "27007", mCur, new ITagView() {

            @Override
            public void onTagListResponse(AlbumListPBResponse response) {
                if (mDataAdapter == null) return;
                if (response != null && response.getPb() != null && response.getPb().getDataList() != null) {
                    if (mAnimationAdapter.getViewAnimator() != null && mCur <= 1) {
                        mAnimationAdapter.getViewAnimator().enableAnimations();
                        mAnimationAdapter.getViewAnimator().reset();
                    } else if (mAnimationAdapter.getViewAnimator() != null && mCur > 1) {
                        mAnimationAdapter.getViewAnimator().disableAnimations();
                    }

                    List<AlbumVo> list = response.getPb().getDataList();

                    // The total is stored under the current selection so hasMore can decide
                    // whether the free list has further pages.
                    total.put(mCurCategorySel, Integer.valueOf(response.getPb().getTotalCount()));
                    if (mCur <= 1) {
                        mDataAdapter.resetData(list);
                        dataRecyclerView.scrollToPosition(0);
                    } else {
                        isLoadingMore = false;
                        // Later pages append; the count taken before setData gives the insert
                        // position. For example, 20 items plus a page of 20 notifies 20 items
                        // inserted at position 20.
                        final int itemCount = mDataAdapter.getItemCount();
                        mDataAdapter.setData(list);
                        mDataAdapter.notifyItemRangeInserted(itemCount, mDataAdapter.getItemCount() - itemCount);
                    }
                }
                getSyncUserGetData();
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }

            }

            @Override
            public void onFail(String msg) {
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }
        });
    }

    /**
     * 请求接口 最新上架
     */
    private void requestMonthAlbum() {
        // Newest-albums entry: one request for up to 100 albums.
        MonthAlbumRequest req = new MonthAlbumRequest();
        req.setPx(1);
        req.setCount(100);
        req.setItem(ConstantCommon.projectItem);
        NetEntity.sendPostJson(Okhttps_host.Host_rop + "/month/album/list", req, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse response) {

                if (mDataAdapter == null) return;
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    if (mAnimationAdapter.getViewAnimator() != null && mCur <= 1) {
                        mAnimationAdapter.getViewAnimator().enableAnimations();
                        mAnimationAdapter.getViewAnimator().reset();
                    } else if (mAnimationAdapter.getViewAnimator() != null && mCur > 1) {
                        mAnimationAdapter.getViewAnimator().disableAnimations();
                    }
                    List<AlbumVo> list = new ArrayList<>();

                    // Albums with newFlag 1 from a selected sect come first; all others follow,
                    // each group in server order. For example, [X(selected, 0), Y(selected, 1),
                    // Z(other, 1)] becomes [Y, X, Z]. With an empty selectSect the server order is
                    // kept.
                    if (!selectSect.isEmpty()) {
                        for (int i = 0; i < response.getData().size(); i++) {

                            if (selectSect.contains(response.getData().get(i).sect) && 1 == response.getData().get(i).getNewFlag()) {
                                list.add(response.getData().get(i));
                            }
                        }
                        for (int i = 0; i < response.getData().size(); i++) {

                            if ((selectSect.contains(response.getData().get(i).sect) && 1 != response.getData().get(i).getNewFlag()) || (!selectSect.contains(response.getData().get(i).sect))) {
                                list.add(response.getData().get(i));
                            }
                        }
                    } else {
                        list.addAll(response.getData());
                    }
                    if (mCur <= 1) {
                        Log.e(TAG, "mCur <= 1 ");
                        mDataAdapter.resetData(list);
                        dataRecyclerView.scrollToPosition(0);
                    } else {
                        Log.e(TAG, "!mCur <= 1 ");
                        isLoadingMore = false;
                        mDataAdapter.setData(list);
                        final int itemCount = mDataAdapter.getItemCount();
                        mDataAdapter.notifyItemRangeInserted(itemCount, mDataAdapter.getItemCount());
                    }
                }
                getSyncUserGetData();
                if (ld != null && ld.isShowing()) {
                    ld.dismiss();
                }
            }

        });
    }


    /**
     * Handles focus gained on a menu entry: the tag gives the index, the entry is selected and the
     * menu scrolls so the entry sits three heights below the top. Losing focus changes nothing.
     */
    private OnFocusClickListener mOnFocusChangeListener = new OnFocusClickListener() {
        @Override
        public void OnFocusChangeClick(View v, boolean hasFocus) {
            int categoryIndex = (int) v.getTag();
            if (hasFocus) {
                setCurCategoryIndex(categoryIndex);
                sv_left.smoothScrollTo(0, v.getTop() - v.getHeight() * 3);
            }
        }
    };

    private void setCurCategoryIndex(int categoryIndex) {
        // A new index proceeds, reporting a click only when something was already selected. The
        // same index proceeds only while updateFlag is set, consuming it; otherwise the method
        // returns without reloading.
        if (categoryIndex >= 0 && mCurCategorySel != categoryIndex) {
            if (mCurCategorySel >= 0) {
                reportLeftNav(true, category.get(categoryIndex), categoryIndex);
            }

        } else {
            if (updateFlag) {
                updateFlag = false;
            } else {
                return;
            }

        }
        setAllGategoryViewsGone();
        mCategoryViews[categoryIndex].setSelected(true);
        mCategoryViews[categoryIndex].findViewById(R.id.v_ban).setVisibility(View.VISIBLE);
        mCurCategorySel = categoryIndex;

        // The search and history buttons send focus down to whichever menu entry is selected.
        findView(R.id.tv_search).setNextFocusDownId(mCategoryViews[mCurCategorySel].getId());
        findView(R.id.tv_history).setNextFocusDownId(mCategoryViews[mCurCategorySel].getId());
        if (ld != null && !ld.isShowing()) {
            ld.show();
        }

        // The grid is stopped and emptied before loading, so rows of the previous category never
        // mix with the new ones.
        dataRecyclerView.stopScroll();
        if (mDataAdapter != null) {
            mDataAdapter.setData(null);
        }

        // Paging state is reset and both any in-flight request and any pending delayed one are
        // dropped before the new load starts.
        mCur = 1;
        operaListPresenter.cancelCurrentRequest();
        isLoadingMore = false;
        handler.removeCallbacks(delayRunnable);
        // Routing: index 0 loads the newest albums. Index 1 loads the free list when it exists,
        // otherwise history. Index 2 loads history when both generated entries exist. Every other
        // index is a server category, requested after 30 ms.
        if (mCurCategorySel == 0) {
            requestMonthAlbum();
        } else if (mCurCategorySel == 1 && (isShowHistCategory || isMfzq)) {
            if (isMfzq) {
                requestTagAlbum();
            } else {
                getUserPlayHisResList();
            }
        } else if (mCurCategorySel == 2 && isShowHistCategory && isMfzq) {
            getUserPlayHisResList();
        } else {
            handler.postDelayed(delayRunnable, 30);

        }


    }

    /**
     * Static, so one handler serves every instance; this is why onDestroy removes the callbacks it
     * posted.
     */
    private static final Handler handler = new Handler();

    private void setSelected(int state) {
        // Exactly one of the two mode buttons is in the selected state after each call.
        if (state == STATE_SINGLES) {
            singles.setSelected(true);
            album.setSelected(false);
        } else {
            album.setSelected(true);
            singles.setSelected(false);
        }
    }

    @Override
    public boolean hasMore() {
        return mDataAdapter.getItemCount() < total.get(mCurCategorySel);
    }

    private void setAllGategoryViewsGone() {
        // 重置全部不同类别的view
        for (View categoryView : mCategoryViews) {
            categoryView.setSelected(false);
            categoryView.findViewById(R.id.v_ban).setVisibility(View.GONE);
        }
    }

    private void reportLeftNav(boolean isVisiable, SectVo sectVo, int posiotn) {
        // Entries without a name, or without a report key from leftNavPinyin, are not reported.
        if (sectVo == null || TextUtils.isEmpty(sectVo.getName())) {
            return;
        }
        String type = leftNavPinyin(sectVo);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String name = sectVo.getName();
        // Generated entries have no code, so their fixed key stands in as the content id.
        String effectCode = TextUtils.isEmpty(sectVo.getCode()) ? type : sectVo.getCode();
        SmartBusinessInfo iptvExt = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(effectCode)
                .setContentTitle(name)
                .setExtAttr1("0")
                .setExtAttr2(String.valueOf(posiotn))
                .build();

        String positionName = ReportConstant.allOperasNavPosition(type);
        String event_name = ReportConstant.allOperasNavName(name);
        // true reports a click on the entry, false a page view.
        if (isVisiable) {
            ReportManager.getInstance().reportClick(positionName, name,
                    "sect",
                    "lyhxb_xqdq_ty",
                    "戏曲大全",
                    "",
                    event_name,
                    "",
                    iptvExt);
        } else {
            ReportManager.getInstance().reportPv(positionName, name,
                    "sect",
                    "lyhxb_xqdq_ty",
                    "戏曲大全",
                    "",
                    event_name,
                    "",
                    iptvExt);
        }
    }

    private void reportLeftNavPv() {
        if (category == null) {
            return;
        }
        // One page view per menu entry, with its index as the position.
        for (int i = 0; i < category.size(); i++) {
            reportLeftNav(false, category.get(i), i);
        }
    }

    private static String leftNavPinyin(SectVo vo) {
        // The three generated entries map to fixed keys and server entries to their code. A null
        // entry or a null code yields an empty key, which makes reportLeftNav skip the entry.
        String pinyin = "";
        if (vo == null) {
            return pinyin;
        }
        if ("最新上架".equals(vo.getName())) {
            pinyin = "zuixinshangjia";
        } else if ("历史播放".equals(vo.getName())) {
            pinyin = "lishibofang";
        } else if ("限时免费".equals(vo.getName())) {
            pinyin = "xianshimianfei";
        } else if (vo.getCode() != null) {
            pinyin = vo.getCode();
        }
        return pinyin;
    }

}
