/*
 * Holds a base folder and a list of sequence-frame image names. reNameList rewrites those names
 * into full paths under the base.
 */
package com.zaltatro.android.gl.particlelib.base.bean;

import java.io.File;
import java.util.ArrayList;

public class SeqImgPackageBean {
	ArrayList<String> seqFramePicPathList = null;
	String basePath = null;
	
	public SeqImgPackageBean() {
		
	}
	
	public SeqImgPackageBean(String basePath){
		this.basePath = basePath;
	}

	public String getBasePath() {
		return basePath;
	}

	public ArrayList<String> getSeqFramePicPathList() {
		return seqFramePicPathList;
	}
	
	/**
	 * Rewrites the list in place, for example "frames" and "f1.png" give "frames/f1.png". A null
	 * list is left alone, and a second call adds the prefix again.
	 */
	public void reNameList(){
		if(seqFramePicPathList != null){
			ArrayList<String> newSeqFramePicPathList = new ArrayList<String>();
			for(String eachPic:seqFramePicPathList){
				newSeqFramePicPathList.add(basePath + File.separator + eachPic);
			}
			seqFramePicPathList.clear();
			seqFramePicPathList.addAll(newSeqFramePicPathList);
		}
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setSeqFramePicPathList(ArrayList<String> seqFramePicPathList) {
		this.seqFramePicPathList = seqFramePicPathList;
	}
	
	

}
