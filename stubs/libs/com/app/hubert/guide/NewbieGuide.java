// Stand-in for NewbieGuide (com.app.hubert.guide): guide pages laid over a screen, shown at most setShowCounts
// times per label. Only the members the app calls.
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }
}
