// Stand-in for Broccoli PlaceholderParameter: one placeholder: the view, the drawable shown in its place and
// an optional animation (built with PlaceholderParameter.Builder).
package me.samlss.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

public class PlaceholderParameter {

    private View view;
    private Drawable drawable;
    private Animation animation;

    public View getView() {
        return view;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Animation getAnimation() {
        return animation;
    }

    public static class Builder {
        private final PlaceholderParameter parameter = new PlaceholderParameter();

        public Builder setView(View view) {
            parameter.view = view;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            parameter.drawable = drawable;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            parameter.animation = animation;
            return this;
        }

        public PlaceholderParameter build() {
            return parameter;
        }
    }
}
