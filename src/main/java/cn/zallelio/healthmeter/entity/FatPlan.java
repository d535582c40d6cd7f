/*
 * Holds a fat plan's private fields; no methods read or set them.
 */
package cn.zallelio.healthmeter.entity;

/**
 * 体脂计划类
 */
public class FatPlan {
	
	private int id;
	private int userId;
	private String date;
	private double fatData;
	private String name;
	private String startTime;
	private String endTime;
	
}
