/*
 * Runs the client side of a Bluetooth link as an Android service that is driven entirely by
 * broadcasts. onCreate registers two receivers: one for the command actions defined in
 * QDBluetoothTools, and one for the system discovery events. Commands start discovery, list bonded
 * devices, start a connection thread, or create, start and stop the send and read threads. Those
 * threads report back through the Handler, which stores or tears down the connected socket and
 * forwards each outcome to the static callbacks in QDBluetoothClientServiceListener. The static
 * socket is the state every stage shares, so a connection must succeed before the open-send,
 * open-read and send commands can use it.
 */
package cn.zallelio.healthmeter.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

//服务
//1、搜索蓝牙设备（开启搜索、停止搜索）--ACTION_START_DISCOVERY；
//2、通过地址绑定远程设备--ACTION_SELECTED_DEVICE_ADRESS；
//3、在回调方法中得到蓝牙设备；
//4、获取已配对的设备--ACTION_BONDED_DEVICE；
//5、绑定远程设备--ACTION_SELECTED_DEVICE；
//6、在回调方法中得到已配对的设备
//7、在回调方法中得到是否绑定成功
//8、绑定成功后开启读取数据和发送数据的线程--ACTION_OPEN_READ_DEVICE、ACTION_OPEN_SEND_DEVICE
//9、发送数据--ACTION_SEND_DEVICE；
//10、在回调方法中得到是发送数据状态
//11、关闭发送数据和读取数据的线程--ACTION_CLOSE_READ_DEVICE、ACTION_CLOSE_SEND_DEVICE
//12、关闭与远程蓝牙设备连接 --ACTION_CLOSE_DEVICE
public class QDBluetoothClientService extends Service {
    // 调试用的TAG
    private static final String TAG = "QDBluetoothClientService";

    // 创建搜索到蓝牙设备的列表
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();

    // 客户端连接服务器生成的Socket
    private static BluetoothSocket bluetoothSocket;

    // 创建客户端连接服务器的线程
    private QDBluetoothClientConnThread bluetoothClientConnThread;

    // 创建向服务器发送数据的线程
    private QDBluetoothClientSendThread bluetoothClientSendThread;

    // 创建向服务器读取数据的线程
    private QDBluetoothClientGetThread bluetoothClientGetThread;


    // 蓝牙控制广播接收器
    private BroadcastReceiver controlReceiver = new BroadcastReceiver() {

        // Dispatches purely on the action string, one else-if branch per command; an action that
        // matches none is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action=" + action);
            // 开启蓝牙搜索
            if (QDBluetoothTools.ACTION_START_DISCOVERY.equals(action)) {

                Log.d(TAG, "接受蓝牙搜索命令");

                // Found devices accumulate in bluetoothDevices until discovery finishes, so the
                // list is emptied before each new search; otherwise a second search would also
                // report the devices from the first.
                bluetoothDevices.clear();
                // When openBluetooth has to switch the adapter on, it returns without waiting, and
                // completion is reported separately through QDBluetoothListener.bluetoothOpen.
                QDBluetoothTools.openBluetooth();
                QDBluetoothTools.startDiscovery();
            } else if (QDBluetoothTools.ACTION_SELECTED_DEVICE.equals(action)) {
                // 手动绑定设备
                // 得到所选的远程设备
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getExtras().get(QDBluetoothTools.SELECTDEVICE);
                Log.d(TAG, "接收绑定远程蓝牙设备的命令");
                Log.d(TAG, "name=" + bluetoothDevice.getName() + "address=" + bluetoothDevice.getAddress());
                Log.d(TAG, "bluetoothSocket" + bluetoothSocket);
                // A non-null static socket means a link from an earlier connect is still held, so
                // the command reports success at once instead of opening a second connection; the
                // device just selected is not compared with the socket's remote device.
                if (bluetoothSocket == null) {
                    // The result arrives later as a message to handler, whose
                    // MESSAGE_CONNECT_SUCCESS case is the only place that stores the socket.
                    bluetoothClientConnThread = new QDBluetoothClientConnThread(handler, bluetoothDevice);
                    bluetoothClientConnThread.start();
                } else {
                    QDBluetoothClientServiceListener.OnSucceed();
                }
                // 获取设备
            } else if (QDBluetoothTools.ACTION_BONDED_DEVICE.equals(action)) {
                Log.d(TAG, "接收获取已配对的设备");
                // 获得已配对的设备列表
                Set<BluetoothDevice> bondedDevices = QDBluetoothTools.getDefaultAdapter().getBondedDevices();
                QDBluetoothClientServiceListener.getBondedDevices(bondedDevices);

            } else if (QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS.equals(action)) {

                // Same path as ACTION_SELECTED_DEVICE, except the device is resolved from an
                // address string extra; getRemoteDevice throws IllegalArgumentException for a
                // malformed address.
                BluetoothDevice bluetoothDevice = QDBluetoothTools.getDefaultAdapter().getRemoteDevice(
                        intent.getExtras().getString(QDBluetoothTools.SELECTDEVICEADRESS));
                Log.d(TAG, "接收绑定远程蓝牙设备");
                Log.d(TAG, "name=" + bluetoothDevice.getName() + "address=" + bluetoothDevice.getAddress());
                Log.d(TAG, "bluetoothSocket=" + bluetoothSocket);
                if (bluetoothSocket == null) {
                    bluetoothClientConnThread = new QDBluetoothClientConnThread(handler, bluetoothDevice);
                    bluetoothClientConnThread.start();
                } else {
                    QDBluetoothClientServiceListener.OnSucceed();
                }

            } else if (QDBluetoothTools.ACTION_SEND_DEVICE.equals(action)) {
                Log.d(TAG, "接收到发送数据命令");
                // 开启发送数据线程,发送数据
                try {
					// The send thread is created lazily on the first send if
					// ACTION_OPEN_SEND_DEVICE has not already built one, using whatever
					// bluetoothSocket holds at that moment. The service only ever calls
					// sendMessage and close on it, never start. Any exception, including one from
					// a null extras bundle, is swallowed here, so a failure reaches subscribers
					// only if the send thread posts MESSAGE_SEND_ERROR.
					if (bluetoothClientSendThread == null) {
						bluetoothClientSendThread = new QDBluetoothClientSendThread(
								handler, bluetoothSocket);
					}
					byte[] bytes = intent.getExtras().getByteArray(
							QDBluetoothTools.DATA);
					Log.d(TAG, "发送的数据=" + bytes);
					bluetoothClientSendThread.sendMessage(bytes);
				} catch (Exception e) {
				}

            } else if (QDBluetoothTools.ACTION_OPEN_SEND_DEVICE.equals(action)) {
                // Without a connected socket this command does nothing and leaves any previous
                // send thread in place; with one, an existing send thread is replaced without
                // close being called on it.
                if (bluetoothSocket != null)
                    bluetoothClientSendThread = new QDBluetoothClientSendThread(handler, bluetoothSocket);

            } else if (QDBluetoothTools.ACTION_OPEN_READ_DEVICE.equals(action)) {
                Log.d(TAG, "接收到打开获取数据连接命令");
                // If no socket is held, bluetoothClientGetThread keeps its old value. When that
                // value is null, getState throws NullPointerException; a thread that was already
                // started throws IllegalThreadStateException on a second start. The catch below
                // only logs either case.
                if (bluetoothSocket != null) {
                    bluetoothClientGetThread = new QDBluetoothClientGetThread(handler, bluetoothSocket);

                }
                try {
                    Log.d(TAG, "bluetoothClientGetThread=" + bluetoothClientGetThread.getState());
                    bluetoothClientGetThread.start();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else if (QDBluetoothTools.ACTION_CLOSE_READ_DEVICE.equals(action)) {
                Log.d(TAG, "接收到关闭获取数据连接命令");
                // Stopping goes through setRun(false) rather than an interrupt, and the reference
                // is dropped so a later ACTION_OPEN_READ_DEVICE builds a fresh thread, since a
                // Java Thread cannot be started twice.
                if (bluetoothClientGetThread != null) {
                    bluetoothClientGetThread.setRun(false);
                }
                bluetoothClientGetThread = null;

            } else if (QDBluetoothTools.ACTION_CLOSE_SEND_DEVICE.equals(action)) {
                // Closing is delegated to the send thread; the field is then cleared so the next
                // send or open-send builds a new one.
                if (bluetoothClientSendThread != null) {
                    bluetoothClientSendThread.close();
                }
                bluetoothClientSendThread = null;

            } else if (QDBluetoothTools.ACTION_CLOSE_DEVICE.equals(action)) {
                closeBluetoothSocket();
            }
        }

    };

    // 处理耗时操作后返回的数据
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that creates the service,
            // the main thread, so worker results and all listener callbacks are delivered there.
            switch (msg.what) {
                // Every error case closes the socket before notifying, so when OnFail, OnReadFail
                // or OnSendFail runs the static socket is already null and the next select command
                // opens a new connection; msg.obj must be non-null because toString is called on
                // it.
                case QDBluetoothTools.MESSAGE_CONNECT_ERROR:
                    Log.d(TAG, "连接失败");
                    closeBluetoothSocket();
                    QDBluetoothClientServiceListener.OnFail(msg.obj.toString());
                    break;
                case QDBluetoothTools.MESSAGE_CONNECT_SUCCESS:
                    Log.d(TAG, "连接成功");
                    // 记录蓝牙的socket对象
                    bluetoothSocket = (BluetoothSocket) msg.obj;
                    QDBluetoothClientServiceListener.OnSucceed();
                    Log.d(TAG, "bluetoothSocket=" + bluetoothSocket.getRemoteDevice().getAddress());

                    break;
                case QDBluetoothTools.MESSAGE_READ_ERROR:
                    Log.d(TAG, "读取失败");
                    closeBluetoothSocket();
                    QDBluetoothClientServiceListener.OnReadFail(msg.obj.toString());
                    break;
                case QDBluetoothTools.MESSAGE_READ_SUCCESS:
                    Log.d(TAG, "读取成功");
                    // The payload is forwarded untouched as an Object; its type is whatever the
                    // read thread put in msg.obj.
                    QDBluetoothClientServiceListener.OnReadSucceed(msg.obj);
                    break;
                case QDBluetoothTools.MESSAGE_SEND_SUCCESS:

                    Log.d(TAG, "发送成功");
                    QDBluetoothClientServiceListener.OnSendSucceed();
                    break;
                case QDBluetoothTools.MESSAGE_SEND_ERROR:
                    Log.d(TAG, "发送失败");
                    closeBluetoothSocket();
                    QDBluetoothClientServiceListener.OnSendFail(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    // 扫描到的设备以及显示设备（开始搜索、发现、结束搜索）--ACTION_START_DISCOVERY
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "action=" + action);

            // Discovery has started.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                Log.d(TAG, "开始搜索");
                QDBluetoothClientServiceListener.OnStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG, "发现远程蓝牙设备");
                // 得到远程设备
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Every found device is appended with no duplicate check; this list is the one
                // OnFinished later receives.
                bluetoothDevices.add(bluetoothDevice);
                // RSSI is read only for unbonded devices and is only logged, never stored or
                // passed on; if the extra is absent, Bundle.getShort yields 0.
                if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    // 未配对的设备记录信号强度
                    short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                    Log.d(TAG, "rssi=" + rssi);

                }

                Log.d(TAG, "name=" + bluetoothDevice.getName() + "address=" + bluetoothDevice.getAddress());
                QDBluetoothClientServiceListener.OnFound(bluetoothDevice);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.d(TAG, "搜索结束");
                // stopDiscovery checks isDiscovering first, so after the finished broadcast it
                // cancels only if a search is still marked as running.
                QDBluetoothTools.stopDiscovery();
                // The live field is passed, not a copy, so a subscriber that keeps the reference
                // will see it emptied by the next ACTION_START_DISCOVERY.
                QDBluetoothClientServiceListener.OnFinished(bluetoothDevices);
            }
        }
    };

    // 关闭所有连接
    private void closeBluetoothSocket() {
        // Drops the three thread references without calling setRun or close on them. If close
        // throws IOException, those assignments are skipped because they sit after close inside
        // the try. bluetoothSocket is set to null after the try block, so it is cleared even when
        // close fails.
        try {
            Log.d(TAG, "关闭蓝牙连接");
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
            bluetoothClientGetThread = null;
            bluetoothClientSendThread = null;
            bluetoothClientConnThread = null;
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        bluetoothSocket = null;
    }

    /**
     * Returns the running service object itself, so a bound component in the same process can call
     * its public methods directly.
     */
    public class QDBluetoothClientBinder extends Binder implements IBinder {
        public QDBluetoothClientService getService() {
            return QDBluetoothClientService.this;
        }
    }

    // 通过Binder得到Service的引用来调用Service内部的方法
    public void excute() {
        Log.d(TAG, "通过Binder得到Service的引用来调用Service内部的方法");
    }


    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made on each bind, and each one wraps the same service instance.
        return new QDBluetoothClientBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind----------------");
        // The receivers are registered in onCreate but removed here, so once clients unbind the
        // service stops reacting to command and discovery broadcasts even if it keeps running;
        // onDestroy does not unregister them.
        unregisterReceiver(controlReceiver);
        unregisterReceiver(broadcastReceiver);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy----------------");
        super.onDestroy();
    }

    /**
     * This no-argument overload only builds the filters and delegates to Context.registerReceiver;
     * the two receivers are kept apart so that command actions and system discovery actions each
     * reach their own handler.
     */
    private void registerReceiver() {
        // 创建蓝牙搜索广播过滤器
        IntentFilter discoveryFilter = new IntentFilter();
        // 蓝牙搜索开始时
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        // 蓝牙搜索结束时
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // 发现远程蓝牙设备时
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);

        // 创建活动控制广播过滤器
        IntentFilter controlFilter = new IntentFilter();
        // 搜索附近的蓝牙设备命令
        controlFilter.addAction(QDBluetoothTools.ACTION_START_DISCOVERY);
        // 获取已配对的远程蓝牙设备命令
        controlFilter.addAction(QDBluetoothTools.ACTION_BONDED_DEVICE);
        // 连接远程蓝牙设备命令
        controlFilter.addAction(QDBluetoothTools.ACTION_SELECTED_DEVICE);
        // 发送数据命令
        controlFilter.addAction(QDBluetoothTools.ACTION_SEND_DEVICE);
        // 打开与远程蓝牙设备发送数据连接命令
        controlFilter.addAction(QDBluetoothTools.ACTION_OPEN_SEND_DEVICE);
        // 打开与远程蓝牙设备获取数据连接命令
        controlFilter.addAction(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
        // 连接远程蓝牙设备命令
        controlFilter.addAction(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
        // 关闭与远程蓝牙设备获取数据连接命令
        controlFilter.addAction(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
        // 关闭远程蓝牙设备发送数据连接命令
        controlFilter.addAction(QDBluetoothTools.ACTION_CLOSE_SEND_DEVICE);
        // 断开与远程蓝牙设备连接命令
        controlFilter.addAction(QDBluetoothTools.ACTION_CLOSE_DEVICE);
        // 将控制广播接收器注册到系统
        registerReceiver(controlReceiver, controlFilter);
        // 将搜索蓝牙广播接收器注册到系统
        registerReceiver(broadcastReceiver, discoveryFilter);
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        // 注册广播接收器
        registerReceiver();
        super.onCreate();
        // Receivers are registered before bindFinish is signalled, so a component waiting on that
        // signal can send command broadcasts as soon as it is told and they will be received.
        QDBluetoothListener.bindFinish();
        Log.d(TAG, "onCreate end");
    }
}
