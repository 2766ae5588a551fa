package com.ixvetor.jstudy.bean

/**
 * 无加载更多
 */
class NoMoreBean(var textLab: String)
