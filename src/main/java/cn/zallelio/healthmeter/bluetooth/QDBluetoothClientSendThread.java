/*
 * Writes byte commands to a connected Bluetooth socket's output stream and reports each result to
 * the Handler as MESSAGE_SEND_SUCCESS or MESSAGE_SEND_ERROR. Despite its name it is not a Thread.
 * Each sendMessage call starts a new thread for one write, so callers never block, and several
 * calls may write concurrently with no ordering kept by this class.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/** 发送信息的程序 */
public class QDBluetoothClientSendThread {
	private static final String TAG = "QDBluetoothClientSendThread";
	/** 发送的输出流 */ private OutputStream outputStream;
	/** 发送消息的Handler */ private Handler serviceHandler;
	/** 连接的蓝牙Socket */ private BluetoothSocket socket;
	
	/**
	 * 发送消息的线程
	 * @param handler 发送消息的Handler
	 * @param socket 连接的Socket
	 */
	public QDBluetoothClientSendThread(Handler handler,BluetoothSocket socket){
		this.serviceHandler = handler;
		this.socket = socket;
		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			Log.e(TAG,e.toString());
			this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_SEND_ERROR,e.toString()).sendToTarget();
		}
		Log.d(TAG,"bluetoothSocket="+socket.getRemoteDevice().getAddress());
	}
	
	/**
	 * 关闭发送消息的输出流
	 */
	public void close(){
		if(outputStream !=null){
			try {
				outputStream.close();
			} catch (IOException e) {
				Log.e(TAG,e.toString());
			}
		}
	}
	
	/**
	 * 发送信息
	 * @param bytes 发送的信息
	 */
	public void sendMessage(final byte [] bytes){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					Log.d(TAG,"发送的蓝牙名称=["+socket.getRemoteDevice().getName()+"],蓝牙地址=["+socket.getRemoteDevice().getAddress()+"]");
					StringBuilder byteSb = new StringBuilder();
					StringBuilder intSb = new StringBuilder();
					StringBuilder hexSb = new StringBuilder();
					for(int i=0;i<bytes.length;i++){
						byte b = bytes[i];
						byteSb.append(b+",");
						// b & 0xFF turns the signed byte into 0–255 for the decimal and hex logs;
						// for example, byte -1 logs as -1, 255 and ff.
						intSb.append((b & 0xFF)+",");
						hexSb.append(Integer.toHexString(b & 0xFF)+",");
					}
					Log.d(TAG,"发送数据的大小:"+bytes.length);
					Log.d(TAG,"发送的数据(byte):"+byteSb.toString());
					Log.d(TAG,"发送的数据(十进制);"+intSb.toString());
					Log.d(TAG,"发送的数据(十六进制);"+hexSb.toString());
					
					outputStream.write(bytes);
					// flush pushes the bytes out before success is reported.
					outputStream.flush();
				}catch(IOException e){
					Log.e(TAG,e.toString());
					// A write failure is reported with its text; success is reported with no payload.
					serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_SEND_ERROR,e.toString()).sendToTarget();
					return;
				}
				serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_SEND_SUCCESS).sendToTarget();
			}
		}).start();
	}
}
