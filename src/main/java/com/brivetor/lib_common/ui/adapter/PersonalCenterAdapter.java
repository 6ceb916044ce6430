/*
 * Builds a seven-row personal-center list: position 0 is the account header, 1 an advert image, 2
 * to 5 shortcut tiles, and 6 the footer with order, about, feedback and help links plus a version
 * line. getItemViewType maps positions to view types 1 to 4, inflateViewHolder picks a layout for
 * each type, and bindItem branches on position again to fill the views that layout holds. Each
 * clickable view is tagged with its adapter position, and clicks go through this adapter's onClick
 * to the registered OnItemClickListener. Member, VIP and tip text are read from UserConfig and
 * SpProvider on every bind, so rebinding the header picks up login changes.
 */
package com.brivetor.lib_common.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d.h;
import com.brivetor.prisazo.lib_sp_provider.SpProvider;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.config.UserConfig;
import com.brivetor.lib_common.utils.AvatarTransformation;
import com.brivetor.lib_common.utils.ImageLoader;
import com.brivetor.lib_member.PayConfig;

import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * 个人中心适配器
 *    1：会员
 *    2：1
 *    3：4
 *    4：1
 *
 */
public class PersonalCenterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final String TAG ="PersonalCenterAdapter";
    private List<String> titles;
    /**
     * Only the first element is read, for the advert row; while this is null the advert row is
     * left unbound.
     */
    private List<ElementVo> elements;//广告
    private Activity activity;
    /**
     * Receives every click with the position taken from the view's tag; while null, clicks are
     * ignored.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Used as the D-pad "up" target of every row and of the header's account block; it is 0 unless
     * assigned.
     */
    private int focusUpId;

    /**
     * titles is indexed directly by position for rows 2 to 5, so it needs at least six entries.
     */
    public PersonalCenterAdapter(Activity activity, List<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * viewType comes from getItemViewType, and the default case reuses the image layout for any
     * other value. Every layout is wrapped in the same ViewHolder, so fields for views a layout
     * lacks stay null.
     */
    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        switch (viewType){
            case 1: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_member, parent, false); break;
            case 2: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_persnal_center_1_of_3, parent, false); break;
            case 3: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_img, parent, false); break;
            case 4: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_more, parent, false); break;
            default: view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_personal_center_img, parent, false); break;

        }

        return new ViewHolder(view);
    }
    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder,position);
    }
    /**
     * Branches on position rather than view type, so these ranges must stay in step with
     * getItemViewType: 0 is the header, 1 the advert, 2 to 5 the tiles, and anything else the
     * footer.
     */
    private void bindItem(ViewHolder holder, int position){
        holder.itemView.setNextFocusUpId(focusUpId);
        if (position == 0) {
            holder.accountLayout.setNextFocusUpId(focusUpId);
            // 头部
            holder.loginStatus.setText(R.string.click_logout);

            // Members get an avatar, a name and a formatted id, with the logout label shown.
            // Everyone else sees the placeholder avatar and the login hint, with the id and logout
            // label hidden, so rebinding after logout clears the previous member's details.
            if (UserConfig.isMember()) {
                // An empty avatar URL skips loading and leaves whatever image the view already
                // shows.
                if (!TextUtils.isEmpty(UserConfig.getUserInfo().userImage)) {
                    //头像
                    h options =ImageLoader.createOptions(true)
                            .a(new AvatarTransformation());
                    ImageLoader.loadImageWithOptions(UserConfig.getUserInfo().userImage, holder.headImage, options);
                    Log.e(TAG,"userImage"+ UserConfig.getUserInfo().userImage);
                }
                //名称
                holder.nameText.setText(UserConfig.getUserInfo().userName);
                //用户id
                holder.idText.setText(String.format(holder.itemView.getContext().getString(R.string.format_id),UserConfig.getUserId()));
                holder.idText.setVisibility(View.VISIBLE);
                Log.e(TAG,"UserConfig.isMember()");
                holder.loginStatus.setVisibility(View.VISIBLE);

            } else {
                //头像
                //姓名
                holder.headImage.setImageResource(R.mipmap.img_head_nologin);
                holder.nameText.setText(holder.itemView.getContext().getString(R.string.login_hint));
                holder.idText.setVisibility(View.GONE);
                holder.loginStatus.setVisibility(View.GONE);
                Log.e(TAG,"!UserConfig.isMember()");
            }
            //我要开通
            String vip_tip = SpProvider.getString("vip_tip", "");
            String no_vip_tip = SpProvider.getString("no_vip_tip", "");
            if (UserConfig.isVip()) {
                holder.openVipTitle2.setText(vip_tip);
                holder.openVipTitle1.setText(String.format(holder.itemView.getContext().getString(R.string.vip_date), UserConfig.getUserInfo().vipValidDate));
            } else {
                holder.openVipTitle2.setText(no_vip_tip);
                holder.openVipTitle1.setText(R.string.un_open_vip);
            }


            // Both the account block and the open-VIP block report position 0, so the listener has
            // to tell them apart by the view it receives.
            holder.accountLayout.setTag(position);
            holder.openVipLayout.setTag(position);
            holder.accountLayout.setOnClickListener(this);
            holder.openVipLayout.setOnClickListener(this);

        } else if (position == 1) { // 广告
            // Returning here also skips the shared click setup at the end of this method, so the
            // advert row gets no tag or click listener until elements is non-null.
            if (elements == null)
                return;
            ImageLoader.loadImage(elements.get(0).getImageVA(), holder.thumbnail);

        } else if (position > 1 && position <= 5) {
            // Positions map to drawables as 2 coupon, 3 history, 4 collect and 5 cdkey. The icon
            // is drawn above the title text and the matching background goes on the thumbnail.
            holder.titleText.setText(titles.get(position));
            Drawable icon = activity.getResources().getDrawable(R.drawable.icon_personal_discount);
            Drawable bgR = activity.getResources().getDrawable(R.drawable.bg_personal_discount);
            if (position == 1) {
                icon = activity.getResources().getDrawable(R.drawable.icon_personal_discount);
                bgR = activity.getResources().getDrawable(R.drawable.bg_personal_discount);
            } else if (position == 2) {
                icon = activity.getResources().getDrawable(R.drawable.icon_personal_coupon);
                bgR = activity.getResources().getDrawable(R.drawable.bg_personal_coupon);
            } else if (position == 3) {
                icon = activity.getResources().getDrawable(R.drawable.icon_personal_his);
                bgR = activity.getResources().getDrawable(R.drawable.bg_personal_his);
            } else if (position == 4) {
                icon = activity.getResources().getDrawable(R.drawable.icon_personal_collect);
                bgR = activity.getResources().getDrawable(R.drawable.bg_personal_collect);
            } else if (position == 5) {
                icon = activity.getResources().getDrawable(R.drawable.icon_personal_cdkey);
                bgR = activity.getResources().getDrawable(R.drawable.bg_personal_cdkey);
            }
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    icon,
                    null, null
            );
            holder.thumbnail.setBackground(bgR);
            // Tiles 2 and 5 point their right focus at themselves, so D-pad right stops on them
            // instead of moving on.
            if (position == 2 || position == 5) {
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }


        } else {
            //底部
            holder.versionText.setText(String.format(
                    activity.getString(R.string.format_version),
                    AppConfig.versionName,
                    AppConfig.versionCode, PayConfig.Host_rop.contains("25603") ? "release" : "debug"));

            // All four footer links share position 6 as their tag, so the listener must
            // distinguish them by view. The version line above combines versionName and
            // versionCode with a release or debug label, chosen by whether PayConfig.Host_rop
            // contains a fixed substring.
            holder.myOrderText.setTag(position);
            holder.aboutUsText.setTag(position);
            holder.feedbackText.setTag(position);
            holder.questionText.setTag(position);

            holder.myOrderText.setOnClickListener(this);
            holder.aboutUsText.setOnClickListener(this);
            holder.feedbackText.setOnClickListener(this);
            holder.questionText.setOnClickListener(this);


        }

        // Applies to every row that reaches this point, so the whole row reports its position in
        // addition to the header and footer sub-views.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }
    @Override
    public void onClick(View v) {
        // The position comes from the tag set in bindItem, not from the holder's adapter position.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
    @Override
    public int getItemCount() {
        // The row count is fixed: one header, one advert, four tiles and one footer.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 1 gives type 2, position 3 gives type 3 (the tile image layout),
        // and position 6 gives type 4 (the footer layout).
        return position==0?1:position==1?2:position>1&&position<=5?3:4;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the full set of views used by all row layouts; each instance finds only those in
     * its inflated layout, and bindItem touches only the ones its position branch expects.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView titleText;
        private TextView loginStatus;
        private RoundedFrameLayout accountLayout,openVipLayout;
        private ImageView headImage;
        private TextView nameText,idText,openVipTitle1,openVipTitle2;

        private TextView myOrderText,aboutUsText,feedbackText,questionText,versionText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            titleText = itemView.findViewById(R.id.tv_title);

            loginStatus = itemView.findViewById(R.id.tv_login_status);

            accountLayout = itemView.findViewById(R.id.rf_account);
            openVipLayout = itemView.findViewById(R.id.rf_open_vip);

            headImage = itemView.findViewById(R.id.iv_head);

            nameText = itemView.findViewById(R.id.tv_name);
            idText = itemView.findViewById(R.id.tv_id);
            openVipTitle1 = itemView.findViewById(R.id.tv_open_vip_title1);
            openVipTitle2 = itemView.findViewById(R.id.tv_open_vip_title2);

            myOrderText = itemView.findViewById(R.id.tv_my_order);
            aboutUsText = itemView.findViewById(R.id.tv_about_us);
            feedbackText = itemView.findViewById(R.id.tv_feedback);
            questionText = itemView.findViewById(R.id.tv_question);
            versionText = itemView.findViewById(R.id.tv_version_info);




        }
    }
}
