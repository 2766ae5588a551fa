// Stand-in for Android-PickerView 4.x CustomListener: called with the inflated custom top layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
