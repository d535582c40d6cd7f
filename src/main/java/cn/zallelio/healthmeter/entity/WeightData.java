/*
 * Holds one weighing: the weight as three unit texts, a BMI double, and date and time texts. id,
 * user_id and date can be set but are not read back here.
 */
package cn.zallelio.healthmeter.entity;

/**
 * 体重数据：WeightData表的一行
 */
public class WeightData {

	private int id;
	private int user_id;
	private String date;
	/**
	 * Weight texts per unit, for example "58.5" kg, "129.0" lb and "9:3" stones:pounds.
	 */
	private String weigh_kg;
	private String weigh_lb;
	private String weigh_st;
	private double bmi;
	private String time;

	public void setId(int id) {
		this.id = id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeigh_kg() {
		return weigh_kg;
	}

	public void setWeigh_kg(String weigh_kg) {
		this.weigh_kg = weigh_kg;
	}

	public String getWeigh_lb() {
		return weigh_lb;
	}

	public void setWeigh_lb(String weigh_lb) {
		this.weigh_lb = weigh_lb;
	}

	public String getWeigh_st() {
		return weigh_st;
	}

	public void setWeigh_st(String weigh_st) {
		this.weigh_st = weigh_st;
	}

	public double getBmi() {
		return bmi;
	}

	public void setBmi(double bmi) {
		this.bmi = bmi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
