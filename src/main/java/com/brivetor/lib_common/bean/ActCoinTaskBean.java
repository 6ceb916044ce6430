/*
 * Plain holder for one coin task's state: eight private fields, each read and written only through
 * its own getter and setter, with no checks or derived values, so any rule about the numbers lives
 * with the callers.
 */
package com.brivetor.lib_common.bean;

import java.util.ArrayList;

public class ActCoinTaskBean {
    public String getDay7CoinsList() {
        return day7CoinsList;
    }
    public ArrayList<Integer> getDay7FinishFlag() {
        return day7FinishFlag;
    }
    public int getFinishFlag() {
        return finishFlag;
    }
    public int getPerCoins() {
        return perCoins;
    }
    public int getStayTime() {
        return stayTime;
    }
    public int getTaskType() {
        return taskType;
    }
    public int getTodayCoins() {
        return todayCoins;
    }
    public int getTodayMaxCoins() {
        return todayMaxCoins;
    }
    public void setDay7CoinsList(String day7CoinsList) {
        this.day7CoinsList = day7CoinsList;
    }
    public void setDay7FinishFlag(ArrayList<Integer> day7FinishFlag) {
        this.day7FinishFlag = day7FinishFlag;
    }
    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }
    public void setPerCoins(int perCoins) {
        this.perCoins = perCoins;
    }
    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
    public void setTodayCoins(int todayCoins) {
        this.todayCoins = todayCoins;
    }
    public void setTodayMaxCoins(int todayMaxCoins) {
        this.todayMaxCoins = todayMaxCoins;
    }

    private int perCoins;
    private int todayCoins;
    private int todayMaxCoins;
    /**
     * Kept as a single raw String, unlike day7FinishFlag, which is already a list; nothing here
     * splits or parses it.
     */
    private String day7CoinsList;
    private int stayTime;
    /**
     * The getter returns this same list reference and the setter stores the caller's list, so
     * changes made on either side show through.
     */
    private ArrayList<Integer> day7FinishFlag;
    private int taskType;
    private int finishFlag;
}
