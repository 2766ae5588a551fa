package com.ixvetor.jstudy.bean.learnbar

/**
 * An entry of the province list; no field of it is read.
 */
class LBProvince {
}
