// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3, JitPack only, not served here): only the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
