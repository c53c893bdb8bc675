// Stand-in for IndicatorSeekBar's SeekParams (passed to onSeeking; no member is read).
package com.warkiz.widget;

public class SeekParams {
}
