/*
 * Shows albums as cover cards with name and duration, built on BaseHeaderFootRecyclerAdapter,
 * which supplies items through getItem and calls the default create and bind hooks. While the
 * adapter is attached to a RecyclerView, a VisibleItemTracker reports each item that becomes
 * visible as a playlist exposure through reportPlaylistItem. The same static method also reports
 * clicks. Focus and click events go to an OnItemListenerAdapter with the tag given in the
 * constructor, so that listener must be set before rows are bound.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.prisazo.platform.report.SmartBusinessInfo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumResVo;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.report.VisibleItemTracker;
import com.brivetor.lib_common.ui.adapter.recycler.base.BaseHeaderFootRecyclerAdapter;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.utils.StaticUtils;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class CollectionAdapter extends BaseHeaderFootRecyclerAdapter<AlbumResVo> {
   private int mFocuseditem = -1;
   private Context context;
   /**
    * Tag passed to every listener call from this adapter.
    */
   private String COLLECTION;
   private OnItemListenerAdapter mOnItemListener;

   public CollectionAdapter(Context context, int layoutResId, String tag) {
      super(context, layoutResId);
      this.context = context;
      COLLECTION = tag;
   }

   private final VisibleItemTracker exposureTracker = new VisibleItemTracker();

   /**
    * The title falls back to the code when the name is empty. For example, code "a1" with an empty
    * name reports title "a1", and an empty code with an empty name reports nothing. isClick
    * chooses reportClick over reportPv; both get the same arguments.
    */
   public static void reportPlaylistItem(boolean isClick,final AlbumResVo v){
      if (v == null){
         return;
      }
      String code = TextUtils.isEmpty(v.getCode()) ? ""  : v.getCode();
      String name = TextUtils.isEmpty(v.getName()) ?  code : v.getName();
      if (TextUtils.isEmpty(name)){
         return;
      }
      SmartBusinessInfo smartBusinessInfo = new SmartBusinessInfo.Builder()
              .setContentType("戏曲")
              .setContentId(code)
              .setContentTitle(name)
              .build();
      ReportConstant report = ReportConstant.TheatreDetail_playlist;
      if (isClick){
         ReportManager.getInstance().reportClick(report.getKey(),name
                 ,"res","","","",report.getPositionName(),"",smartBusinessInfo);
      }else {
         ReportManager.getInstance().reportPv(report.getKey(),name
                 ,"res","","","",report.getPositionName(),"",smartBusinessInfo);
      }
   }

   private void reportVisibleItem(final AlbumResVo item){
      //播放列表曝光上报
      reportPlaylistItem(false,item);
   }
   @Override
   public int getItemViewType(int position) {
      // Each position returns its own view type, and RecyclerView only reuses a holder for a
      // matching view type, so a holder is only reused for the same position.
      return position;
   }

   @Override
   public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      // Called with the positions of rows that became visible; positions whose getItem result is
      // null are skipped.
      exposureTracker.setOnVisibleItemsChangedListener((positions, itemIds) -> {
         for (Integer position : positions) {
            AlbumResVo item = getItem(position);
            if (item != null){
               reportVisibleItem(item);
            }
         }
      });
      exposureTracker.attachToRecyclerView(recyclerView);
   }

   @Override
   protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent) {
      View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false);
      return new mViewHolder(inflate);
   }

   @Override
   public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
      // Detaching the tracker before the super call stops exposure callbacks once the adapter
      // leaves the RecyclerView.
      exposureTracker.detach();
      super.onDetachedFromRecyclerView(recyclerView);
   }

   /**
    * Rebinding only this row is enough, because onBindDefaultViewHolder requests focus when the
    * bound position equals mFocuseditem.
    */
   public void setFocusedView(int position) {
      mFocuseditem = position;
      notifyItemChanged(position);
   }

   public void setOnItemListener(OnItemListenerAdapter itemListener) {
      mOnItemListener = itemListener;
   }

   @Override
   protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, @Nullable AlbumResVo item, int position) {
      final mViewHolder mHolder = (mViewHolder) holder;
      if (mFocuseditem != -1 && mFocuseditem == position) {
         mHolder.mRfitem.requestFocus();
      }

      // The first card points Left at rf_item and the last card points Right at it; rf_item is the
      // id every card's frame uses. A single card gets both. For example, with 5 items, position 0
      // gets Left, position 4 gets Right, and positions 1 to 3 keep their defaults.
      if (position == 0) {
         mHolder.mRfitem.setNextFocusLeftId(R.id.rf_item);
         if (getItemCount() == 1) {
            mHolder.mRfitem.setNextFocusRightId(R.id.rf_item);
         }
      } else if (position == getItemCount() - 1) {
         mHolder.mRfitem.setNextFocusRightId(R.id.rf_item);
      }
      // The width_10 dimension is converted to whole pixels and passed to GlideRoundTransform for
      // the cover.
      int width = (int) context.getResources().getDimension(R.dimen.width_10);

      RequestOptions transformPlaceHoder = GlideUtils.getRequestOptions(true)
              .placeholder(R.drawable.head_default)
              .transform(new GlideRoundTransform(width));
      GlideUtils.loadPictureRound(item.getImage(), mHolder.ivCover,transformPlaceHoder);
      mHolder.tvTitle.setText(item.getName());
      // getAllTime is multiplied by 1000 before formatting, so 90 becomes 90000. A zero or
      // negative time leaves the duration text as it was.
      if (item.getAllTime() > 0) {
         mHolder.tvDur.setText(StaticUtils.getShowTime(item.getAllTime() * 1000));
      }

      ViewHelper.setOnFocusChangeListener(mHolder.mRfitem, new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFucus) {
            mOnItemListener.onChildFocusChange(v, hasFucus, position, COLLECTION);
         }
      });

      mHolder.mRfitem.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Reports the item and position captured at bind time, not values read again at click
            // time.
            mOnItemListener.onItemClick(item, position, COLLECTION);
         }
      });
   }

   class mViewHolder extends RecyclerView.ViewHolder {
      final RoundedFrameLayout mRfitem;
      private ImageView ivCover;
      private TextView tvTitle;
      private TextView tvDur;

      mViewHolder(@NonNull View itemView) {
         super(itemView);
         mRfitem = itemView.findViewById(R.id.rf_item);
         ivCover = itemView.findViewById(R.id.iv_cover);
         tvDur = itemView.findViewById(R.id.tv_dur);
         tvTitle = itemView.findViewById(R.id.tv_title);
      }
   }

   public interface OnItemListenerAdapter<T> {
      //子控件获得焦点接口
      void onChildFocusChange(View v, boolean hasFucus, int position, String tag);

      void onItemClick(T item, int position, String tag);
   }
}
