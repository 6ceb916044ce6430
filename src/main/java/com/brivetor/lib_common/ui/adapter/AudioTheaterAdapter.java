/*
 * Builds a mixed list for an opera-listening page: a caller-supplied header at position 0, album
 * cells in a four-column grid, one full-width row holding a nested category grid, and a
 * back-to-top button once no more data is expected. Item count, view type and span size are all
 * derived from the album list, the category list and hasMoreData, so each change to these needs
 * the matching notify call. Clicks go to the caller's listeners, and exposure and click events go
 * to ReportManager, with exposures sent once per key until that kind of data is replaced.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 听戏页面适配器
 * 支持头部视图和专辑列表视图，使用异构视图和网格布局管理器
 */
public class AudioTheaterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0; // 头部视图类型
    private static final int VIEW_TYPE_ALBUM = 1;  // 专辑视图类型
    private static final int VIEW_TYPE_CATEGORY = 2; // 分类视图类型
    private static final int VIEW_TYPE_BACK_TOP_BUTTON = 3; // 返回顶部按钮视图类型
    /**
     * Span count of the outer grid; it is also used for the nested category grid and for album
     * column math in focus navigation.
     */
    private static final int ALBUM_GRID_COLUMNS = 4; // 专辑网格列数
    private Context context;
    private List<AlbumResVo> albumList;
    private List<AlbumResVo> categoryList; // 分类列表
    private OnAlbumClickListener onAlbumClickListener;
    private OnCategoryClickListener onCategoryClickListener; // 分类点击监听器
    private OnBackTopButtonClickListener onBackTopButtonClickListener; // 返回顶部按钮点击监听器
    private View headerView; // 头部视图
    /**
     * Starts true, so no back-to-top row exists until setHasMoreData(false) is called while albums
     * are present.
     */
    private boolean hasMoreData = true; // 是否还有更多数据
    private String mPageId;
    /**
     * Used in reports until setPage supplies a non-empty name; mPageId stays null until then.
     */
    private String mPageName = "听戏";
    /**
     * Keys of items already reported as exposures, prefixed album:, category: or banner:. A key
     * present here suppresses further exposure reports for that item.
     */
    private final Set<String> reportedPvKeys = new HashSet<>();

    public AudioTheaterAdapter(Context context, View headerView) {
        this.context = context;
        this.headerView = headerView;
        this.albumList = new ArrayList<>();
        this.categoryList = new ArrayList<>();
    }

    /**
     * Removing the keys with one prefix lets those items report exposure again, and keys of the
     * other kinds stay.
     */
    private void clearPvKeys(String prefix) {
        Iterator<String> iterator = reportedPvKeys.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(prefix)) {
                iterator.remove();
            }
        }
    }

    /**
     * Position 0, the header, gets no offset. Every other row gets half the spacing on each side
     * and full spacing below, plus full spacing on top for adapter positions 1 to 4 (the first
     * grid row) and half after that. With a spacing of 36 px, a first-row cell gets 36 on top and
     * a later cell 18. The category and button rows follow the same rule by position.
     */
    public static RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.set(0, 0, 0, 0);
                    return;
                }

                int spacing = (int) context.getResources().getDimension(R.dimen.width_35);
                int albumIndex = position - 1;
                outRect.left = spacing >> 1;
                outRect.right = spacing >> 1;
                if (albumIndex < ALBUM_GRID_COLUMNS) {
                    outRect.top = spacing;
                } else {
                    outRect.top = spacing / 2;
                }
                outRect.bottom = spacing;
            }
        };
    }

    /**
     * 专辑点击监听接口
     */
    public interface OnAlbumClickListener {
        void onAlbumClick(AlbumResVo album, int position);
    }

    /**
     * 分类点击监听接口
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(AlbumResVo category, int position);
    }

    /**
     * 返回顶部按钮点击监听接口
     */
    public interface OnBackTopButtonClickListener {
        void onBackTopButtonClick();
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.onAlbumClickListener = listener;
    }

    /**
     * 设置分类点击监听器
     */
    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.onCategoryClickListener = listener;
    }

    /**
     * 设置返回顶部按钮点击监听器
     */
    public void setOnBackTopButtonClickListener(OnBackTopButtonClickListener listener) {
        this.onBackTopButtonClickListener = listener;
    }

    /**
     * Empty arguments are ignored, so one value can be updated while the other is kept.
     */
    public void setPage(String pageId, String pageName) {
        if (!TextUtils.isEmpty(pageId)) {
            this.mPageId = pageId;
        }
        if (!TextUtils.isEmpty(pageName)) {
            this.mPageName = pageName;
        }
    }

    public void setData(List<AlbumResVo> newList) {
        if (newList != null) {
            // Album keys are cleared before the swap so the new albums can report again, even when
            // they share codes with the old ones.
            clearPvKeys("album:");
            albumList.clear();
            albumList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(List<AlbumResVo> newList) {
        if (newList != null) {
            // Only category keys are cleared. The full refresh rebinds the category row, which
            // hands the new list to its nested adapter.
            clearPvKeys("category:");
            categoryList.clear();
            categoryList.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<AlbumResVo> newList) {
        if (newList != null && !newList.isEmpty()) {
            int startPosition = albumList.size() + 1; // +1 因为有头部的位置
            albumList.addAll(newList);
            // When categories exist, the category row sat at this start position, and the range
            // insert pushes it below the new albums.
            notifyItemRangeInserted(startPosition, newList.size());
            // With no albums before, the back-top button was not counted; it now appears last.
            if (startPosition == 1 && !hasMoreData) {
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public void clearBannerPv() {
        clearPvKeys("banner:");
    }

    /**
     * 设置是否还有更多数据
     */
    public void setHasMoreData(boolean hasMoreData) {
        // Only a real change does anything, so repeated calls send no notifications.
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            // With no albums the button never counts, so the false case notifies nothing. Going
            // back to true removes the button through a full refresh.
            if (hasMoreData) {
                // 重新刷新列表，移除返回顶部按钮
                notifyDataSetChanged();
            } else if (!albumList.isEmpty()) {
                // 当没有更多数据时，添加返回顶部按钮
                notifyItemRangeInserted(getItemCount() - 1, 1);
            }
        }
    }

    public void setAlbumData(List<AlbumResVo> newList) {
        setData(newList);
    }

    public void addAlbumData(List<AlbumResVo> newList) {
        addData(newList);
    }

    public int getAlbumCount() {
        return albumList.size();
    }

    @Override
    public int getItemCount() {
        // For example, 5 albums, 3 categories and hasMoreData false give 1 + 5 + 1 + 1 = 8.
        int count = 1 + albumList.size(); // 1（头部）+ 专辑总数
        if (!categoryList.isEmpty()) {
            count++; // 加上分类行
        }
        // 如果没有更多数据，添加一个返回顶部按钮
        if (!hasMoreData && !albumList.isEmpty()) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With those 8 items, 0 is the header, 1 to 5 are albums, 6 (album count + 1) is the
        // category row and 7 is the button. The button is tested before the category, so with no
        // categories the index right after the albums is the button. With no albums, index 1 is
        // the category row.
        if (position == 0) {
            return VIEW_TYPE_HEADER; // 第一个位置是头部视图
        } else if (!hasMoreData && position == getItemCount() - 1 && !albumList.isEmpty()) {
            return VIEW_TYPE_BACK_TOP_BUTTON; // 最后一个位置是返回顶部按钮
        } else if (!categoryList.isEmpty() && position == albumList.size() + 1) {
            return VIEW_TYPE_CATEGORY; // 分类位置紧接着专辑列表之后
        } else {
            return VIEW_TYPE_ALBUM; // 专辑视图
        }
    }

    /**
     * 判断指定位置是否为头部视图
     */
    public boolean isHeaderPosition(int position) {
        return getItemViewType(position) == VIEW_TYPE_HEADER;
    }

    /**
     * 获取对应的网格布局管理器SpanSizeLookup
     * 用于设置头部、分类和返回顶部按钮占满整行，专辑占一列
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Full-width rows return ALBUM_GRID_COLUMNS, so they fill a row only when the
        // GridLayoutManager uses that span count.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = getItemViewType(position);
                // 头部视图、分类视图和返回顶部按钮占满4列，专辑占1列
                if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_CATEGORY || viewType == VIEW_TYPE_BACK_TOP_BUTTON) {
                    return ALBUM_GRID_COLUMNS;
                } else {
                    return 1;
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every header holder wraps the one headerView given to the constructor. Its content is up
        // to the caller, and nothing is bound to it here.
        if (viewType == VIEW_TYPE_HEADER) {
            // 为头部视图创建ViewHolder
            return new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_CATEGORY) {
            // 创建分类视图
            View view = LayoutInflater.from(context).inflate(R.layout.item_audio_category, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == VIEW_TYPE_BACK_TOP_BUTTON) {
            // 创建返回顶部按钮视图
            View view = LayoutInflater.from(context).inflate(R.layout.item_audio_back_top_button, parent, false);
            return new BackTopButtonViewHolder(view);
        } else {
            // 创建专辑视图
            View view = LayoutInflater.from(context).inflate(R.layout.item_audio_album, parent, false);
            return new AlbumViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // 头部视图不需要特殊绑定，直接使用
        } else if (holder instanceof CategoryViewHolder) {
            // 绑定分类视图
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.bind(categoryList);
        } else if (holder instanceof BackTopButtonViewHolder) {
            // 绑定返回顶部按钮视图
            BackTopButtonViewHolder buttonHolder = (BackTopButtonViewHolder) holder;
            buttonHolder.bind();
        } else if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
            // 调整索引，因为第一个位置是头部，所以数据从索引1开始
            int actualPosition = position - 1;
            if (actualPosition >= 0 && actualPosition < albumList.size()) {
                albumHolder.bind(albumList.get(actualPosition), actualPosition);
            }
        }
    }

    /**
     * Maps an adapter position to an album index and sends an exposure report; header, category
     * and button positions are ignored. Later calls for the same album send nothing until setData
     * clears its key.
     */
    public void reportVisibleAdapterPosition(int position) {
        if (getItemViewType(position) != VIEW_TYPE_ALBUM) {
            return;
        }
        int albumPosition = position - 1;
        if (albumPosition >= 0 && albumPosition < albumList.size()) {
            reportAlbum(false, albumList.get(albumPosition), albumPosition);
        }
    }

    public void reportCategory(boolean isClick, AlbumResVo category, int position) {
        if (category == null) {
            return;
        }
        // The code falls back from getCode to getAlbumCode, the name falls back to the code, and
        // the key falls back to the position. A category at index 2 with neither code is keyed
        // category:2.
        String code = firstNonEmpty(category.getCode(), category.getAlbumCode());
        String name = firstNonEmpty(category.getName(), code);
        reportListenItem(isClick, "category:" + firstNonEmpty(code, String.valueOf(position)),
                "tag", name, code, name, 0, position);
    }

    public void reportAlbum(boolean isClick, AlbumResVo album, int position) {
        if (album == null) {
            return;
        }
        // Uses the same fallbacks as reportCategory. The album attribute makes the report fill its
        // album id and name fields.
        String code = firstNonEmpty(album.getCode(), album.getAlbumCode());
        String name = firstNonEmpty(album.getName(), code);
        reportListenItem(isClick, "album:" + firstNonEmpty(code, String.valueOf(position)),
                "album", name, code, name, 0, position);
    }

    public void reportBanner(boolean isClick, ElementVo banner, int position) {
        if (banner == null) {
            return;
        }
        // The code prefers the element value over its id. The title prefers the element name and
        // the display name prefers the display name, each falling back to the other and then to
        // the code. The element type is used only if latinType accepts it, otherwise album.
        String code = firstNonEmpty(banner.getEleValue(), banner.getEleId());
        String name = firstNonEmpty(banner.getEleName(), banner.getDisplayName(), code);
        String displayName = firstNonEmpty(banner.getDisplayName(), banner.getEleName(), code);
        reportListenItem(isClick, "banner:" + firstNonEmpty(code, String.valueOf(position)),
                latinType(banner.getEleType(), "album"), name, code, displayName, banner.getCrsFlag(), position);
    }

    private void reportListenItem(boolean isClick, String pvKey, String contentAttr,
                                  String title, String code, String displayName, int crsFlag, int position) {
        // An exposure is sent once per key, because Set.add returns false when the key is already
        // present. Clicks are always sent and leave the set untouched.
        if (!isClick && !reportedPvKeys.add(pvKey)) {
            return;
        }
        ReportConstant report = ReportConstant.ListenOpera_list;
        // Category reports pass tag, so their album id and name stay empty; only album-typed items
        // fill them.
        String rescloudType = latinType(contentAttr, "album");
        SmartBusinessInfo bizInfo = new SmartBusinessInfo.Builder()
                .setContentType("戏曲")
                .setContentId(text(code))
                .setContentTitle(text(displayName))
                .setAlbumId("album".equals(rescloudType) ? text(code) : "")
                .setAlbumName("album".equals(rescloudType) ? text(displayName) : "")
                .setExtAttr1(String.valueOf(crsFlag))
                .setExtAttr2(String.valueOf(position))
                .build();
        if (isClick) {
            ReportManager.getInstance().reportClick(report.getKey(), text(title), rescloudType,
                    mPageId, mPageName, report.getPositionName(), report.getPositionName(),
                    report.getKey(), bizInfo);
        } else {
            ReportManager.getInstance().reportPv(report.getKey(), text(title), rescloudType,
                    mPageId, mPageName, report.getPositionName(), report.getPositionName(),
                    report.getKey(), bizInfo);
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or an empty string if there is
     * none, so callers never receive null.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Accepts an ASCII letter followed by letters, digits or underscores. album_2 passes, while
     * 2album, an empty string or null gives the default.
     */
    private static String latinType(String value, String defaultValue) {
        if (value != null && value.matches("[a-zA-Z][a-zA-Z0-9_]*")) {
            return value;
        }
        return defaultValue == null ? "" : defaultValue;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /**
     * 头部视图的ViewHolder
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // 头部视图由外部传入
        }
    }

    /**
     * 分类项适配器
     * 用于在分类网格中显示分类列表
     */
    class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryItemViewHolder> {
        /**
         * This inner class uses the outer context, category listener and reportCategory. Its list
         * shadows the outer categoryList and holds a copy that CategoryViewHolder.bind replaces.
         */
        private List<AlbumResVo> categoryList = new ArrayList<>();

        public void setData(List<AlbumResVo> newList) {
            if (newList != null) {
                categoryList.clear();
                categoryList.addAll(newList);
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public CategoryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            android.view.View itemView = LayoutInflater.from(context).inflate(R.layout.item_audio_category_item, parent, false);
            return new CategoryItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryItemViewHolder holder, int position) {
            holder.bind(categoryList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        class CategoryItemViewHolder extends RecyclerView.ViewHolder {
            ImageView ivCategoryImage;

            public CategoryItemViewHolder(@NonNull android.view.View itemView) {
                super(itemView);
                ivCategoryImage = itemView.findViewById(R.id.iv_category_image);
            }

            /**
             * 设置焦点导航属性
             */
            private void setupFocusNavigation(int position) {
                // 设置左右焦点导航
                itemView.setNextFocusLeftId(-1);
                itemView.setNextFocusRightId(-1);

                // Both directions are reset above because holders are recycled. After that, the
                // first item's left and the last item's right point at the item itself, so D-pad
                // moves past either end keep focus in place. The last index comes from this
                // adapter's own copy of the list.
                if (position == 0) {
                    itemView.setNextFocusLeftId(itemView.getId());
                }
                if (position == categoryList.size() - 1) {
                    itemView.setNextFocusRightId(itemView.getId());
                }
            }

            public void bind(AlbumResVo category, int position) {
                // 使用工具类加载图片
                if (category.getImage() != null && !category.getImage().isEmpty()) {
                    GlideUtils.loadPicture(category.getImage(), ivCategoryImage);
                }

                // 设置焦点导航
                setupFocusNavigation(position);

                // Every bind requests a category exposure, and the key set limits it to one report
                // per category until setCategoryData clears the keys.
                reportCategory(false, category, position);

                // 点击事件
                itemView.setOnClickListener(v -> {
                    if (onCategoryClickListener != null) {
                        onCategoryClickListener.onCategoryClick(category, position);
                    }
                });
            }
        }
    }

    /**
     * 分类视图的ViewHolder
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvCategoryList;
        private CategoryItemAdapter categoryItemAdapter;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化分类RecyclerView
            rvCategoryList = itemView.findViewById(R.id.rv_category_list);
            // 设置布局管理器
            rvCategoryList.setLayoutManager(new GridLayoutManager(context, ALBUM_GRID_COLUMNS));
            // 添加间距装饰
            int spacing = (int) context.getResources().getDimension(R.dimen.width_35);
            // In the nested grid the first row (indexes 0 to 3) gets no top offset and later rows
            // get half the spacing. Every cell gets half the spacing left and right and full
            // spacing below.
            rvCategoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = spacing >> 1;
                    outRect.right = spacing >> 1;
                    if (position < ALBUM_GRID_COLUMNS) {
                        outRect.top = 0;
                    } else {
                        outRect.top = spacing / 2;
                    }
                    outRect.bottom = spacing;
                }
            });


            // The nested adapter is created once per holder. bind only swaps its data, which fully
            // refreshes the nested grid.
            categoryItemAdapter = new CategoryItemAdapter();
            rvCategoryList.setAdapter(categoryItemAdapter);
        }

        public void bind(List<AlbumResVo> categories) {
            categoryItemAdapter.setData(categories);
        }
    }

    /**
     * 专辑视图的ViewHolder
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvName;
        ImageView ivTag;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_album_cover);
            tvName = itemView.findViewById(R.id.tv_album_name);
            ivTag = itemView.findViewById(R.id.iv_tag);
        }

        /**
         * 设置焦点导航属性
         */
        private void setupFocusNavigation(int position) {
            // 根据位置设置左右焦点导航
            int column = position % ALBUM_GRID_COLUMNS; // 当前列（0, 1, 2, 3）
            // position is the album index, not the adapter position. Because the header fills a
            // whole row, index % 4 is the grid column: index 4 is column 0 and keeps its left
            // focus, index 7 is column 3 and keeps its right focus, and index 5 gets neither. Both
            // directions are reset first because the holder may be recycled.
            itemView.setNextFocusLeftId(-1);
            itemView.setNextFocusRightId(-1);
            // 第一列设置左侧焦点返回自身
            if (column == 0) {
                itemView.setNextFocusLeftId(itemView.getId());
            }

            // 最后一列设置右侧焦点返回自身
            if (column == ALBUM_GRID_COLUMNS - 1) {
                itemView.setNextFocusRightId(itemView.getId());
            }
        }

        /**
         * Unlike category items, binding an album sends no exposure report; in this class album
         * exposures go through reportVisibleAdapterPosition. The click listener receives the album
         * index.
         */
        public void bind(AlbumResVo album, int position) {
            // 使用工具类加载图片
            if (album.getImg() != null && !album.getImg().isEmpty()) {
                GlideUtils.loadPicture(album.getImg(), ivCover);
            }

            // 设置专辑名称
            tvName.setText(album.getName());

            // 设置tag标识
            boolean isPaid = (album.getFreeFlag() == 1);
            // A FreeFlag of exactly 1 shows the tag, and INVISIBLE keeps its space.
            ivTag.setVisibility(isPaid ? View.VISIBLE : View.INVISIBLE);

            // 设置焦点导航
            setupFocusNavigation(position);

            // 点击事件
            itemView.setOnClickListener(v -> {
                if (onAlbumClickListener != null) {
                    onAlbumClickListener.onAlbumClick(album, position);
                }
            });
        }
    }

    /**
     * 返回顶部按钮视图的ViewHolder
     */
    class BackTopButtonViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBackTopText;

        public BackTopButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            tvBackTopText = itemView.findViewById(R.id.tv_back_top_button);
        }

        public void bind() {
            // The label is fixed in code. The click listener is set on the tv_back_top_button view
            // found in the row, not on itemView.
            tvBackTopText.setText("返回顶部");
            // 设置点击事件
            itemView.findViewById(R.id.tv_back_top_button).setOnClickListener(v -> {
                if (onBackTopButtonClickListener != null) {
                    onBackTopButtonClickListener.onBackTopButtonClick();
                }
            });
        }
    }
}
