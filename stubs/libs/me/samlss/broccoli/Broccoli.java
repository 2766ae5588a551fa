// Stand-in for Broccoli (me.samlss.broccoli): shows placeholders over views while their data loads. show() puts
// each parameter's drawable in place of its view's background and starts its animation;
// removeAllPlaceholders() gives the views back their own background. Only the members the app calls.
package me.samlss.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Broccoli {

    private final List<PlaceholderParameter> parameters = new ArrayList<>();
    private final Map<View, Drawable> originalBackgrounds = new HashMap<>();

    public Broccoli addPlaceholder(List<PlaceholderParameter> placeholders) {
        if (placeholders != null) parameters.addAll(placeholders);
        return this;
    }

    public void show() {
        for (PlaceholderParameter parameter : parameters) {
            View view = parameter.getView();
            if (view == null) continue;
            if (!originalBackgrounds.containsKey(view)) originalBackgrounds.put(view, view.getBackground());
            if (parameter.getDrawable() != null) view.setBackground(parameter.getDrawable());
            if (parameter.getAnimation() != null) view.startAnimation(parameter.getAnimation());
        }
    }

    public void removeAllPlaceholders() {
        for (PlaceholderParameter parameter : parameters) {
            View view = parameter.getView();
            if (view == null) continue;
            view.clearAnimation();
            if (originalBackgrounds.containsKey(view)) view.setBackground(originalBackgrounds.remove(view));
        }
        parameters.clear();
    }
}
