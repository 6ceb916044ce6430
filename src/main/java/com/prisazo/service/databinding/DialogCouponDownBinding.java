/*
 * Holds typed references to the views of the dialog_coupon_down layout. An inflate overload
 * creates the view tree and hands it to bind. bind looks up every required child id in a fixed
 * order and builds the binding only when all are found. Otherwise it throws naming the first
 * missing id. Because the constructor is private, every instance comes from bind and carries
 * non-null references for all of its views.
 */
package com.prisazo.service.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisazo.service.R;

public final class DialogCouponDownBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, and it is what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView daojishi;

  @NonNull
  public final ImageView ivCouponDown;

  @NonNull
  public final ConstraintLayout llCouponDown;

  @NonNull
  public final LinearLayout llFqyh;

  @NonNull
  public final LinearLayout llLijian;

  @NonNull
  public final LinearLayout oper;

  @NonNull
  public final TextView overprice;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView timeCouponDown;

  @NonNull
  public final LinearLayout titleLlCouponDown;

  @NonNull
  public final TextView tvFqyh;

  @NonNull
  public final TextView tvLjsy;

  @NonNull
  public final TextView tvLjsyShouye;

  /**
   * Private, so only bind can create an instance, and bind passes only views it has already
   * checked for null.
   */
  private DialogCouponDownBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView daojishi, @NonNull ImageView ivCouponDown,
      @NonNull ConstraintLayout llCouponDown, @NonNull LinearLayout llFqyh,
      @NonNull LinearLayout llLijian, @NonNull LinearLayout oper, @NonNull TextView overprice,
      @NonNull TextView price, @NonNull ImageView timeCouponDown,
      @NonNull LinearLayout titleLlCouponDown, @NonNull TextView tvFqyh, @NonNull TextView tvLjsy,
      @NonNull TextView tvLjsyShouye) {
    this.rootView = rootView;
    this.close = close;
    this.daojishi = daojishi;
    this.ivCouponDown = ivCouponDown;
    this.llCouponDown = llCouponDown;
    this.llFqyh = llFqyh;
    this.llLijian = llLijian;
    this.oper = oper;
    this.overprice = overprice;
    this.price = price;
    this.timeCouponDown = timeCouponDown;
    this.titleLlCouponDown = titleLlCouponDown;
    this.tvFqyh = tvFqyh;
    this.tvLjsy = tvLjsy;
    this.tvLjsyShouye = tvLjsyShouye;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only serves to build the root's layout
    // params. Attaching is then done separately below, which lets bind receive the layout's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_coupon_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponDownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.close;
      // findChildViewById searches the descendants of rootView, so an id that sits only on
      // rootView itself does not count as found here.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.daojishi;
      TextView daojishi = ViewBindings.findChildViewById(rootView, id);
      if (daojishi == null) {
        break missingId;
      }

      id = R.id.iv_coupon_down;
      ImageView ivCouponDown = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponDown == null) {
        break missingId;
      }

      // The declared type must match the view in the layout. A view of another class under this id
      // would fail at this assignment rather than when it is first used.
      id = R.id.ll_coupon_down;
      ConstraintLayout llCouponDown = ViewBindings.findChildViewById(rootView, id);
      if (llCouponDown == null) {
        break missingId;
      }

      id = R.id.ll_fqyh;
      LinearLayout llFqyh = ViewBindings.findChildViewById(rootView, id);
      if (llFqyh == null) {
        break missingId;
      }

      id = R.id.ll_lijian;
      LinearLayout llLijian = ViewBindings.findChildViewById(rootView, id);
      if (llLijian == null) {
        break missingId;
      }

      id = R.id.oper;
      LinearLayout oper = ViewBindings.findChildViewById(rootView, id);
      if (oper == null) {
        break missingId;
      }

      id = R.id.overprice;
      TextView overprice = ViewBindings.findChildViewById(rootView, id);
      if (overprice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.time_coupon_down;
      ImageView timeCouponDown = ViewBindings.findChildViewById(rootView, id);
      if (timeCouponDown == null) {
        break missingId;
      }

      id = R.id.title_ll_coupon_down;
      LinearLayout titleLlCouponDown = ViewBindings.findChildViewById(rootView, id);
      if (titleLlCouponDown == null) {
        break missingId;
      }

      id = R.id.tv_fqyh;
      TextView tvFqyh = ViewBindings.findChildViewById(rootView, id);
      if (tvFqyh == null) {
        break missingId;
      }

      id = R.id.tv_ljsy;
      TextView tvLjsy = ViewBindings.findChildViewById(rootView, id);
      if (tvLjsy == null) {
        break missingId;
      }

      id = R.id.tv_ljsy_shouye;
      TextView tvLjsyShouye = ViewBindings.findChildViewById(rootView, id);
      if (tvLjsyShouye == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded. The cast throws ClassCastException if the
      // view passed to bind is not a ConstraintLayout.
      return new DialogCouponDownBinding((ConstraintLayout) rootView, close, daojishi, ivCouponDown,
          llCouponDown, llFqyh, llLijian, oper, overprice, price, timeCouponDown, titleLlCouponDown,
          tvFqyh, tvLjsy, tvLjsyShouye);
    }
    // Turns the numeric id left by the failed lookup into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
