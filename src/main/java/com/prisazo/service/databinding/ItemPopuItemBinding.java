/*
 * Holds typed references to the item_popu_item layout, the same layout that PushmailView inflates
 * and searches by hand. inflate creates the tree and bind checks the four child ids in a fixed
 * order. When one is missing, bind throws a NullPointerException that names the first id not
 * found. The root must be a FrameLayout.
 */
package com.prisazo.service.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisazo.service.R;

public final class ItemPopuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView pushImage;

  @NonNull
  public final ImageView pushMailImageClose;

  @NonNull
  public final TextView pushMailText;

  @NonNull
  public final RelativeLayout rlPushText;

  /**
   * Private, so only bind can build an instance, and only after all four lookups have returned
   * non-null views.
   */
  private ItemPopuItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView pushImage,
      @NonNull ImageView pushMailImageClose, @NonNull TextView pushMailText,
      @NonNull RelativeLayout rlPushText) {
    this.rootView = rootView;
    this.pushImage = pushImage;
    this.pushMailImageClose = pushMailImageClose;
    this.pushMailText = pushMailText;
    this.rlPushText = rlPushText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout params, and attaching is done
    // separately so bind sees the layout's own root.
    View root = inflater.inflate(R.layout.item_popu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopuItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.push_image;
      ImageView pushImage = ViewBindings.findChildViewById(rootView, id);
      if (pushImage == null) {
        break missingId;
      }

      id = R.id.push_mail_image_close;
      ImageView pushMailImageClose = ViewBindings.findChildViewById(rootView, id);
      if (pushMailImageClose == null) {
        break missingId;
      }

      id = R.id.push_mail_text;
      TextView pushMailText = ViewBindings.findChildViewById(rootView, id);
      if (pushMailText == null) {
        break missingId;
      }

      id = R.id.rl_push_text;
      RelativeLayout rlPushText = ViewBindings.findChildViewById(rootView, id);
      if (rlPushText == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout, and a ClassCastException results
      // otherwise.
      return new ItemPopuItemBinding((FrameLayout) rootView, pushImage, pushMailImageClose,
          pushMailText, rlPushText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
