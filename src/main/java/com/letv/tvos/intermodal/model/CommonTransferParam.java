/*
 * Carries one purchase request (package, goods id, name and price, order number, quantity and a
 * free-form params string) as a Parcelable so it can cross a binder, as the service proxy's
 * payQRCode sends it. The parcel constructor and writeToParcel form a pair that must keep the same
 * field order, and CREATOR rebuilds instances on the reading side.
 */
package com.letv.tvos.intermodal.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CommonTransferParam implements Parcelable {
    /**
     * The Parcelable contract needs this public static field; the reading side calls
     * createFromParcel to build one object and newArray for typed arrays.
     */
    public static final Creator<CommonTransferParam> CREATOR = new Creator<CommonTransferParam>() {
        @Override
        public CommonTransferParam createFromParcel(Parcel source) {
            return new CommonTransferParam(source);
        }

        @Override
        public CommonTransferParam[] newArray(int size) {
            return new CommonTransferParam[size];
        }
    };
    private String goodsId;
    private String goodsName;
    /**
     * Price stays as text, so no parsing or rounding happens in this class.
     */
    private String goodsPrice;
    private String orderNum;
    private String params;
    private String pkg;
    private int quantity;

    public CommonTransferParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, the int quantity,
     * then params. Adding or moving a field on one side only makes every later read pick up the
     * wrong value.
     */
    public CommonTransferParam(Parcel in) {
        this.pkg = in.readString();
        this.goodsId = in.readString();
        this.goodsName = in.readString();
        this.goodsPrice = in.readString();
        this.orderNum = in.readString();
        this.quantity = in.readInt();
        this.params = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the contents hold no file descriptors.
        return 0;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsPrice() {
        return this.goodsPrice;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getParams() {
        return this.params;
    }

    public String getPkg() {
        return this.pkg;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return "CommonTransferParam{pkg='" + this.pkg + "', goodsId='" + this.goodsId + "', goodsName='" + this.goodsName + "', goodsPrice='" + this.goodsPrice + "', orderNum='" + this.orderNum + "', quantity=" + this.quantity + ", params='" + this.params + "'}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.pkg);
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeString(this.goodsPrice);
        dest.writeString(this.orderNum);
        dest.writeInt(this.quantity);
        dest.writeString(this.params);
    }
}
