package com.dalsaria.dangbeipaysdknew.display;

import android.widget.RelativeLayout;

public class LayoutUtils {

	/**
	 * width == -1 包裹内容 width == -2 填充父辈 height == -1 包裹内容 height == -2 填充父辈
	 *
	 * @param left 左边距
	 * @param top 上边距
	 * @param width 宽度
	 * @param height 高度
	 * @param scaleIsMin 等比例缩放比
	 * @return RelativeLayout.LayoutParams
	 */
	public static RelativeLayout.LayoutParams createLayoutParams(int left,
                                                                 int top, int width, int height, boolean scaleIsMin) {
		// Margins always scale per axis, even when scaleIsMin is set. Only the size uses the
		// shared minimum ratio.
		int x = ScreenScaler.scaleX(left);
		int y = ScreenScaler.scaleY(top);
		int w = 0;
		int h = 0;
		// These input codes are the reverse of Android's constants (MATCH_PARENT is -1,
		// WRAP_CONTENT is -2), so they must be mapped, never passed through.
		if (width == -1) {
			w = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else if (width == -2) {
			w = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			if (scaleIsMin) {
				w = ScreenScaler.scaleMin(width);
			} else {
				w = ScreenScaler.scaleX(width);
			}
		}

		if (height == -1) {
			h = RelativeLayout.LayoutParams.WRAP_CONTENT;
		} else if (height == -2) {
			h = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else {
			if (scaleIsMin) {
				h = ScreenScaler.scaleMin(height);
			} else {
				h = ScreenScaler.scaleY(height);
			}
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		// Right and bottom margins are always 0.
		lp.setMargins(x, y, 0, 0);
		return lp;
	}


}
