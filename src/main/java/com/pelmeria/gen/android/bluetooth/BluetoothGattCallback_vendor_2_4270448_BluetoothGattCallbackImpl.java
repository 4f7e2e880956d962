/*
 * BluetoothGattCallback subclass that forwards every overridden GATT event to
 * com.pelmeria.Runtime.callJSMethod. Each call passes the event's method name, void.class and an
 * Object array of the event's arguments. None of the overrides calls super, so each event is
 * handled only where the runtime sends it. hashCode__super and equals__super expose the inherited
 * implementations to the runtime.
 */
package com.pelmeria.gen.android.bluetooth;

import android.bluetooth.BluetoothGattCallback;

public class BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl extends BluetoothGattCallback implements
		com.pelmeria.NativeScriptHashCodeProvider
{
	/**
	 * initInstance runs in the constructor, before the instance can be handed to a GATT connection
	 * and receive callbacks.
	 */
	public BluetoothGattCallback_vendor_2_4270448_BluetoothGattCallbackImpl(){
		com.pelmeria.Runtime.initInstance(this);
	}

	@Override
	public void onPhyUpdate(android.bluetooth.BluetoothGatt gatt, int txPhy, int rxPhy, int status)
	{
		// Arguments go into the array in parameter order; int values such as txPhy and status are
		// autoboxed to Integer.
		java.lang.Object[] args = new Object[4];
		args[0] = gatt;
		args[1] = txPhy;
		args[2] = rxPhy;
		args[3] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onPhyUpdate",
				void.class,
				args);
		return;
	}

	/**
	 * status comes before newState in the array, following the parameter order.
	 */
	@Override
	public void onConnectionStateChange(android.bluetooth.BluetoothGatt gatt, int status,
			int newState)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = status;
		args[2] = newState;

		com.pelmeria.Runtime.callJSMethod(this,
				"onConnectionStateChange",
				void.class,
				args);
		return;
	}

	@Override
	public void onServicesDiscovered(android.bluetooth.BluetoothGatt gatt, int status)
	{
		java.lang.Object[] args = new Object[2];
		args[0] = gatt;
		args[1] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onServicesDiscovered",
				void.class,
				args);
		return;
	}

	@Override
	public void onCharacteristicRead(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = characteristic;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onCharacteristicRead",
				void.class,
				args);
		return;
	}

	/**
	 * Shares the name onCharacteristicRead with the three-argument overload, so the receiving side
	 * can tell them apart only by argument count and types; here value sits at index 2 and status
	 * at index 3.
	 */
	@Override
	public void onCharacteristicRead(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			byte[] value,
			int status)
	{
		java.lang.Object[] args = new Object[4];
		args[0] = gatt;
		args[1] = characteristic;
		args[2] = value;
		args[3] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onCharacteristicRead",
				void.class,
				args);
		return;
	}

	@Override
	public void onCharacteristicWrite(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = characteristic;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onCharacteristicWrite",
				void.class,
				args);
		return;
	}

	@Override
	public void onCharacteristicChanged(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic)
	{
		java.lang.Object[] args = new Object[2];
		args[0] = gatt;
		args[1] = characteristic;

		com.pelmeria.Runtime.callJSMethod(this,
				"onCharacteristicChanged",
				void.class,
				args);
		return;
	}

	/**
	 * Same name as the two-argument onCharacteristicChanged; this form adds the value bytes at
	 * index 2.
	 */
	@Override
	public void onCharacteristicChanged(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattCharacteristic characteristic,
			byte[] value)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = characteristic;
		args[2] = value;

		com.pelmeria.Runtime.callJSMethod(this,
				"onCharacteristicChanged",
				void.class,
				args);
		return;
	}

	@Override
	public void onDescriptorRead(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattDescriptor descriptor,
			int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = descriptor;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onDescriptorRead",
				void.class,
				args);
		return;
	}

	/**
	 * Unlike the value-carrying onCharacteristicRead, this overload's parameter order puts status
	 * at index 2 and value at index 3, and the array follows that order.
	 */
	@Override
	public void onDescriptorRead(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattDescriptor descriptor, int status, byte[] value)
	{
		java.lang.Object[] args = new Object[4];
		args[0] = gatt;
		args[1] = descriptor;
		args[2] = status;
		args[3] = value;

		com.pelmeria.Runtime.callJSMethod(this,
				"onDescriptorRead",
				void.class,
				args);
		return;
	}

	@Override
	public void onDescriptorWrite(android.bluetooth.BluetoothGatt gatt,
			android.bluetooth.BluetoothGattDescriptor descriptor,
			int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = descriptor;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onDescriptorWrite",
				void.class,
				args);
		return;
	}

	/**
	 * rssi arrives boxed at index 1, ahead of status at index 2.
	 */
	@Override
	public void onReadRemoteRssi(android.bluetooth.BluetoothGatt gatt, int rssi, int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = rssi;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onReadRemoteRssi",
				void.class,
				args);
		return;
	}

	/**
	 * mtu is at index 1 and status at index 2, matching the parameter order.
	 */
	@Override
	public void onMtuChanged(android.bluetooth.BluetoothGatt gatt, int mtu, int status)
	{
		java.lang.Object[] args = new Object[3];
		args[0] = gatt;
		args[1] = mtu;
		args[2] = status;

		com.pelmeria.Runtime.callJSMethod(this,
				"onMtuChanged",
				void.class,
				args);
		return;
	}

	/**
	 * Returns the inherited hashCode, and equals__super below the inherited equals, for the
	 * runtime through the provider interface.
	 */
	@Override
	public int hashCode__super()
	{
		return super.hashCode();
	}

	@Override
	public boolean equals__super(Object other)
	{
		return super.equals(other);
	}
}
