package com.ixvetor.jstudy.util

/**
 * Image loader held by the multi-type adapters and their holders (BaseViewHolder, MyMultiTypeAdapter);
 * they only keep a reference, the images themselves go through ImageLoaderUtil and Glide.
 */
class GlideImageLoader
