/*
 * Holds settings for entrance points: three list entrance blocks, two toggleable entrances each
 * with text and a background image, a pair of activity ids, and an id and weight sort list. It has
 * no logic. Each accessor reads or writes its field directly, with no validation and no copying of
 * the sort list.
 */
package com.zaltatro.dto.sing.main;

import java.util.List;

public class KtvEntranceSettingInfo {

	/** 附近 */
	private KtvListEntranceInfo nearInfo;

	/** 比赛 */
	private KtvListEntranceInfo compInfo;

	/** 直播 */
	private KtvListEntranceInfo liveInfo;

	/** 是否显示排行榜按钮 */
	private int entrance1;
	/** 排行榜颜文字 */
	private String entrance1Content;
	/** 排行榜背景图 */
	private String entrance1Img;

	/** 是否显示挑战榜 */
	private int entrance2;
	/** 挑战颜文字 */
	private String entrance2Content;
	/** 挑战背景图 */
	private String entrance2Img;

	/**
	 * Both activity ids are plain ints that stay 0 when never set.
	 */
	private int parentActivityId;
	private int childActivityId;

	/**
	 * Stored and returned by reference, and null until set.
	 */
	private List<SortEntity> sort;

	public int getChildActivityId() {
		return childActivityId;
	}

	public KtvListEntranceInfo getCompInfo() {
		return compInfo;
	}

	public int getEntrance1() {
		return entrance1;
	}

	public String getEntrance1Content() {
		return entrance1Content;
	}

	public String getEntrance1Img() {
		return entrance1Img;
	}

	public int getEntrance2() {
		return entrance2;
	}

	public String getEntrance2Content() {
		return entrance2Content;
	}

	public String getEntrance2Img() {
		return entrance2Img;
	}

	public KtvListEntranceInfo getLiveInfo() {
		return liveInfo;
	}

	public KtvListEntranceInfo getNearInfo() {
		return nearInfo;
	}

	public int getParentActivityId() {
		return parentActivityId;
	}

	public List<SortEntity> getSort() {
		return sort;
	}

	public void setChildActivityId(int childActivityId) {
		this.childActivityId = childActivityId;
	}

	public void setCompInfo(KtvListEntranceInfo compInfo) {
		this.compInfo = compInfo;
	}

	public void setEntrance1(int entrance1) {
		this.entrance1 = entrance1;
	}

	public void setEntrance1Content(String entrance1Content) {
		this.entrance1Content = entrance1Content;
	}

	public void setEntrance1Img(String entrance1Img) {
		this.entrance1Img = entrance1Img;
	}

	public void setEntrance2(int entrance2) {
		this.entrance2 = entrance2;
	}

	public void setEntrance2Content(String entrance2Content) {
		this.entrance2Content = entrance2Content;
	}

	public void setEntrance2Img(String entrance2Img) {
		this.entrance2Img = entrance2Img;
	}

	public void setLiveInfo(KtvListEntranceInfo liveInfo) {
		this.liveInfo = liveInfo;
	}

	public void setNearInfo(KtvListEntranceInfo nearInfo) {
		this.nearInfo = nearInfo;
	}

	public void setParentActivityId(int parentActivityId) {
		this.parentActivityId = parentActivityId;
	}

	public void setSort(List<SortEntity> sort) {
		this.sort = sort;
	}

	/**
	 * Pairs an id with a weight; nothing in this class sorts or compares by weight.
	 */
	public static class SortEntity {
		private int id;
		private int weight;

		public int getId() {
			return id;
		}

		public int getWeight() {
			return weight;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

	}

}
