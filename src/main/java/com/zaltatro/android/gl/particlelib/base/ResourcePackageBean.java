/*
 * Holds font, sequence-frame and noise image paths for a particle resource package, plus a base
 * folder. reNameList turns the stored relative names into full paths under that base.
 */
package com.zaltatro.android.gl.particlelib.base;

import java.io.File;
import java.util.ArrayList;

@Deprecated
public class ResourcePackageBean {
	ArrayList<String> fontsPathList = null;
	ArrayList<String> seqFramePicPathList = null;
	ArrayList<Object> specialFontList = null;
	String basePath = null;
	String noisePicPath = null;
	
	public ResourcePackageBean() {

	}
	
	public ResourcePackageBean(String basePath){
		this.basePath = basePath;
	}
	
	/**
	 * basePath stays null with this constructor, so call setBasePath before reNameList.
	 */
	public ResourcePackageBean(ArrayList<String> fontsPathList,ArrayList<String> seqFramePicPathList,String noisePicPath){
		this.fontsPathList = fontsPathList;
		this.seqFramePicPathList = seqFramePicPathList;
		this.noisePicPath = noisePicPath;
	}

	public String getBasePath() {
		return basePath;
	}

	public ArrayList<String> getFontsPathList() {
		return fontsPathList;
	}

	public String getNoisePicPath() {
		return noisePicPath;
	}

	public ArrayList<String> getSeqFramePicPathList() {
		return seqFramePicPathList;
	}

	public ArrayList<Object> getSpecialFontList() {
		return specialFontList;
	}
	
	/**
	 * Each entry is joined as basePath + separator + name, so "res" and "a.png" give "res/a.png"
	 * on Unix. Null lists are skipped. The lists are changed in place, so any caller holding the
	 * same list objects sees the new paths. Calling it twice prefixes the base twice.
	 */
	public void reNameList(){
		noisePicPath = basePath + File.separator + noisePicPath;
		ArrayList<String> newFontsPathList = new ArrayList<String>();
		if(fontsPathList != null){
			for(String eachFont:fontsPathList){
				newFontsPathList.add(basePath + File.separator + eachFont);
			}
			fontsPathList.clear();
			fontsPathList.addAll(newFontsPathList);
		}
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

	public void setFontsPathList(ArrayList<String> fontsPathList) {
		this.fontsPathList = fontsPathList;
	}

	public void setNoisePicPath(String noisePicPath) {
		this.noisePicPath = noisePicPath;
	}

	public void setSeqFramePicPathList(ArrayList<String> seqFramePicPathList) {
		this.seqFramePicPathList = seqFramePicPathList;
	}

	public void setSpecialFontList(ArrayList<Object> specialFontList) {
		this.specialFontList = specialFontList;
	}

}
