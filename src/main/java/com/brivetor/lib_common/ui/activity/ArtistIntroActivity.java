/*
 * Shows an artist's profile screen. start() puts the artist code into the Intent under "value".
 * onCreate inflates the layout, findView caches the views and hides every labelled detail row, and
 * getData then posts a JSON request to Host_rop + "/res/artist/info". On a success code the
 * callback shows the scroll view, and setArtistInfo reveals only the rows whose fields are
 * non-empty and hands the artist image to BlurBackGroundManager. A non-success code, a null artist
 * or all-empty labelled fields end in setNoData, which swaps the scroll view for the no-data text.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.msg.res.res.ArtistInfoResponse;
import com.dr.iptv.msg.vo.ArtistVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.req.ArtistInfoRequestWithDisplayType;
import com.brivetor.lib_common.utils.Blur;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.blur.BlurBackGroundManager;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

/**
 * 歌手简介页面
 */
public class ArtistIntroActivity extends BaseActivity {
    /**
     * Log tag for the request line written in getData.
     */
    private final String TAG = ArtistIntroActivity.class.getSimpleName();

    /**
     * Background image view that BlurBackGroundManager, or addMc, fills with a blurred artist
     * image.
     */
    private ImageView mBgIv;
    /**
     * The no-data text and the detail scroll view are shown one at a time: the success branch
     * shows the scroll view, and setNoData shows the text.
     */
    private TextView tvNoData;
    private ScrollView scrollViewDetail;
    private TextView tvArtistName;
    private TextView tvFnName;
    private TextView tvCnName;
    private TextView tvAlias;
    private TextView tvCountry;
    private TextView tvBirthday;
    private TextView tvNation;
    private TextView tvStarSign;
    private TextView tvOccup;
    private TextView tvUnivers;
    private TextView tvIbec;
    private TextView tvRepresent;
    private TextView tvDes;
    RelativeLayout rlContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findView, or every findViewById call returns null.
        setContentView(R.layout.activity_artist_intro);
        findView();
        // Runs after findView because the network callback writes into the cached views.
        getData();
    }


    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * Stretches mBgIv to fill its parent, asks Glide to load the image into it, then reads
     * whatever BitmapDrawable the view holds. It draws that bitmap into one a tenth the size,
     * blurs it with radius 10 and puts the result back into mBgIv.
     */
    private void addMc(String imgUrl) {
        ViewGroup.LayoutParams params = mBgIv.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mBgIv.setLayoutParams(params);
        mBgIv.buildDrawingCache();
        RequestOptions requestOptions = GlideUtils.getRequestOptions(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).asBitmap().apply(requestOptions).load(GlideUtils.checkUrl(imgUrl)).into(mBgIv);
        // The cast requires the view's current drawable to be a BitmapDrawable, or a
        // ClassCastException is thrown.
        Bitmap originBitmap = ((BitmapDrawable) mBgIv.getDrawable()).getBitmap();
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        float scaleFactor = 10;
        float radius = 10;
        // Integer truncation sets the size: a 1085x1920 source gives a 108x192 target, and a
        // source under 10 pixels on a side gives 0, which createBitmap rejects.
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (w / scaleFactor), (int) (h / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // Scaling the canvas by 1/10 lets the full-size source drawn at 0,0 land exactly inside
        // the small bitmap.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscale, so fewer pixels need blurring and the blur stays
        // soft.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(originBitmap, 0, 0, paint);
        Bitmap blurBitmap = Blur.doBlur(scaledBitmap, (int) radius, true);
        mBgIv.setImageBitmap(blurBitmap);
    }

    /**
     * Hides all labelled rows up front, so setArtistInfo only has to show rows whose data exists.
     */
    private void findView() {
        mBgIv = findViewById(R.id.iv_artist_intro_bg);
        tvNoData = findViewById(R.id.tvNoData);
        scrollViewDetail = findViewById(R.id.scrollViewDetail);
        tvArtistName = findViewById(R.id.tv_artist_name);
        tvFnName = findViewById(R.id.tv_fn_name);
        tvCnName = findViewById(R.id.tv_cn_name);
        tvAlias = findViewById(R.id.tv_alias);
        tvCountry = findViewById(R.id.tv_country);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvNation = findViewById(R.id.tv_nation);
        tvStarSign = findViewById(R.id.tv_star_sign);
        // The anim-sign and birthplace rows are only held locally and are never filled, so they
        // stay hidden.
        View tvAnimSign = findViewById(R.id.tv_anim_sign);
        View tvBirthplace = findViewById(R.id.tv_birthplace);
        tvOccup = findViewById(R.id.tv_occup);
        tvUnivers = findViewById(R.id.tv_univers);
        tvIbec = findViewById(R.id.tv_ibec);
        tvRepresent = findViewById(R.id.tv_represent);
        tvDes = findViewById(R.id.tv_des);
        tvFnName.setVisibility(View.GONE);
        tvCnName.setVisibility(View.GONE);
        tvAlias.setVisibility(View.GONE);
        tvCountry.setVisibility(View.GONE);
        tvBirthday.setVisibility(View.GONE);
        tvNation.setVisibility(View.GONE);
        tvStarSign.setVisibility(View.GONE);
        tvAnimSign.setVisibility(View.GONE);
        tvBirthplace.setVisibility(View.GONE);
        tvOccup.setVisibility(View.GONE);
        tvUnivers.setVisibility(View.GONE);
        tvIbec.setVisibility(View.GONE);
        tvRepresent.setVisibility(View.GONE);
        tvDes.setVisibility(View.GONE);
    }

    private void getData() {
        ArtistInfoRequestWithDisplayType req = new ArtistInfoRequestWithDisplayType();
        // The artist code comes from the "value" extra written by start(); it is null if the
        // activity is launched without it.
        String value = getIntent().getStringExtra("value");
        req.setArtistCode(value);
        // The display type is sent as-is in the request body.
        req.displayType = 5;
        String url = Okhttps_host.Host_rop + "/res/artist/info";
        LogUtils.i(TAG, "getArtistInfo: " + new Gson().toJson(req) + "url= " + url);
        NetEntity.sendPostJson(this, url, "", req, new BeanResponseCallback<ArtistInfoResponse>(ArtistInfoResponse.class) {
            @Override
            public void onError(Exception e) {
                // Only delegates to the base callback, so on a network error the views keep their
                // layout defaults.
                super.onError(e);
            }


            @Override
            public void onSuccess(ArtistInfoResponse response) {
                // Any code other than code_success counts as no data, even if an artist is
                // present.
                if (response.getCode() == ConstantCode.code_success) {
                    scrollViewDetail.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    ArtistVo vo = response.getArtist();
                    // A null artist is handled inside setArtistInfo.
                    setArtistInfo(vo);
                } else {
                    setNoData();
                }
            }
        },false);
    }

    /**
     * Each labelled field is shown only when non-empty, with a Chinese label prefix. The
     * showNoData flag records whether at least one such row appeared.
     */
    private void setArtistInfo(ArtistVo vo) {
        if (vo == null) {
            setNoData();
            return;
        }
        // An empty or null image skips the background, leaving mBgIv as laid out.
        if (!TextUtils.isEmpty(vo.getImage())) {
            String imgUrl = "";
            // Only an image value containing "http:" or "https:" is used as-is; any other value is
            // treated as a path and prefixed with Host_img.
            if (!vo.getImage().contains("http:") && !vo.getImage().contains("https:"))
                imgUrl = Okhttps_host.Host_img + vo.getImage();
            else imgUrl = vo.getImage();
            BlurBackGroundManager.getInstance().setBackground(this, imgUrl, mBgIv);
        }
        // The name has no label and leaves showNoData untouched, so an artist with only a name
        // still ends on the no-data view.
        if (!TextUtils.isEmpty(vo.getName())) {
            tvArtistName.setText(vo.getName());
        }

        // Cleared by any labelled row. If only the description is non-empty, one row shows and the
        // no-data view does not.
        boolean showNoData = true;
        if (!TextUtils.isEmpty(vo.getFnName())) {
            tvFnName.setVisibility(View.VISIBLE);
            String name = "外文名：" + vo.getFnName();
            tvFnName.setText(name);
            showNoData = false;
        }
        if (!TextUtils.isEmpty(vo.getCnName())) {
            tvCnName.setVisibility(View.VISIBLE);
            String name = "中文名：" + vo.getCnName();
            tvCnName.setText(name);
            showNoData = false;


        }
        if (!TextUtils.isEmpty(vo.getAlias())) {
            tvAlias.setVisibility(View.VISIBLE);
            String alias = "别名：" + vo.getAlias();
            tvAlias.setText(alias);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getCountry())) {
            tvCountry.setVisibility(View.VISIBLE);
            String country = "国籍：" + vo.getCountry();
            tvCountry.setText(country);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getBirthday())) {
            tvBirthday.setVisibility(View.VISIBLE);
            String birthday = "生日：" + vo.getBirthday();
            tvBirthday.setText(birthday);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getNation())) {
            tvNation.setVisibility(View.VISIBLE);
            String nation = "民族：" + vo.getNation();
            tvNation.setText(nation);
            showNoData = false;

        }
        // The getter name is spelled as the value class declares it.
        if (!TextUtils.isEmpty(vo.getStarSgin())) {
            tvStarSign.setVisibility(View.VISIBLE);
            String starSign = "星座：" + vo.getStarSgin();
            tvStarSign.setText(starSign);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getOccup())) {
            tvOccup.setVisibility(View.VISIBLE);
            String occupation = "职业：" + vo.getOccup();
            tvOccup.setText(occupation);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getUnivers())) {
            tvUnivers.setVisibility(View.VISIBLE);
            String universe = "毕业院校：" + vo.getUnivers();
            tvUnivers.setText(universe);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getIbec())) {
            tvIbec.setVisibility(View.VISIBLE);
            String ibec = "经济公司：" + vo.getIbec();
            tvIbec.setText(ibec);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getRepresent())) {
            tvRepresent.setVisibility(View.VISIBLE);
            String represent = "代表作品：" + vo.getRepresent();
            tvRepresent.setText(represent);
            showNoData = false;

        }
        if (!TextUtils.isEmpty(vo.getDes())) {
            tvDes.setVisibility(View.VISIBLE);
            String des = "简介：" + vo.getDes();
            tvDes.setText(des);
            showNoData = false;

        }
        // Reached with true only when every labelled field was empty, which hides the scroll view
        // again even though the success branch had just shown it.
        if (showNoData) {
            setNoData();
        }
    }

    /**
     * Also used as the fallback for a failed response code and a null artist.
     */
    private void setNoData() {
        tvNoData.setVisibility(View.VISIBLE);
        scrollViewDetail.setVisibility(View.GONE);
    }

    /**
     * The extra key "value" must match the one read in getData.
     */
    public static void start(Context context, String value) {
        Intent intent = new Intent(context, ArtistIntroActivity.class);
        intent.putExtra("value", value);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls BlurBackGroundManager's onDestroy because the manager is a shared singleton that
        // outlives this activity and was used for this screen's background.
        BlurBackGroundManager.getInstance().onDestroy();
    }
}
