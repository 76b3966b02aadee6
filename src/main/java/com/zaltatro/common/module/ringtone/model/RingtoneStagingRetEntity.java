/*
 * Holds a ringtone staging response and regroups its data by year. The server payload sits in
 * response, an infoList whose entries each pair a year with a list of RingtoneStagingVol items.
 * Convert2TreeMap flattens those entries into a TreeMap keyed by year, newest year first, and the
 * caller can keep that map with setInfos. isOK checks resCode for success, while nextPage and
 * resCounter carry paging data. Every method first asks SwordProxy when SwordSwitches.switches5 is
 * non-null and returns the proxied result if it reports isSupported, so the plain field read or
 * write runs only otherwise.
 */
package com.zaltatro.common.module.ringtone.model;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class RingtoneStagingRetEntity {

	/**
	 * 返回值
	 */
	private infoList response;

	/**
	 * Non-static inner class, so each instance needs an enclosing RingtoneStagingRetEntity; its
	 * list holds the element type that Convert2TreeMap accepts.
	 */
	public class infoList {

		private List<RingtoneStagingData> info_list;
		public List<RingtoneStagingData> getInfo_list() {
			if (SwordSwitches.switches5 != null) {
				// A supported proxy result replaces the field value; otherwise the stored list,
				// which may be null if never set, is returned.
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413274638136878L);
				if (result.isSupported) {
					return (List) result.result;
				}
			}
			return info_list;
		}

		public void setInfo_list(List<RingtoneStagingData> info_list) {
			// When the proxy handles the call the field is left unchanged, so a later getter still
			// returns the old list.
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info_list, this, 413278933104175L).isSupported) {
				return;
			}
			this.info_list = info_list;
		}

	}

	/**
	 * One year's group of items; getInfo_list and setInfo_list read and write volume_list, not a
	 * field named info_list.
	 */
	public class RingtoneStagingData {

		/** 年份 **/
		private int year;

		public List<RingtoneStagingVol> getInfo_list() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413961832914478L);
				if (result.isSupported) {
					return (List) result.result;
				}
			}
			return volume_list;
		}

		public void setInfo_list(List<RingtoneStagingVol> volume_list) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume_list, this, 413966127881775L).isSupported) {
				return;
			}
			this.volume_list = volume_list;
		}

		public int getYear() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413953242979884L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return year;
		}

		public void setYear(int year) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(year, this, 413957537947181L).isSupported) {
				return;
			}
			this.year = year;
		}

		private List<RingtoneStagingVol> volume_list;
	}

	/**
	 * One item inside a year group, with an id, a name and an int time value; Convert2TreeMap
	 * copies references to these objects into its per-year lists.
	 */
	public class RingtoneStagingVol {

		/** 期号 **/
		private String id;

		public String getId() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413283228071976L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return id;
		}

		public void setId(String id) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(id, this, 413287523039273L).isSupported) {
				return;
			}
			this.id = id;
		}

		/** 名称 **/
		private String volume_name;

		public String getVolume_Name() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413291818006570L);
				if (result.isSupported) {
					return (String) result.result;
				}
			}
			return volume_name;
		}

		public void setVolume_Name(String volume_name) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume_name, this, 413296112973867L).isSupported) {
				return;
			}
			this.volume_name = volume_name;
		}

		/** 时间 **/
		private int volume_time;

		public int getVolume_time() {
			if (SwordSwitches.switches5 != null) {
				SwordProxyResult result = SwordProxy.proxy0Arg(this, 413300407941164L);
				if (result.isSupported) {
					return (Integer) result.result;
				}
			}
			return volume_time;
		}

		public void setVolume_time(int volume_time) {
			if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume_time, this, 413304702908461L).isSupported) {
				return;
			}
			this.volume_time = volume_time;
		}

	}

	/**
	 * 返回码
	 */
	private String resCode;

	/**
	 * 结果条数
	 */
	private int resCounter;

	/**
	 * Year-keyed groups of the shape Convert2TreeMap builds; it is only filled through setInfos,
	 * since Convert2TreeMap does not store its result here.
	 */
	private TreeMap<String, ArrayList<RingtoneStagingVol>> infos;

	/**
	 * 下一页
	 */
	private String nextPage;

	public String getNextPage() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413231688463404L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nextPage, this, 413235983430701L).isSupported) {
			return;
		}
		this.nextPage = nextPage;
	}

	public boolean isOK() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413261753234987L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		// Null or empty codes fail early, so only a code exactly equal to "000000" counts as
		// success.
		if (TextUtils.isEmpty(resCode)) {
			return false;
		}
		return (TextUtils.equals(resCode, "000000"));
	}

	public String getResCode() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413214508594216L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return resCode;
	}

	public void setResCode(String resCode) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCode, this, 413218803561513L).isSupported) {
			return;
		}
		this.resCode = resCode;
	}

	public int getResCounter() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413223098528810L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return resCounter;
	}

	public void setResCounter(int resCounter) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCounter, this, 413227393496107L).isSupported) {
			return;
		}
		this.resCounter = resCounter;
	}

	/**
	 * Static, so it works on any list of groups. It returns null, not an empty map, when data is
	 * null or empty, and an empty map when every group has no items.
	 */
	public static TreeMap<String, ArrayList<RingtoneStagingVol>> Convert2TreeMap(List<RingtoneStagingData> data) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 413257458267690L);
			if (result.isSupported) {
				return (TreeMap) result.result;
			}
		}

		if (data==null || data.size() == 0) {
			return null;
		}

		// 以年份为键，按年份从大到小排序
		TreeMap<String, ArrayList<RingtoneStagingVol>> maps = new TreeMap<String, ArrayList<RingtoneStagingVol>>(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				if (SwordSwitches.switches5 != null) {
					SwordProxyResult result = SwordProxy.proxy2Arg(s1, s2, this, 414399919585324L);
					if (result.isSupported) {
						return (Integer) result.result;
					}
				}
				// Keys come from int years, so parsing them back always succeeds. Example:
				// compare("2019", "2021") gives 2021 - 2019 = 2, so 2021 sorts before 2019.
				return Integer.parseInt(s2) - Integer.parseInt(s1);
			}
		});


		// Each group's items are copied into a fresh list, so later changes to the source group's
		// list do not reach the map.
		for (int i = 0; i < data.size(); i ++) {
			int j = 0;
			ArrayList<RingtoneStagingVol> arraylist = new ArrayList<RingtoneStagingVol>(0);
			for (j = 0; j < data.get(i).getInfo_list().size(); j ++) {
				arraylist.add(data.get(i).getInfo_list().get(j));
			}

			// Groups without items are left out. If two groups share a year, put replaces the
			// earlier list, so the later group's items win and are not merged.
			if (arraylist.size() > 0)
			 maps.put(data.get(i).getYear()+"", arraylist);
		}

		return maps;
	}

	public TreeMap<String, ArrayList<RingtoneStagingVol>> getInfos() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413248868333096L);
			if (result.isSupported) {
				return (TreeMap) result.result;
			}
		}
		return infos;
	}

	public void setInfos(TreeMap<String, ArrayList<RingtoneStagingVol>> infos) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(infos, this, 413253163300393L).isSupported) {
			return;
		}
		this.infos = infos;
	}

	public infoList getResponse() {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(this, 413240278397998L);
			if (result.isSupported) {
				return (infoList) result.result;
			}
		}
		return response;
	}

	public void setResponse(infoList response) {
		if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 413244573365295L).isSupported) {
			return;
		}
		this.response = response;
	}
}
