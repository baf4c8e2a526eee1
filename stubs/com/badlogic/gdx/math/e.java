package com.badlogic.gdx.math;

/** Stand-in for libGDX's 2-vector (renamed "math.e"), named only in the pinch signature. */
public class e {
}
