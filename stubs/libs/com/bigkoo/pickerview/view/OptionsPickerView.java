// Stand-in for Android-PickerView 4.x OptionsPickerView: one wheel (setPicker) or three independent wheels
// (setNPicker); returnData() hands the positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView[] wheels = new WheelView[3];
    private final int[] selected = new int[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < 3; i++) {
            final WheelView wheel = addWheel(i);
            wheel.setVisibility(android.view.View.GONE);
            wheel.setOnItemSelectedListener(index -> {
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(
                            current(0), current(1), current(2));
                }
            });
            wheels[i] = wheel;
        }
    }

    public void setPicker(List<T> optionsItems) {
        setNPicker(optionsItems, null, null);
    }

    /** Three wheels that do not depend on each other; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setColumn(0, options1Items);
        setColumn(1, options2Items);
        setColumn(2, options3Items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        for (int i = 0; i < 3; i++) {
            if (wheels[i].getAdapter() != null) wheels[i].setCurrentItem(selected[i]);
        }
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(current(0), current(1), current(2), clickView());
        }
    }

    private int current(int column) {
        WheelView wheel = wheels[column];
        return wheel.getVisibility() == android.view.View.VISIBLE ? wheel.getCurrentItem() : 0;
    }

    private void setColumn(int column, List<T> items) {
        WheelView wheel = wheels[column];
        if (items == null) {
            wheel.setVisibility(android.view.View.GONE);
            return;
        }
        wheel.setVisibility(android.view.View.VISIBLE);
        wheel.setAdapter(new ListAdapter<>(items));
        wheel.setCurrentItem(selected[column]);
    }

    private static class ListAdapter<T> implements WheelAdapter<T> {
        private final List<T> items;

        ListAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public T getItem(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int indexOf(T o) {
            return items.indexOf(o);
        }
    }
}
