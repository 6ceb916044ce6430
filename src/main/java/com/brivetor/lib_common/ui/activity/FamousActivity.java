/*
 * Shows a TV screen of artists grouped by opera category, with a focusable category menu on the
 * left and a three-column paged grid of artists on the right. onCreate asks FamousListPresenter
 * for the categories, and onOperaCategoryResponse builds one menu view per category and selects
 * the first. A selection, whether from menu focus or the delayed runnable, resets paging and calls
 * refreshData, which requests the artist page for that category's code. Pages return through
 * onArtistListResponse, which records the category total and hands the page to analysis for
 * display. The grid's LoadMoreScrollListener, with this activity as its OnLoadMoreListener, asks
 * hasMore and then calls loadMore for the next page. titlePosition, mCur and isLoadMore are the
 * shared paging state: selection resets them and responses and loadMore advance them.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.OnFocusClickListener;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.res.search.ArtistListResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.animate.ShakeAnimationUtil;
import com.brivetor.lib_common.bean.OperaCategoryResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.ArtistInfoListRequest;
import com.brivetor.lib_common.bean.vo.EnvenBusMessage;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.datasource.remote.OperaListDataSource;
import com.brivetor.lib_common.iview.IFamousView;
import com.brivetor.lib_common.presenter.FamousListPresenter;
import com.brivetor.lib_common.ui.adapter.DataAdapter;
import com.brivetor.lib_common.ui.adapter.FamousAdapter;
import com.brivetor.lib_common.ui.adapter.SlideInBottomAnimatorAdapter;
import com.brivetor.lib_common.utils.GridItemDecoration;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.ViewUtlis;
import com.brivetor.lib_common.view.CustomTVPadRecyclerView;
import com.brivetor.lib_common.view.MyGridLayoutManager;
import com.brivetor.http.dialog.OkHttpsLoadDialog;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.prisazo.cn.libfocuslayout.leanback.PrisazoBaseGridView;
import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * @Description: 戏剧名家
 */
public class FamousActivity extends BaseTitleActivity implements AdapterView.OnItemSelectedListener, DataAdapter.OnItemChangeListener<ArtistVo>, OnLoadMoreListener, IFamousView{
    /**
     * Categories from the last category response, in menu order; indexes into this list match
     * mCategoryViews and titlePosition.
     */
    private List<SectVo> category;
    /**
     * Total artist count per category, keyed by menu index and filled in by onArtistListResponse;
     * a missing key reads as 0, so hasMore is false until that category's first response arrives.
     */
    private final SparseIntArray total = new SparseIntArray();
    /**
     * Codes of every category except the one coded "else", sent together when the "else" category
     * is selected.
     */
    private final List<String> elseCode = new ArrayList<>();
    private TextView textView;
    /**
     * Index of the selected category; -1 means nothing is selected yet, which makes
     * onOperaCategoryResponse select index 0.
     */
    private int titlePosition = -1;
    /**
     * Menu item views built in onOperaCategoryResponse, one per category at the same index.
     */
    private View[] mCategoryViews;
    /**
     * Last menu view chosen through selectLeft; onResume sends focus back to it.
     */
    private View currentMenu;
    private FamousListPresenter presenter;
    //更新标志
    private boolean updateFlag;
    //当前页
    private int mCur = 1;
    //是否可以加载更多
    private boolean isLoadMore = true;
    private TextView tv_login;
    private TextView mVipTv;
    private SlideInBottomAnimatorAdapter mAnimationAdapter;
    private PrisazoBaseGridView.OnKeyInterceptListener onKeyInterceptListener;
    private View mNewFocus;
    private Handler handler = new Handler();

    /**
     * Turns shaking back on once the 500 ms window opened by a left key press ends.
     */
    private Runnable delayShakeRunnable = new Runnable() {
        @Override
        public void run() {
            ShakeAnimationUtil.getInstance().setAllowShake(true);
        }
    };
    private LinearLayout mLLTitle;
    private RecyclerView dataRecyclerView;
    private FamousAdapter mDataAdapter;
    /**
     * Loads the selected category after the 200 ms delay posted by selectLeft, so a quick run
     * through the menu issues one request for the item it stops on.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            refreshData(titlePosition);
        }
    };
    private ScrollView scrollView;

    /**
     * Reacts to focus on a menu item. The index comes from the tag set in onOperaCategoryResponse,
     * so any view registered here must carry an Integer tag.
     */
    private OnFocusClickListener mOnFocusChangeListener = new OnFocusClickListener() {

        @Override
        public void OnFocusChangeClick(View v, boolean hasFocus) {

            int position = (int)v.getTag();
            if(hasFocus){

                setCurCategoryIndex(position);
                // Scrolls the menu so the focused item sits about three item heights below the
                // top, e.g. top 600 and height 80 scroll to y = 360.
                scrollView.smoothScrollTo(0,v.getTop()-v.getHeight()*3);

            }
        }
    };
    private boolean isRequsting = false;
    private boolean isSet = false;
    private OkHttpsLoadDialog ld;

    /**
     * Shows one artist page in the grid and publishes the adapter's data. It must run after
     * initDataView, because it uses mAnimationAdapter, mDataAdapter and dataRecyclerView without
     * null checks.
     */
    private void analysis(ArtistListResponse response) {
        // The first page replays the slide-in animation from scratch; later pages turn it off so
        // that appended items do not animate.
        if (mAnimationAdapter.getViewAnimator() != null && mCur <= 1) {
            mAnimationAdapter.getViewAnimator().reset();
            mAnimationAdapter.getViewAnimator().enableAnimations();
        } else if (mAnimationAdapter.getViewAnimator() != null && mCur > 1) {
            mAnimationAdapter.getViewAnimator().disableAnimations();
        }
        PageBean<ArtistVo> info = response.getPb();
        // Paging stops once the page just received is the last one: with cur 3 and totalPage 3,
        // isLoadMore becomes false and refreshData ignores further calls.
        isLoadMore = info.getCur() != info.getTotalPage();
        // The item count before the new page is added marks where inserted items begin, e.g. 16
        // existing items and a page of 16 give notifyItemRangeInserted(16, 16).
        int startIndex = mDataAdapter.getItemCount();
        // Pressing left from the grid returns focus to the selected menu item. This needs
        // titlePosition to be a valid index of mLLTitle.
        dataRecyclerView.setNextFocusLeftId(mLLTitle.getChildAt(titlePosition).getId());
        mDataAdapter.setNextFocusLeftId(mLLTitle.getChildAt(titlePosition).getId());
        mDataAdapter.setDataList(info.getDataList());
        if (mCur <= 1) {
            mDataAdapter.notifyDataSetChanged();
            dataRecyclerView.scrollToPosition(0);
        } else {
            mDataAdapter.notifyItemRangeInserted(startIndex, mDataAdapter.getItemCount() - startIndex);
        }

        //通过EventBus提供当前的名家列表
        EventBus.getDefault().post(new AopMethodEvent<>("SYN_USER_GET_DATA_ARTIST", new AopMethodEvent.AopMethodCallback<List<ArtistVo>>() {

            @Override
            public List<ArtistVo> callback(String msg) {
            	Loger.e("xiao----famousAc--"+mDataAdapter.getData().size());
                return mDataAdapter.getData();
            }
        }));
    }


    /**
     * Records a menu click for analytics. A category name found in the switch gets its fixed
     * button code and display name; any other name leaves those fields as getPageOnclickRecordBean
     * returned them. Position and category code are set in all cases. The string switch needs a
     * non-null name.
     */
    private void burialPoint(int position, SectVo sectVo){
        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        String name = sectVo.getName();
        switch (name){
            case "潮剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_221");
                pageOnclickRecordBean.setButtonByName("潮剧");
                break;
            case "话剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_219");
                pageOnclickRecordBean.setButtonByName("话剧");
                break;
            case "藏戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_220");
                pageOnclickRecordBean.setButtonByName("藏戏");
                break;
            case "婺剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_223");
                pageOnclickRecordBean.setButtonByName("婺剧");
                break;
            case "吉剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_224");
                pageOnclickRecordBean.setButtonByName("吉剧");
                break;
            case "川剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_225");
                pageOnclickRecordBean.setButtonByName("川剧");
                break;
            case "粤剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_226");
                pageOnclickRecordBean.setButtonByName("粤剧");
                break;
            case "坠子":
                pageOnclickRecordBean.setButtonName("lyh_lrms_227");
                pageOnclickRecordBean.setButtonByName("坠子");
                break;
            case "越调":
                pageOnclickRecordBean.setButtonName("lyh_lrms_228");
                pageOnclickRecordBean.setButtonByName("越调");
                break;
            case "越剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_229");
                pageOnclickRecordBean.setButtonByName("越剧");
                break;
            case "豫剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_230");
                pageOnclickRecordBean.setButtonByName("豫剧");
                break;
            case "锡剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_231");
                pageOnclickRecordBean.setButtonByName("锡剧");
                break;
            case "曲剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_232");
                pageOnclickRecordBean.setButtonByName("曲剧");
                break;
            case "秦腔":
                pageOnclickRecordBean.setButtonName("lyh_lrms_233");
                pageOnclickRecordBean.setButtonByName("秦腔");
                break;
            case "评剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_234");
                pageOnclickRecordBean.setButtonByName("评剧");
                break;
            case "闽剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_235");
                pageOnclickRecordBean.setButtonByName("闽剧");
                break;
            case "庐剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_236");
                pageOnclickRecordBean.setButtonByName("庐剧");
                break;
            case "柳琴戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_237");
                pageOnclickRecordBean.setButtonByName("柳琴戏");
                break;
            case "昆曲":
                pageOnclickRecordBean.setButtonName("lyh_lrms_238");
                pageOnclickRecordBean.setButtonByName("昆曲");
                break;
            case "京剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_239");
                pageOnclickRecordBean.setButtonByName("京剧");
                break;
            case "黄梅戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_240");
                pageOnclickRecordBean.setButtonByName("黄梅戏");
                break;
            case "花鼓戏":
                pageOnclickRecordBean.setButtonName("lyh_lrms_241");
                pageOnclickRecordBean.setButtonByName("花鼓戏");
                break;
            case "沪剧":
                pageOnclickRecordBean.setButtonName("lyh_lrms_242");
                pageOnclickRecordBean.setButtonByName("沪剧");
                break;
            case "河南琴书":
                pageOnclickRecordBean.setButtonName("lyh_lrms_243");
                pageOnclickRecordBean.setButtonByName("河南琴书");
                break;
            case "河南大鼓书":
                pageOnclickRecordBean.setButtonName("lyh_lrms_244");
                pageOnclickRecordBean.setButtonByName("河南大鼓书");
                break;
            case "河北梆子":
                pageOnclickRecordBean.setButtonName("lyh_lrms_245");
                pageOnclickRecordBean.setButtonByName("河北梆子");
                break;
            case "二夹弦":
                pageOnclickRecordBean.setButtonName("lyh_lrms_246");
                pageOnclickRecordBean.setButtonByName("二夹弦");
                break;
            case "其他":
                pageOnclickRecordBean.setButtonName("lyh_lrms_222");
                pageOnclickRecordBean.setButtonByName("其他");
                break;
        }
        pageOnclickRecordBean.setPosition(position);
        pageOnclickRecordBean.setValue(sectVo.getCode());
        baseRecorder.clickLog(pageOnclickRecordBean);
    }

    /**
     * Builds a request for the first page, 16 items, for one artist code, filling the project,
     * node code and user id from global values.
     */
    private ArtistInfoListRequest getArtistResListRequest(String artistCode) {
        ArtistInfoListRequest request = new ArtistInfoListRequest();
        request.setArtistCode(artistCode);
        request.setCur(1);
        request.setPageSize(16);
        request.setProject(ConstantValue.project);
        request.setResType(1);
        request.setUserId(UserIdUtil.getUserId());
        request.setNodeCode(ConstantValue.nodeCode);
        return request;
    }

    /**
     * Sets up the artist grid. It must run after dataRecyclerView is assigned in onCreate.
     */
    private void initDataView() {

        // Pressing down from each top-bar button moves focus into the grid (R.id.data).
        findViewById(R.id.tv_search).setNextFocusDownId(R.id.data);
        findViewById(R.id.tv_history).setNextFocusDownId(R.id.data);
        findViewById(R.id.tv_favourite).setNextFocusDownId(R.id.data);
        findViewById(R.id.tv_login).setNextFocusDownId(R.id.data);
        findViewById(R.id.tv_vip).setNextFocusDownId(R.id.data);
        findViewById(R.id.tv_settings).setNextFocusDownId(R.id.data);

        tv_login = (TextView) findViewById(R.id.tv_login);
        mVipTv = (TextView) findViewById(R.id.tv_vip);


        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(this, 3);
        dataRecyclerView.setLayoutManager(mLayoutManager);
        // The scroll listener takes this activity as its OnLoadMoreListener, which ties paging to
        // hasMore and loadMore.
        dataRecyclerView.addOnScrollListener(new LoadMoreScrollListener(dataRecyclerView.getLayoutManager(), this));
        dataRecyclerView.addItemDecoration(new GridItemDecoration(3, (int) getResources().getDimension(R.dimen.width_25), false));

        // On each left key press, shaking is turned off and a fresh 500 ms timer to turn it back
        // on is started. Removing the pending runnable first means repeated presses extend the
        // window instead of stacking timers. Returning false leaves the key for normal handling.
        onKeyInterceptListener = new PrisazoBaseGridView.OnKeyInterceptListener() {

            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ShakeAnimationUtil.getInstance().setAllowShake(false);
                    handler.removeCallbacks(delayShakeRunnable);
                    handler.postDelayed(delayShakeRunnable, 500);
                }

                return false;
            }
        };
        //适配器
        int imageWidth = (int) (getResources().getDimension(R.dimen.width_480));
        int imageHeight = (int) (getResources().getDimension(R.dimen.height_270));

        mDataAdapter = new FamousAdapter(imageWidth,imageHeight,this);
        // The grid shows mDataAdapter through the animating wrapper; data changes go to
        // mDataAdapter and the wrapper shows them.
        mAnimationAdapter = new SlideInBottomAnimatorAdapter<>(mDataAdapter, dataRecyclerView);
        dataRecyclerView.setAdapter(mAnimationAdapter);
        mDataAdapter.setOnItemChangeListener(FamousActivity.this);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * 加载左侧分类菜单
     */
    private void initLeft() {
        // The request is asynchronous from this activity's view; the menu is built when
        // onOperaCategoryResponse is called.
        presenter.getCategory(this, "artist");

    }

    /**
     * 刷新数据
     */
    private void refreshData(final int position) {

        if(!isLoadMore){
            return;
        }

        if (category != null && category.size() > position) {
            String categoryCode = category.get(position).getCode();
            if(!"else".equalsIgnoreCase(categoryCode)){
                presenter.getArtistList(this, new String[]{categoryCode},  mCur);
            }else{
                presenter.getArtistList(this, elseCode.toArray(new String[]{}), mCur);
            }
        }

    }

    /**
     * Switches to the category of the given menu view. It returns early for the category already
     * selected or when the presenter has been cleared.
     */
    private void selectLeft(View view, int oldPosition) {

        if (titlePosition == oldPosition || presenter==null) {
            return;
        }

        mNewFocus=null;

        titlePosition = oldPosition;
        mCur = 1;
        view.requestFocus();
        view.setSelected(true);
        // Cancelling the running request and clearing the grid before switching keeps results for
        // the old category from landing in the new one.
        presenter.cancelCurrentRequest();
        if (mDataAdapter != null) {
            isLoadMore= true;
            mDataAdapter.setDataList(null);
            mDataAdapter.notifyDataSetChanged();
        }

        currentMenu = view;
        currentMenu.setNextFocusRightId(currentMenu.getId());
        // The refresh is debounced: each call removes the pending runnable and starts a new 200 ms
        // wait.
        handler.removeCallbacks(delayRunnable);
        handler.postDelayed(delayRunnable, 200);

    }

    /**
     * Load more is allowed while the grid holds fewer items than the total reported for the
     * selected category.
     */
    @Override
    public boolean hasMore() {
        int itemCount = mDataAdapter.getItemCount();
        int totalCount = total.get(titlePosition);
        return itemCount < totalCount;
    }



    /**
     * Advances to the next page of the selected category; refreshData drops the call if isLoadMore
     * is already false.
     */
    @Override
    public void loadMore() {
        mCur++;
        Log.d("TAG", "onChildFocusChange: 数据要刷新"+mCur+"---");
        refreshData(titlePosition);
    }

    /**
     * Selects the category at index and loads its first page at once, with no delay. Selecting the
     * current index again does nothing, except that once after the menu is rebuilt updateFlag lets
     * it through and then clears itself.
     */
    private void setCurCategoryIndex(int index) {
        if (index == titlePosition) {
            if (!updateFlag) {
                return;
            } else {
                updateFlag = false;
            }
        }
        // Moves the selected state and the visible v_ban marker from the old menu item to the new
        // one. The old one is skipped when nothing was selected (-1).
        if (titlePosition >= 0) {
            mCategoryViews[titlePosition].setSelected(false);
            ((View) mCategoryViews[titlePosition].findViewById(R.id.v_ban)).setVisibility(View.GONE);
        }

        mCategoryViews[index].setSelected(true);
        ((View) mCategoryViews[index].findViewById(R.id.v_ban)).setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.cancelCurrentRequest();
        }
        if (mDataAdapter != null) {
            mDataAdapter.setDataList(null);
        }
        // Paging restarts at page 1 with loading allowed. The list is cleared first so analysis's
        // item count starts from zero.
        isLoadMore=true;
        mCur = 1;
        titlePosition = index;

        //如果是老人版，打点
        if (ConstantCommon.isOldMan()){
            burialPoint(titlePosition, category.get(titlePosition));
        }
        refreshData(titlePosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for request code 4097 is remembered, and onStop then posts the
        // "set_Drama" message.
        if (resultCode == RESULT_OK && requestCode == 4097) {
            isSet = true;
        }
    }

    /**
     * Handles an artist page. The total is stored under the current titlePosition, so this relies
     * on the response belonging to the category selected now.
     */
    @Override
    public void onArtistListResponse(ArtistListResponse response) {
        total.put(titlePosition, response.getPb().getTotalCount());
        textView.setText(getString(R.string.total_count, total.get(titlePosition)));
        analysis(response);
        // The OkHttpsLoadDialog shown in onCreate is hidden after the first result, and the same
        // happens in onFail.
        if(ld!=null&&ld.isShowing()){
            ld.hide();
        }
    }

    /**
     * Remembers the grid child that last gained focus; selectLeft clears it when the category
     * changes.
     */
    @Override
    public void onChildFocusChange(View newFocus, boolean hasFocus) {
        if (hasFocus) {
            mNewFocus = newFocus;
        }
    }

    @Override
    public void setNextFocusView() {
    }

    @Override
    protected void setUserUI(TextView tv_login, TextView tv_vip) {
        super.setUserUI(tv_login, tv_vip);
    }

    /**
     * Shows the OkHttpsLoadDialog until data or a failure arrives. The views and presenter are
     * assigned before initLeft, because building the menu reads dataRecyclerView's id and uses the
     * presenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous);
        ld = new OkHttpsLoadDialog(this.context);
        if(!ld.isShowing()){
            ld.show();
        }
        mLLTitle = (LinearLayout) findView(R.id.ll_title);
        // The grid is the RecyclerView held inside the CustomTVPadRecyclerView wrapper, not the
        // wrapper itself.
        dataRecyclerView = ((CustomTVPadRecyclerView) findView(R.id.data)).getRecyclerView();
        scrollView = (ScrollView) findView(R.id.sv_menu);
        textView = (TextView) findView(R.id.total);
        presenter = new FamousListPresenter(new OperaListDataSource(), this);

        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        initLeft();
        initDataView();
    }

    /**
     * Releases everything that could outlive the screen. Pending runnables are removed so a
     * delayed refresh cannot run after teardown.
     */
    @Override
    protected void onDestroy() {

        if(ld!=null&&ld.isShowing()){
            ld.hide();
        }
        onKeyInterceptListener = null;
        ld=null;

        if(presenter!=null){
            presenter.clear();
        }
        presenter=null;

        if(mDataAdapter!=null) {
            mDataAdapter.cleanData();
            mDataAdapter.cleanAnimator();
        }
        mDataAdapter=null;

        if(handler!=null){
            handler.removeCallbacks(delayRunnable);
            handler.removeCallbacks(delayShakeRunnable);
        }
        delayRunnable=null;
        delayShakeRunnable = null;
        handler = null;
        // ShakeAnimationUtil is a shared instance; shaking is turned back on here in case the
        // screen closes inside the 500 ms window after a left key press.
        ShakeAnimationUtil.getInstance().setAllowShake(true);
        super.onDestroy();
        // Unregisters the global focus listener that onCreate added.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    /**
     * On a failed request, animations are turned off, the message is shown as a toast, and the
     * OkHttpsLoadDialog is hidden.
     */
    @Override
    public void onFail(String msg) {
        if (mAnimationAdapter.getViewAnimator() != null) {
            mAnimationAdapter.getViewAnimator().disableAnimations();
        }
        ToastUtils.showToastShort(this, msg);
        if(ld!=null&&ld.isShowing()){
            ld.hide();
        }
    }

    /**
     * Loads the given position using the current mCur and isLoadMore; unlike the menu selection
     * paths, it does not reset paging first.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        view.requestFocus();
        Log.d("TAG", "onItemSelected:titlePosition"+titlePosition+"---"+position);
        refreshData(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }

    /**
     * Rebuilds the category state from the response. It adds one menu view per category to
     * mLLTitle and then selects the first category if none was selected.
     */
    @Override
    public void onOperaCategoryResponse(OperaCategoryResponse response) {

        category = response.getData();
        elseCode.clear();
        for (SectVo vo : category) {
            if(!"else".equalsIgnoreCase(vo.getCode())){
                elseCode.add(vo.getCode());
            }
        }

        mCategoryViews = new View[category.size()];
        for (int i = 0; i < category.size(); i++) {
            SectVo vo = category.get(i);
            // Each menu item is tagged with its index for the focus listener. It gets a generated
            // id so the grid and the adapter can point left focus back at it, and right focus goes
            // to the grid.
            mCategoryViews[i] = View.inflate(context, R.layout.opera_menu_item_layout,null);
            TextView tv_title = (TextView) mCategoryViews[i].findViewById(R.id.tv_name);

            tv_title.setText(vo.getName());
            mCategoryViews[i].setTag(i);
            mCategoryViews[i].setId(View.generateViewId());
            mCategoryViews[i].setId(ViewUtlis.generateViewId());
            ViewHelper.setOnFocusClickListener(mCategoryViews[i], mOnFocusChangeListener);
            mCategoryViews[i].setNextFocusRightId(dataRecyclerView.getId());
            mLLTitle.addView(mCategoryViews[i]);
        }
        // Lets the next setCurCategoryIndex run even for an index equal to titlePosition.
        updateFlag=true;
        StaticUtils.setDefaultFocus(mLLTitle.getChildAt(titlePosition));
        // When the selected item is past the fourth entry, the menu is scrolled after 100 ms, once
        // layout has given the views positions; the offset is the same three-item-heights rule as
        // the focus listener.
        if(titlePosition>3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.smoothScrollTo(0,mCategoryViews[titlePosition].getTop()-mCategoryViews[titlePosition].getHeight()*3);

                }
            },100);

        }
        
        // On first load nothing is selected, so the first category is selected, which also
        // requests its first page.
        if (titlePosition == -1) {

            setCurCategoryIndex(0);

        }
    }

    @Override
    protected void onPause() {
        if(ld!=null&&ld.isShowing()){
            ld.dismiss();
        }
        super.onPause();
    }

    /**
     * focusView and focusView0 are captured from the current focus only the first time. If focus
     * is not on a RoundedFrameLayout, it goes back to the last menu view chosen through
     * selectLeft.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (focusView == null) {
            focusView0=focusView= getCurrentFocus();
        }

        if(!(focusView instanceof RoundedFrameLayout)){
            if(currentMenu != null){
                currentMenu.requestFocus();
            }
        }

        setUserUI(tv_login , mVipTv);
    }

    /**
     * Posts the "set_Drama" message on stop only after the 4097 result set isSet.
     */
    @Override
    protected void onStop() {
        if (isSet) {
            EventBus.getDefault().post(new EnvenBusMessage("set_Drama"));
        }
        super.onStop();
    }

    /**
     * Logs the artist click with a button code built from the category code ("lyhmj_" plus the
     * code), the artist code, the grid position and type "art", then opens ArtistDetailActivity2
     * for that artist. Needs titlePosition to be a valid category index.
     */
    @Override
    public void onItemClick(ArtistVo vo, int position) {
        SectVo sectVo = category.get(titlePosition);

        PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
        pageOnclickRecordBean.setButtonName("lyhmj_"+sectVo.getCode());
        pageOnclickRecordBean.setButtonByName(sectVo.getName());
        pageOnclickRecordBean.setValue(vo.getCode());
        //设置位置角标
       pageOnclickRecordBean.setPosition(position);
       pageOnclickRecordBean.setType("art");

       baseRecorder.clickLog(pageOnclickRecordBean);

        ArtistDetailActivity2.start(this, vo.getCode());
    }
}
