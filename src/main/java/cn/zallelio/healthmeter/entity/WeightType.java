/*
 * Lists weight units, each with the label getValue returns.
 */
package cn.zallelio.healthmeter.entity;

/**
 * 体重单位：kg/lb/st
 */
public enum WeightType {
	kg("kg"), lb("lb"), st("st:lb");
	private String value;
	WeightType(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
}
