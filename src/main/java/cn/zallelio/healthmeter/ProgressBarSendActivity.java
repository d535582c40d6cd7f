/*
 * Sends the current user's profile to a Bluetooth scale as an 8-byte packet and waits for the
 * scale to acknowledge it. onResume binds the service and registers the listeners through start().
 * Once the bind succeeds, the read and send channels are opened and the first packet goes out.
 * Each later send success resends the packet until an acknowledgement clears isConn or the resend
 * cap is reached. Read callbacks assemble 8-byte frames; an acknowledgement, a read failure or the
 * 8-second timer posts message 1, 2 or 3 to the handler. The handler opens the result screen,
 * retries, or gives up using the static failure counter in SettingBeans.
 */
package cn.zallelio.healthmeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.healthmeter.bluetooth.QDBluetoothClientServiceListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothListener;
import cn.zallelio.healthmeter.bluetooth.QDBluetoothTools;
import cn.zallelio.healthmeter.bluetooth.QDServiceConnection;
import cn.zallelio.healthmeter.entity.SettingBeans;
import cn.zallelio.healthmeter.entity.User;
import cn.zallelio.healthmeter.util.UserTools;
import cn.veltaVel.healthmeter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ProgressBarSendActivity extends Activity {
    private static final String TAG = "ProgressBarSendActivity";
    private TextView textShuoming;
    private Toast toast;
    /**
     * Cap on resends made from OnSendSucceed. now_send_count counts them from zero and is never
     * reset in this instance, so at most 50 resends follow the first packet.
     */
    private static final int MAXSENDCOUNT = 50;
    private int now_send_count = 0;
    private Handler handler;
    /**
     * True while packets may still be sent. The first acknowledgement, a bind failure or a read
     * failure clears it, and a bind success sets it again. It both stops the resend loop and keeps
     * later acknowledgements from being acted on.
     */
    private boolean isConn = true;

    /**
     * Bytes of the incoming frame being assembled across read callbacks.
     */
    private List<Byte> list = new ArrayList<Byte>();
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<BluetoothDevice>();
    /**
     * Set to false only on success (message 1), so the timeout in message 3 can tell whether an
     * acknowledgement has already arrived.
     */
    private Boolean waitingAck = true;
    /**
     * The 8-second timeout of the current start, cancelled when the screen stops.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_seted);
        textShuoming = (TextView) this.findViewById(R.id.textShuoming);
        textShuoming.setText( QDApplication.getInstance().getResources().getString(R.string.fasongshujuzhong));
        // Created in onCreate, so it runs on the main thread and may touch the UI. Message 1 is
        // success, 2 is a read failure and 3 is the timeout.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {  // handle message
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // Success resets the shared failure counter, so later attempts start counting
                    // from zero.
                    SettingBeans.maxErrorConnent = 0;
                    waitingAck = false;
                    Intent intent = new Intent(ProgressBarSendActivity.this, GroupFatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 1);
                    intent.putExtras(bundle);

                    // The null check shows the success toast only once.
                    if (toast == null) {
                        toast = Toast.makeText(ProgressBarSendActivity.this, R.string.fasongchengg, Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    ProgressBarSendActivity.this.startActivity(intent);
                    ProgressBarSendActivity.this.finish();
                }
                if (msg.what == 2) {
                    // The counter is static in SettingBeans, so it is shared with the timeout path
                    // and kept across screens until a success resets it. The dialog appears once
                    // it exceeds 10, which is the eleventh increment from zero. Below that,
                    // start() registers the listeners again for another attempt.
                    SettingBeans.maxErrorConnent++;
                    if (SettingBeans.maxErrorConnent > 10) {
                        Dialog alertDialog = new AlertDialog.Builder(ProgressBarSendActivity.this).
                                setTitle("错误提示").
                                setMessage("蓝牙连接有误,请重启电子秤或者程序").
                                setIcon(R.drawable.img_cancel).
                                setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ProgressBarSendActivity.this.finish();
                                    }
                                }).
                                setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ProgressBarSendActivity.this.finish();
                                    }
                                }).create(); // 创建对话框
                        alertDialog.show(); // 显示对话框
                    } else {
                        start();
                    }
                }
                // Timeout posted from onStart. It does nothing once success has set waitingAck to
                // false.
                if (msg.what == 3) {
                    if (waitingAck) {
                        // When the counter is already past 10, the timeout shows the same dialog
                        // without incrementing it. Otherwise it counts one failure, shows the
                        // failure toast and closes this screen.
                        if (SettingBeans.maxErrorConnent > 10) {
                            Dialog alertDialog = new AlertDialog.Builder(ProgressBarSendActivity.this).
                                    setTitle("错误提示").
                                    setMessage("蓝牙连接有误,请重启电子秤或者程序").
                                    setIcon(R.drawable.img_cancel).
                                    setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ProgressBarSendActivity.this.finish();
                                        }
                                    }).
                                    setOnCancelListener(new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            ProgressBarSendActivity.this.finish();
                                        }
                                    }).create(); // 创建对话框
                            alertDialog.show(); // 显示对话框
                        } else {
                            SettingBeans.maxErrorConnent++;
                            Toast.makeText(ProgressBarSendActivity.this, R.string.fasongshibai,
                                    Toast.LENGTH_SHORT).show();
                            ProgressBarSendActivity.this.finish();
                        }
                    }
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();

        // bindFinish in onBindState broadcasts the saved scale address. start() registers the
        // listeners that the service callbacks reach.
        QDServiceConnection.bindService(onBindState);
        start();
    }

    /**
     * Registers this screen's four listeners with the static QDBluetoothClientServiceListener.
     * onPause sets them back to null, so every resume must call this again.
     */
    private void start() {
        QDBluetoothClientServiceListener.setOnBluetoothSearchState(bluetoothSearchState);
        QDBluetoothClientServiceListener.setOnBluetoothBindState(onBluetoothBindState);
        QDBluetoothClientServiceListener.setOnBluetoothReadState(onBluetoothReadState);
        QDBluetoothClientServiceListener.setOnBluetoothSendState(onBluetoothSendState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // One-shot 8000 ms timer. It runs on a background thread, so it posts message 3 instead of
        // touching the UI. onStop cancels it, and the next start schedules a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message mess = new Message();
                mess.what = 3;
                handler.sendMessage(mess);
            }
        }, 8000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the Timer alone would leave a message 3 that is already queued still able to
        // run, so that message is removed as well.
        timer.cancel();
        handler.removeMessages(3);
    }

    @Override
    protected void onPause() {
        super.onPause();//关闭读服务
        // Closing the read side and nulling the static listeners keeps service callbacks from
        // reaching this screen while it is paused.
        Intent intent = new Intent(QDBluetoothTools.ACTION_CLOSE_READ_DEVICE);
        sendBroadcast(intent);
        QDBluetoothClientServiceListener.setOnBluetoothSearchState(null);
        QDBluetoothClientServiceListener.setOnBluetoothBindState(null);
        QDBluetoothClientServiceListener.setOnBluetoothReadState(null);
        QDBluetoothClientServiceListener.setOnBluetoothSendState(null);
        QDServiceConnection.unbindService();
    }


    private QDBluetoothListener.OnBindState onBindState = new QDBluetoothListener.OnBindState() {

        @Override
        public void bindFinish() {
            // Asks the service to connect to the scale whose address is saved in SettingBeans.
            // Without a saved address, no connection is requested.
            if (SettingBeans.getFatBluetoothAddress() != null) {
                Intent selectDevice = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
                Bundle bundle2 = new Bundle();
                bundle2.putString(QDBluetoothTools.SELECTDEVICEADRESS, SettingBeans.getFatBluetoothAddress());
                selectDevice.putExtras(bundle2);
                sendBroadcast(selectDevice);
            }
        }
    };

    private QDBluetoothClientServiceListener.OnBluetoothSearchState bluetoothSearchState = new QDBluetoothClientServiceListener.OnBluetoothSearchState() {

        @Override
        public void OnStarted() {
            Log.d(TAG, "开始搜索");// 打印更新日志标签信息
        }

        @Override
        public void OnFound(BluetoothDevice bluetoothDevice) {
            Log.d(TAG, "正在搜索");// 打印更新日志标签信息
            if (bluetoothDevice != null) {
                Log.d(TAG, "正在搜索:搜索到设备[名称=" + bluetoothDevice.getName() + ",地址=" + bluetoothDevice.getAddress() + "]");
            }
        }

        @Override
        public void OnFinished(List<BluetoothDevice> devices) {
            Log.d(TAG, "搜索结束");// 打印更新日志标签信息
            bluetoothDevices = devices;
            List<String> deviceNumbers = new ArrayList<String>();
            for (BluetoothDevice device : bluetoothDevices) {
                deviceNumbers.add("[" + device.getName() + "," + device.getAddress() + "]");
            }
        }
    };
    private QDBluetoothClientServiceListener.OnBluetoothBindState onBluetoothBindState = new QDBluetoothClientServiceListener.OnBluetoothBindState() {

        @Override
        public void OnSucceed() {
            Log.d(TAG, "绑定远程蓝牙成功");// 打印更新日志标签信息
            // The read channel is opened before the send channel so that the acknowledgement frame
            // can be received. Later packets follow from OnSendSucceed.
            Intent intent0 = new Intent(QDBluetoothTools.ACTION_OPEN_READ_DEVICE);
            sendBroadcast(intent0);
            Intent intent = new Intent(QDBluetoothTools.ACTION_OPEN_SEND_DEVICE);
            sendBroadcast(intent);
            isConn = true;
            sendMessage();
        }

        // Builds the 8-byte profile packet from UserTools.user and broadcasts it with
        // ACTION_SEND_DEVICE under QDBluetoothTools.DATA. OnSendSucceed builds the same bytes
        // inline, so any change to the layout must be made in both places.
        public void sendMessage() {
            User user = UserTools.user;
            Log.d(TAG, "isConn=" + isConn);
            final Intent intent = new Intent(QDBluetoothTools.ACTION_SEND_DEVICE);
            Bundle bundle = new Bundle();

            //发送命令: A5 10 性别(男1000 女0000)+序号 年龄 身高(厘米) 身高(0.1英寸)高位 低位 校验
            int first = 0xa5;
            int second = 0x10;
            int third = 0;
            int fourth;
            String gender = "";
            String byteIdentifier = "";
            // The upper nibble of byte three is 1000 when the sex value is 男 and 0000 otherwise.
            // The lower nibble is the serial number in binary, left-padded to four digits.
            // Example: serial 3 gives "11", padded to "0011", so a male user gives 10000011 = 131
            // (0x83).
            if ("男".equals(user.getSex())) {
                gender = "1000";
            } else {
                gender = "0000";
            }
            byteIdentifier = Integer.toBinaryString(user.getXuLieNum());
            //补全字符串
            for (int i = byteIdentifier.length(); i < 4; i++) {
                byteIdentifier = "0" + byteIdentifier;
            }
            third = Integer.parseInt(gender + byteIdentifier, 2);
            fourth = 26;
            try {
                // Age is the difference between calendar years only, so month and day are ignored.
                // A birth date that cannot be parsed leaves the default of 26.
                fourth = new Date().getYear() - new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(user.getBirth()).getYear();
            } catch (ParseException e) {
                // 生日无法解析时使用默认年龄
            }
            int fifth = user.getHeight();
            // Height in tenths of an inch, truncated. For example, 170 cm gives 669.29..., which
            // becomes 669.
            int heightInch = (int)(fifth * 0.393700787401 * 10);
            String heightInch_16 = Integer.toHexString(heightInch);
            String[] heights = null;
            // Equivalent to splitting into heightInch >> 8 and heightInch & 0xff: 0x29d gives high 2
            // and low 0x9d = 157.
            if (heightInch_16.length() <= 2) {
                //如果不足2位则高位为0
                heights = new String[]{"0", heightInch_16};
            } else {
                //如果大于2位则拆分为高位和最后两位
                heights = new String[]{heightInch_16.substring(0, heightInch_16.length() - 2), heightInch_16.substring(heightInch_16.length() - 2)};
            }

            int sixth = Integer.parseInt(heights[0],16);
            int seventh = Integer.parseInt(heights[1],16);

            //校验和不含首字节, 取低两位十六进制
            String check_code_16 = Integer.toHexString(second + third + fourth + fifth + sixth + seventh);
            // The sum excludes the 0xA5 header, and its last two hex digits keep the low byte.
            // Example: 16 + 131 + 30 (age) + 170 + 2 + 157 = 506 = 0x1fa, so the check byte is
            // 0xfa = 250.
            int eighth = Integer.parseInt(check_code_16.substring(check_code_16.length() - 2), 16);



            // Casting to byte keeps the low eight bits, so a height of 170 is sent as 0xAA, which
            // Java reads back as the signed value -86.
            byte[] datas = new byte[]{(byte) first, (byte) second, (byte) third, (byte) fourth, (byte) fifth,(byte) sixth, (byte) seventh, (byte) eighth};
            Log.d(TAG, "发送的数据(十进制);" + first + "," + second + "," + third + "," + fourth + "," + fifth+","+sixth + "," + seventh + "," + eighth);
            Log.d(TAG, "发送的数据(十六进制);" + Integer.toHexString(first) + "," + Integer.toHexString(second) + "," + Integer.toHexString(third) + "," + Integer.toHexString(fourth) + "," + Integer.toHexString(fifth) +","+ Integer.toHexString(sixth)+ "," + Integer.toHexString(seventh) + "," + Integer.toHexString(eighth));
            bundle.putByteArray(QDBluetoothTools.DATA, datas);
            intent.putExtras(bundle);
            sendBroadcast(intent);

        }

        @Override
        public void OnFail(String message) {
            Log.d(TAG, "绑定远程蓝牙失败:" + message);// 打印更新日志标签信息
            // Clearing isConn stops the resend loop in OnSendSucceed.
            isConn = false;
            Message mess = new Message();
            mess.what = 4;
            handler.sendMessage(mess);
        }
    };

    private QDBluetoothClientServiceListener.OnBluetoothSendState onBluetoothSendState = new QDBluetoothClientServiceListener.OnBluetoothSendState() {

        @Override
        public void OnSendSucceed() {
            try {
                // A 10 ms pause before each resend spaces the packets apart. It blocks whichever
                // thread delivers this callback.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Log.e(TAG, e.toString());
            }
            User user = UserTools.user;
            // Every send success triggers the next send. The counter rises even when isConn is
            // false, so the chain ends after 50 callbacks either way.
            if (now_send_count < MAXSENDCOUNT) {
                if (isConn) {
                    Log.d(TAG, "isConn=" + isConn);
                    final Intent intent = new Intent(QDBluetoothTools.ACTION_SEND_DEVICE);
                    Bundle bundle = new Bundle();

                    //发送命令: A5 10 性别(男1000 女0000)+序号 年龄 身高(厘米) 身高(0.1英寸)高位 低位 校验
                    int first = 0xa5;
                    int second = 0x10;
                    int third = 0;
                    int fourth;
                    String gender = "";
                    String byteIdentifier = "";
                    if ("男".equals(user.getSex())) {
                        gender = "1000";
                    } else {
                        gender = "0000";
                    }
                    byteIdentifier = Integer.toBinaryString(user.getXuLieNum());
                    //补全字符串
                    for (int i = byteIdentifier.length(); i < 4; i++) {
                        byteIdentifier = "0" + byteIdentifier;
                    }
                    Log.d(TAG, "lbyte=" + byteIdentifier);
                    // Same byte layout and arithmetic as sendMessage, so the worked examples there
                    // hold here too.
                    third = Integer.parseInt(gender + byteIdentifier, 2);
                    fourth = 26;
                    try {
                        fourth = new Date().getYear() - new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(user.getBirth()).getYear();
                    } catch (ParseException e) {
                        // 生日无法解析时使用默认年龄
                    }
                    int fifth = user.getHeight();
                    int heightInch = (int)(fifth * 0.393700787401 * 10);
                    String heightInch_16 = Integer.toHexString(heightInch);
                    String[] heights = null;
                    if (heightInch_16.length() <= 2) {
                        //如果不足2位则高位为0
                        heights = new String[]{"0", heightInch_16};
                    } else {
                        //如果大于2位则拆分为高位和最后两位
                        heights = new String[]{heightInch_16.substring(0, heightInch_16.length() - 2), heightInch_16.substring(heightInch_16.length() - 2)};
                    }

                    int sixth = Integer.parseInt(heights[0],16);
                    int seventh = Integer.parseInt(heights[1],16);

                    //校验和不含首字节, 取低两位十六进制
                    String check_code_16 = Integer.toHexString(second + third + fourth + fifth + sixth + seventh);
                    int eighth = Integer.parseInt(check_code_16.substring(check_code_16.length() - 2), 16);



                    byte[] datas = new byte[]{(byte) first, (byte) second, (byte) third, (byte) fourth, (byte) fifth,(byte) sixth, (byte) seventh, (byte) eighth};
                    Log.d(TAG, "发送的数据(十进制);" + first + "," + second + "," + third + "," + fourth + "," + fifth+","+sixth + "," + seventh + "," + eighth);
                    Log.d(TAG, "发送的数据(十六进制);" + Integer.toHexString(first) + "," + Integer.toHexString(second) + "," + Integer.toHexString(third) + "," + Integer.toHexString(fourth) + "," + Integer.toHexString(fifth) +","+ Integer.toHexString(sixth)+ "," + Integer.toHexString(seventh) + "," + Integer.toHexString(eighth));
                    bundle.putByteArray(QDBluetoothTools.DATA, datas);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                }
                now_send_count++;
            }
        }

        @Override
        public void OnSendFail(String message) {
            Log.d(TAG, "发送失败");// 打印更新日志标签信息
        }

    };

    private QDBluetoothClientServiceListener.OnBluetoothReadState onBluetoothReadState = new QDBluetoothClientServiceListener.OnBluetoothReadState() {

        @Override
        public void OnReadSucceed(Object obj) {
            // One read may hold part of a frame or several frames, so bytes accumulate in list
            // across calls.
            byte[] b = (byte[]) obj;
            for (byte b1 : b) {
                // -1 is the byte 0xFF and marks a frame start. Any partial frame is dropped, and
                // collection restarts with this byte.
                if (b1 == -1) {
                    list.clear();
                }
                list.add(b1);
                // A full 8-byte frame is checked as soon as its eighth byte is added.
                if (list.size() == 8) {
                    Log.d(TAG, Integer.toHexString(list.get(6)));
                    String hexTag = Integer.toHexString(list.get(6));
                    // A zero at index 6 is taken as the acknowledgement. toHexString sign-extends
                    // negative bytes, so only a zero byte gives "0". Only the first one counts:
                    // it clears isConn, so acknowledgements of packets resent before it do not
                    // open the result screen again.
                    if ("0".equals(hexTag) && isConn) {
                        isConn = false;
                        Message mess = new Message();
                        mess.what = 1;
                        handler.sendMessage(mess);

                    }
                    // Clearing after every full frame, acknowledged or not, keeps list at no more
                    // than 8 bytes.
                    list.clear();
                }
            }
        }

        @Override
        public void OnReadFail(String message) {
            // Stops sending, asks the service to reconnect to the saved address, and posts message
            // 2 so the handler counts the failure and either retries or gives up. With no saved
            // address, only isConn is cleared and nothing is posted.
            isConn = false;
            if (SettingBeans.getFatBluetoothAddress() != null) {
                Intent selectDevice = new Intent(QDBluetoothTools.ACTION_SELECTED_DEVICE_ADRESS);
                Bundle bundle2 = new Bundle();
                bundle2.putString(QDBluetoothTools.SELECTDEVICEADRESS, SettingBeans.getFatBluetoothAddress());
                selectDevice.putExtras(bundle2);
                sendBroadcast(selectDevice);
                Message mess = new Message();
                mess.what = 2;
                handler.sendMessage(mess);
            }
        }

    };

}
