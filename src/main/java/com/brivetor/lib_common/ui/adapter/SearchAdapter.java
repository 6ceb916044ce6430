/*
 * Drives a search page as a fixed list of 28 rows: a search-box row, a hot-ranking title, one row
 * holding three nested ranking lists, a "guess" title, 14 artist cells and 10 album cells. Callers
 * hand in artists and albums through the setters, which request a full refresh. bindTo chooses its
 * work from getItemViewType and sets directional focus limits at the edges of each grid row. Each
 * nested RankAdapter fetches its own top five albums for one ordering and fills itself when the
 * reply arrives, and all of them share one static loading flag. Clicks on outer cells are reported
 * to the registered OnItemOnClickListener with the adapter position.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.ArtistAlbumListResponse;
import com.brivetor.lib_common.bean.req.SearchResListRequest;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.HandlerUtils;
import com.brivetor.lib_common.view.ScrollTextView;
import com.brivetor.lib_view.utils.DensityUtil;
import com.brivetor.utils.CommonDataManager;
import com.mx.priridex.MXRatingStar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> implements View.OnClickListener {
    private Activity mActivity;
    private List<AlbumVo> mAlbumList;
    private List<ElementVo> mElementList;
    private List<ArtistVo> mArtistList;
    /**
     * Passed to setNextFocusUpId on the search-box row; -1 equals View.NO_ID, so until
     * setFocusUpId is called no explicit upward target is set.
     */
    private int mFocusUpId = -1;
    private OnItemOnClickListener onItemOnClickListener;
    private static final String TAG = SearchAdapter.class.getSimpleName();
    /**
     * Static, so every RankAdapter in the process reads and writes the same flag; it is set when a
     * rank request starts and cleared on success or error.
     */
    private static final AtomicBoolean IS_LOADING = new AtomicBoolean(false);
    private HashMap<String, List<AlbumVo>> mRankAlbumList = new HashMap<>();
    /**
     * These three values are sent as the request's order-by field and also key each rank list and
     * decide per-column layout and focus rules.
     */
    private static final String TYPE_NEW_LAST = "online";
    private static final String TYPE_NEW_SCORE = "score";
    private static final String TYPE_NEW_HOT = "play";

    public SearchAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        // Fixed at 28 rows whatever the list sizes: positions 0 to 3 are the header rows, 4 to 17
        // hold artists and 18 to 27 hold albums, so at most 14 artists and 10 albums are shown.
        return 1 + 2 + 3 + 18 + 1 + 3;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        // Types 2 and 5 share the single-title layout, and type 4 (albums) falls through to the
        // final else branch with the vertical card layout.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_search_1_of_1, parent, false);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_1_of_1_tv, parent, false);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_1_of_7_text_2, parent, false);
        } else if (viewType == 5) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_1_of_1_tv, parent, false);
        } else if (viewType == 6) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_rank, parent, false);
        }

        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_1_of_5_vertical, parent, false);
        }
        return new ViewHolder(v);
    }


    private void bindTo(@NonNull ViewHolder holder, int _position) {
        if (getItemViewType(_position) == 1) {

            // The search row refuses left and right moves by pointing both at itself, so
            // horizontal keys cannot move focus off it.
            holder.itemView.setNextFocusUpId(mFocusUpId);
            holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            holder.itemView.setNextFocusRightId(holder.itemView.getId());
        } else if (getItemViewType(_position) == 2) {
            holder.tvtitle.setText(R.string.guess_you_search);
        } else if (getItemViewType(_position) == 3) {
            // Artists start at position 4, so index = position - 4; rows past the end of a short
            // list are left unbound rather than indexing out of range.
            if (mArtistList == null || mArtistList.size() <= 0 || _position - 4 >= mArtistList.size()) {
                return;
            }
            holder.tvtitle.setText(mArtistList.get(_position - 4).getName());
            // Artist cells form rows of seven (4 to 10, 11 to 17). Remainder 4 marks a row's first
            // cell (4, 11) and remainder 3 its last (10, 17); left and right are blocked there so
            // focus stays in the row.
            int pos = _position % 7;
            if(pos == 4){
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            }
            if(pos == 3){
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
        } else if (getItemViewType(_position) == 4) {
            //专辑绑定
            if (mAlbumList == null || mAlbumList.size() <= 0) {
                return;
            }
            // Albums begin at position 18, the same value getItemViewType hands out as the first
            // type-4 position.
            setAlbumData(mAlbumList, holder, _position, 18);
            // Album cells form rows of five (18 to 22, 23 to 27): remainder 3 is the first cell of
            // a row (18, 23) and remainder 2 the last (22, 27).
            int pos = _position % 5;
            if(pos == 3){
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            }
            if(pos == 2){
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
        }else if(getItemViewType(_position) == 5){
            holder.tvtitle.setText(R.string.hot_rank_look);
        }else if(getItemViewType(_position) == 6){
            // Each call wires one of the three nested lists to a RankAdapter for one ordering:
            // play count, score or online date.
            initSearchRank(holder.rv_rank_item_play, TYPE_NEW_HOT);
            initSearchRank(holder.rv_rank_item_score, TYPE_NEW_SCORE);
            initSearchRank(holder.rv_rank_item_last, TYPE_NEW_LAST);
        }

        // Set after the per-type branches, so for album cells it replaces the click listener
        // installed by setAlbumData during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemOnClickListener != null) {
                    onItemOnClickListener.onItemClick(holder.itemView, _position);
                }
            }
        });
    }

    /**
     * Each step runs only when the RecyclerView lacks that piece, so rebinding the rank row
     * neither stacks extra decorations nor builds a second adapter that would start another
     * request.
     */
    private void initSearchRank(RecyclerView recyclerView, String type) {
        if(recyclerView.getLayoutManager() == null){
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        }
        if(recyclerView.getItemDecorationCount() == 0){
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
                    // Adds 5 dp above and below each rank entry, giving 10 dp between neighbouring
                    // entries.
                    outRect.set(0, DensityUtil.Dp2Px(mActivity, 5.0F), 0, DensityUtil.Dp2Px(mActivity, 5.0F));
                }
            });
        }

        if(recyclerView.getAdapter() == null){
            RankAdapter rankAdapter = new RankAdapter(mActivity, type);
            recyclerView.setAdapter(rankAdapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//搜索框布局
            return 1;
        } else if(position == 1) {//热门搜索标题
            return 5;
        }else if(position == 2) {//热门搜索内容
            return 6;
        }else if (position == 3) {//猜你喜欢标题
            return 2;
        } else if (position <= 3 + 14) {//猜你喜欢内容
            return 3;
        } else {
            return 4;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int _position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, _position, payloads);
        bindTo(holder, _position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int _position) {
        // Keeps this holder out of the recycled pool, so the listeners and nested lists attached
        // during binding stay with the view they were set on.
        holder.setIsRecyclable(false);
        bindTo(holder, _position);
    }

    public List<AlbumVo> getAlbumList() {
        return mAlbumList;
    }

    public void setElementList(List<ElementVo> elementList) {
        // Only stores the list; unlike the other setters it does not ask for a refresh.
        mElementList = elementList;
    }

    public void setAlbumList(List<AlbumVo> list) {
        mAlbumList = list;
        // The refresh is posted through HandlerUtils instead of being called directly, so the new
        // list is shown once the posted task runs.
        HandlerUtils.post(this::notifyDataSetChanged);
    }


    public List<ElementVo> getElementList() {
        return mElementList;
    }

    public List<ArtistVo> getArtistList() {
        return mArtistList;
    }

    public void setArtistList(List<ArtistVo> artistList) {
        mArtistList = artistList;
        HandlerUtils.post(this::notifyDataSetChanged);
    }

    public void setFocusUpId(int id) {
        mFocusUpId = id;
    }

    public void setOnItemOnClickListener(OnItemOnClickListener listener) {
        onItemOnClickListener = listener;
    }

    public interface OnItemOnClickListener {

        void onItemClick(View v, int position);
    }

    /**
     * Each layout contains only some of these ids; findViewById yields null for the rest, so a
     * holder's fields are usable only for the type it was inflated for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private ImageView ivTag;
        private TextView tvtitle;
        private TextView tvCount;
        private ScrollTextView mTvName;
        private RecyclerView rv_rank_item_last;
        private RecyclerView rv_rank_item_play;
        private RecyclerView rv_rank_item_score;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvtitle = itemView.findViewById(R.id.tv_big);
            mTvName = itemView.findViewById(R.id.tv_text);
            ivTag = itemView.findViewById(R.id.iv_tag);
            tvCount = itemView.findViewById(R.id.tv_count);

            rv_rank_item_last = itemView.findViewById(R.id.rv_rank_item_last);
            rv_rank_item_play = itemView.findViewById(R.id.rv_rank_item_play);
            rv_rank_item_score = itemView.findViewById(R.id.rv_rank_item_score);

        }
    }

    private static class RankAdapter extends RecyclerView.Adapter<RankAdapter.ViewHolder> {
        /**
         * Holds at most the one list for this adapter's own type; it is empty until the network
         * reply arrives.
         */
        private HashMap<String, List<AlbumVo>> mRankAlbumList = new HashMap<>();
        private final String type;
        private Activity mActivity;

        private void addRankAlbumList(String type, List<AlbumVo> list) {
            // A null or empty reply is ignored, so an existing list is never wiped by it;
            // otherwise the stored list is reused and its contents replaced.
            if (list != null && !list.isEmpty()) {
                List<AlbumVo> stringListMap = mRankAlbumList.get(type);
                if (stringListMap == null) {
                    stringListMap = new ArrayList<>();
                }

                stringListMap.clear();
                stringListMap.addAll(list);
                mRankAlbumList.put(type, stringListMap);
            }
        }

        private void adpaterView(String type, AlbumVo albumVo, int position, ViewGroup viewGroup) {
            // Uses the 16:9 picture when an image set exists, otherwise the secondary image field,
            // with the default vertical placeholder while loading.
            GlideUtils.loadPicture(albumVo.getImgs() != null ? albumVo.getImgs().getWh169() : albumVo.getImgsec(),
                    (ImageView) (viewGroup.findViewById(R.id.image_url)),
                    false, R.drawable.img_default_vertical);
            ((TextView) (viewGroup.findViewById(R.id.title))).setText(albumVo.getName());
            ((TextView) (viewGroup.findViewById(R.id.author))).setText(albumVo.getArtistName());

            int res = 0;
            // Only the top three entries (positions 0, 1, 2) get a medal icon; every other entry
            // hides the rank view.
            if (position == 0) {
                res = R.drawable.icon_rank_one;
            } else if (position == 1) {
                res = R.drawable.icon_rank_two;
            } else if (position == 2) {
                res = R.drawable.icon_rank_three;
            }

            if (res != 0) {
                ((ImageView) (viewGroup.findViewById(R.id.rank))).setImageResource(res);
                (viewGroup.findViewById(R.id.rank)).setVisibility(View.VISIBLE);
            } else {
                (viewGroup.findViewById(R.id.rank)).setVisibility(View.GONE);
            }
            if (TextUtils.equals(TYPE_NEW_SCORE, type)) {
                (viewGroup.findViewById(R.id.ll_star)).setVisibility(View.VISIBLE);
                String mScore = albumVo.getScore();
                // The score is read as a number on a ten-point scale and mapped to five stars,
                // e.g. "8.0" gives 8.0 / 10 * 5 = 4.0 stars, while the text label shows the raw
                // string.
                float score = Float.parseFloat(mScore);

                ((MXRatingStar) (viewGroup.findViewById(R.id.mx_star))).setRating(score / 10.0f * 5.0f);
                ((TextView) (viewGroup.findViewById(R.id.star_tv))).setText(albumVo.getScore());
            } else {
                (viewGroup.findViewById(R.id.ll_star)).setVisibility(View.GONE);
            }

            viewGroup.setOnClickListener(v -> {
                AlbumDetailsActivity.start(mActivity, albumVo.getCode());
            });
            ViewHelper.setOnFocusChangeListener(viewGroup, (v, hasFocus) -> {
                // The title view is cast to ScrollTextView, so item_child_rank_layout must use
                // that type for R.id.title.
                HandlerUtils.post(() -> ((ScrollTextView) (v.findViewById(R.id.title))).setMyFocus(hasFocus));

            });

            // Entries in the online-ordered list refuse leftward moves and entries in the
            // score-ordered list refuse rightward moves, keeping focus from leaving the rank block
            // on those sides.
            if(TextUtils.equals(type, TYPE_NEW_LAST)){
                viewGroup.setNextFocusLeftId(viewGroup.getId());
            }

            if(TextUtils.equals(type, TYPE_NEW_SCORE)){
                viewGroup.setNextFocusRightId(viewGroup.getId());
            }
        }

        private void getRankAlbumList(String type, @NotNull BeanResponseCallback<ArtistAlbumListResponse> albumDataCallback) {
            SearchResListRequest searchResListRequest = new SearchResListRequest();
            searchResListRequest.setCur(1);
            searchResListRequest.setItem(ConstantCommon.projectItem);
            // Asks for the first page of five albums ordered by the given type, limited to the
            // sections held by CommonDataManager when that list is not empty.
            searchResListRequest.setPageSize(5);
            searchResListRequest.setOrderby(type);
            if (!CommonDataManager.getArtSectList().isEmpty()) {
                String[] sectArray = new String[CommonDataManager.getArtSectList().size()];
                CommonDataManager.getArtSectList().toArray(sectArray);
                searchResListRequest.sect = sectArray;
            }
            NetEntity.sendPostJson(mActivity,
                    RequestUrl.SEARCH_SECT_LIST,
                    "",
                    searchResListRequest,
                    albumDataCallback,
                    false);
        }

        @Override
        public int getItemCount() {
            // Zero until a list for this type has been stored, so the nested list shows nothing
            // while its request is pending.
            return mRankAlbumList.get(type) == null ? 0 : mRankAlbumList.get(type).size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        }

        private RankAdapter(Activity activity, String type) {
            this.type = type;
            mActivity = activity;
            // A fresh adapter's map is empty, so the count is zero and the request is always sent
            // at construction.
            if (this.getItemCount() == 0 || !IS_LOADING.get()) {
                getRankAlbumList(type);
            }
        }

        @NonNull
        @Override
        public RankAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_rank_layout, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            AlbumVo albumVo = mRankAlbumList.get(type).get(position);
            adpaterView(type, albumVo, position, (ViewGroup) (holder.itemView));
        }

        private void getRankAlbumList(String type) {
            List<AlbumVo> listMap = mRankAlbumList.get(type);
            // Returns early when data for this type is already present, so no repeat request is
            // made for it.
            if (listMap != null && !listMap.isEmpty()) {
                return;
            }
            IS_LOADING.getAndSet(true);
            getRankAlbumList(type, new BeanResponseCallback<ArtistAlbumListResponse>(ArtistAlbumListResponse.class) {
                @Override
                public void onError(Exception e) {
                    IS_LOADING.getAndSet(false);
                    super.onError(e);
                }

                @Override
                public void onSuccess(ArtistAlbumListResponse datas) {
                    // The flag is cleared on the callback's thread, but the list update and
                    // refresh are posted through HandlerUtils so they run together in one posted
                    // task.
                    IS_LOADING.getAndSet(false);
                    HandlerUtils.post(() -> {
                        addRankAlbumList(type, datas.getPb().getDataList());
                        RankAdapter.this.notifyDataSetChanged();
                    });
                }
            });
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }

        }
    }

    /**
     * 给一列专辑布值
     *
     * @param mAlbumList    专辑数据列表
     * @param viewHolder    itemView
     * @param _position     RecyclerView 中的位置
     * @param startPosition RecyclerView 占位数据长度
     */
    private void setAlbumData(List<AlbumVo> mAlbumList, @NonNull SearchAdapter.ViewHolder viewHolder, int _position, int startPosition) {
        // Maps the adapter position to a list index, e.g. position 23 with start 18 gives index 5;
        // positions past the list end leave the cell unbound.
        int position = _position - startPosition;
        if (position >= mAlbumList.size()) {
            return;
        }
        if (mAlbumList.get(position).getImgs() != null) {
            GlideUtils.loadPicture(mAlbumList.get(position).getImgs().getWh34(), viewHolder.ivImage, false, R.drawable.img_default_vertical);
        } else {
            GlideUtils.loadPicture(mAlbumList.get(position).getImgsec(), viewHolder.ivImage, false, R.drawable.img_default_vertical);
        }
        if (!TextUtils.isEmpty(mAlbumList.get(position).getName())) {
            viewHolder.mTvName.setText(mAlbumList.get(position).getName());
        }

        ViewHelper.setOnFocusChangeListener(viewHolder.itemView, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (mAlbumList.get(_position - startPosition) != null) {
                        // On focus the label switches to the subtitle when one exists and back to
                        // the name on blur; the try block keeps a failed lookup from aborting the
                        // colour and scroll updates after it.
                        if (!TextUtils.isEmpty((mAlbumList.get(_position - startPosition)).getName()) && viewHolder.mTvName != null) {
                            viewHolder.mTvName.setText(
                                    hasFocus && !TextUtils.isEmpty((mAlbumList.get(_position - startPosition)).getSubTitle()) ?
                                            (mAlbumList.get(_position - startPosition)).getSubTitle() :
                                            (mAlbumList.get(_position - startPosition)).getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (viewHolder.mTvName != null) {
                    viewHolder.mTvName.setTextColor(hasFocus);
                    viewHolder.mTvName.setMyFocus(hasFocus);
                }
            }
        });
        // Free-limit albums get the limited badge; otherwise a free flag of 0 picks the plain
        // badge, which the next statement hides, and any other flag picks the new badge, which
        // stays visible.
        viewHolder.ivTag.setImageResource(mAlbumList.get(position).getFreeLimit() == 1 ? R.drawable.img_mf_xm : mAlbumList.get(position).getFreeFlag() == 0 ? R.drawable.img_mf : R.drawable.img_mf_new);
        viewHolder.ivTag.setVisibility(mAlbumList.get(position).getFreeLimit() == 1
                || mAlbumList.get(position).getFreeFlag() != 0 ? View.VISIBLE : View.GONE);

        // Hidden first so a reused view does not keep an old count; it is shown only when the
        // album has more than one item, formatted with the all-album-amount string.
        viewHolder.tvCount.setVisibility(View.GONE);
        if (mAlbumList.get(position).getTotalNum() > 1) {
            viewHolder.tvCount.setVisibility(View.VISIBLE);
            viewHolder.tvCount.setText(String.format(mActivity.getString(R.string.all_album_amount), mAlbumList.get(position).getTotalNum()));
        }

        viewHolder.itemView.setOnClickListener(v -> {
            Log.e(TAG, "onClick position" + _position);
            String code = mAlbumList.get(_position - startPosition).getCode();
            AlbumDetailsActivity.start(mActivity, code);
        });
    }

    @Override
    public void onClick(View v) {
    }
}
