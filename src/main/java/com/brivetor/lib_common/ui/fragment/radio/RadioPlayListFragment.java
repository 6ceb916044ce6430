/*
 * Shows a three-column television browser for radio content: a category column, an album column
 * for the focused category and a resource column for the focused album, with playback handed to
 * the owning RadioPlayFragment. Moving focus onto a new category row clears the two right-hand
 * columns and requests that category's albums, focusing an album requests its resources, and
 * clicking an album or resource goes through toPlay, which asks the player fragment to play and
 * refreshes the now-playing indicators. Album and resource replies are matched against the
 * counters mAlbumReqId and mResReqId, so late replies for an earlier selection are dropped. On
 * first load the category list is fetched, then autoPlay picks a starting point from the launching
 * intent or from the player fragment's play log, and setAlbumData and setResData carry that choice
 * down through the columns. Custom layout managers steer left and right D-pad moves between the
 * columns toward the last chosen row of each.
 */
package com.brivetor.lib_common.ui.fragment.radio;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.req.NewOperaReq;
import com.brivetor.lib_common.bean.req.NewPlayHisResListRequest;
import com.brivetor.lib_common.bean.req.RadioSectReq;
import com.brivetor.lib_common.bean.response.AlbumDetailResponse;
import com.brivetor.lib_common.bean.response.AlbumResPBResponse;
import com.brivetor.lib_common.bean.response.PageSetResponse;
import com.brivetor.lib_common.bean.response.RadioHistoryListResponse;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.RadioPlayStatus;
import com.brivetor.lib_common.bean.vo.SectVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StaticUtils;

import com.brivetor.lib_common.constant.SectType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.prisazo.cn.libfocuslayout.loadmore.OnLoadMoreListener;

/**
 * Keeps the selection of all three columns in index fields, where -1 means nothing chosen; the
 * adapters, the focus interceptors and the network callbacks all read and write these same fields.
 */
public class RadioPlayListFragment extends BaseAppFragment implements OnLoadMoreListener {

    /**
     * Created once in the constructor and only appended to by setSortData, so the category adapter
     * keeps working on this same list instance.
     */
    private List<SectVo> mSectVoList;
    private TvRecyclerViewFocusCenter rvSect;

    private BaseNormalAdapter<SectVo> mSectVoAdapter;
    private OnResItemClickListener onResItemClickListener;
    /**
     * Set when the fragment is hidden; the next focus gain on a category row is then consumed,
     * without reloading the columns or changing the selection, and the flag is reset.
     */
    private boolean isCancel;
    /**
     * Index of the chosen category row; while it is -1 the first row is drawn as selected.
     */
    private int mCurSect = -1;

    private BaseNormalAdapter<AlbumResVo> mAlbumAdapter;
    private TvRecyclerViewFocusCenter rvAlbum;
    private List<AlbumResVo> mAlbumList;
    private int mCurAlbum = -1;

    private BaseNormalAdapter<ResVo> mResAdapter;
    private TvRecyclerViewFocusCenter rvRes;
    private List<ResVo> mResList;
    private int mCurRes = -1;
    /**
     * True while focus is leaving the category column to the right or past its top row; a category
     * row that loses focus then keeps its selected look.
     */
    private boolean isOutsideSectVoRv;
    private boolean isOutsideAblumRv;
    /**
     * Set by autoPlay when the intent names a category to play; setAlbumData then picks the first
     * album and setResData starts playback and clears the flag.
     */
    private boolean isAutoPlay;
    /**
     * Code of the resource whose play indicator is shown; it is written by notifyAdapter and
     * setResData.
     */
    private String mCode;
    /**
     * Code of the album whose play indicator is shown; notifyAdapter updates it only for a valid
     * album index.
     */
    private String mAlbumCode;
    private RadioPlayFragment radioPlayFragment;
    /**
     * Generation counters: each album request takes the next value of mAlbumReqId and each
     * resource request the next value of mResReqId, and a reply is applied only if its value is
     * still the latest. For example, a category request sent with id 5 is ignored once the user
     * moves to another category, because the focus handler bumps the counter to 6 and the new
     * request takes 7.
     */
    private int mAlbumReqId;
    private int mResReqId;

    /**
     * The player fragment is kept for its play list manager, its play log manager and its play and
     * album-list setters; the category list is created here because setSortData appends to it.
     */
    public RadioPlayListFragment(RadioPlayFragment radioPlayFragment) {
        this.radioPlayFragment = radioPlayFragment;
        mSectVoList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView has to be assigned before init, which finds the three lists through it.
        rootView = inflater.inflate(R.layout.fragment_radio_list, container, false);
        init();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    /**
     * Registers for player status events, binds the lists and fetches categories only when the
     * intent carries no category or asks for default play; with a category but no default-play
     * flag, nothing is requested here.
     */
    private void init() {
        // The guard avoids a second registration when the view is recreated, since EventBus
        // rejects registering the same subscriber twice; onDestroyView undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rvSect = rootView.findViewById(R.id.rv_sect);
        rvAlbum = rootView.findViewById(R.id.rv_album);
        rvRes = rootView.findViewById(R.id.rv_res);
        initAdapter();
        String sect = getActivity().getIntent().getStringExtra("sect");
        boolean a = getActivity().getIntent().getBooleanExtra("isDefaultPlay", false);
        if (TextUtils.isEmpty(sect) || a) {
            getData();
        }
    }


    /**
     * Runs on the main thread, so adapters can be touched directly; only the prepared state moves
     * the selection and indicators to the album and resource reported by the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRadioPlayStatus(RadioPlayStatus message) {
        if (message.playStatus.equals("onPlayPrepared")) {
            notifyAdapter(message.ablumPosition, message.position);
        }
    }

    private void initAdapter() {
        mSectVoAdapter = new BaseNormalAdapter<SectVo>(getActivity(), mSectVoList, false) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_recycler_radio_sect;
            }

            @Override
            protected void convert(ViewHolder holder, SectVo model, int position) {
                TextView tvTitle = holder.getView(R.id.item_tv);
                tvTitle.setText(model.getName());
                // With no chosen category the first row looks selected; otherwise the chosen row
                // is selected and asks for focus each time it is rebound, which is how autoPlay's
                // notifyDataSetChanged moves focus onto the restored category.
                if (position == 0 && mCurSect == -1) {
                    holder.itemView.setSelected(true);
                } else {
                    if (position == mCurSect) {
                        holder.itemView.setSelected(true);
                        holder.itemView.requestFocus();
                    } else {
                        holder.itemView.setSelected(false);
                    }
                }
            }

            @Override
            protected void onItemViewFocusChange(View itemView, SectVo model, int position, boolean hasFoces) {
                super.onItemViewFocusChange(itemView, model, position, hasFoces);
                // Swallows the first focus gain after the fragment was hidden, so returning to the
                // list does not treat the refocused row as a new choice.
                if (isCancel) {
                    isCancel = false;
                    return;
                }
                if (hasFoces) {
                    Log.e("jc", "onItemViewFocusChange");
                    // Clears the selected look of the previous category row if it is currently
                    // bound.
                    RecyclerView.ViewHolder viewHolder = rvSect.findViewHolderForAdapterPosition(mCurSect);
                    if (viewHolder != null)
                        viewHolder.itemView.setSelected(false);
                    // Only a different row clears and reloads. Both counters are bumped first, so
                    // any album or resource reply still pending for the old row is dropped, even
                    // when the new row has no code and no request follows.
                    if (position != mCurSect) {
                        mAlbumReqId++;
                        mResReqId++;
                        if (mAlbumList != null) {
                            mAlbumList.clear();
                            mAlbumAdapter.refresh(mAlbumList);
                            mCurAlbum = -1;
                            mAlbumAdapter.notifyDataSetChanged();
                        }
                        if (mResList != null) {
                            mResList.clear();
                            mResAdapter.refresh(mResList);
                            mCurRes = -1;
                            mResAdapter.notifyDataSetChanged();
                        }
                        // Rows 0 and 1 are the recommended and history entries added by
                        // setSortData with empty codes, so they use their own loaders; other rows
                        // load albums by their category code. Because mCurSect is already set when
                        // a restored row regains focus, that focus gain does not send a second
                        // request.
                        if (position == 0) {
                            getNewOpera();
                        } else if (position == 1) {
                            getHis();
                        } else {
                            if (!TextUtils.isEmpty(model.getCode())) {
                                getSectAlbumList(model.getCode());
                            }
                        }
                    }
                    mCurSect = position;
                    itemView.setSelected(true);
                } else {
                    // Losing focus to the album column or off the top keeps the row marked as the
                    // current category.
                    if (!isOutsideSectVoRv)
                        itemView.setSelected(false);
                }

            }
        };

        (mAlbumAdapter = new BaseNormalAdapter<AlbumResVo>(getActivity(), mAlbumList, false, true) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_recycler_album;
            }

            @Override
            protected void convert(ViewHolder holder, AlbumResVo model, int position) {
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvDesc = holder.getView(R.id.tv_desc);
                // The play indicator view may be absent from the item layout, so every use of it
                // is null-checked.
                ImageView ivPlay = holder.getView(R.id.iv_play_album);
                tvTitle.setText(model.getName());
                tvDesc.setText(TextUtils.isEmpty(model.getArtistName()) ? "" : model.getArtistName());
                if (ivPlay != null) {
                    GlideUtils.loadGif(ivPlay, R.drawable.yybd_xz, false);
                    // The animated indicator shows only on the album whose code is mAlbumCode, and
                    // only while the resource the player reports as current belongs to that same
                    // album.
                    if (!TextUtils.isEmpty(mAlbumCode) && radioPlayFragment.mPlayListManager.getCurrentResVo() != null) {
                        String albumCode = radioPlayFragment.mPlayListManager.getCurrentResVo().getAlbumCode();
                        ivPlay.setVisibility(mAlbumCode.equals(model.getCode()) && mAlbumCode.equals(albumCode) ? View.VISIBLE : View.GONE);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onItemViewFocusChange(View itemView, AlbumResVo model, int position, boolean hasFoces) {
                super.onItemViewFocusChange(itemView, model, position, hasFoces);
                if (hasFoces) {
                    // Every focus gain on an album requests its resources, even when the same
                    // album regains focus; the resource counter makes only the newest reply count.
                    RecyclerView.ViewHolder viewHolder = rvAlbum.findViewHolderForAdapterPosition(mCurAlbum);
                    if (viewHolder != null)
                        viewHolder.itemView.setSelected(false);
                    if (!TextUtils.isEmpty(model.getCode())) {
                        getResList(model.getCode());
                    }
                    mCurAlbum = position;
                    itemView.setSelected(hasFoces);
                }
            }
        }).setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View itemView, @NonNull Object item, int pos) {
                // Clicking an album plays it from its first resource; mCurAlbum is used instead of
                // pos, and it holds the album that last gained focus.
                toPlay(mCurAlbum, 0);
            }
        });

        (mResAdapter = new BaseNormalAdapter<ResVo>(getActivity(), mResList, false, true) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_recycler_res;
            }

            @Override
            protected void convert(ViewHolder holder, ResVo model, int position) {
                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvDesc = holder.getView(R.id.tv_desc);
                ImageView ivPlay = holder.getView(R.id.iv_play_res);
                tvTitle.setText(model.getName());
                if (ivPlay != null) {
                    GlideUtils.loadGif(ivPlay, R.drawable.yybd_xz, false);
                    // A resource shows the indicator only when its code equals mCode and the
                    // player's current resource has that code as well.
                    if (!TextUtils.isEmpty(mCode) && radioPlayFragment.mPlayListManager.getCurrentResVo() != null) {
                        String code = radioPlayFragment.mPlayListManager.getCurrentResVo().getCode();
                        ivPlay.setVisibility(mCode.equals(model.getCode()) && mCode.equals(code) ? View.VISIBLE : View.GONE);
                    } else {
                        ivPlay.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onItemViewFocusChange(View itemView, ResVo model, int position, boolean hasFoces) {
                super.onItemViewFocusChange(itemView, model, position, hasFoces);
                // The title's selected state follows item focus, so selected-state styling of the
                // title applies only to the focused row.
                TextView tvTitle = itemView.findViewById(R.id.tv_title);
                tvTitle.setSelected(hasFoces);
            }
        }).setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View itemView, @NonNull Object item, int pos) {
                // pos is taken as a position within the album at mCurAlbum, whose resources fill
                // this column.
                toPlay(mCurAlbum, pos);
            }
        });

        // Focus rules for the category column: left is blocked, right jumps to the chosen album
        // (or the first bound one), and up or down stays inside the list.
        rvSect.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                isOutsideSectVoRv = false;
                // Returning the focused view keeps focus where it is, since there is no column to
                // the left.
                if (direction == View.FOCUS_LEFT) {

                    return focused;
                } else if (direction == View.FOCUS_RIGHT) {
                    isOutsideSectVoRv = true;
                    // Falls back to album row 0 when the chosen album is not bound; if neither is
                    // bound the default search runs.
                    RecyclerView.ViewHolder viewHolder = rvAlbum.findViewHolderForAdapterPosition(mCurAlbum);
                    if (viewHolder == null) {
                        viewHolder = rvAlbum.findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        return viewHolder.itemView;
                    }
                } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                    int pos = getPosition(focused);
                    int currentFocusItemPostion = pos;
                    int itemCount = getItemCount();
                    int lastVisibleItemPostion = findLastVisibleItemPosition();
                    if (direction == View.FOCUS_UP) {
                        // Moving up from the first attached child may leave the list, so the
                        // current row keeps its selected look.
                        if (getChildAt(0) == focused) {
                            isOutsideSectVoRv = true;
                        }
                        currentFocusItemPostion--;
                    } else {
                        // Down on the last row returns the same view, keeping focus from dropping
                        // out of the bottom of the list.
                        if (pos == itemCount - 1) {
                            return focused;
                        }
                        currentFocusItemPostion++;
                    }
                    // When the next row is past the last visible one it is scrolled in first so
                    // the default search can find it; for example, focus on row 7 with row 7 the
                    // last visible scrolls to row 8.
                    if (direction == View.FOCUS_DOWN && currentFocusItemPostion > lastVisibleItemPostion) {
                        scrollToPosition(currentFocusItemPostion);
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        rvSect.setAdapter(mSectVoAdapter);

        // Album column: right goes to the chosen or first bound resource, left to the chosen or
        // first bound category, and up or down follows the same scrolling rules as the category
        // column.
        rvAlbum.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                isOutsideAblumRv = false;
                if (direction == View.FOCUS_RIGHT) {
                    RecyclerView.ViewHolder viewHolder = rvRes.findViewHolderForAdapterPosition(mCurRes);
                    if (viewHolder == null) {
                        viewHolder = rvRes.findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        return viewHolder.itemView;
                    }
                    isOutsideAblumRv = true;
                } else if (direction == View.FOCUS_LEFT) {
                    RecyclerView.ViewHolder viewHolder = rvSect.findViewHolderForAdapterPosition(mCurSect);
                    if (viewHolder == null) {
                        viewHolder = rvSect.findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        return viewHolder.itemView;
                    }
                    isOutsideAblumRv = true;
                } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                    int pos = getPosition(focused);
                    int currentFocusItemPostion = pos;
                    int itemCount = getItemCount();
                    int lastVisibleItemPostion = findLastVisibleItemPosition();
                    if (direction == View.FOCUS_UP) {
                        currentFocusItemPostion--;
                    } else {
                        if (pos == itemCount - 1) {
                            return focused;
                        }
                        currentFocusItemPostion++;
                    }
                    if (direction == View.FOCUS_DOWN && currentFocusItemPostion > lastVisibleItemPostion) {
                        scrollToPosition(currentFocusItemPostion);
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        rvAlbum.setAdapter(mAlbumAdapter);

        // Resource column: left returns to the chosen or first bound album; the up and down
        // handling matches the other two columns, and right uses the default search.
        rvRes.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Nullable
            @Override
            public View onInterceptFocusSearch(@NonNull View focused, int direction) {
                if (direction == View.FOCUS_LEFT) {
                    RecyclerView.ViewHolder viewHolder = rvAlbum.findViewHolderForAdapterPosition(mCurAlbum);
                    if (viewHolder == null) {
                        viewHolder = rvAlbum.findViewHolderForAdapterPosition(0);
                    }
                    if (viewHolder != null) {
                        return viewHolder.itemView;
                    }
                } else if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
                    int pos = getPosition(focused);
                    int currentFocusItemPostion = pos;
                    int itemCount = getItemCount();
                    int lastVisibleItemPostion = findLastVisibleItemPosition();
                    if (direction == View.FOCUS_UP) {
                        currentFocusItemPostion--;
                    } else {
                        if (pos == itemCount - 1) {
                            return focused;
                        }
                        currentFocusItemPostion++;
                    }
                    if (direction == View.FOCUS_DOWN && currentFocusItemPostion > lastVisibleItemPostion) {
                        scrollToPosition(currentFocusItemPostion);
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        rvRes.setAdapter(mResAdapter);
    }

    /**
     * 新歌推荐
     **/
    private void getNewOpera() {
        NewOperaReq newOperaReq = new NewOperaReq();
        newOperaReq.setResType(2);
        // Shares mAlbumReqId with getSectAlbumList and getHis, so only the most recent of these
        // three loaders can fill the album column.
        final int reqId = ++mAlbumReqId;
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_OPERA_ALBUM, "", newOperaReq,
                new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {

                    @Override
                    public void onSuccess(AlbumResPBResponse response) {
                        if (reqId != mAlbumReqId)
                            return;
                        // A failed, missing or empty reply leaves the album column unchanged.
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().size() <= 0)
                            return;
                        setAlbumData(response.getPb().getDataList());
                    }
                }, false);
    }

    /**
     * 获取专辑列表
     **/
    private void getSectAlbumList(String sect) {
        // The request takes a list of categories; here it always holds just the one code passed
        // in.
        List<String> sects = new ArrayList<>();
        sects.add(sect);
        RadioSectReq albumSectReq = new RadioSectReq();
        albumSectReq.setResType(2);
        albumSectReq.setSect(sects);
        albumSectReq.setCur(1);
        // Only the first page of up to 300 albums is requested, and hasMore reports false, so no
        // further pages are loaded.
        albumSectReq.setPageSize(300);
        albumSectReq.setUserId(UserIdUtil.getCurrentId());
        final int reqId = ++mAlbumReqId;
        NetEntity.sendPostJson(getActivity(), RequestUrl.RADIO_ALBUM, "", albumSectReq,
                new BeanResponseCallback<AlbumResPBResponse>(AlbumResPBResponse.class) {

                    @Override
                    public void onSuccess(AlbumResPBResponse response) {
                        if (reqId != mAlbumReqId)
                            return;
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().size() <= 0)
                            return;
                        setAlbumData(response.getPb().getDataList());
                    }
                }, false);
    }

    /**
     * 历史
     **/
    private void getHis() {
        NewPlayHisResListRequest requestBean = new NewPlayHisResListRequest();
        requestBean.setCur(1);
        requestBean.setKlokFlag(0);
        requestBean.setNodeCode("001000");
        // Asks for at most 100 history entries, which arrive as AlbumResVo items and go through
        // the same setAlbumData path as albums.
        requestBean.setPageSize(100);
        requestBean.setProject(ConstantValue.project);
        requestBean.setResType(5);
        requestBean.setUserId(UserIdUtil.getCurrentId());
        requestBean.setMediaType(2);
        final int reqId = ++mAlbumReqId;
        NetEntity.sendPostJson(getActivity(), RequestUrl.USER_HIS, "", requestBean,
                new BeanResponseCallback<RadioHistoryListResponse>(RadioHistoryListResponse.class) {

                    @Override
                    public void onSuccess(RadioHistoryListResponse response) {
                        if (reqId != mAlbumReqId)
                            return;
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().size() <= 0)
                            return;
                        setAlbumData(response.getPb().getDataList());
                    }
                }, false);
    }

    /**
     * 获取资源列表
     **/
    private void getResList(String albumCode) {
        RadioSectReq radioSectReq = new RadioSectReq();
        radioSectReq.setAlbumCode(albumCode);
        radioSectReq.setCur(1);
        radioSectReq.setPageSize(300);
        radioSectReq.setResType(2);
        // Resource requests use their own counter, so a newer album focus replaces an older
        // pending resource list.
        final int reqId = ++mResReqId;
        NetEntity.sendPostJson(getActivity(), RequestUrl.RADIO_RES, "", radioSectReq,
                new BeanResponseCallback<AlbumDetailResponse>(AlbumDetailResponse.class) {

                    @Override
                    public void onSuccess(AlbumDetailResponse response) {
                        if (reqId != mResReqId)
                            return;
                        // As with albums, an empty or failed reply keeps the previous resource
                        // list on screen.
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().size() <= 0)
                            return;
                        setResData(response.getPb().getDataList());
                    }
                }, false);
    }

    /**
     * Public entry that starts the category load; init calls it when the intent does not pin a
     * category without default play.
     */
    public void getData() {
        requestSelectedData();

    }

    /**
     * 获取分类列表
     **/
    private void requestSelectedData() {
        // The category request has no generation check; each successful reply appends categories
        // and runs autoPlay.
        RadioSectReq reqPageSet = new RadioSectReq();
        reqPageSet.setResType(2);
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_SECT, "", reqPageSet,
                new BeanResponseCallback<PageSetResponse>(PageSetResponse.class) {

                    @Override
                    public void onSuccess(PageSetResponse response) {
                        // A reply without a category list changes nothing and does not start
                        // autoPlay.
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getSects() == null)
                            return;
                        setSortData(response.getSects());
                        autoPlay();
                    }

                }, false);
    }

    /**
     * 自动播放
     **/
    private void autoPlay() {
        // With both a category and the default-play flag in the intent, playback starts from that
        // category; otherwise the play log decides.
        String sect = getActivity().getIntent().getStringExtra("sect");
        boolean a = getActivity().getIntent().getBooleanExtra("isDefaultPlay", false);
        if (!TextUtils.isEmpty(sect) && a) {
            for (int i = 0; i < mSectVoList.size(); i++) {
                // The two synthetic entries have empty codes, so they never match a non-empty
                // intent category; if no category matches, nothing is loaded.
                if (mSectVoList.get(i).getCode().equals(sect)) {
                    mCurSect = i;
                    mSectVoAdapter.notifyDataSetChanged();
                    isAutoPlay = true;
                    // Intent-driven play clears the saved play log before loading, so setAlbumData
                    // and setResData follow the auto-play path instead of the log.
                    radioPlayFragment.mPlayLogManager.cleanSP(getActivity());
                    getSectAlbumList(sect);
                    break;
                }
            }
        } else {
            String state = radioPlayFragment.mPlayLogManager.getSPType(getActivity());
            String sectCode = radioPlayFragment.mPlayLogManager.getSect(getActivity());
            String sectValue = radioPlayFragment.mPlayLogManager.getSPValue(getActivity());
            // Without a saved log type and value, the recommended row is chosen and its albums
            // loaded.
            if (TextUtils.isEmpty(state) || TextUtils.isEmpty(sectValue)) {
                mCurSect = 0;
                mSectVoAdapter.notifyDataSetChanged();
                getNewOpera();
            } else {
                // Restores the category saved in the log; if it no longer exists, no albums are
                // requested.
                for (int i = 0; i < mSectVoList.size(); i++) {
                    if (mSectVoList.get(i).getCode().equals(sectCode)) {
                        mCurSect = i;
                        mSectVoAdapter.notifyDataSetChanged();
                        getSectAlbumList(sectCode);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Nothing is restored; the columns are rebuilt from network data instead.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Returning null means no state is saved for this fragment.
     */
    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * Puts the recommended and history entries at positions 0 and 1, which the category focus
     * handler relies on, then the server categories. It appends to the existing list rather than
     * replacing it.
     */
    private void setSortData(List<SectVo> sectVoList) {
        SectVo sectVo1 = new SectVo();
        sectVo1.setCode("");
        sectVo1.setName("推荐");
        SectVo sectVo2 = new SectVo();
        sectVo2.setCode("");
        sectVo2.setName("历史");
        mSectVoList.add(sectVo1);
        mSectVoList.add(sectVo2);
        if (sectVoList != null) {
            mSectVoList.addAll(sectVoList);
        }
        mSectVoAdapter.refresh(mSectVoList);
    }

    private void setAlbumData(List<AlbumResVo> mList) {
        if (mList != null) {
            // The album column now holds the reply's own list, which toPlay also passes to the
            // player fragment.
            mAlbumList = mList;
            mAlbumAdapter.refresh(mAlbumList);
            if (isAutoPlay) {
                mCurAlbum = 0;
                // Index 0 exists because every album loader returns early on an empty list.
                getResList(mAlbumList.get(0).getCode());
            } else {
                String state = radioPlayFragment.mPlayLogManager.getSPType(getActivity());
                String sectCode = radioPlayFragment.mPlayLogManager.getSect(getActivity());
                String sectValue = radioPlayFragment.mPlayLogManager.getSPValue(getActivity());
                // With no saved log the albums are only shown and nothing is chosen.
                if (TextUtils.isEmpty(state) || TextUtils.isEmpty(sectValue)) {
                    return;
                } else {
                    for (int i = 0; i < mAlbumList.size(); i++) {
                        // The log's value is an album code; the matching album becomes current and
                        // its resources are loaded.
                        if (mAlbumList.get(i).getCode().equals(sectValue)) {
                            mCurAlbum = i;
                            mAlbumAdapter.notifyDataSetChanged();
                            // The scroll is delayed so the refreshed list has laid out; it targets
                            // three rows past the match when they exist. For example, with the
                            // match at 5 of 20 albums it scrolls to 8, and with 7 albums it
                            // scrolls to 5.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rvAlbum.smoothScrollToPosition(mCurAlbum + 3 < mAlbumList.size() ? mCurAlbum + 3 : mCurAlbum);
                                }
                            }, 500);
                            getResList(sectValue);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void setResData(List<ResVo> resVoList) {
        if (resVoList != null) {
            mResList = resVoList;
            mResAdapter.refresh(mResList);
            // Auto-play starts at the player fragment's stored album position and play list
            // position, then resets mCurRes to 0 and clears the flag so later resource loads use
            // the log path.
            if (isAutoPlay) {
                toPlay(radioPlayFragment.albumPosition, radioPlayFragment.mPlayListManager.getPosition());
                mCurRes = 0;
                isAutoPlay = false;
            } else {
                String state = radioPlayFragment.mPlayLogManager.getSPType(getActivity());
                String sectValue = radioPlayFragment.mPlayLogManager.getSPValue(getActivity());
                int sectPosition = radioPlayFragment.mPlayLogManager.getSPPosition(getActivity());
                // The log is applied only when it names the album that is now current; any other
                // album just shows its resources.
                if (TextUtils.isEmpty(state) || TextUtils.isEmpty(sectValue) || mAlbumList == null || mCurAlbum < 0
                        || mCurAlbum >= mAlbumList.size() || !sectValue.equals(mAlbumList.get(mCurAlbum).getCode())) {
                    return;
                } else {
                    for (int i = 0; i < mResList.size(); i++) {
                        // Equivalent to selecting the saved position when it lies within the list;
                        // a saved position outside the list plays nothing.
                        if (i == sectPosition) {
                            mCurRes = i;
                            toPlay(mCurAlbum, i);
                            mCode = mResList.get(mCurRes).getCode();
                            // The row is highlighted and focused only if it is already bound.
                            RecyclerView.ViewHolder viewHolder = rvRes.findViewHolderForAdapterPosition(mCurRes);
                            if (viewHolder != null) {
                                viewHolder.itemView.setSelected(true);
                                StaticUtils.setDefaultFocus(viewHolder.itemView);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the listener; nothing in this class calls it.
     */
    public void setOnResItemClickListener(OnResItemClickListener onResItemClickListener) {
        this.onResItemClickListener = onResItemClickListener;
    }

    /**
     * Updates the indicators first, then, for a chosen album, asks the player to play it from
     * resPosition and records the album list and album position in the player fragment.
     */
    private void toPlay(int albumPosition, int resPosition) {
        notifyAdapter(albumPosition, resPosition);
        if (albumPosition != -1) {
            // SectType.type_album tells the player fragment that the code given is an album code.
            radioPlayFragment.reqDataToPlay(SectType.type_album, mAlbumList.get(albumPosition).getCode(), resPosition);
        }
        if (mAlbumList != null && mAlbumList.size() > 0) {
            radioPlayFragment.setAlbumList(mAlbumList);
        }
        if (albumPosition != -1) {
            radioPlayFragment.setAlbumPosition(albumPosition);
        }
    }

    /**
     * Records the given positions as current and refreshes the play indicators of the album and
     * resource columns.
     */
    private void notifyAdapter(int albumPosition, int resPosition) {
        mCurRes = resPosition;
        mCurAlbum = albumPosition;
        // An out-of-range or -1 album position keeps the previous mAlbumCode.
        if (mAlbumList != null && mCurAlbum >= 0 && mCurAlbum < mAlbumList.size()) {
            mAlbumCode = mAlbumList.get(mCurAlbum).getCode();
        }
        RadioSectReq radioSectReq = new RadioSectReq();
        radioSectReq.setAlbumCode(mAlbumCode);
        radioSectReq.setCur(1);
        radioSectReq.setResType(2);
        radioSectReq.setPageSize(300);
        // The resource list of mAlbumCode is fetched again so mCode can be taken from the album
        // the player uses, not from whatever album fills the resource column.
        NetEntity.sendPostJson(getActivity(), RequestUrl.RADIO_RES, "", radioSectReq,
                new BeanResponseCallback<AlbumDetailResponse>(AlbumDetailResponse.class) {

                    @Override
                    public void onSuccess(final AlbumDetailResponse response) {
                        if (response == null || response.getCode() != ConstantCode.code_success || response.getPb() == null || response.getPb().getDataList() == null || response.getPb().getDataList().size() <= 0)
                            return;
                        // mCurRes is read when the reply arrives; for example, with 10 resources
                        // returned and mCurRes equal to 10 the reply is ignored and mCode keeps
                        // its old value.
                        if (mCurRes < 0 || mCurRes >= response.getPb().getDataList().size())
                            return;
                        mCode = response.getPb().getDataList().get(mCurRes).getCode();
                        // Both adapters are rebound after 400 ms so their indicator checks see the
                        // new mCode and mAlbumCode alongside the player's current resource.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mResAdapter.notifyDataSetChanged();
                                mAlbumAdapter.notifyDataSetChanged();
                            }
                        }, 400);
                    }
                }, false);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When shown again, restores the selected look and focus to the first bound holder among
     * category, album and resource, in that order; when hidden, arms isCancel.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("jc", "onHiddenChanged");
        if (!hidden) {
            // With no chosen category there is nothing to restore.
            if (mCurSect == -1)
                return;
            RecyclerView.ViewHolder viewHolder = rvSect.findViewHolderForAdapterPosition(mCurSect);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(true);
                StaticUtils.setDefaultFocus(viewHolder.itemView);
                return;
            }
            viewHolder = rvAlbum.findViewHolderForAdapterPosition(mCurAlbum);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(true);
                StaticUtils.setDefaultFocus(viewHolder.itemView);
                return;
            }
            viewHolder = rvRes.findViewHolderForAdapterPosition(mCurRes);
            if (viewHolder != null) {
                viewHolder.itemView.setSelected(true);
                StaticUtils.setDefaultFocus(viewHolder.itemView);
                return;
            }
        } else {
            // The focus gain that comes with the return to this fragment will then be ignored by
            // the category adapter.
            isCancel = true;
        }

    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from init so a destroyed view no longer receives player status
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Callback with the album list and the album and resource positions chosen by the user.
     */
    public interface OnResItemClickListener {
        void onResItemClick(List<AlbumResVo> ControllerList, int albumPosition, int resPosition);
    }

}
