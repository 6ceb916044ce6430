/*
 * Builds a full-screen dialog that shows one composite image: a background, a QR code loaded from
 * a URL, and a coin count drawn as outlined gradient text, with a fixed tip line below.
 * Builder.create binds the views, window settings and listeners, starts the QR download and may
 * seed the count. show then starts a request that refetches the count every two seconds until
 * dismiss cancels it. Each QR arrival or count update calls drawCanvas, which rebuilds the whole
 * bitmap from the current qrCodeImage and coinCount fields.
 */
package com.brivetor.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.prisazo.core.utils.AppBaseUtils;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.req.ActCoinTaskGetdetailRequest;
import com.brivetor.lib_common.bean.response.ActCoinTaskGetdetailResponse;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.utils.UserIdUtil;

import com.bumptech.glide.request.target.CustomTarget;

public class WithDrawDialog extends Dialog {

    private final static String TAG = "WithDrawDialog";
    /**
     * Set when the Glide load in setQrCodeImage completes; while it is null, drawCanvas draws no
     * QR code.
     */
    private Bitmap qrCodeImage;
    /**
     * Null until the Builder passes a positive count or a detail request succeeds; drawCanvas
     * shows "-" while it is null.
     */
    private Integer coinCount;
    private FrameLayout contentContainer;
    private ImageView imageView, iconExit;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog; it carries the getData polling loop that dismiss clears.
     */
    private final Handler handler = new Handler();

    private WithDrawDialog(Context context) {
        super(context);
    }

    /**
     * Runs inside contentContainer.post, so drawing happens on the view's thread; nothing is drawn
     * if contentContainer was never bound.
     */
    private void drawCanvas() {

        if (contentContainer != null) {
            contentContainer.post(() -> {
                Bitmap bgBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.withdraw_dialog);
                int width = bgBitmap.getWidth();
                int height = bgBitmap.getHeight();
                int padding = (int) (0.2 * height);
                // The canvas is three background widths wide, with the background in the middle
                // third and 20% of its height added above and below; e.g. a 600x400 background
                // gives padding 80 and a 1800x560 canvas.
                Bitmap baseBitmap = Bitmap.createBitmap(width * 2 + width, height + padding * 2, Bitmap.Config.ARGB_8888);
                float scale = getContext().getResources().getDisplayMetrics().density;

                Canvas canvas = new Canvas(baseBitmap);

                // Drawn before the background, so the background covers it and the QR code shows
                // only through transparent parts of the background image.
                if (qrCodeImage != null) {
                    float left = width + 36f * scale;
                    float top = padding + 60f * scale;
                    float right = width + 200 * scale;
                    float bottom = padding + 226 * scale;
                    canvas.drawBitmap(qrCodeImage, null, new Rect((int) left, (int) top, (int) right, (int) bottom), null);
                }

                canvas.drawBitmap(bgBitmap, width, padding, null);

                // The count starts 10dp right of the canvas centre, left-aligned, with its
                // baseline 90dp from the top.
                float x = baseBitmap.getWidth() / 2f + 10f * scale;
                float y = 90f * scale;
                float textSize = 45 * scale;
                Align align = Align.LEFT;
                int[] colors = new int[]{Color.WHITE, Color.rgb(250, 221, 190)};
                float[] stops = new float[]{0, 1};
                int strokeColor = Color.rgb(153, 40, 36);
                Style strokeStyle = Style.STROKE;

                Paint paint = getPaint(textSize, align);
                // The vertical gradient runs from the text's top (baseline minus text size) to its
                // baseline, from white to a light peach.
                paint.setShader(new LinearGradient(0, y - textSize, 0, y, colors, stops, Shader.TileMode.CLAMP));
                Paint strokePaint = getPaint(textSize, align);
                strokePaint.setColor(strokeColor);
                strokePaint.setStyle(strokeStyle);
                strokePaint.setStrokeWidth(8);

                String cs;

                if (coinCount != null) {
                    cs = String.valueOf(coinCount);

                } else {
                    cs = "-";
                }
                // The outline is drawn first and the gradient fill over it, so the 8px stroke
                // shows only as a border around the glyphs.
                canvas.drawText(cs, x, y, strokePaint);
                canvas.drawText(cs, x, y, paint);

                Paint tipPaint = getPaint(18 * scale, Align.CENTER);
                tipPaint.setColor(Color.WHITE);
                // The tip is centred horizontally, 30dp below the background's bottom edge, in the
                // lower padding band.
                canvas.drawText("请使用绑定本账号的微信扫码! 其他微信扫码仅能提取该微信账户的金币。", baseBitmap.getWidth() / 2f, height + padding + 30f * scale, tipPaint);

                imageView.setImageBitmap(baseBitmap);
            });
        }
    }

    /**
     * Requests the coin detail for the current user and redraws with the returned count on
     * success; errors are only logged. The re-post after two seconds sits outside the callback, so
     * polling repeats every two seconds whatever the outcome, until dismiss removes it.
     */
    private void getData() {
        ActCoinTaskGetdetailRequest request = new ActCoinTaskGetdetailRequest();
        request.setActCode("ott_coin");//活动编码 定值
        request.setUserId(UserIdUtil.getCurrentId());
        NetEntity.sendPostJson(RequestUrl.ACT_COIN_TASK_GET_DETAIL, request, new BeanResponseCallback<ActCoinTaskGetdetailResponse>(ActCoinTaskGetdetailResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "ACT_COIN_TASK_GET_DETAIL onError " + e.getMessage());

            }

            @Override
            public void onSuccess(ActCoinTaskGetdetailResponse data) {
                coinCount = data.getCoins();
                drawCanvas();
            }
        });
        handler.postDelayed(this::getData, 2 * 1000);
    }


    private Paint getPaint(float textSize, Align align) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setTextAlign(align);
        return paint;
    }

    /**
     * Loads the URL as a bitmap asynchronously; when it arrives it is kept in qrCodeImage and the
     * composite is redrawn. onLoadCleared does nothing, so the last bitmap stays referenced.
     */
    private void setQrCodeImage(String url) {
        Glide.with(getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                qrCodeImage = bitmap;
                drawCanvas();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes every pending callback, which ends the getData polling loop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void show() {
        super.show();
        // Polling starts on each show, and the first request goes out immediately.
        getData();
    }

    /**
     * Self Builder
     */
    public static class Builder {

        private OnClickListener clickListener;
        private WithDrawDialogInterface dialogInterface;
        private String qrCodeUrl;
        /**
         * -1 means no count. create copies only values above zero, so 0 is also shown as "-" until
         * the first response.
         */
        private int coinCount = -1;
        private final Context context;

        public void setCoinCount(int coinCount) {
            this.coinCount = coinCount;
        }

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }

        public Builder setWithDrawDialogInterface(WithDrawDialogInterface dialogInterface) {
            this.dialogInterface = dialogInterface;
            return this;
        }

        /**
         * Settings are read once here, so the QR URL and coin count must be set before create is
         * called. The QR image starts loading now, before show.
         */
        public WithDrawDialog create() {
            final WithDrawDialog dialog = new WithDrawDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_withdraw, null);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            dialog.contentContainer = layout.findViewById(R.id.dialog_content_container);
            dialog.imageView = layout.findViewById(R.id.dialog_image_view);

            dialog.iconExit = layout.findViewById(R.id.icon_exit);
            dialog.iconExit.setOnClickListener(v -> dialog.dismiss());
            boolean TV = AppBaseUtils.isTV();
            // The exit icon is hidden when AppBaseUtils.isTV() returns true.
            dialog.iconExit.setVisibility(!TV ? View.VISIBLE : View.GONE);

            Window window = dialog.getWindow();
            assert window != null;
            // The full-screen flag, transparent background, zero decor padding and MATCH_PARENT
            // layout make the dialog cover the whole window with no visible frame.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Any click on the root layout is reported to the listener as BUTTON_POSITIVE, with
            // this dialog as the source.
            layout.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // Forwards every dismissal, from the exit icon or otherwise, to the
            // WithDrawDialogInterface if one is set.
            dialog.setOnDismissListener(dialog1 -> {
                if (dialogInterface != null) {
                    dialogInterface.onDismiss();
                }
            });
            if (qrCodeUrl != null) {

                dialog.setQrCodeImage(qrCodeUrl);
            }
            if (coinCount > 0) {

                dialog.coinCount = coinCount;
                dialog.drawCanvas();
            }

            return dialog;
        }

        public void setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
        }
    }

    public interface WithDrawDialogInterface {
        void onDismiss();
    }
}
