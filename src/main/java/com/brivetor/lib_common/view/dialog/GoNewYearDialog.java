/*
 * Builds a full-screen dialog with no title from dialog_layout_new_year, with three clickable
 * views that each forward to a listener stored on the Builder. create inflates the layout, clears
 * the window background and the decor padding, and stretches the window to match its parent. It
 * then wires the negative, positive and illustrate views and focuses the positive one. The
 * handlers read the Builder's fields at click time, so listeners set after create still apply.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.brivetor.lib_common.R;

public class GoNewYearDialog extends Dialog
{

	public GoNewYearDialog(Context context, int theme)
	{
		super(context, theme);

	}

	protected GoNewYearDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	public GoNewYearDialog(Context context)
	{
		super(context);
	}

	public static class Builder
	{
		private Context context;

		private DialogInterface.OnClickListener positiveListener;

		private DialogInterface.OnClickListener negativeListener;

		/**
		 * Handler for the illustrate view.
		 */
		private DialogInterface.OnClickListener illustrateListener;

		/**
		 * Typed as plain Views, so the layout may use any view type for these IDs.
		 */
		private View btn_positive_custom_dialog, btn_negative_custom_dialog, btn_positive_illustrate;

		public Builder(Context context)
		{
			this.context = context;
		}

		/**
		 * 设置取消按钮和监听器
		 *
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(android.content.DialogInterface.OnClickListener listener)
		{
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 设置确定按钮和监听器
		 *
		 * @param listener
		 * @return
		 */
		public Builder setPositionButton(android.content.DialogInterface.OnClickListener listener)
		{
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Stores the listener for the illustrate view and returns the builder for chaining, like
		 * the other setters.
		 */
		public Builder setIllustrateButton(android.content.DialogInterface.OnClickListener listener)
		{
			this.illustrateListener = listener;
			return this;
		}

		/**
		 * 创建对话框
		 *
		 * @return
		 */
		public GoNewYearDialog create()
		{
			// The default dialog theme applies, since the one-argument constructor is used.
			final GoNewYearDialog dialog = new GoNewYearDialog(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载自定义整体布局
			View layout = inflater.inflate(R.layout.dialog_layout_new_year, null);
			//必须在setContentView前设置
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

			btn_negative_custom_dialog = layout.findViewById(R.id.btn_negative_custom_dialog);
			btn_positive_custom_dialog = layout.findViewById(R.id.btn_positive_custom_dialog);
			btn_positive_illustrate = layout.findViewById(R.id.btn_positive_illustrate);

			//重点在这--start
			//使dialog可以设置背景全透明，不占空间
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// Removes the decor view's default padding so the content can reach the window edges.
			dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
			// This sizes the window itself, not just the content, to the full parent in both
			// directions; it comes after setContentView.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			//重点在这--end

			//点击按钮
			btn_negative_custom_dialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The dialog stays open unless the listener closes it.
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			btn_positive_custom_dialog.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});

			btn_positive_illustrate.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reports BUTTON_NEGATIVE, the same code as the negative view, so a shared
					// listener cannot tell the two apart by this argument.
					illustrateListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});

			//设置焦点
			btn_positive_custom_dialog.requestFocus();

			return dialog;
		}
	}

}
