package com.ixvetor.jstudy.util

/**
 * The app's screens import the rounded-corner transformation from here; it is core's
 * [com.ixvetor.core.widget.RoundTransform] (corner radius in dp), so both imports give one transformation.
 */
class RoundTransform(radiusDp: Int) : com.ixvetor.core.widget.RoundTransform(radiusDp)
