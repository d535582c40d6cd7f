package cn.zallelio.healthmeter.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OptionalDataException;

/** 蓝牙获取数据的线程 */
public class QDBluetoothClientGetThread extends Thread{
	private static final String TAG = "QDBluetoothClientGetThread";
	/** 蓝牙Socket的输入流 */ private InputStream is;
	/** 发送消息的Handler */ private Handler serviceHandler;
	/**
	 * volatile so that setRun(false) from another thread is seen by this loop.
	 */
	private volatile boolean isRun = true;
	/**
	 * Persists across frames. It is set by 0xFF and cleared once 8 bytes are collected.
	 */
	private volatile boolean isRead = false;
	
	/**
	 * 获取信息的线程
	 * @param handler 返回消息的handler
	 * @param socket socket
	 */
	public QDBluetoothClientGetThread(Handler handler,BluetoothSocket socket){
		// If getInputStream fails, is stays null, a read error is reported, and run() exits at once.
		this.serviceHandler = handler;
		
		try {
			is = socket.getInputStream();
		} catch (IOException e) {
			Log.e(TAG,e.toString());
			this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_READ_ERROR,e.toString()).sendToTarget();
		}
		Log.d(TAG,"bluetoothSocket="+socket.getRemoteDevice().getAddress());
	}
	
	public void setRun(boolean isRun){
		this.isRun = isRun;
	}
	
	@Override 
	public void run(){
		while(this.is!=null && isRun){
			try{
				Log.d(TAG,"等待读取");
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				for (;;) { // 直到读取到8个字节数据
					int temp = is.read(); // 如果流中当前没有数据,则该方法阻塞直到有数据或者到达流的末尾.
					// End of stream means the remote end closed the link: it is reported as a read
					// failure below, like any other IOException, and the thread ends.
					if (temp == -1)
						throw new IOException("end of stream");
					// read() blocks, so a stop request only takes effect after the next byte
					// arrives.
					if(!isRun) return;
					// 起始字节：0xFF，FF后面跟的才是有效数据
					if (temp == 0xFF)
						isRead = true;
					// Bytes before the first 0xFF are dropped. A later 0xFF inside a frame is
					// stored as data and does not restart the frame.
					if (!isRead)
						continue;
					outputStream.write(temp);
					// A frame is the 0xFF start byte plus the 7 bytes after it.
					if (outputStream.size() == 8) { // 读满8个数更新消息并返回
						isRead = false;
						break;
					}
				}
				byte[] buffer = outputStream.toByteArray();
				for(byte b : buffer)
					System.out.printf("%x   ", b);
				System.out.println("->");
				/** 这里进行数据的接收 */
				Message msg = this.serviceHandler.obtainMessage(); 
				// The frame is carried as byte[], 8 bytes long.
				msg.what = QDBluetoothTools.MESSAGE_READ_SUCCESS;
				msg.obj = buffer;
				msg.sendToTarget();
			}catch(OptionalDataException e){
				Log.e(TAG,e.toString());
				this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_READ_ERROR,e.toString()).sendToTarget();
				
				try {
					if(this.is!=null)this.is.close();
				} catch (IOException e1) {
					Log.e(TAG,e1.toString());
				}
				break;
			}catch(IOException e){
				Log.e(TAG,"IOException:"+e.toString());
				this.serviceHandler.obtainMessage(QDBluetoothTools.MESSAGE_READ_ERROR,e.toString()).sendToTarget();
				
				try {
					if(this.is!=null)this.is.close();
				} catch (IOException e1) {
					Log.e(TAG,e1.toString());
				}
				break;
			}
		}
	}
}
