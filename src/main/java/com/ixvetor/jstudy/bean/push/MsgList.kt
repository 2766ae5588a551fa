package com.ixvetor.jstudy.bean.push

/**
 * An entry of the message list; no field of it is read.
 */
class MsgList {
}
