/*
 * Holds a list of keyboard key descriptions. Each key carries a center label, up to four
 * directional labels and int resources for its background, focus, normal and popup images. Both
 * list getters replace the stored list with a new empty one, so callers fill the list they
 * receive.
 */
package com.brivetor.libsearch.adapter;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardSet {
    /**
     * Replaced on every getter call, so a list passed to setKeyList survives only until the next
     * get.
     */
    List<SearchKey> keyList;

    /**
     * Discards the current list and returns a fresh empty one, which is now the stored keyList;
     * whatever the caller adds to it is what the field holds.
     */
    public List<SearchKey> getKeyList() {
        keyList = new ArrayList<>();
        return keyList;
    }

    /**
     * Behaves exactly like getKeyList; KeyboardView_T9 takes its key list from this method.
     */
    public List<SearchKey> getKeyList_2() {
        keyList = new ArrayList<>();
        return keyList;
    }


    public void setKeyList(List<SearchKey> keyList) {
        this.keyList = keyList;
    }

    /**
     * Non-static inner class, so it is built as set.new SearchKey(...) from a KeyBoardSet
     * instance.
     */
    public class SearchKey {
        String textCenter;
        String textLeft;
        String textTop;
        String textRight;
        private String textDown;
        private int mImageDrawableResource;  // 背景图片
        int imageFocusResource;  // 获取焦点背景
        int imagNormalResource;  // 正常背景
        int popWindowResource; // popWindow 资源

        /**
         * Sets the down label and drawable resource but leaves popWindowResource at 0.
         */
        public SearchKey(String textCenter, String textLeft, String textTop, String textRight, String textDown, int imageDrawableResource, int imageFocusResource, int imagNormalResource) {
            this.textCenter = textCenter;
            this.textLeft = textLeft;
            this.textTop = textTop;
            this.textRight = textRight;
            this.textDown = textDown;
            this.mImageDrawableResource = imageDrawableResource;
            this.imageFocusResource = imageFocusResource;
            this.imagNormalResource = imagNormalResource;
        }

        /**
         * Leaves textDown null and the drawable resource 0, so getTextDown returns null for keys
         * built this way and KeyboardView_T9 hides their down label.
         */
        public SearchKey(String textCenter, String textLeft, String textTop, String textRight, int imageFocusResource, int imagNormalResource, int popWindowResource) {
            this.textCenter = textCenter;
            this.textLeft = textLeft;
            this.textTop = textTop;
            this.textRight = textRight;
            this.imageFocusResource = imageFocusResource;
            this.imagNormalResource = imagNormalResource;
            this.popWindowResource = popWindowResource;
        }

        public int getImageDrawableResource() {
            return mImageDrawableResource;
        }

        public void setImageDrawableResource(int imageDrawableResource) {
            this.mImageDrawableResource = imageDrawableResource;
        }


        public String getTextDown() {
            return textDown;
        }

        public void setTextDown(String textDown) {
            this.textDown = textDown;
        }

        public String getTextCenter() {
            return textCenter;
        }

        public void setTextCenter(String textCenter) {
            this.textCenter = textCenter;
        }

        public String getTextLeft() {
            return textLeft;
        }

        public void setTextLeft(String textLeft) {
            this.textLeft = textLeft;
        }

        public String getTextRight() {
            return textRight;
        }

        public void setTextRight(String textRight) {
            this.textRight = textRight;
        }

        public String getTextTop() {
            return textTop;
        }

        public void setTextTop(String textTop) {
            this.textTop = textTop;
        }

        public int getImageFocusResource() {
            return imageFocusResource;
        }

        public void setImageFocusResource(int imageFocusResource) {
            this.imageFocusResource = imageFocusResource;
        }

        public int getImagNormalResource() {
            return imagNormalResource;
        }

        public void setImagNormalResource(int imagNormalResource) {
            this.imagNormalResource = imagNormalResource;
        }

        public void setPopWindowResource(int popWindowResource) {
            this.popWindowResource = popWindowResource;
        }

        public int getPopWindowResource() {
            return popWindowResource;
        }
    }
}
