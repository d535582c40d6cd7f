/*
 * Opens an RFCOMM connection to one Bluetooth device on its own thread and reports the outcome to
 * the given Handler. MESSAGE_CONNECT_SUCCESS carries the connected BluetoothSocket in obj, and
 * MESSAGE_CONNECT_ERROR carries exception text. The first attempt uses the SPP UUID socket. Only
 * when that fails and QDBluetoothTools.isError() is true does it retry once through a reflected
 * socket.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;

/** 蓝牙连接设备的线程 */
public class QDBluetoothClientConnThread extends Thread {
	private static final String TAG = "QDBluetoothClientConnThread";
	/** 蓝牙Socket */ private BluetoothSocket socket; 
	/** 发送消息的Handler */ private Handler serviceHandler;
	/** 连接的蓝牙设备 */ private BluetoothDevice serverDevice; 
	/** 最后连接的时间 */ private long lastTime = -1;
	
	/**
	 * 蓝牙客户端连接线程
	 * @param handler 发送消息的Handler
	 * @param serverDevice 连接的蓝牙设备
	 */
	public QDBluetoothClientConnThread(Handler handler,BluetoothDevice serverDevice){
		this.serviceHandler = handler;
		this.serverDevice = serverDevice;
		Log.d(TAG,"BluetoothDevice="+serverDevice.getAddress());
	}
	@Override
	public void run() {
		try{
			//如果这一次连接离上一次连接的时间小于20S,进行睡眠
			if(lastTime>0 && (new Date().getTime() - lastTime)<20000){
				Thread.sleep(20000 - (new Date().getTime() - lastTime));
			}
			// connect() blocks until the link is up or fails, which is why this runs off the main
			// thread.
			socket = this.getSocket(); 
			socket.connect(); 
		}catch(Exception e){
			lastTime = new Date().getTime();			
			Log.e(TAG,"-->"+e.toString());
			Log.e(TAG,"QDBluetoothTools.isError()="+QDBluetoothTools.isError());
			//如果是其它的错误则结束
			if(!QDBluetoothTools.isError()){
				// A failed connection carries the error text in obj.
				this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_CONNECT_ERROR,e.toString()).sendToTarget();
				
				return ;
			}
			//进行异常情况下的重连 
			try{
				// The fallback uses the reflected createRfcommSocket with a fixed channel 2
				// instead of a service lookup by UUID.
				socket = this.getSocketByMethod();
				socket.connect(); 
			}catch(Exception e1){
				Log.e(TAG,e1.toString());
				// The reported text comes from the first failure; the retry's own exception is
				// only logged.
				this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_CONNECT_ERROR,e.toString()).sendToTarget();
				return;
			}
		}
		//连接成功后
		Message msg = this.serviceHandler.obtainMessage();
		msg.what = QDBluetoothTools.MESSAGE_CONNECT_SUCCESS;
		msg.obj = socket;
		msg.sendToTarget();
	}
	/**
	 * 根据UUID获取Socket实例 
	 * @return Socket实例 
	 */
	private BluetoothSocket getSocket() throws IOException{
		Log.d(TAG,"开始绑定蓝牙设备");
		Log.d(TAG,"serverDevice.getBondState()="+serverDevice.getBondState());
		return serverDevice.createRfcommSocketToServiceRecord(QDBluetoothTools.SPP_UUID);
	}
	
	/**
	 * 使用createRfcommSocket获取Socket实例 
	 * @return Socket实例 
	 */
	private BluetoothSocket getSocketByMethod()throws Exception{
		// createRfcommSocket(int) is not part of BluetoothDevice's public API, so it is looked up
		// by reflection; any lookup or invocation error propagates to run().
		Method m = serverDevice.getClass().getMethod("createRfcommSocket", new Class[]{Integer.TYPE});
		BluetoothSocket socket = (BluetoothSocket) m.invoke(serverDevice,Integer.valueOf(2));
		return socket;
	}
}
