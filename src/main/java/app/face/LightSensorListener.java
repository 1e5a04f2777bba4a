/*
 * Stores the latest ambient light reading on the fragment as a whole-number string in lightValue.
 */
package app.face;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import logging.Logger2;

public final class LightSensorListener implements SensorEventListener {
    public final FaceFragment fragment;

    public LightSensorListener(FaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event == null) {
            Logger2.error("c0", "light event is null");
        } else if (event.sensor == null) {
            Logger2.error("c0", "light event.sensor is null");
        } else if (event.sensor.getType() == 5) {
            float lux = event.values[0];
            // Readings are capped at 100000 and then truncated. Example: 123.7 becomes "123" and
            // 250000 becomes "100000".
            if (lux > 100000.0F) {
                lux = 100000.0F;
            }

            this.fragment.lightValue = String.valueOf((int)lux);
        }

    }
}
