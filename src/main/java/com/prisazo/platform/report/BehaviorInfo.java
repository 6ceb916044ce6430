/*
 * Mutable record of one user interaction for reporting: which element (type, position, name),
 * where it sat (page code and name, floor, position name) and what was done (action type and
 * value). Fields start as empty strings. Constructors and most setters turn null into "", but
 * setFloorName, setPageCode and setPageName store the argument as given. equals compares all nine
 * fields, hashCode hashes six, and clone copies all nine through the full constructor.
 */
package com.prisazo.platform.report;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

public class BehaviorInfo {

    /**
     * 元素类型
     */
    private String elementType = "";
    /**
     * 元素位置
     */
    private String elementPosition = "";
    /**
     * 元素名称
     */
    private String elementName = "";
    /**
     * 页面代码
     */
    private String pageCode = "";
    /**
     * 页面名称
     */
    private String pageName = "";
    /**
     * 楼层名
     */
    private String floorName = "";
    /**
     * 位置名称
     */
    private String positionName = "";
    /**
     * 动作类型
     */
    private String actionType = "";
    /**
     * 动作数值
     */
    private String actionValue = "";

    //构造函数构造对象
    public BehaviorInfo() {
    }

    @Override
    public boolean equals(Object o) {
        //自比较
        if (this == o) {
            return true;
        }
        //是否为空、是不是同一类型的对象
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        //将Object对象强转
        BehaviorInfo classInfo = (BehaviorInfo) o;

        // This negated OR of negated comparisons is true only when all nine fields match;
        // Objects.equals lets a null field, possible through setFloorName, setPageCode or
        // setPageName, equal another null.
        return !(!Objects.equals(elementType, classInfo.elementType) ||
                !Objects.equals(elementPosition, classInfo.elementPosition) ||
                !Objects.equals(elementName, classInfo.elementName) ||
                !Objects.equals(positionName, classInfo.positionName) ||
                !Objects.equals(pageCode, classInfo.pageCode) ||
                !Objects.equals(pageName, classInfo.pageName) ||
                !Objects.equals(floorName, classInfo.floorName) ||
                !Objects.equals(actionType, classInfo.actionType) ||
                !Objects.equals(actionValue, classInfo.actionValue));
    }

    //获取ActionType getter
    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementPosition() {
        return elementPosition;
    }

    public String getElementType() {
        return elementType;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPositionName() {
        return positionName;
    }

    @Override
    public int hashCode() {
        // Only six fields feed the hash, leaving out pageCode, pageName and floorName. Objects
        // that equals calls equal still hash alike, since those six are among the nine it
        // compares, while two objects differing only in page or floor share a hash.
        return Arrays.hashCode(new Object[]{elementType, elementPosition, elementName, positionName,  actionType, actionValue});
    }

    //设置ActionType
    public void setActionType(String actionType) {
        this.actionType = actionType == null ? "" : actionType;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue == null ? "" : actionValue;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName == null ? "" : elementName;
    }

    public void setElementPosition(String elementPosition) {
        this.elementPosition = elementPosition == null ? "" : elementPosition;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType == null ? "" : elementType;
    }

    public void setFloorName(String floorName) {
        // Stored as given, so a null stays null here and toString prints it as "null"; the same
        // holds for setPageCode and setPageName.
        this.floorName = floorName;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName == null ? "" : positionName;
    }

    @NonNull
    @Override
    public String toString() {

        return "BehaviorInfo{" +
                "elementType='" + elementType + '\'' +
                ", elementPosition='" + elementPosition + '\'' +
                ", elementName='" + elementName + '\'' +
                ", pageCode='" + pageCode + '\'' +
                ", pageName='" + pageName + '\'' +
                ", floorName='" + floorName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionValue='" + actionValue + '\'' +
                '}';
    }

    @NonNull
    @Override
    public BehaviorInfo clone() {
        // Arguments follow the nine-argument constructor, where positionName comes fourth, before
        // the page fields.
        return new BehaviorInfo(
                this.elementType,
                this.elementPosition,
                this.elementName,
                this.positionName,
                this.pageCode,
                this.pageName,
                this.floorName,
                this.actionType,
                this.actionValue
        );
    }


    //构造函数
    public BehaviorInfo(String elementType, String elementPosition, String elementName, String positionName, String actionType, String actionValue) {
        // This six-argument form leaves pageCode, pageName and floorName at their "" defaults.
        this.elementType = elementType == null ? "" : elementType;
        this.elementPosition = elementPosition == null ? "" : elementPosition;
        this.elementName = elementName == null ? "" : elementName;
        this.positionName = positionName == null ? "" : positionName;
        this.actionType = actionType == null ? "" : actionType;
        this.actionValue = actionValue == null ? "" : actionValue;

    }

    public BehaviorInfo(String elementType, String elementPosition, String elementName, String positionName, String pageCode, String pageName, String floorName, String actionType, String actionValue) {
        // Every argument is null-checked, so cloning an object whose pageCode was set to null
        // gives a copy holding "" there.
        this.elementType = elementType == null ? "" : elementType;
        this.elementPosition = elementPosition == null ? "" : elementPosition;
        this.elementName = elementName == null ? "" : elementName;
        this.pageCode = pageCode == null ? "" : pageCode;
        this.pageName = pageName == null ? "" : pageName;
        this.floorName = floorName == null ? "" : floorName;
        this.positionName = positionName == null ? "" : positionName;
        this.actionType = actionType == null ? "" : actionType;
        this.actionValue = actionValue == null ? "" : actionValue;
    }
}
