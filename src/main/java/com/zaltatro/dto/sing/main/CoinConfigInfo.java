package com.zaltatro.dto.sing.main;

/**
 * Coin skin entry. Every field is a string, including the price in bean, so callers must parse the
 * number themselves. Each size_N field holds the address of a square image N pixels wide, for
 * example size_160 for 160*160. Any field left unset is null.
 */
public class CoinConfigInfo {

	/**
	 * @short 价格
	 */
	private String bean;
	/**
	 * @short 皮肤名称
	 */
	private String name;
	/**
	 * @short 160*160图片地址
	 */
	private String size_160;
	/**
	 * @short 27*27图片地址
	 */
	private String size_27;
	/**
	 * @short 33*33图片地址
	 */
	private String size_33;
	/**
	 * @short 38*38图片地址
	 */
	private String size_38;
	/**
	 * @short 40*40图片地址
	 */
	private String size_40;

	/**
	 * @return the bean
	 */
	public String getBean() {
		return bean;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the size_160
	 */
	public String getSize_160() {
		return size_160;
	}

	/**
	 * @return the size_27
	 */
	public String getSize_27() {
		return size_27;
	}

	/**
	 * @return the size_33
	 */
	public String getSize_33() {
		return size_33;
	}

	/**
	 * @return the size_38
	 */
	public String getSize_38() {
		return size_38;
	}

	/**
	 * @return the size_40
	 */
	public String getSize_40() {
		return size_40;
	}

	/**
	 * @param bean
	 *            the bean to set
	 */
	public void setBean(String bean) {
		this.bean = bean;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param size_160
	 *            the size_160 to set
	 */
	public void setSize_160(String size_160) {
		this.size_160 = size_160;
	}

	/**
	 * @param size_27
	 *            the size_27 to set
	 */
	public void setSize_27(String size_27) {
		this.size_27 = size_27;
	}

	/**
	 * @param size_33
	 *            the size_33 to set
	 */
	public void setSize_33(String size_33) {
		this.size_33 = size_33;
	}

	/**
	 * @param size_38
	 *            the size_38 to set
	 */
	public void setSize_38(String size_38) {
		this.size_38 = size_38;
	}

	/**
	 * @param size_40
	 *            the size_40 to set
	 */
	public void setSize_40(String size_40) {
		this.size_40 = size_40;
	}

}
