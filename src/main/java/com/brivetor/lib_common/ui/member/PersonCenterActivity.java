/*
 * Runs the personal-centre screen: it shows the user's login and VIP state, up to three recent
 * play-history items, and a five-column grid of recommended albums, and routes every button click
 * to login, purchase, order, CDKEY, favourites, about, feedback or help screens. onCreate builds
 * the views and the grid adapter, then starts the recommendation request. onResume refreshes auth,
 * history and the account text each time the screen returns to the front. EventBus login/auth
 * events and the logout dialog's result call the same two refresh methods, setLoganUI and
 * setVipUI. Most clicks first send a click record through baseRecorder and only then open the next
 * screen.
 */
package com.brivetor.lib_common.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.HisListRequest;
import com.brivetor.lib_common.bean.response.HistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.GeneralDataSource;
import com.brivetor.lib_common.datasource.IUBPDataSource;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.ui.activity.CDKEYActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.adapter.recycler.GeneralAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.MultiItemTypeAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.epg.EpgWebActivity;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideCircleTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_common.view.SmoothVerticalScrollView;
import com.brivetor.lib_member.view.LogoutDialog;
import com.brivetor.lib_common.widget.recycleview.GridItemDecoration;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscriber;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;
import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageButton btn_about;
    private ImageButton btn_feedback;
    private ImageButton btnProblem;
    private ImageButton ib_vip;
    private ImageButton ib_order;
    private ImageButton ib_cdkey;
    private TextView tv_name;
    private TextView tv_id;
    private TextView iv_logout;
    private TextView tv_vip;
    private boolean doOrder;
    private ImageButton ib_collect;
    private ImageView iv_head;
    private ImageView image_his;
    private SmoothVerticalScrollView layout_scroll;
    private RecyclerView vGridView;
    /**
     * Index of the grid item that last reported selection through onItemSelect; onItemClick uses
     * it to pick the album to open.
     */
    private int itemPosition;
    private PageOnclickRecordBean mPageOnclickRecordBean;

    private GeneralAdapter<AlbumVo> mYourLikeAdapter;
    private GeneralDataSource dataSource;
    private IUBPDataSource ubpDataSource;
    /**
     * Subscription for the recommendation request, kept so that onDestroy can dispose it if it is
     * still running.
     */
    private Disposable disposable;

    /**
     * History albums currently shown in the history row; onClick reads entries 0 to 2 from it, so
     * it must stay in step with the visible slots that setHistoryShow fills.
     */
    private List<AlbumVo> mList = new ArrayList<>();
    GridLayoutManager layoutManager;

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView and initYLike must run before recommendRes, because the request's success
        // handler writes into mYourLikeAdapter and the grid created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        initView();
        initYLike();

        dataSource = new GeneralDataSource();
        ubpDataSource = new UBPDataSource();

        recommendRes();
        // Registration pairs with the unregister in onDestroy; while registered, onMemberCallBack
        // receives LoginPayStatues events on the main thread.
        EventBus.getDefault().register(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing here stops a late recommendation response from resetting the adapter of a
        // destroyed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, for example after login, purchase or logout screens
        // close, so the history row and the account and VIP text are rebuilt from the current
        // UserConfig state.
        super.onResume();
        AppCommon.getInstance().initAuth();
        doOrder = false;
        historyRes();
        setLoganUI();
        setVipUI(UserConfig.isVipAndMember());
    }

    private void historyRes() {

        getUserPlayHisResList(UserIdUtil.getCurrentId(), new BeanResponseCallback<HistoryListResponse>(HistoryListResponse.class) {
            @Override
            public void onError(Exception e) {
                // Failures are only logged; the history row keeps whatever it last showed.
                if (beanClass != null) {
                    Log.e(PersonCenterActivity.this.TAG, "onError: " + beanClass.getName() + " = " + e.getMessage());
                }
            }

            @Override
            public void onSuccess(HistoryListResponse response) {

                // A success code with a missing or empty list clears the row through
                // setHistoryShow(null); any other code leaves the row as it is.
                if (response.getCode() == ConstantCode.code_success) {
                    if (response.getAlbumBean() == null || response.getAlbumBean().getDataList() == null || response.getAlbumBean().getDataList().size() == 0) {
                        setHistoryShow(null);
                    } else {
                        List<AlbumVo> list = response.getAlbumBean().getDataList();
                        // Only the first three entries are kept, because the history row has three
                        // slots; with five entries, subList(0, 3) passes entries 0, 1 and 2.
                        if (list.size() >= 3) {
                            setHistoryShow(list.subList(0, 3));
                        } else {
                            setHistoryShow(list);
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        layout_scroll = findViewById(R.id.layout_scroll);
        layout_scroll.setCenter(true);

        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        iv_logout = findViewById(R.id.iv_logout);
        tv_vip = findViewById(R.id.tv_vip);
        ib_vip = findViewById(R.id.ib_vip);
        ib_cdkey = findViewById(R.id.ib_cdkey);
        ib_order = findViewById(R.id.ib_order);
        ib_collect = findViewById(R.id.ib_collect);
        btn_about = findViewById(R.id.btn_about);
        btn_feedback = findViewById(R.id.btn_feedback);
        btnProblem = findViewById(R.id.btn_problem);
        // The help button is forced visible here whatever the layout sets; its click opens a web
        // page in onClick.
        btnProblem.setVisibility(View.VISIBLE);
        iv_logout.setOnClickListener(this);
        ib_cdkey.setOnClickListener(this);
        ib_vip.setOnClickListener(this);
        ib_order.setOnClickListener(this);
        ib_collect.setOnClickListener(this);
        btn_about.setOnClickListener(this);
        btn_feedback.setOnClickListener(this);
        btnProblem.setOnClickListener(this);
        iv_logout.setOnClickListener(this);

        // Each of these buttons gets this activity as focus listener, so onFocusChange scales it
        // up to 1.05 while it has focus.
        ViewHelper.setOnFocusChangeListener(ib_cdkey, this);
        ViewHelper.setOnFocusChangeListener(ib_vip, this);
        ViewHelper.setOnFocusChangeListener(ib_order, this);
        ViewHelper.setOnFocusChangeListener(ib_collect, this);
        ViewHelper.setOnFocusChangeListener(btn_about, this);
        ViewHelper.setOnFocusChangeListener(btn_feedback, this);
        ViewHelper.setOnFocusChangeListener(btnProblem, this);

    }

    private void initYLike() {
        vGridView = (RecyclerView) findViewById(R.id.gy_list);
        // Five columns; the focus rules in convert rely on this count through position % 5.
        layoutManager = new GridLayoutManager(context, 5);
        vGridView.setLayoutManager(layoutManager);
        GridItemDecoration decoration = new GridItemDecoration((int) this.getResources().getDimension(R.dimen.height_36), (int)
                this.getResources().getDimension(R.dimen.width_36), 0, false);
        vGridView.addItemDecoration(decoration);
        mYourLikeAdapter = new GeneralAdapter<AlbumVo>(context, R.layout.guess_ylike_item) {
            @Override
            protected void convert(ViewHolder holder, final AlbumVo albumVo, final int position, List<Object> payloads) {
                ImageView image_view = (ImageView) holder.getView(R.id.image_view);
                ImageView iv_tag = (ImageView) holder.getView(R.id.iv_tag);
                TextView tvCount = (TextView) holder.getView(R.id.tv_count);
                final ScrollTextView text_name = (ScrollTextView) holder.getView(R.id.text_name);
                // freeLimit 1 always shows img_mf_xm. Otherwise freeFlag 0 picks img_mf and any
                // other freeFlag picks img_mf_new. The next line hides the tag when freeLimit is
                // not 1 and freeFlag is 0, so img_mf is set but never seen.
                iv_tag.setImageResource(albumVo.getFreeLimit() == 1 ? R.drawable.img_mf_xm : (albumVo.getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new));
                iv_tag.setVisibility(albumVo.getFreeLimit() == 1 || albumVo.getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(albumVo.getName())) {
                    text_name.setVisibility(View.VISIBLE);
                    text_name.setText(albumVo.getName());
                } else {
                    text_name.setVisibility(View.GONE);
                }
                if (tvCount != null) {
                    BusinessUtils.setScoreAndGather(tvCount, albumVo);
                }
                // The 3:4 image URL; getImgs() is dereferenced without a null check, so each album
                // in the grid must carry an image set.
                final String mUrl = albumVo.getImgs().getWh34();

                // Pins D-pad focus at the grid edges: an item in the first column (position 0, 5,
                // ...) sets its left neighbour to itself, and one in the last column (position 4,
                // 9, ...) sets its right neighbour to itself, so focus cannot leave the grid
                // sideways.
                if (position % 5 == 0) {
                    holder.itemView.setNextFocusLeftId(holder.itemView.getId());
                } else if (position % 5 == 4) {
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                }
                // A non-empty payload list means a partial rebind, so the image is not loaded
                // again; an empty URL always falls back to the default picture.
                if (TextUtils.isEmpty(mUrl)) {
                    image_view.setImageResource(R.mipmap.img_default);
                } else if (payloads == null || payloads.size() == 0) {
                    GlideUtils.loadPicture(mUrl, image_view, true);
                }
            }
        };
        mYourLikeAdapter.setOnItemListener(new MultiItemTypeAdapter.OnItemListener() {
            @Override
            public void onItemSelect(int position) {
                itemPosition = position;
            }

            @Override
            public void onFocusChange(View itemView, boolean hasFocus) {
                // The name view is looked up on the item view itself, so this works for any bound
                // item and colours and scrolls the title while the item is focused.
                ScrollTextView text_name = itemView.findViewById(R.id.text_name);
                text_name.setTextColor(hasFocus);
                text_name.setMyFocus(hasFocus);
            }

            @Override
            public void onItemClick() {
                // Uses the position last seen by onItemSelect rather than a click position; the
                // click record is sent before the detail screen opens.
                AlbumVo albumBean = (AlbumVo) mYourLikeAdapter.getDatas().get(itemPosition);
                if (albumBean != null) {
                    LogUtils.e(TAG, "itemPosition =" + itemPosition + " albumVo = " + new Gson().toJson(albumBean));
                    doPageOnclickRecordBean("guessLike", albumBean, itemPosition);
                    AlbumDetailsActivity.start(context, albumBean.getCode());
                }
            }

            @Override
            public boolean onItemLongClick() {
                return false;
            }
        });
        vGridView.setAdapter(mYourLikeAdapter);
    }

    private void recommendRes() {

        // The request result is delivered to the consumer below; the error consumer only logs, so
        // on failure the grid stays empty or keeps earlier data.
        disposable =

                dataSource.getRequestFlowable(dataSource.getRecommendAlbumRequest(),
                        Okhttps_host.Host_rop + "recommand/album",
                        AlbumListResponse.class)
                        .switchIfEmpty(new Flowable<AlbumListResponse>() {
                            @Override
                            protected void subscribeActual(Subscriber<? super AlbumListResponse> subscriber) {
                                // Turns an empty response stream into an error, so it ends in the
                                // error consumer instead of completing without a callback.
                                subscriber.onError(new NoSuchElementException());

                            }
                        }).subscribe(response -> {
                            if (response.getCode() == ConstantCode.code_success) {
                                List<AlbumVo> albumVoList = response.getAlbums();

                                // fewer than 10 albums: repeat entries until the grid has 10
                                if (albumVoList.size() > 10) {
                                    // More than 10 albums: keep only the first 10, so two full
                                    // rows of five.
                                    albumVoList = albumVoList.subList(0, 10);
                                } else {
                                    // The loop bound grows while entries are appended, so the
                                    // copies cycle through the list. With 3 albums, the slots
                                    // after them get albums 0, 1, 2, 0, 1, 2, 0 and the list
                                    // reaches 10. With exactly 10 it breaks at once, and an empty
                                    // list adds nothing.
                                    for (int i = 0; i < albumVoList.size(); i++) {
                                        if (albumVoList.size() < 10) {
                                            albumVoList.add(albumVoList.get(i));
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                // resetData swaps the whole grid content at once; it is reached
                                // only for a success code.
                                mYourLikeAdapter.resetData(albumVoList);
                            }

                        }, throwable -> {
                            LogUtils.e("REQUEST ERROR-->", throwable.getMessage());
                        });


    }

    /**
     * Builds a history query for page 1 with up to 100 entries for the given user and posts it as
     * JSON; the response goes to the passed callback, and historyRes then keeps at most three
     * entries.
     */
    private void getUserPlayHisResList(String userId, BeanResponseCallback callback) {
        HisListRequest hisListRequest = new HisListRequest();
        hisListRequest.setProject(ConstantValue.project);
        hisListRequest.setNodeCode(ConstantValue.nodeCode);
        hisListRequest.setPageSize(100);
        hisListRequest.setCur(1);
        hisListRequest.setResType(5);
        hisListRequest.setUserId(userId);
        hisListRequest.setMediaType(1);
        NetEntity.sendPostJson(this, ConstantArg.getInstant().reslist(""), "", hisListRequest,
                callback, false);
    }

    /**
     * Rebuilds the history row from scratch on every call: mList is cleared and all three slots
     * are hidden first, then only as many slots as there are albums are shown again. null or an
     * empty list leaves all three hidden. The row's fourth child is the entry that opens the full
     * history list.
     */
    private void setHistoryShow(List<AlbumVo> albumVoList) {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.his_layout);
        mList.clear();
        // his_layout must have at least four children: three history slots and the history entry;
        // callers pass at most three albums, which matches these slots.
        for (int i = 0; i < 3; i++) {
            linearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        if (albumVoList != null && albumVoList.size() > 0) {
            LogUtils.e(TAG, " setHistoryShow, mList.size() = " + albumVoList.size());
            mList.addAll(albumVoList);
            for (int i = 0; i < albumVoList.size(); i++) {
                RoundedFrameLayout frameLayout = (RoundedFrameLayout) linearLayout.getChildAt(i);
                frameLayout.setVisibility(View.VISIBLE);
                // Each slot's tag is its index in mList; the click itself is routed in onClick by
                // view id.
                frameLayout.setTag(i);
                GlideUtils.loadPicture(albumVoList.get(i).getImg(), (ImageView) frameLayout.getChildAt(0), true);
                final ScrollTextView text_name = (ScrollTextView) frameLayout.getChildAt(1);
                text_name.setText(albumVoList.get(i).getName());
                frameLayout.setOnClickListener(this);
                // Each visible slot scrolls and colours its title while focused, instead of using
                // the activity's scaling listener.
                ViewHelper.setOnFocusChangeListener(frameLayout, (v, hasFocus) -> {
                    text_name.setMyFocus(hasFocus);
                    text_name.setTextColor(hasFocus);
                });
            }
        }
        FrameLayout flHistory = (FrameLayout) linearLayout.getChildAt(3);
        flHistory.setOnClickListener(this);
        // The listener reads the image_his field when focus changes, so the assignment made after
        // it below is in place before any focus event arrives.
        ViewHelper.setOnFocusChangeListener(flHistory, (v, hasFocus) -> {
            image_his.setSelected(hasFocus);
            flHistory.animate().scaleX(hasFocus ? 1.1f : 1f).scaleY(hasFocus ? 1.1f : 1.f).setDuration(300).start();
        });
        image_his = (ImageView) flHistory.getChildAt(0);
    }

    private void setLoganUI() {
        // The login/logout button is shown only when UserConfig reports OTT; otherwise it stays
        // INVISIBLE, which keeps its space in the layout.
        if (!UserConfig.isOtt()) {
            iv_logout.setVisibility(View.INVISIBLE);
        } else {
            iv_logout.setVisibility(View.VISIBLE);
        }

        if (UserConfig.isMember()) {
            // The avatar is loaded with a circle crop only when a user image URL exists; otherwise
            // the view keeps its current image.
            if (!TextUtils.isEmpty(UserConfig.getUserInfo().userImage)) {

                RequestOptions requestOptions = GlideUtils.getRequestOptions(true).transform(new GlideCircleTransform());
                GlideUtils.loadPicture(UserConfig.getUserInfo().userImage, iv_head, requestOptions);
            }
            tv_name.setText(UserConfig.getUserInfo().userName);
            tv_id.setText("ID:" + UserConfig.getMemberId());
            // Members see a log-out label and non-members a log-in label; doLoginInOut chooses the
            // action with the same isMember check.
            iv_logout.setText("注销登录");
        } else {
            iv_head.setImageResource(R.mipmap.img_head_nologin);
            tv_name.setText("游客");
            tv_id.setText("账号ID：未知");
            iv_logout.setText("登录");
        }
    }

    private void setVipUI(boolean isVip) {
        // Default text is the lowest discount from BasePayHelper.min4Sale scaled by 10. The checks
        // below take priority in order: a VIP shows the expiry date, a non-member is asked to log
        // in, and a member with min4Sale at or below 0 is told they have no membership.
        String info = "开通VIP低至" + BasePayHelper.min4Sale * 10 + "折";
        if (isVip) {
            info = "VIP有效期：" + UserConfig.getUserInfo().vipValidDate;
        } else if (!UserConfig.isMember()) {
            info = "未登录,请尽快登录享受会员特权";
        } else if (BasePayHelper.min4Sale <= 0) {
            info = "未成为会员";
        }
        if (isVip) {
            tv_vip.setText(info);
        } else {
            tv_vip.setText(info);
        }

    }

    @Override
    public void onClick(View v) {
        // gf_item0 to gf_item2 read mList by fixed index, so each of them may only be clickable
        // while setHistoryShow has put that many albums into mList.
        if (v.getId() == R.id.gf_item0) {
            AlbumDetailsActivity.start(context, mList.get(0).getCode());
        } else if (v.getId() == R.id.gf_item1) {
            AlbumDetailsActivity.start(context, mList.get(1).getCode());
        } else if (v.getId() == R.id.gf_item2) {
            AlbumDetailsActivity.start(context, mList.get(2).getCode());
        } else if (v.getId() == R.id.gf_item3) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            HomeRecord name = HomeRecord.buttonFunctionHistory;
            pageOnclickRecordBean.setButtonByName(name.byName);
            pageOnclickRecordBean.setButtonName(name.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            baseCommon.openActivity(HistoryActivity2.class);
        } else if (v.getId() == R.id.iv_logout) {

            PageOnclickRecordBean record = getPageOnclickRecordBean();

            // The recorded button depends on whether a member ID is set, while doLoginInOut
            // decides by UserConfig.isMember(), so the record and the action use separate checks.
            if (TextUtils.isEmpty(UserConfig.getMemberId())) {
                MemberRecord memberRecord = MemberRecord.buttonMyInfoHtn;
                record.setButtonByName(memberRecord.byName);
                record.setButtonName(memberRecord.name);
            } else {
                MemberRecord memberRecord = MemberRecord.buttonMyInfoOut;
                record.setButtonByName(memberRecord.byName);
                record.setButtonName(memberRecord.name);
            }
            baseRecorder.clickLog(record);

            doLoginInOut();
        } else if (v.getId() == R.id.ib_vip) {
            doOrder = true;
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            MemberRecord memberRecord = MemberRecord.buttonVIPBtn;
            pageOnclickRecordBean.setButtonByName(memberRecord.byName);
            pageOnclickRecordBean.setButtonName(memberRecord.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            // doOrder is set before the purchase screen opens; onResume clears it again when the
            // screen returns.
            baseCommon.openBuy(2, null);
        } else if (v.getId() == R.id.ib_order) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            MemberRecord memberRecord = MemberRecord.buttonBuyListBtn;
            pageOnclickRecordBean.setButtonByName(memberRecord.byName);
            pageOnclickRecordBean.setButtonName(memberRecord.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            // Non-members are sent to the web login page instead of the order history, after the
            // click has already been recorded.
            if (UserConfig.isMember()) {
                Intent intent = new Intent(PersonCenterActivity.this,
                        AppCommon.getInstance().getActivityClass().OrderHistoryActivity());
                startActivity(intent);
            } else {
                MemberDelegate.open2LoginWeb(PersonCenterActivity.this, false);
            }

        } else if (v.getId() == R.id.ib_cdkey) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            MemberRecord memberRecord = MemberRecord.buttonCDKEYBtn;
            pageOnclickRecordBean.setButtonByName(memberRecord.byName);
            pageOnclickRecordBean.setButtonName(memberRecord.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            // The CDKEY screen opens only when a member ID is set; otherwise the web login page
            // opens.
            if (!TextUtils.isEmpty(UserConfig.getMemberId())) {
                baseCommon.openActivity(CDKEYActivity.class);
            } else {
                MemberDelegate.open2LoginWeb(PersonCenterActivity.this, false);
            }
        } else if (v.getId() == R.id.ib_collect) {
            // Non-members go straight to login with no click record; the record is sent only for
            // members, just before favourites opens.
            if (!UserConfig.isMember()) {
                MemberDelegate.open2LoginWeb(context, false);
                return;
            }

            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            MemberRecord memberRecord = MemberRecord.buttonFavoriteBtn;
            pageOnclickRecordBean.setButtonByName(memberRecord.byName);
            pageOnclickRecordBean.setButtonName(memberRecord.name);
            baseRecorder.clickLog(pageOnclickRecordBean);

            startActivity(new Intent(this, CollectActivity.class));


        } else if (v.getId() == R.id.btn_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (v.getId() == R.id.btn_feedback) {
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            MemberRecord memberRecord = MemberRecord.buttonUserFeedbackBtn;
            pageOnclickRecordBean.setButtonByName(memberRecord.byName);
            pageOnclickRecordBean.setButtonName(memberRecord.name);
            baseRecorder.clickLog(pageOnclickRecordBean);
            startActivity(new Intent(this, FeedBackActivity.class));

        } else if (v.getId() == R.id.btn_problem) {
            EpgWebActivity.start(this, ConstantCommon.URL_QUESTION_AND_HELP, false);
        }
    }

    /**
     * Non-members go to the web login page. Members get a confirm dialog, and only its positive
     * button calls logout. Start, success time and error are stored in the pay log record.
     */
    private void doLoginInOut() {
        if (!UserConfig.isMember()) {
            LogUtils.e(TAG, " doLoginIn ");
            MemberDelegate.open2LoginWeb(this, false);
            return;
        }

        LogUtils.e(TAG, " doLoginOut ");
        new LogoutDialog.Builder(PersonCenterActivity.this).setNegativeButton((dialog, which) -> dialog.dismiss()).setPositionButton((dialog, which) -> {
            dialog.dismiss();
            PayLogManager.getInstance().getPayLogRecord().loginOutStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            ubpDataSource.logout(new DataCallback<Response>() {
                @Override
                public void onGetDataSuccess(Response response) {
                    PayLogManager.getInstance().getPayLogRecord().loginOutSuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(),
                            DateUtils.defaultTimeFormat.get());

                    // On success, local member data is cleared and the member timer is stopped
                    // before the UI is redrawn as logged out. The logout event is posted and the
                    // screen closes.
                    UserConfig.cleanMemberInfo(PersonCenterActivity.this);
                    MemberDelegate.getInstance().cancelTimer();
                    setVipUI(false);
                    setLoganUI();
                    EventBus.getDefault().post(new LoginPayStatues("logout", true));
                    finish();
                }

                @Override
                public void onFailed(String msg) {
                    // On failure the member data is kept, a short toast reports that logout
                    // failed, and a failure event is posted; the screen stays open.
                    PayLogManager.getInstance().getPayLogRecord().loginOutError = msg;
                    ToastUtils.showToastShort(PersonCenterActivity.this, "退出失败");
                    EventBus.getDefault().post(new LoginPayStatues("logout", false));
                }
            });
        }).create().show();
    }

    /**
     * Sends one click record for an album opened from the grid, with the given button name, the
     * grid position, the album code as value and type "album". The record is also kept in
     * mPageOnclickRecordBean.
     */
    private void doPageOnclickRecordBean(String buttonName, final AlbumVo albumVo, int position) {
        mPageOnclickRecordBean = getPageOnclickRecordBean();
        mPageOnclickRecordBean.setButtonName(buttonName);
        mPageOnclickRecordBean.setButtonByName("");
        mPageOnclickRecordBean.setPosition(position);
        mPageOnclickRecordBean.setValue(albumVo.getCode());
        mPageOnclickRecordBean.setType("album");
        baseRecorder.clickLog(mPageOnclickRecordBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberCallBack(LoginPayStatues loginPayStatues) {
        if (loginPayStatues == null) {
            return;
        }
        LogUtils.i(TAG, "onMemberCallBack: LoginPayStatues =" + new Gson().toJson(loginPayStatues));
        String act = loginPayStatues.mAction;
        // Pay events are ignored here, and loginAction only redraws the account section.
        // loginInitAuth is compared without case and redraws the VIP line too. The "logout" events
        // this screen posts itself match no branch.
        if ("payAction".equals(act)) {
            return;
        } else if ("loginAction".equals(act)) {
            setLoganUI();
        } else if ("loginInitAuth".equalsIgnoreCase(loginPayStatues.mAction)) {
            setVipUI(UserConfig.isVipAndMember());
            setLoganUI();
        }
    }

    private void onClickRecord(String value) {
        PageOnclickRecordBean pageOnclickRecord = getPageOnclickRecordBean();
        pageOnclickRecord.setButtonName(value);
        pageOnclickRecord.setType("page");
        baseRecorder.clickLog(pageOnclickRecord);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shared focus effect for the buttons registered in initView: 1.05 scale while focused,
        // back to 1 on focus loss, over 300 ms.
        v.animate().scaleY(hasFocus ? 1.05f : 1.f).scaleX(hasFocus ? 1.05f : 1.f).setDuration(300).start();
    }

}
