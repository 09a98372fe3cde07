// Stand-in for the filter library's FilterData: the names of EffectFragment's effects, in order.
package com.lyrebirdstudio.lyrebirdlibrary;

public class FilterData {
    public static final String[] items = {"Grey", "Sepia", "Invert", "Bright", "Warm"};
}
