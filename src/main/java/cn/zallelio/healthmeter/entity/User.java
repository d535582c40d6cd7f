/*
 * Serializable user profile that stores the target weight as text in three forms, one per unit.
 * getMubiaoWeight picks the form that matches the user's unit. For st, it can also turn the
 * "st:lb" text into decimal stones.
 */
package cn.zallelio.healthmeter.entity;

import android.util.Log;

import java.io.Serializable;

public class User implements Serializable {
	private int id;
	private String name;
	private String sex;
	private String birth;
	private String asia;
	private int height;
	/**
	 * The array is held by reference; neither getPhoto nor setPhoto copies it.
	 */
	private byte[] photo;
	private String password;
	private WeightType unit;//0:kg;1:lb;2:st:lb
	private String mubiaoWeight_kg;//目标体重，kg,栏位类型文本类型
	private String mubiaoWeight_lb;//目标体重，lb,栏位类型文本类型
	private String mubiaoWeight_st;// xx:x 目标体重，st:lb,栏位类型文本类型，当单位为st：lb使用
	
	private int xuLieNum;
	
	
	/**
	 * The unit must be set, since switching on a null enum throws NullPointerException; with
	 * needST true the stored "st:lb" text is returned unchanged.
	 */
	public String getMubiaoWeight(boolean needST){
		String tmpMubiaoWeight = "";
		switch (this.getUnit()) {
		case kg:
			tmpMubiaoWeight = mubiaoWeight_kg;
			break;
		case lb:
			tmpMubiaoWeight = mubiaoWeight_lb;
			break;
		case st:
			//xx:x 目标体重，st:lb
			Log.d("User", "mubiaoWeight_st="+ mubiaoWeight_st);
			if(needST){
				tmpMubiaoWeight = mubiaoWeight_st;
			}else{
				// 把 st:lb 转换为以 st 为单位的小数
				String[] split = mubiaoWeight_st.split(":");
				// Converts to total pounds, then back to stones at 14 lb per stone, e.g. "10:7"
				// gives (140 + 7) / 14 = 10.5, returned as "10.5". The text needs a colon with a
				// number on each side, or the index or parseDouble throws.
				double x = (Double.parseDouble(split[0]) * 14 + Double.parseDouble(split[1]))/14;
				tmpMubiaoWeight = x + "";
			}
			break;
		}
		
		Log.d("User", "tmpMubiaoWeight="+ tmpMubiaoWeight);
		return tmpMubiaoWeight;
	}


	public int getXuLieNum() {
		return xuLieNum;
	}


	public void setXuLieNum(int xuLieNum) {
		this.xuLieNum = xuLieNum;
	}

	public String getAsia() {
		return asia;
	}

	public void setAsia(String asia) {
		this.asia = asia;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public byte[] getPhoto() {
		return photo;
	}
	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public WeightType getUnit() {
		return unit;
	}
	public void setUnit(WeightType unit) {
		this.unit = unit;
	}
	public String getMubiaoWeight_kg() {
		return mubiaoWeight_kg;
	}
	public void setMubiaoWeight_kg(String mubiaoWeight_kg) {
		this.mubiaoWeight_kg = mubiaoWeight_kg;
	}
	public String getMubiaoWeight_lb() {
		return mubiaoWeight_lb;
	}
	public void setMubiaoWeight_lb(String mubiaoWeight_lb) {
		this.mubiaoWeight_lb = mubiaoWeight_lb;
	}

	public String getMubiaoWeight_st() {
		return mubiaoWeight_st;
	}

	public void setMubiaoWeight_st(String mubiaoWeight_st) {
		this.mubiaoWeight_st = mubiaoWeight_st;
	}
	
}
