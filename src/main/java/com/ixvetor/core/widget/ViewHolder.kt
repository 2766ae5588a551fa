/*
 * An empty RecyclerView holder that just wraps the item view.
 */
package com.ixvetor.core.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
