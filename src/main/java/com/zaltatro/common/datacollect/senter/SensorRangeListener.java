/*
 * Tracks, per sensor type, the readings with the smallest and largest first value seen so far.
 * onSensorChanged routes each event by type to updateRange, which creates or updates that type's
 * two-row array. Events of types not listed in the switch are ignored.
 */
package com.zaltatro.common.datacollect.senter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorRangeListener implements SensorEventListener {
	private SensorInfo sensorInfo;

	/**
	 * Each range stays null until the first event of its type arrives. Row 0 holds the whole
	 * reading with the lowest values[0], and row 1 holds the one with the highest.
	 */
	public float[][] accelerometerRange;
	public float[][] magneticRange;
	public float[][] orientationRange;

	public float[][] gyroscopeRange;
	public float[][] lightRange;

	public float[][] pressureRange;
	public float[][] gravityRange;
	public float[][] linearAccelRange;
	public float[][] rotationVectorRange;
	public float[][] ambientTemperatureRange;
	
	public SensorRangeListener(SensorInfo sensorInfo)
	{
		this.sensorInfo = sensorInfo;
	}
	private float[][] updateRange(float[][] var, float[] newValue)
	{
		if (var == null)
		{
			// Readings are cloned because the values array belongs to the event, which the system
			// may reuse.
			return new float[][]{newValue.clone(), newValue.clone()};
		}
		else
		{
			// Only values[0] is compared, and one reading updates at most one row. For example,
			// first values 2, 5 and then 1 give row 0 = 1 and row 1 = 5, and a repeated 5 changes
			// nothing.
			if (var[1][0] < newValue[0])
			{
				var[1] = newValue.clone();
			}
			else if (var[0][0] > newValue[0])
			{
				var[0] = newValue.clone();
			}
			return var;
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			accelerometerRange = updateRange(accelerometerRange, event.values);
			break;
		case Sensor.TYPE_AMBIENT_TEMPERATURE:
			ambientTemperatureRange = updateRange(ambientTemperatureRange, event.values);
			break;
		case Sensor.TYPE_GRAVITY:
			gravityRange = updateRange(gravityRange, event.values);
			
			break;
		case Sensor.TYPE_GYROSCOPE:
			gyroscopeRange = updateRange(gyroscopeRange, event.values);
			break;
		case Sensor.TYPE_LIGHT:
			lightRange = updateRange(lightRange, event.values);
			break;
		case Sensor.TYPE_LINEAR_ACCELERATION:
			linearAccelRange = updateRange(linearAccelRange, event.values);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			magneticRange = updateRange(magneticRange, event.values);
			break;
		case Sensor.TYPE_ORIENTATION:
			orientationRange = updateRange(orientationRange, event.values);
			break;
		case Sensor.TYPE_PRESSURE:
			pressureRange = updateRange(pressureRange, event.values);
			break;
		case Sensor.TYPE_ROTATION_VECTOR:
			rotationVectorRange = updateRange(rotationVectorRange, event.values);
			break;
		
		default:
			return;
		}
		
	}

}
