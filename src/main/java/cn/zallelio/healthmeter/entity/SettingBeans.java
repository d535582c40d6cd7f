/*
 * Keeps scale Bluetooth addresses. The fat and weight addresses live only in static fields and are
 * lost when the process ends. The general address is saved in the private "setting" preferences
 * file.
 */
package cn.zallelio.healthmeter.entity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zallelio.healthmeter.QDApplication;

import java.util.List;

/**
 * 设置类
 *
 */
public class SettingBeans {
	
	/**
	 * Public and mutable, so any caller shares and may change it; starts at zero.
	 */
	public static Integer maxErrorConnent = 0;
	
	// 体脂秤蓝牙地址
	private static String fatBluetoothAddress = null;
	// 体重秤蓝牙地址
	private static String weightBluetoothAddress = null;
	// 蓝牙地址列表
	private static List<String> bluetoothAddresss;
	
	/**
	 * 设置体脂秤蓝牙地址
	 * @param address
	 */
	public static void setFatBluetoothAddress(String address){
		fatBluetoothAddress = address;
	}
	
	/**
	 * 设置体重秤蓝牙地址
	 * @param address
	 */
	public static void setWeightBluetoothAddress(String address){
		weightBluetoothAddress = address;
	}
	
	/**
	 * 设置蓝牙地址
	 * @param address
	 */
	public static void setBluetoothAddress(String address){
		// Stores under the key "bluetooth_address", which getBluetoothAddress reads back; commit
		// writes to disk synchronously before returning.
		SharedPreferences spf = QDApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("bluetooth_address", address);
		// 提交
		editor.commit();
	}
	
	/**
	 * 获取体重秤的蓝牙地址
	 * @return
	 */
	public static String getWeightBluetoothAddress(){
		return weightBluetoothAddress;
	}
	
	/**
	 * 获取体脂秤的蓝牙地址
	 * @return
	 */
	public static String getFatBluetoothAddress(){
		return fatBluetoothAddress;
	}
	
	/**
	 * 获取蓝牙地址
	 * @return
	 */
	public static String getBluetoothAddress(){
		SharedPreferences spf = QDApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Returns null until setBluetoothAddress has stored a value.
		return spf.getString("bluetooth_address", null);
	}
	
}
