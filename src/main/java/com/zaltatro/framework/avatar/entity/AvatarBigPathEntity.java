package com.zaltatro.framework.avatar.entity;

import java.io.Serializable;

/**
 * <p>
 * 大图的路径信息
 */
public class AvatarBigPathEntity extends AuthorBaseInfo implements Serializable {
	/**
	 * 并没有Setter
	 */
	private boolean large = false;

}
