// Stand-in for the Leonids particle library (a UI library no registry serves here): it keeps its
// settings and whether it is emitting, and draws nothing.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem {
    private final int maxParticles;
    private final int drawableId;
    private final long timeToLive;
    private float speedMin, speedMax, rotationSpeed, acceleration;
    private int angleMin, angleMax, accelerationAngle, particlesPerSecond;
    private View emitter;

    public ParticleSystem(Activity activity, int maxParticles, int drawableId, long timeToLive) {
        this.maxParticles = maxParticles;
        this.drawableId = drawableId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int angleMin, int angleMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.angleMin = angleMin;
        this.angleMax = angleMax;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public void emit(View emitter, int particlesPerSecond) {
        this.emitter = emitter;
        this.particlesPerSecond = particlesPerSecond;
    }

    public void stopEmitting() {
        emitter = null;
    }
}
