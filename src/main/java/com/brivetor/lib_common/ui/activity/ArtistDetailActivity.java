/*
 * Shows one artist's detail screen, driven by the artist code in the launching Intent. The
 * presenter is asked for the artist info (portrait, name, description) and for the first page of
 * albums shown in a horizontal list. If more pages remain after the first page arrives in
 * onGetDataSuccess, a LoadMoreScrollListener calls loadMore, which asks for the next page. That
 * page arrives in onAddDataSuccess, which detaches the listener once nothing more is left. The
 * play button plays the first loaded album, or the whole artist if no albums are loaded yet.
 * Pending requests are cancelled on pause and on destroy.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dr.iptv.msg.req.res.ArtistInfoRequest;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.dr.iptv.msg.vo.AlbumVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.adapter.AlbumVoAdapter;
import com.brivetor.lib_common.adapter.OnItemChangeListener;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.req.ArtistInfoListRequest;
import com.brivetor.lib_common.datasource.ArtistDetailDataSource;
import com.brivetor.lib_common.iview.ArtistInfoView;
import com.brivetor.lib_common.presenter.ArtistDetailPresenter;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.HorizontalTitleListView;
import com.brivetor.library_player.constant.ConstantPlayerValue;
import com.brivetor.process.constant.ConstantValue;

import tv.prisazo.cn.libfocuslayout.loadmore.LoadMoreScrollListener;
import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

public class ArtistDetailActivity extends BaseActivity implements ArtistInfoView, OnLoadMoreListener,
        OnItemChangeListener{
    /**
     * The extra key under which start stores the artist code and onCreate reads it back.
     */
    public static final String KEY_ARTIST_DETAIL_INFO = "KEY_ARTIST_DETAIL_INFO";
    private String mArtistCode;

    private ArtistDetailPresenter mPresenter;

    private ImageView mHeadPortrait;
    private TextView mNameTv;
    private TextView mIntroTv;
    private View mPlayTv;

    private HorizontalTitleListView mTitleListView;
    private AlbumVoAdapter mAdapter;

    /**
     * The adapter and presenter are built here, before onCreate, so initView and initData find
     * them ready.
     */
    public ArtistDetailActivity() {
        mAdapter = new AlbumVoAdapter();
        mPresenter = new ArtistDetailPresenter(new ArtistDetailDataSource());
    }

    public static void start(Context context, String code) {
        Intent starter = new Intent(context, ArtistDetailActivity.class);
        starter.putExtra(KEY_ARTIST_DETAIL_INFO, code);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_detail);
        findViews();

        // The activity itself is the global focus listener; onDestroy removes the same
        // registration.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        // Only a null Intent takes the else branch; the code extra itself is not checked here.
        if(getIntent() != null) {
            mArtistCode = getIntent().getStringExtra(KEY_ARTIST_DETAIL_INFO);
            initView();
            initData();
        }else {
            Toast.makeText(this, "名家详细数据为空!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findViews() {
        mHeadPortrait = findView(R.id.artist_head_iv);
        mNameTv = (TextView) findViewById(R.id.artist_name_tv);
        mIntroTv = (TextView) findViewById(R.id.artist_intro_tv);
        mPlayTv = findViewById(R.id.artist_play_tv);
        mTitleListView = (HorizontalTitleListView) findViewById(R.id.title_list_view);
    }

    private void initView() {
        mPlayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With albums loaded, the first album is played by its code as type_album;
                // otherwise the artist code is played as type_art.
                if(mAdapter.getItemCount() > 0) {
                    baseCommon.openVideoActivity(ConstantPlayerValue.type_album,
                            mAdapter.getData().get(0).getCode(), 0, 0, 0);
                }else {
                    baseCommon.openVideoActivity(ConstantPlayerValue.type_art, mArtistCode, 0, 0, 0);
                }
            }
        });

        mTitleListView.setHorizontalSpace((int) getResources().getDimension(R.dimen.width_24));
        mTitleListView.setAdapter(mAdapter);
        mAdapter.setOnItemChangeListener(this);
    }

    private void initData() {
        mPresenter.setView(this);
        ArtistInfoRequest request = new ArtistInfoRequest();
        request.setArtistCode(mArtistCode);
        mPresenter.getInfo(request);

        // The artist info request and the album list request are started one after the other. The
        // list request is handed to the presenter before getData, which fetches the page.
        mPresenter.setRequest(getArtistResListRequest());
        mPresenter.getData();
    }

    /**
     * The first page of the list: cur 1, pageSize 16 and resType 1, plus the global project, user
     * and node values.
     */
    private ArtistInfoListRequest getArtistResListRequest() {
        ArtistInfoListRequest request = new ArtistInfoListRequest();
        request.setArtistCode(mArtistCode);
        request.setCur(1);
        request.setPageSize(16);
        request.setProject(ConstantValue.project);
        request.setResType(1);
        request.setUserId(ConstantValue.userId);
        request.setNodeCode(ConstantValue.nodeCode);
        return  request;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current focus is stored into focusView and focusView0 only on a resume where no
        // focus has been remembered yet; later resumes keep the first one.
        if (focusView == null) {
            focusView = getCurrentFocus();
            focusView0 = focusView;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Outstanding requests are cancelled every time the screen leaves the foreground.
        mPresenter.cancelAllRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.cancelAllRequest();
        // Matches the registration made in onCreate.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGetDataSuccess(ArtistAlbumListResponse response) {
        // A missing page object or data list is sent to onFailed, which only logs it; the list
        // stays as it was.
        if(response.getPb() == null || response.getPb().getDataList() == null) {
            onFailed("代表做pb或者dataList为空");
        }else {
            mAdapter.addData(response.getPb().getDataList());
            if(hasMore()) {
                // The load-more listener is attached only when the first page says more pages
                // exist.
                mTitleListView.setScrollListener(new LoadMoreScrollListener(mTitleListView.getLayoutManager(), this));
            }
        }
    }

    @Override
    public void onAddDataSuccess(ArtistAlbumListResponse response) {
        // The next page is appended. When the presenter reports no more pages, the scroll listener
        // is removed so loadMore stops being triggered.
        mAdapter.addData(response.getPb().getDataList());
        if (!hasMore()) {
            mTitleListView.setScrollListener(null);
        }
    }

    @Override
    public void onFailed(String msg) {
        Log.d(TAG, "onFailed: " + msg);
    }

    @Override
    public boolean hasMore() {
        return mPresenter.hasMore();
    }

    @Override
    public void loadMore() {
        mPresenter.getData();
    }

    @Override
    public void onGetInfoSuccess(ArtistInfoResponse response) {
        // The image URL goes through checkUrl first, and head_default is shown both while loading
        // and on error.
        Glide.with(this).asBitmap().load(GlideUtils.checkUrl(response.getArtist().getImage()))
                    .placeholder(R.drawable.head_default).error(R.drawable.head_default).into(mHeadPortrait);
        // An empty name or description leaves the text already in the layout.
        if(!TextUtils.isEmpty(response.getArtist().getName())) {
            mNameTv.setText(response.getArtist().getName());
        }
        if(!TextUtils.isEmpty(response.getArtist().getDes())) {
            mIntroTv.setText(response.getArtist().getDes());
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        AlbumDetailActivity.start(this, ((AlbumVo) o).getCode());
    }

    @Override
    public void onChildFocusChange(View view, int position) {

    }
}
