/*
 * Holds one fat measurement: body readings as doubles, the weight as three unit texts, and date
 * and time texts. id, userId and date can be set but have no getters here.
 */
package cn.zallelio.healthmeter.entity;

/**
 * 体脂数据：FatData表的一行
 */
public class FatData {

	private int id;
	private int userId;
	private String date;
	/**
	 * kaluli holds an energy figure such as 1650 kcal; the other doubles are readings such as 22.4
	 * fat or 55.1 water, kept as given.
	 */
	private double fatData;
	private double bone;
	private double muscle;
	private double kaluli;
	private double water;
	/**
	 * The weight is stored as one text per unit, for example "71.0" kg beside "156.5" lb. The st
	 * text uses the "stones:pounds" form, such as "9:3".
	 */
	private String weigh_kg;
	private String weigh_lb;
	private String weigh_st;
	private String time;

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getFatData() {
		return fatData;
	}

	public void setFatData(double fatData) {
		this.fatData = fatData;
	}

	public double getBone() {
		return bone;
	}

	public void setBone(double bone) {
		this.bone = bone;
	}

	public double getMuscle() {
		return muscle;
	}

	public void setMuscle(double muscle) {
		this.muscle = muscle;
	}

	public double getKaluli() {
		return kaluli;
	}

	public void setKaluli(double kaluli) {
		this.kaluli = kaluli;
	}

	public double getWater() {
		return water;
	}

	public void setWater(double water) {
		this.water = water;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
