/*
 * Pairs a feedback record zone's key in name with its display label in byName; only one zone is
 * defined.
 */
package com.brivetor.lib_common.record;

public enum  FeedBackRecord {

	zoneProblemList("problemlist", "反馈问题区");
	public String name;
	public String byName;

	FeedBackRecord(String name,String byName){
		this.name=name;
		this.byName=byName;
	}

}
