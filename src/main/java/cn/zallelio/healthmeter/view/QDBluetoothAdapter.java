/*
 * Backs a list widget with Bluetooth devices and shows each device's name in a row inflated from a
 * layout resource. The adapter keeps the list it was given rather than a copy, so changes to that
 * list show up once the widget is told to refresh. Item ids are simply positions.
 */
package cn.zallelio.healthmeter.view;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.veltaVel.healthmeter.R;

import java.util.List;

public class QDBluetoothAdapter extends BaseAdapter {
	private List<BluetoothDevice> bluetoothDevices;
	private Context context;
	private LayoutInflater inflater;

	public QDBluetoothAdapter(Context context, List<BluetoothDevice> bluetoothDevices) {
		this.context = context;
		this.bluetoothDevices = bluetoothDevices;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bluetoothDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return bluetoothDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; with a null parent,
		// the layout params of the row's root are not applied.
		View view = inflater.inflate(R.layout.bluetooth_selected, null);
		TextView tv = (TextView) view.findViewById(R.id.bluetooth_name);
		tv.setText(bluetoothDevices.get(position).getName());
		return view;
	}
}
